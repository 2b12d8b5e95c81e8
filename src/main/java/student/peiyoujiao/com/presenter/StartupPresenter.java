/*
 * Runs start-up work. It makes sure a current API key is stored, reports device details for a
 * logged-in user, loads that user's info, and on request fetches the app's update text and
 * download address. The constructor chooses the path. If the key has expired, it fetches a new
 * key, and that fetch reports device info on success if a user is logged in. Otherwise a logged-in
 * user gets the report and the info load at once. The presenter also registers itself through
 * bindListener, and onResult restarts the key fetch when it sees keyExpiredEvent.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;
import android.os.Build;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.PhoneKey;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.bean.VersionAddress;
import student.peiyoujiao.com.bean.VersionDes;
import student.peiyoujiao.com.callback.UserEditCallback;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.HttpResult;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.MemberApi;
import student.peiyoujiao.com.net.api.PublicApi;
import student.peiyoujiao.com.utils.AccountUtils;
import student.peiyoujiao.com.utils.AppUtils;
import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.PreferenceHelper;
import student.peiyoujiao.com.utils.ResultListener;
import student.peiyoujiao.com.utils.SystemUtils;

public class StartupPresenter extends BasePresenter<UserEditCallback> implements ResultListener {

    /**
     * Public, static and mutable, so whatever value it holds when onResult runs decides which type
     * triggers a key fetch. It starts at 0.
     */
    public static int keyExpiredEvent = 0;
    /**
     * Failed key fetches since the last successful one. It is reset to 0 when a key arrives.
     */
    int retryCount = 0;

    public StartupPresenter(Context context, UserEditCallback callback, PreferenceHelper userManager) {
        super(context, callback, userManager);
        bindListener(this);
        // The expired-key branch takes precedence, and loadUserInfo is not called on that path,
        // even for a logged-in user.
        if(AccountUtils.isApiKeyExpired(this.userManager))
            fetchPhoneKey();
        else if(AccountUtils.isLoggedIn()){
            submitDeviceInfo(this.userManager.getString("userId", null));
            loadUserInfo(this.userManager.getString("userId", null));
        }
    }

    @Override
    public void onResult(int type, Object object) {
        // Any result whose type equals keyExpiredEvent starts a new key fetch. The object is ignored.
        if(type == keyExpiredEvent)
            fetchPhoneKey();
    }


    private void fetchPhoneKey() {
        ProgressSubscriber<PhoneKey> subscriber = new ProgressSubscriber<>(new ResultCallback<PhoneKey>() {
            @Override
            public void onSuccess(PhoneKey phoneKey) {
                // Stores today's date under api_date next to the new key. After that, device info
                // is reported only if a user is logged in.
                userManager.putString("api_date", DateUtils.getToday());
                userManager.putString("apiKey", phoneKey.getKey());
                if(AccountUtils.isLoggedIn())
                    submitDeviceInfo(userManager.getString("userId", null));
                retryCount = 0;
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                // Failures seen with retryCount at 0, 1 and 2 each retry, so at most four requests
                // are made before giving up. A success resets the count.
                if(retryCount < 3){
                    fetchPhoneKey();
                    retryCount++;
                }
            }
        });
        subscribe(ApiFactory.create(PublicApi.class).getPhoneKey()
                .map(new ResultFunc()), subscriber);
    }

    public void loadVersionDescription(){
        ProgressSubscriber<VersionDes> subscriber = new ProgressSubscriber<>(new ResultCallback<VersionDes>() {
            @Override
            public void onSuccess(VersionDes versionDes) {
                // Only the Android text of the description is forwarded to the view.
                view.onUpdateDescription(versionDes.getAndroidDes());
            }
        }, context, false);
        subscribe(ApiFactory.create(PublicApi.class).getAppDescription()
                .map(new ResultFunc()), subscriber);
    }

    public void loadVersionAddress(){
        ProgressSubscriber<VersionAddress> subscriber = new ProgressSubscriber<>(new ResultCallback<VersionAddress>() {
            @Override
            public void onSuccess(VersionAddress versionAddress) {
                view.onUpdateAddress(versionAddress.getAndroidurl());
            }
        }, context, false);
        subscribe(ApiFactory.create(PublicApi.class).getAppUpdateAddress()
                .map(new ResultFunc()), subscriber);
    }

    public void submitDeviceInfo(final String userId){
        // The screen size is sent as width*height, for example 1080*1920.
        final String phoneDpi = SystemUtils.getScreenWidth(context) + "*" + SystemUtils.getScreenHeight(context);
        final String appChannel = AppUtils.getAppChannel(context);
        final String phoneSystem = "Android";
        final String phoneModel = Build.MODEL;
        final String phoneBrand = Build.BRAND;
        // phoneVersion is the int from SystemUtils.getVersionCode. The OS release string is sent
        // separately as phoneSystemVersion.
        final int phoneVersion = SystemUtils.getVersionCode(context);
        final String phoneSystemVersion = Build.VERSION.RELEASE;


        // Success is ignored and no ErrorListener is given, so the report produces no feedback.
        ProgressSubscriber<HttpResult> subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
            }
        }, context, false);
        subscribe(ApiFactory.create(PublicApi.class).reportStatistics(userId, appChannel, phoneModel,
                phoneBrand, phoneDpi, phoneSystem, phoneSystemVersion, phoneVersion)
                .map(new ResultFunc()), subscriber);
    }

    public void loadUserInfo(String userId){
        ProgressSubscriber<UserInfo> subscriber = new ProgressSubscriber<>(new ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                view.onUserInfoLoaded(userInfo);
            }
        }, context, false);
        subscribe(ApiFactory.create(MemberApi.class).getMemberInfo(userId)
                .map(new ResultFunc()), subscriber);
    }
}
