/*
 * Drives a circle's comment screen: it pages comments in from CircleApi, posts, likes and deletes
 * comments, and likes the circle itself. Each method wraps a success callback in a
 * ProgressSubscriber, maps the API observable through ResultFunc and hands both to subscribe, and
 * results reach the screen through the view callback. Only loadComments supplies an error
 * listener, so the other calls do not report failures to the view from here.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import java.util.List;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.CircleCommentInfo;
import student.peiyoujiao.com.callback.CircleCommentCallback;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.HttpResult;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.CircleApi;

public class CircleCommentPresenter extends BasePresenter<CircleCommentCallback> {
    /**
     * Counts the pages loaded successfully since the last refresh; each request asks for offset
     * pageIndex * 20.
     */
    private int pageIndex = 0;

    public CircleCommentPresenter(Context context, CircleCommentCallback callback) {
        super(context, callback);
    }

    public void loadComments(String circleId, final boolean refresh) {
        // A refresh resets the page before the request is built, so it starts at offset 0; after
        // two successful loads without a refresh, the next request asks for offset 40.
        if (refresh) pageIndex = 0;
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new ResultCallback<List<CircleCommentInfo>>() {
            @Override
            public void onSuccess(List<CircleCommentInfo> circleCommentInfos) {
                // This is incremented only on success, so a failed page is requested again at the
                // same offset next time.
                pageIndex++;
                view.onCommentsLoaded(circleCommentInfos, refresh);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                view.onLoadFailed();
            }
        });
        subscribe(ApiFactory.create(CircleApi.class).listCircleComments(circleId, pageIndex * 20)
                .map(new ResultFunc()), subscriber);
    }

    public void publishComment(String circleId, String userId, String content) {
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                view.onCommentPosted();
            }
        }, context, false);
        subscribe(ApiFactory.create(CircleApi.class).addCircleComment(circleId, userId, content)
                .map(new ResultFunc()), subscriber);
    }

    public void likeComment(String commentId) {
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {

            }
        }, context, false);
        // The success callback is empty, so the view is not told when the like succeeds.
        subscribe(ApiFactory.create(CircleApi.class).likeComment(commentId).map(new ResultFunc()), subscriber);
    }

    public void deleteComment(String commentId, String userId, final int position) {
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                // position comes from the caller, not the response, and is passed through unchanged.
                view.onCommentDeleted(position);
            }
        }, context, false);

        subscribe(ApiFactory.create(CircleApi.class).deleteCircleComment(commentId, userId)
                .map(new ResultFunc()), subscriber);
    }

    public void likeCircle(String circleId) {
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
            }
        }, context, false);
        // As with likeComment, nothing is sent back to the view on success.
        subscribe(ApiFactory.create(CircleApi.class).likeCircle(circleId).map(new ResultFunc()), subscriber);
    }
}
