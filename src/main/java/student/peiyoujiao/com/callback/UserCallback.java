/*
 * Declares login callbacks: code sent, the logged-in user, a message string and cancellation.
 */
package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.UserInfo;

/**
 * VerifyCodePresenter → LoginActivity
 */
public interface UserCallback {
    void onCodeSent();

    void onLoggedIn(UserInfo userInfo);

    void onMessage(String msg);

    void onCancel();
}
