/*
 * Runs the splash startup steps. loadApiKey fetches a key from PublicApi, stores it with today's
 * date through userManager, and then calls checkVersion. checkVersion reports the server's Android
 * version value to the StatusCallback view and can also be called on its own. Request errors and
 * lost connections in checkVersion both end in onNetworkError, while a failed key request passes
 * no listeners and never reaches the version check.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.PhoneKey;
import student.peiyoujiao.com.bean.VersionNum;
import student.peiyoujiao.com.callback.StatusCallback;
import student.peiyoujiao.com.net.DisconnectListener;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.PublicApi;
import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.PreferenceHelper;

public class VersionPresenter extends BasePresenter<StatusCallback> {
    public VersionPresenter(Context context, StatusCallback callback, PreferenceHelper helper) {
        super(context, callback, helper);
    }

    /**
     * splash
     * 获取网络验证码
     */
    public void loadApiKey() {
        ProgressSubscriber<PhoneKey> subscriber = new ProgressSubscriber<>(new ResultCallback<PhoneKey>() {
            @Override
            public void onSuccess(PhoneKey phoneKey) {
                // Stores the day the key was fetched under api_date next to the key under apiKey.
                userManager.putString("api_date", DateUtils.getToday());
                userManager.putString("apiKey", phoneKey.getKey());
                // Chained here so the version request is sent only after the key has been stored.
                checkVersion();
            }
        }, context, false);
        subscribe(ApiFactory.create(PublicApi.class).getPhoneKey().map(new ResultFunc<PhoneKey>()), subscriber);
    }

    /**
     * splash
     * 版本检测
     */
    public void checkVersion() {
        ProgressSubscriber<VersionNum> subscriber = new ProgressSubscriber<>(new ResultCallback<VersionNum>() {
            @Override
            public void onSuccess(VersionNum num) {
                // Only the Android version value is forwarded; the view receives it raw.
                view.onStatus(num.getAndroidver());
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String error) {
                view.onNetworkError();
            }
        }, new DisconnectListener() {
            @Override
            public void onDisconnect() {
                view.onNetworkError();
            }
        });
        subscribe(ApiFactory.create(PublicApi.class).getAppVersion().map(new ResultFunc<VersionNum>()), subscriber);
    }
}
