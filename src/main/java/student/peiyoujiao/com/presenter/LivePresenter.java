/*
 * Backs the live-class screen. It reports live status, pages through live marks, uploads an
 * interaction image, submits an interaction, applies for a live session, and signals entering and
 * leaving a class. Each method builds a ProgressSubscriber that forwards success to the
 * MarkLiveCallback view, then subscribes it to a LiveApi request mapped through ResultFunc.
 * Several calls read classId and userId from the PreferenceHelper given to the constructor instead
 * of taking them as arguments. The only shared state is the page counter used by loadMarks.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.ApplyLiveInfo;
import student.peiyoujiao.com.bean.LiveInfo;
import student.peiyoujiao.com.bean.MarkInfo;
import student.peiyoujiao.com.bean.UrlInfo;
import student.peiyoujiao.com.callback.MarkLiveCallback;
import student.peiyoujiao.com.net.HttpResult;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.LiveApi;
import student.peiyoujiao.com.utils.PreferenceHelper;
import student.peiyoujiao.com.utils.ToastUtils;

public class LivePresenter extends BasePresenter<MarkLiveCallback> {

    /**
     * Pages of marks loaded since the last refresh. It starts at 0 and multiplies by 20 to give
     * the offset in loadMarks.
     */
    private int pageIndex;

    public LivePresenter(Context context, MarkLiveCallback callback, PreferenceHelper userManager) {
        super(context, callback, userManager);
    }

    /**
     * showError decides whether a failure message is toasted, and it is also passed back to the
     * view with the status. With false, a failure is silent.
     */
    public void loadLiveInfo(final boolean showError, String classId){
        ProgressSubscriber<LiveInfo> subscriber = new ProgressSubscriber<>(new ResultCallback<LiveInfo>() {
            @Override
            public void onSuccess(LiveInfo liveInfo) {
                view.onLiveStatus(showError, liveInfo);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                if(showError)
                    ToastUtils.showShortToast(context, message);
            }
        });
        subscribe(ApiFactory.create(LiveApi.class).getLiveInfo(classId)
                .map(new ResultFunc()), subscriber);
    }

    public void loadMarks(String userId, boolean refresh){
        if(refresh)
            pageIndex = 0;
        ProgressSubscriber<List<MarkInfo>> subscriber = new ProgressSubscriber<>(new ResultCallback<List<MarkInfo>>() {
            @Override
            public void onSuccess(List<MarkInfo> markInfos) {
                // Incremented only when a page arrives, so a failed load is retried at the same
                // offset. After three pages the next offset is 60.
                pageIndex++;
                view.onMarksLoaded(markInfos, refresh);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                view.onMarksLoadFailed();
            }
        });
        // offset: 20 items per page
        subscribe(ApiFactory.create(LiveApi.class).listLiveMarks(userId, pageIndex * 20)
                .map(new ResultFunc()), subscriber);
    }

    public void submitInteraction(String imageUrl, String liveId){
        // Both ids come from stored preferences with a null default. Nothing checks them, so the
        // request is built with null ids if none were saved.
        String classId = userManager.getString("classId", null);
        String userId = userManager.getString("userId", null);
        ProgressSubscriber<HttpResult> subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                view.onInteractionSubmitted();
            }
        }, context, false);
        subscribe(ApiFactory.create(LiveApi.class).addLiveInteraction(classId, userId, imageUrl, liveId)
                .map(new ResultFunc()), subscriber);
    }

    public void uploadFile(String path) {
        File file = new File(path);
        // The file at path is wrapped as the multipart part named upfile, using the file's own
        // name as the filename.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/formdata"), file);
        MultipartBody.Part avatar = MultipartBody.Part.createFormData("upfile", file.getName(), requestFile);
        ProgressSubscriber<UrlInfo> subscriber = new ProgressSubscriber<>(new ResultCallback<UrlInfo>() {
            @Override
            public void onSuccess(UrlInfo urlInfo) {
                view.onImageUploaded(urlInfo.getUrl());
            }
        }, context, false);
        // Uses ApiFactory.createUpload rather than create, unlike every other request in this
        // class.
        subscribe(ApiFactory.createUpload(LiveApi.class).uploadInteractionImage(avatar)
                .map(new ResultFunc()), subscriber);
    }

    /**
     * The API takes courseId, userId, lessonId, classId in that order, which differs from how they
     * are read here.
     */
    public void applyLive(String courseId, String lessonId){
        String userId = userManager.getString("userId", null);
        String classId = userManager.getString("classId", null);
        ProgressSubscriber<ApplyLiveInfo> subscriber = new ProgressSubscriber<>(new ResultCallback<ApplyLiveInfo>() {
            @Override
            public void onSuccess(ApplyLiveInfo liveInfo) {
                view.onApplyLive(liveInfo);
            }
        }, context, false);
        subscribe(ApiFactory.create(LiveApi.class).applyLive(courseId, userId, lessonId, classId)
                .map(new ResultFunc()), subscriber);
    }

    /**
     * Success is ignored and no ErrorListener is given, so the view learns nothing of the outcome.
     * exitClass does the same for exitLive.
     */
    public void enterClass(){
        String classId = userManager.getString("classId", null);
        ProgressSubscriber<HttpResult> subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
            }
        }, context, false);
        subscribe(ApiFactory.create(LiveApi.class).enterLive(classId)
                .map(new ResultFunc()), subscriber);
    }

    public void exitClass(){
        String classId = userManager.getString("classId", null);
        ProgressSubscriber<HttpResult> subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
            }
        }, context, false);
        subscribe(ApiFactory.create(LiveApi.class).exitLive(classId)
                .map(new ResultFunc()), subscriber);
    }
}
