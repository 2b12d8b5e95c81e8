/*
 * Looks up a member by phone number through MemberApi and hands the result to the view, or tells
 * the view that no user was found when the request fails.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.callback.UserInfoCallback;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.MemberApi;

public class UserInfoPresenter extends BasePresenter<UserInfoCallback> {
    public UserInfoPresenter(Context context, UserInfoCallback viewCallback) {
        super(context, viewCallback);
    }

    /**
     * Fetches the user's info and passes it to the view. onUserNotFound is reached only through the
     * error listener; success calls only onUserInfo.
     */
    public void loadUserInfo(String phone) {
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                view.onUserInfo(userInfo);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                view.onUserNotFound();
            }
        });
        // The phone string is sent as given; the error message is dropped, and the view receives
        // only onUserNotFound.
        subscribe(ApiFactory.create(MemberApi.class).getMemberByPhone(phone).map(new ResultFunc()), subscriber);
    }
}
