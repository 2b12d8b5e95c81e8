/*
 * Declares callbacks for a user who was found or for a lookup that found no one.
 */
package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.UserInfo;

/**
 * UserInfoPresenter → AddFriendActivity
 */
public interface UserInfoCallback {
    void onUserInfo(UserInfo userInfo);

    void onUserNotFound();
}
