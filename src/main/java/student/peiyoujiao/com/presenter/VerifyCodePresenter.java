/*
 * Handles phone sign-in. It makes sure an API key is stored, sends an SMS code, checks the entered
 * code, and only if that check succeeds logs in with the same phone and code. It also runs a
 * countdown that disables a TextView while the user waits. The constructor fetches a new key only
 * when the stored one has expired, retrying failures through retryCount. The timer is held in one
 * field so cancelCountDown can stop the last one started.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.PhoneKey;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.callback.UserCallback;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.HttpResult;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.MemberApi;
import student.peiyoujiao.com.net.api.PublicApi;
import student.peiyoujiao.com.utils.AccountUtils;
import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.PreferenceHelper;
import student.peiyoujiao.com.utils.ToastUtils;

public class VerifyCodePresenter extends BasePresenter<UserCallback> {

    /**
     * Failed key fetches since the last successful one. It is reset when a key is stored.
     */
    int retryCount = 0;

    public VerifyCodePresenter(Context context, UserCallback callback, PreferenceHelper userManager) {
        super(context, callback, userManager);
        if(AccountUtils.isApiKeyExpired(this.userManager))
            fetchPhoneKey();
    }

    private void fetchPhoneKey() {
        ProgressSubscriber<PhoneKey> subscriber = new ProgressSubscriber<>(new ResultCallback<PhoneKey>() {
            @Override
            public void onSuccess(PhoneKey phoneKey) {
                userManager.putString("api_date", DateUtils.getToday());
                userManager.putString("apiKey", phoneKey.getKey());
                retryCount = 0;
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                // Failures at counts 0, 1 and 2 retry, so at most four requests are made. A new
                // key only updates storage and triggers no further request.
                if(retryCount < 3){
                    fetchPhoneKey();
                    retryCount++;
                }
            }
        });
        subscribe(ApiFactory.create(PublicApi.class).getPhoneKey()
                .map(new ResultFunc()), subscriber);
    }

    public void sendVerifyCode(final String phone){
        ProgressSubscriber<HttpResult> subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                view.onCodeSent();
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                // Failure shows the server's message as a toast, and the view is not called.
                ToastUtils.showShortToast(context, message);
            }
        });
        subscribe(ApiFactory.create(MemberApi.class).sendSms(phone)
                .map(new ResultFunc()), subscriber);
    }

    public void submitVerification(final String phone, final String code){
        ProgressSubscriber<HttpResult> subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                // Login reuses the phone and code that were just checked, so it never runs for a
                // code the check rejected.
                login(phone, code);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                // On a failed check, the view is told to cancel before the message is toasted.
                view.onCancel();
                ToastUtils.showShortToast(context, message);
            }
        });
        subscribe(ApiFactory.create(MemberApi.class).checkSmsCode(phone, code)
                .map(new ResultFunc()), subscriber);
    }

    private void login(String phone, String code){
        ProgressSubscriber<UserInfo> subscriber = new ProgressSubscriber<>(new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                view.onLoggedIn(userInfo);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                // A login failure goes to the view as a message rather than a toast.
                view.onMessage(message);
            }
        });
        subscribe(ApiFactory.create(MemberApi.class).login(phone, code)
                .map(new ResultFunc()), subscriber);
    }

    /**
     * Holds the latest timer from startCountDown. cancelCountDown stops it and sets it to null, so
     * a second cancel does nothing.
     */
    CodeCountDown countDown;

    /**
     * Both durations are in milliseconds, as CountDownTimer takes them. For example, 60000 and
     * 1000 tick about once a second for a minute.
     */
    public void startCountDown(long millisInFuture, long countDownInterval, TextView textView) {
        countDown = new CodeCountDown(millisInFuture, countDownInterval, textView);
        countDown.start();
    }

    public void cancelCountDown(){
        if(countDown != null){
            countDown.cancel();
            countDown = null;
        }
    }

    /**
     * count down class
     */
    private class CodeCountDown extends CountDownTimer {
        /**
         * The view that is disabled and relabelled while the countdown runs.
         */
        private TextView textView;

        public CodeCountDown(long millisInFuture, long countDownInterval, TextView textView) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        /**
         * 执行倒计时
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick, so the view stays disabled until onFinish enables it again.
            textView.setEnabled(false);
            // millisUntilFinished is milliseconds left, and integer division drops the remainder.
            // For example, 59,500 shows 59.
            textView.setText(context.getString(R.string.now_countdown, millisUntilFinished / 1000));
        }

        /**
         * 结束倒计时
         */
        @Override
        public void onFinish() {
            // Restores the send-code label and enables the view again. CountDownTimer.cancel does
            // not call onFinish, so after cancelCountDown the view keeps its last-tick state.
            textView.setText(context.getString(R.string.send_code));
            textView.setEnabled(true);
        }
    }
}
