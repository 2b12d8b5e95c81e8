/*
 * Full-screen splash that loads an API key or checks the app version through VersionPresenter,
 * depending on whether the stored key has expired. When the version status arrives, onStatus saves
 * it, compares it with the installed version code and posts a message with a two-second delay. The
 * handler then opens the guide screen on the first run, or goes to main or login, and passes the
 * new-version flag along. A network error shows a dialog that retries the version check.
 */
package student.peiyoujiao.com.activity;

import android.os.Message;
import android.view.View;

import cn.qualerel.chat.util.ChatManager;
import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.base.WeakHandler;
import student.peiyoujiao.com.callback.StatusCallback;
import student.peiyoujiao.com.dialog.DefaultDialog;
import student.peiyoujiao.com.presenter.VersionPresenter;
import student.peiyoujiao.com.utils.AccountUtils;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.SystemUtils;

public class SplashActivity extends BaseActivity implements StatusCallback {
    /**
     * Delayed messages posted here are cleared in onDestroy.
     */
    private SplashHandler handler = new SplashHandler(this);

    private VersionPresenter presenter;
    private boolean hasNewVersion;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_splash);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    protected void initData() {
        presenter = new VersionPresenter(context, this, userManager);
        // An expired key is refreshed first; otherwise the version check starts directly.
        if (AccountUtils.isApiKeyExpired(userManager)) {
            presenter.loadApiKey();
        } else {
            presenter.checkVersion();
        }
    }

    @Override
    public void onStatus(String status) {
        userManager.putString("versionCodeLatest", status);

        int versionCode = SystemUtils.getVersionCode(context);
        // The status is parsed as an integer version code; a non-numeric value throws. For
        // example, status "12" with installed code 11 sets hasNewVersion, while equal or lower
        // codes clear it.
        if (Integer.parseInt(status) > versionCode) {
            hasNewVersion = true;
        } else {
            hasNewVersion = false;
        }

        // Message 1 after 2000 ms is the only route out of the splash.
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    public void onNetworkError() {
        final DefaultDialog dialog = new DefaultDialog(context);
        // The retry always calls checkVersion, even if the failed call was loadApiKey.
        dialog.showDefault("网络异常，请重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                presenter.checkVersion();
            }
        });
    }

    private void enterMain(boolean isNewVersion) {
        // A logged-in user is also logged into chat with the stored userId before main opens. Both
        // branches pass the new-version flag and then finish the splash.
        if (AccountUtils.isLoggedIn()) {
            //登录聊天
            ChatManager.getInstance(context).login(userManager.getString("userId", null)).login();
            IntentLauncher.startMain(context, isNewVersion);
        } else {
            IntentLauncher.startLogin(context, isNewVersion);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed message so it cannot navigate after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    private class SplashHandler extends WeakHandler<SplashActivity> {

        protected SplashHandler(SplashActivity referent) {
            super(referent);
        }

        @Override
        public void onHandleMessage(Message msg, SplashActivity activity) {
            // The flag is false until the guide has been shown once. The first run sets it and
            // opens the guide; later runs go to enterMain.
            boolean isVersionFor300 = activity.userManager.getBoolean("is_version_for_300", false);

            if (msg.what == 1) {
                if (!isVersionFor300) {
                    SplashActivity.this.userManager.putBoolean("is_version_for_300", true);
                    IntentLauncher.startGuide(activity, hasNewVersion);
                    finish();
                } else {
                    enterMain(hasNewVersion);
                }
            }
        }
    }
}
