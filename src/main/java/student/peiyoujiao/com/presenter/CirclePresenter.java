/*
 * Loads school-wide or class circle lists page by page, likes and deletes circles, and handles
 * events through onResult after registering itself with bindListener. Both list loaders share
 * pageIndex and the 20-item offset scheme, pass each page to onCirclesLoaded with the refresh
 * flag, and report failures with the current page count. onResult acts only on refreshEvent, whose
 * payload must be a Bundle carrying "commentNum" and "pos".
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.CircleInfo;
import student.peiyoujiao.com.callback.CircleListCallback;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.HttpResult;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.CircleApi;
import student.peiyoujiao.com.utils.ResultListener;

public class CirclePresenter extends BasePresenter<CircleListCallback> implements ResultListener {
    /**
     * This is the event code matched in onResult; senders must use the same value, 1.
     */
    public static int refreshEvent = 1;
    private int pageIndex;

    @Override
    public void onResult(int event, Object obj) {
        if (event == refreshEvent) {
            // obj is cast without a check, so a different payload type for this event throws
            // ClassCastException, and missing keys read as 0 through Bundle.getInt.
            Bundle bundle = (Bundle) obj;
            view.onReplyCountChanged(bundle.getInt("commentNum"), bundle.getInt("pos"));
        }
    }

    public CirclePresenter(Context context, CircleListCallback callback) {
        super(context, callback);
        bindListener(this);
    }

    public void loadCircles(String schoolId, final boolean refresh) {
        // A refresh starts again at offset 0; without one, after three successful loads the
        // request asks for offset 60.
        if (refresh) pageIndex = 0;
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new ResultCallback<List<CircleInfo>>() {
            @Override
            public void onSuccess(List<CircleInfo> list) {
                pageIndex++;
                view.onCirclesLoaded(list, refresh);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                // pageIndex here is the count of pages already loaded, so 0 means the first page
                // failed.
                view.onLoadFailed(pageIndex);
            }
        });
        subscribe(ApiFactory.create(CircleApi.class).listCirclesBySchool(schoolId, pageIndex * 20).map
                (new ResultFunc()), subscriber);
    }

    public void loadClassCircles(String classId, final boolean refresh) {
        // This shares pageIndex with loadCircles, so switching lists without a refresh continues
        // from the other list's offset.
        if (refresh) pageIndex = 0;
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new ResultCallback<List<CircleInfo>>() {
            @Override
            public void onSuccess(List<CircleInfo> list) {
                pageIndex++;
                view.onCirclesLoaded(list, refresh);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                view.onLoadFailed(pageIndex);
            }
        });
        subscribe(ApiFactory.create(CircleApi.class).listCirclesByCircle(classId, pageIndex * 20).map
                (new ResultFunc()), subscriber);
    }

    public void likeCircle(String circleId) {
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
            }
        }, context, false);
        // The success callback is empty, so the view is not notified of the like.
        subscribe(ApiFactory.create(CircleApi.class).likeCircle(circleId).map(new ResultFunc()), subscriber);
    }

    public void deleteCircle(final String circleId, String userId, final int position) {
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                // circleId and position are the caller's own values, passed through unchanged to
                // the view.
                view.onCircleDeleted(circleId, position);
            }
        }, context, false);
        subscribe(ApiFactory.create(CircleApi.class).deleteCircle(circleId, userId).map(new ResultFunc()), subscriber);
    }
}
