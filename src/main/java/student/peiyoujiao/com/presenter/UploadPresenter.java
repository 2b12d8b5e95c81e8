/*
 * Sends a local file as one multipart part through the ApiFactory.createUpload client, then
 * separately stores a URL as the member's head image through the regular MemberApi client. The two
 * calls are not chained: the view must take the URL delivered by onUploadSuccess and pass it to
 * updateHeadImage itself. Neither passes an error listener, so failures are left to
 * ProgressSubscriber.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.UrlInfo;
import student.peiyoujiao.com.callback.TextResultCallback;
import student.peiyoujiao.com.net.HttpResult;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.MemberApi;
import student.peiyoujiao.com.net.api.PublicApi;

/**
 * Changes the head image. uploadFile sends the file and returns its URL, and updateHeadImage saves
 * it as the member's head image.
 */
public class UploadPresenter extends BasePresenter<TextResultCallback> {
    public UploadPresenter(Context context, TextResultCallback callback) {
        super(context, callback);
    }

    /**
     * 修改头像
     * 文件上传
     *
     * @param path
     */
    public void uploadFile(String path) {
        // No existence check is made here; a missing or unreadable file only fails when OkHttp
        // writes the request body.
        File file = new File(path);
        RequestBody requestbody = RequestBody.create(MediaType.parse("multipart/formdata"), file);
        // The server receives the part under the form field name upfile, with the file's own name
        // as its filename.
        MultipartBody.Part upfile = MultipartBody.Part.createFormData("upfile", file.getName(), requestbody);
        ProgressSubscriber<UrlInfo> subscriber = new ProgressSubscriber<>(new ResultCallback<UrlInfo>() {
            @Override
            public void onSuccess(UrlInfo urlInfo) {
                view.onUploadSuccess(urlInfo.getUrl());
            }
        }, context, false);
        subscribe(ApiFactory.createUpload(PublicApi.class).uploadHeadImage(upfile).map(new ResultFunc<UrlInfo>()), subscriber);
    }

    /**
     * 修改头像
     *
     * @param memberId
     * @param headImg
     */
    public void updateHeadImage(String memberId, final String headImg) {
        ProgressSubscriber<HttpResult> subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                // Reports the headImg argument, not data from the response, because the HttpResult
                // payload is ignored.
                view.onUpdateSuccess(headImg);
            }
        }, context, false);
        subscribe(ApiFactory.create(MemberApi.class).editMemberHeadImage(memberId, headImg).map(new ResultFunc()), subscriber);
    }
}
