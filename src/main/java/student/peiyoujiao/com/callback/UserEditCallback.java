/*
 * Declares callbacks for a description string, an address string and loaded user info.
 */
package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.UserInfo;

/**
 * StartupPresenter → MainActivity
 */
public interface UserEditCallback {
    void onUpdateDescription(String androidDes);

    void onUpdateAddress(String androidUrl);

    void onUserInfoLoaded(UserInfo userInfo);
}
