/*
 * Sends user feedback through PublicApi and calls the view's onDone once the ResultFunc-mapped
 * response succeeds. No error listener is passed, so failures do not reach the view from here.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.callback.DoneCallback;
import student.peiyoujiao.com.net.HttpResult;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.PublicApi;

public class FeedbackPresenter extends BasePresenter<DoneCallback> {
    public FeedbackPresenter(Context context, DoneCallback viewCallback) {
        super(context, viewCallback);
    }

    public void submitFeedback(String content, String userId) {
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                view.onDone();
            }
        }, context, false);
        // content and userId are forwarded as given, with no check for empty or null values first.
        subscribe(ApiFactory.create(PublicApi.class).submitFeedback(content, userId).map(new ResultFunc()), subscriber);
    }
}
