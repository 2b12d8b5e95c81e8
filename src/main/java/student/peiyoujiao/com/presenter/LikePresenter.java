/*
 * Sends a membership handling request for an applicant, with a pass status, through ClassApi. On
 * success it reports the applicant and the status back to the view.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.callback.ItemSelectCallback;
import student.peiyoujiao.com.net.HttpResult;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.ClassApi;

public class LikePresenter extends BasePresenter<ItemSelectCallback> {
    public LikePresenter(Context context, ItemSelectCallback viewCallback) {
        super(context, viewCallback);
    }

    /**
     * passStatus is sent with the request and, together with applicantId, passed back to
     * onMembershipHandled after success. On failure the view is not notified here.
     */
    public void handleMembership(String userId, final String applicantId, final int passStatus) {
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                view.onMembershipHandled(applicantId, passStatus);
            }
        }, context, false);
        // userId, applicantId and passStatus go to handleClassMembership in that order, and the
        // response is mapped through ResultFunc before the success callback runs.
        subscribe(ApiFactory.create(ClassApi.class).handleClassMembership(userId, applicantId, passStatus).map(new ResultFunc()), subscriber);
    }
}
