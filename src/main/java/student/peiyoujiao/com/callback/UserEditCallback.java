package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.UserInfo;

/**
 * StartupPresenter → MainActivity
 */
public interface UserEditCallback {
    void onNameChecked(String androidDes);

    void onSaveError(String androidUrl);

    void onUserSaved(UserInfo userInfo);
}
