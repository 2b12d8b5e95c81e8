/*
 * One PublicApi request per loadNoticeId call, unwrapped with ResultFunc. No error listener is
 * passed, so failures are left to ProgressSubscriber and the view hears only about success.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.NoticeId;
import student.peiyoujiao.com.callback.SelectCallback;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.PublicApi;

/**
 * Fetches the user's latest notice id and passes it to the SelectCallback view.
 */
public class NoticePresenter extends BasePresenter<SelectCallback> {
    public NoticePresenter(Context context, SelectCallback callback) {
        super(context, callback);
    }

    public void loadNoticeId(String userId) {
        ProgressSubscriber<NoticeId> subscriber = new ProgressSubscriber<>(new ResultCallback<NoticeId>() {
            @Override
            public void onSuccess(NoticeId noticeId) {
                // The NoticeId wrapper is dropped; the view receives just the id value.
                view.onNoticeIdLoaded(noticeId.getNoticeId());
            }
        }, context, false);
        subscribe(ApiFactory.create(PublicApi.class).getNoticeId(userId).map(new ResultFunc<NoticeId>()), subscriber);
    }
}
