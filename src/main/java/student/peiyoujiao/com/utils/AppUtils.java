/*
 * Reads the build channel from the application's manifest meta-data. It returns null when that
 * entry is absent or the package lookup fails.
 */
package student.peiyoujiao.com.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    // 渠道：manifest 中 application 的 meta-data "channel"
    public static String getAppChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("channel") != null) {
                // toString means a number stored as meta-data comes back as its digits.
                return info.metaData.get("channel").toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
