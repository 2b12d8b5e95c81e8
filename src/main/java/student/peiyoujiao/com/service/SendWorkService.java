/*
 * Submits a locally saved homework answer (SendWorkInfo), uploading its media first, and deletes
 * the local record once the server accepts the answer. Type "1" submits text only, and "2" uploads
 * each image in turn through uploadFile and onFileUploaded, then submits their URLs joined by '|'.
 * Type "3" submits OssUploader's first URL alone. Type "4" also uploads OssUploader's second value
 * as a file and submits both URLs. Each step starts the next from its network callback, and all
 * steps share sendInfo, firstUrl, uploadedUrls and uploadCount on the instance that onHandleIntent
 * creates for each intent.
 */
package student.peiyoujiao.com.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import student.peiyoujiao.com.bean.UrlInfo;
import student.peiyoujiao.com.dao.SendWorkInfo;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.HttpManager;
import student.peiyoujiao.com.net.HttpResult;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.CircleApi;
import student.peiyoujiao.com.net.api.EduApi;
import student.peiyoujiao.com.utils.DaoManager;
import student.peiyoujiao.com.utils.OssUploader;

public class SendWorkService extends IntentService {

    /**
     * The '|'-joined server URLs of images uploaded so far; null until the first one returns.
     */
    private String uploadedUrls;
    /**
     * The number of images done, and also the list index of the next one.
     */
    private int uploadCount = 0;

    private OssUploader uploader = OssUploader.getInstance();

    /**
     * Assigned in send and read by every callback that follows.
     */
    private SendWorkInfo sendInfo;

    public SendWorkService() {
        super("SendWorkService");
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // Each send keeps its state on a copy of its own: its uploads end after this returns,
        // while the next queued send is handled here.
        SendWorkService send = new SendWorkService();
        // Attaches a base Context so the new instance's getApplicationContext calls work even
        // though it was never started as a service.
        send.attachBaseContext(getApplicationContext());
        // Requires a "sendInfo" extra; a missing extras bundle throws here.
        send.send((SendWorkInfo) intent.getExtras().get("sendInfo"));
    }

    private void send(SendWorkInfo info) {
        sendInfo = info;

        // Unknown type strings fall through without any request, so the record stays saved.
        switch (sendInfo.getType()) {
            case "1":
                submitWork("", "");
                break;
            case "2":
                // Begins with image 0, which requires a non-empty image list.
                uploadFile(sendInfo.getImgUrl().get(0));
                break;
            case "3":
            case "4":
                uploader.uploadMedia(getApplicationContext(), sendInfo.getUrl(), sendInfo.getVideoImg(), sendInfo.getType(), new OssUploader.UploadCallback() {
                    @Override
                    public void onUploaded(String firstUrl, String secondUrl) {
                        // Here the type alone decides, not whether a second value came back: "3"
                        // submits at once, and "4" always uploads the second value.
                        if (TextUtils.equals(sendInfo.getType(), "3")) {
                            submitWork(firstUrl, "");
                        } else {
                            // Saved for uploadFile's success callback, which submits it with the
                            // second URL.
                            SendWorkService.this.firstUrl = firstUrl;
                            uploadFile(secondUrl);
                        }
                    }
                });
                break;

        }
    }

    private String firstUrl;

    /**
     * Sends one local file as the multipart part "upfile". The type decides whether the returned
     * URL continues the image chain or completes a type "4" submission. Errors are only logged,
     * which ends the chain with the record kept.
     */
    public void uploadFile(String imgUrl) {
        File file = new File(imgUrl);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/formdata"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("upfile", file.getName(), fileBody);
        ProgressSubscriber<UrlInfo> subscriber = new ProgressSubscriber<>(new ResultCallback<UrlInfo>() {
            @Override
            public void onSuccess(UrlInfo result) {
                // Type "2" goes back into the image chain; any other type here is the second
                // upload of type "4".
                if (TextUtils.equals(sendInfo.getType(), "2")) {
                    onFileUploaded(result.getUrl());
                    Log.e("-----------", "上传呢，" + sendInfo.getImgUrl());
                } else {
                    submitWork(firstUrl, result.getUrl());
                }
            }
        }, getApplicationContext(), false, new ErrorListener() {
            @Override
            public void onError(String msg) {
                Log.e("-----------", "失败啦，" + msg);
            }
        });
        // The upload runs on an IO thread, and results are observed on the main thread after
        // ResultFunc maps them.
        HttpManager.getInstance(getApplicationContext()).createRemoteService(CircleApi.class).uploadCircleImage(body)
                .map(new ResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Records one uploaded image and then moves on. With two images, the first return makes the
     * count 1 and uploads index 1. The second makes the count 2, which equals the list size, so
     * "a|b" is submitted.
     */
    public void onFileUploaded(String imgUrl) {
        uploadCount++;
        if (TextUtils.isEmpty(uploadedUrls)) {
            uploadedUrls = imgUrl;
        } else {
            uploadedUrls = uploadedUrls + "|" + imgUrl;
        }
        // A null or empty list stops here without a submission.
        if (sendInfo.getImgUrl() != null && sendInfo.getImgUrl().size() > 0) {
            if (sendInfo.getImgUrl().size() > uploadCount) {
                uploadFile(sendInfo.getImgUrl().get(uploadCount));
            } else {
                submitWork(uploadedUrls, "");
            }
        }
    }

    /**
     * Submits the answer with lesson, user and class ids plus the URLs. The local record is
     * deleted only after a successful response; errors are logged and the record stays.
     */
    public void submitWork(String url, String videoUrl) {
        ProgressSubscriber<HttpResult> subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                DaoManager.getInstance(getApplicationContext()).deleteWorkInfo(sendInfo);
                Log.e("-----------", "删除了" + sendInfo.getId());
            }
        }, getApplicationContext(), false, new ErrorListener() {
            @Override
            public void onError(String msg) {
                Log.e("-----------", "失败啦，" + msg);
            }
        });
        HttpManager.getInstance(getApplicationContext()).createLocalService(EduApi.class)
                .addTaskAnswer(sendInfo.getLessonId(), sendInfo.getUserId(), sendInfo.getClassId(),
                        sendInfo.getType(), sendInfo.getSendText(), url, videoUrl)
                .map(new ResultFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
