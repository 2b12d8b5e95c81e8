/*
 * On process start, before any activity runs, initializes preferences and the API factory with the
 * application, then registers the app with the MiPush client.
 */
package student.peiyoujiao.com;

import android.app.Application;

import com.xiaomi.mipush.sdk.MiPushClient;

import student.peiyoujiao.com.presenter.ApiFactory;
import student.peiyoujiao.com.utils.PreferenceHelper;

public class App extends Application {
    // 小米推送的应用 id 和 key
    private static final String MIPUSH_APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String MIPUSH_APP_KEY = "YOUR_MIPUSH_APP_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceHelper.initialize(this);
        ApiFactory.init(this);
        MiPushClient.registerPush(this, MIPUSH_APP_ID, MIPUSH_APP_KEY);
    }
}
