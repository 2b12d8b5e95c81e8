/*
 * Uploads a local video or voice file to object storage in two stages. uploadMedia first asks the
 * app's server for temporary STS credentials through an RxJava call. On success it builds a new
 * OSS client from those credentials, stores it in the static field and dispatches on the media
 * type. The private upload methods then put the file under a random timestamped key and report its
 * public URL through the caller's callback. Failures at either stage are only logged.
 */
package student.peiyoujiao.com.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.ServiceException;

import java.util.Random;

import rx.schedulers.Schedulers;

import student.peiyoujiao.com.bean.AliyunOss;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.HttpManager;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.api.PublicApi;

public class OssUploader {
    private static OSS ossClient;
    private static OssUploader instance;
    UploadCallback listener;

    public interface UploadCallback {
        void onUploaded(String url, String createTime);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized OssUploader getInstance() {
        if (instance == null) {
            instance = new OssUploader();
        }
        return instance;
    }

    /**
     * Fetches STS credentials, builds the OSS client and uploads the file:
     * media type "4" is a video, "3" is a voice record. The callback is this upload's own, as
     * both send services may upload at once.
     */
    public void uploadMedia(final Context context, final String path, final String createTime, final String mediaType, final UploadCallback callback) {
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new ResultCallback<AliyunOss>() {
            @Override
            public void onSuccess(AliyunOss result) {
                // The three credential parts from the server response form the provider, so every
                // request from the new client is signed with these temporary keys.
                com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider credentialProvider = new com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider(result.getAccessKeyId(),
                        result.getAccessKeySecret(), result.getSecurityToken());
                com.alibaba.sdk.android.oss.ClientConfiguration conf = new com.alibaba.sdk.android.oss.ClientConfiguration();
                // Connect and socket timeouts are 10000 ms each. Up to 5 requests run at once, and
                // a failed request is retried up to 5 times.
                conf.setConnectionTimeout(10000);
                conf.setSocketTimeout(10000);
                conf.setMaxConcurrentRequest(5);
                conf.setMaxErrorRetry(5);
                com.alibaba.sdk.android.oss.common.OSSLog.enableLog();
                // The upload methods read this static field when they run, and they are called
                // right below, so each upload uses the client just built here.
                OssUploader.ossClient = new OSSClient(context, HttpManager.serverUrl("https://oss-cn-beijing.aliyuncs.com"), credentialProvider);
                // Any other media type builds the client but uploads nothing and never calls back.
                if (TextUtils.equals(mediaType, "4")) {
                    OssUploader.this.uploadVideo(path, createTime, callback);
                } else if (TextUtils.equals(mediaType, "3")) {
                    OssUploader.this.uploadRecord(path, callback);
                }
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String msg) {
                Log.e("", "");
            }
        });
        // The credential request runs on the io scheduler and its result arrives on the main
        // thread, so the client is built and the upload issued there.
        HttpManager.getInstance(context).createLocalService(PublicApi.class).getOssStsCredentials().subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    private void uploadVideo(final String videoSrcPath, final String createTime, final UploadCallback callback) {
        Random random = new Random();
        // The object key is a folder path, then the year-month/day-time stamp from
        // getTimestampPath, then a number from 100000 to 999999, then .mp4. The third argument is
        // the local file to send.
        PutObjectRequest putRequest = new PutObjectRequest("example-userupload", "pyjs-userupload/video/" + DateUtils.getTimestampPath() + (random.nextInt(900000) + 100000) + ".mp4", videoSrcPath);
        putRequest.setProgressCallback(new com.alibaba.sdk.android.oss.callback.OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        // asyncPutObject returns at once, and one of the two callbacks runs when the upload ends.
        ossClient.asyncPutObject(putRequest, new com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The public URL is the upload base URL followed by the object key.
                String photoUrl = HttpManager.UPLOAD_BASE_URL + request.getObjectKey();
                // The callback is optional; without one a finished upload goes unreported.
                // createTime is passed through unchanged.
                if (callback != null) {
                    callback.onUploaded(photoUrl, createTime);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, com.alibaba.sdk.android.oss.ClientException clientException, ServiceException serviceException) {
                // A failure is only logged and the caller's callback is not invoked, so the caller
                // gets no signal.
                Log.e("", "");
            }
        });
    }

    /**
     * Follows the same flow as uploadVideo, but the key goes under the record folder and ends in
     * .amr, and no createTime is taken.
     */
    private void uploadRecord(String audioPath, final UploadCallback callback) {
        Random random = new Random();
        PutObjectRequest putRequest = new PutObjectRequest("example-userupload", "pyjs-userupload/record/" + DateUtils.getTimestampPath() + (random.nextInt(900000) + 100000) + ".amr", audioPath);
        putRequest.setProgressCallback(new com.alibaba.sdk.android.oss.callback.OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        ossClient.asyncPutObject(putRequest, new com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String audioUrl = HttpManager.UPLOAD_BASE_URL + request.getObjectKey();
                if (callback != null) {
                    // Voice uploads always report an empty createTime.
                    callback.onUploaded(audioUrl, "");
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, com.alibaba.sdk.android.oss.ClientException clientException, ServiceException serviceException) {
                Log.e("", "");
            }
        });
    }

    public void setListener(UploadCallback listener) {
        this.listener = listener;
    }
}
