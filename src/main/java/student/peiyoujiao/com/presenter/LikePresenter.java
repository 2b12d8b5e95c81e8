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
     * position is sent with the request and, together with value, passed back to onItemSelected
     * after success. On failure the view is not notified here.
     */
    public void like(String userId, final String value, final int position) {
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                view.onItemSelected(value, position);
            }
        }, context, false);
        subscribe(ApiFactory.create(ClassApi.class).handleClassMembership(userId, value, position).map(new ResultFunc()), subscriber);
    }
}
