package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.UserInfo;

/**
 * VerifyCodePresenter → LoginActivity
 */
public interface UserCallback {
    void onCommentFailed();

    void onUserUpdated(UserInfo userInfo);

    void onMessage(String msg);

    void onCancel();
}
