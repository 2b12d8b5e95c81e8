/*
 * Reads and clears the signed-in account state kept in PreferenceHelper. A user counts as logged
 * in when a non-empty "userId" is stored. Logout removes the push alias saved under "phone" and
 * logs out the chat user if there is one. It then wipes the stored user info, two task preferences
 * and three local database tables. The API key counts as expired when it is missing or when its
 * saved date differs from today's.
 */
package student.peiyoujiao.com.utils;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mipush.sdk.MiPushClient;

import cn.qualerel.chat.util.ChatManager;

// 账户工具类
public class AccountUtils {
    // 判断是否已登陆
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(PreferenceHelper.getInstance().getString("userId", null));
    }

    public static void logout(Context context) {
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance();
        // The phone alias is read here, before the preferences are cleared further down.
        MiPushClient.unsetAlias(context, preferenceHelper.getString("phone", null), null);
        //退出聊天
        MIMCUser chatUser = ChatManager.getInstance(context).getUser();
        if (chatUser != null) {
            chatUser.logout();
        }
        preferenceHelper.clearUserInfo();
        preferenceHelper.remove("taskDirection");
        preferenceHelper.remove("taskScale");
        DaoManager daoManager = DaoManager.getInstance(context);
        daoManager.clearCircleInfo();
        daoManager.clearWorkInfo();
        daoManager.clearApplyHistory();
    }

    // 判断apiKey是否过期
    public static boolean isApiKeyExpired(PreferenceHelper preferenceHelper) {
        if (TextUtils.isEmpty(preferenceHelper.getString("apiKey", null))) {
            return true;
        } else {
            String date = preferenceHelper.getString("api_date", null);
            return !TextUtils.equals(date, DateUtils.getToday());
        }
    }
}
