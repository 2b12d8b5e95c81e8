/*
 * Runs phone-number login with a verification code: the user types a number, requests a code for
 * it, enters the code and submits. A VerifyCodePresenter makes the requests and answers through
 * the UserCallback methods. onCodeSent starts the resend countdown, and onLoggedIn stores the user
 * and opens the main screen. onMessage turns known message texts into dialogs, and onCancel resets
 * the resend button. Two text watchers only swap icons, move focus and hide the keyboard, and the
 * isUpdate flag from the launching intent is passed unchanged to the main screen.
 */
package student.peiyoujiao.com.activity;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.mipush.sdk.MiPushClient;

import cn.qualerel.chat.util.ChatManager;
import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.callback.UserCallback;
import student.peiyoujiao.com.dialog.LoginCheckFailedDialog;
import student.peiyoujiao.com.dialog.LoginErrorDialog;
import student.peiyoujiao.com.presenter.VerifyCodePresenter;
import student.peiyoujiao.com.utils.AccountUtils;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.SystemUtils;
import student.peiyoujiao.com.utils.ToastUtils;

public class LoginActivity extends BaseActivity implements UserCallback {
    @BindView(R.id.iv_login_phone)
    ImageView ivLoginPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_login_code)
    ImageView ivLoginCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    /**
     * Created in initData with this activity as its UserCallback; the click handlers and onCancel
     * use it, so they rely on initData having run first.
     */
    private VerifyCodePresenter loginPresenter;
    /**
     * Both dialogs are built on first need and then reused for every later message; onBackPressed
     * checks them to close an open one before leaving.
     */
    private LoginErrorDialog tipDialog;
    private LoginCheckFailedDialog confirmDialog;
    /**
     * Read once from the launching intent, false when the extra is absent, and only forwarded to
     * IntentLauncher.startMain.
     */
    private boolean isUpdate;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
    }

    @Override
    protected void initData() {
        loginPresenter = new VerifyCodePresenter(context, this, userManager);
        // The same watcher instances are removed again in onDestroy.
        etPhone.addTextChangedListener(phoneWatcher);
        etCode.addTextChangedListener(codeWatcher);
    }

    @OnClick({R.id.tv_get_code, R.id.tv_private_deal, R.id.tv_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
                //获取验证码
                sendCode();
                // Focus moves to the code field even when the number was rejected and no code was
                // requested.
                etCode.requestFocus();
                break;
            case R.id.tv_private_deal:
                IntentLauncher.startWeb(context, "https://api.example/api1/public/ysxy.php", "隐私协议");
                break;
            case R.id.tv_login:
                //用户登录
                if (TextUtils.isEmpty(userManager.getString("userId", null))) {
                    submitLogin();
                } else {
                    IntentLauncher.startMain(context, isUpdate);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCodeSent() {
        // Passes a 60000 ms span with a 1000 ms step along with the button, i.e. sixty one-second
        // steps; onCancel stops it.
        loginPresenter.startCountDown(60000L, 1000L, tvGetCode);
        ToastUtils.showShortToast(context, context.getString(R.string.already_send));
    }

    @Override
    public void onLoggedIn(UserInfo userInfo) {
        // Only a school status of exactly 1 completes login; any other value keeps the user here
        // behind the error dialog.
        if (userInfo.getSchoolStatus() == 1) {
            // The user is saved before the push alias, the chat login and the main screen, so each
            // later step can rely on the stored account.
            userManager.saveUserInfo(userInfo);
            //设置用户为小米推送别名
            MiPushClient.setAlias(context, userInfo.getPhone(), null);
            //登录聊天
            ChatManager.getInstance(context).login(userInfo.getUserId()).login();
            ToastUtils.showShortToast(context, getString(R.string.success));
            IntentLauncher.startMain(context, isUpdate);
            // finish removes this screen, so Back from the main screen does not return to login.
            finish();
        } else {
            if (tipDialog == null) {
                tipDialog = new LoginErrorDialog(context);
            }
            tipDialog.showLoginError("您所在的学校状态异常，请联系学校管理员或老师了解详情。", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipDialog.dismiss();
                    // Closing this dialog also logs the account out through AccountUtils and
                    // clears the code, so a new code is needed to retry.
                    AccountUtils.logout(context);
                    etCode.setText("");
                }
            });
        }
    }

    @Override
    public void onMessage(String msg) {
        // The code field is cleared for every message, including texts that match no case below
        // and so show nothing else.
        etCode.setText("");
        switch (msg) {
            // Each case compares the whole message text exactly; any other wording or punctuation
            // falls to default and only clears the code.
            case "您不在白名单":
                if (confirmDialog == null) {
                    confirmDialog = new LoginCheckFailedDialog(context);
                }
                // Not on the whitelist: offers registration, passing the typed phone number to the
                // information screen.
                confirmDialog.showLoginCheckFailed("没有您的注册信息，是否立即注册。", "立即注册", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        //去补充信息
                        IntentLauncher.startInformation(context, etPhone.getText().toString());
                    }
                });
                break;
            // Shows the same text as the status check in onLoggedIn, but closing it does not log
            // out.
            case "学校状态异常,请联系校园管理员.":
                if (tipDialog == null) {
                    tipDialog = new LoginErrorDialog(context);
                }
                tipDialog.showLoginError("您所在的学校状态异常，请联系学校管理员或老师了解详情。", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipDialog.dismiss();
                        etCode.setText("");
                    }
                });
                break;
            case "信息审核失败":
                if (confirmDialog == null) {
                    confirmDialog = new LoginCheckFailedDialog(context);
                }
                // Registration rejected: reuses the confirm dialog with a different text and
                // button label and again opens the information screen with the typed number.
                confirmDialog.showLoginCheckFailed("您的注册信息未通过审核，请重新注册进行审核。", "重新注册", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmDialog.dismiss();
                        //已注册未通过,去注册
                        IntentLauncher.startInformation(context, etPhone.getText().toString());
                    }
                });
                break;
            // Still under review: an acknowledge-only dialog with no navigation.
            case "信息审核中":
                if (tipDialog == null) {
                    tipDialog = new LoginErrorDialog(context);
                }
                tipDialog.showLoginError("您的注册信息还在审核中，请耐心等待或联系班主任老师。", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel() {
        // Re-enables the resend button, stops the countdown and puts back the original label.
        tvGetCode.setEnabled(true);
        loginPresenter.cancelCountDown();
        tvGetCode.setText(getString(R.string.send_code));
    }

    private void sendCode() {
        String phone = etPhone.getText().toString();
        // matches needs the whole string to fit: a 1 followed by exactly ten digits, eleven in
        // all; e.g. 13800000000 passes, while 1380000000 (ten digits) or 23800000000 shows the
        // phone error toast.
        if (!TextUtils.isEmpty(phone) && phone.matches("[1]\\d{10}")) {
            loginPresenter.sendVerifyCode(phone);
        } else {
            ToastUtils.showShortToast(context, getString(R.string.phone_error));
        }
    }

    private void submitLogin() {
        // The keyboard is hidden first, whatever the validation outcome.
        SystemUtils.hideKeyboard(this);
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        // Checks run as empty phone, empty code, then phone format, and only the first failure is
        // reported; the code's length and content are not checked here.
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(context, getString(R.string.phone_null));
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast(context, getString(R.string.code_null));
        } else {
            if (phone.matches("[1]\\d{10}")) {
                loginPresenter.submitVerification(phone, code);
            } else {
                ToastUtils.showShortToast(context, getString(R.string.phone_error));
            }
        }
    }

    /**
     * Kept as fields rather than locals so onDestroy can remove the exact instances that were
     * added.
     */
    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The phone icon shows its selected image whenever the field holds any text.
            if (TextUtils.isEmpty(etPhone.getText().toString())) {
                ivLoginPhone.setImageResource(R.drawable.ic_phone_unselect);
            } else {
                ivLoginPhone.setImageResource(R.drawable.ic_phone_selecet);
            }
            String phoneNo = etPhone.getText().toString();
            // Focus jumps to the code field on any edit that leaves exactly eleven characters, not
            // only when the last digit is typed.
            if (phoneNo.length() == 11) {
                etCode.requestFocus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtils.isEmpty(etCode.getText().toString())) {
                ivLoginCode.setImageResource(R.drawable.ic_code_unselect);
            } else {
                ivLoginCode.setImageResource(R.drawable.ic_code_select);
            }
            // At exactly four characters the keyboard is hidden; the cast requires context to be
            // an Activity.
            if (etCode.getText().length() == 4) {
                //隐藏输入法
                SystemUtils.hideKeyboard((Activity) context);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks let this run when the bound fields have already been cleared, as the
        // binding's unbind does.
        if (etPhone != null) {
            etPhone.removeTextChangedListener(phoneWatcher);
        }
        if (etCode != null) {
            etCode.removeTextChangedListener(codeWatcher);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open confirm dialog, then an open error dialog, and leaves the
        // screen only when neither is showing.
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        } else if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
