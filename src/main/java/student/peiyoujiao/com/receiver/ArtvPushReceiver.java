/*
 * Receives push callbacks from the MiPush SDK and keeps an unread count in a static counter that
 * drives the launcher icon badge. Each arriving notification or pass-through message raises the
 * count, but only while this instance's badge call has not yet thrown. Tapping a notification
 * clears the count and brings the app forward in a way that depends on getAppStatus: the app is in
 * front, behind, or has no task. Command and register results read the first command argument when
 * the result code is zero.
 */
package student.peiyoujiao.com.receiver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import student.peiyoujiao.com.activity.SplashActivity;

public class ArtvPushReceiver extends PushMessageReceiver {
    /**
     * Static, so it is shared by every receiver instance and lasts as long as the process.
     */
    private static int num;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        // Counts only while setBadgeNum has not failed on this instance.
        if (mIsSupportedBadge) {
            num++;
            setBadgeNum(context, num);
        }

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        MiPushClient.reportMessageClicked(context, message);
        // Reset before the badge call, so the next arrival counts again from 1.
        num = 0;
        setBadgeNum(context, 0);
        switch (getAppStatus(context, context.getPackageName())) {
            case 1://前台
                break;
            case 2://后台
                // Reached when our task exists but is not on top. NEW_TASK is required because
                // this Context is not an Activity.
                Intent sndIntent = new Intent(context, SplashActivity.class);
                sndIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(sndIntent);
                break;
            case 3://killed
                PackageManager pm = context.getPackageManager();
                // The launch intent can be null when the package has no launchable activity, and
                // then nothing is started.
                Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
                if (intent != null) {
                    // setFlags replaces whatever flags the launch intent came with.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        if (mIsSupportedBadge) {
            num++;
            setBadgeNum(context, num);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        if ("register".equals(command)) {
            // A zero result code marks success. Only then is the first argument read.
            if (message.getResultCode() == 0L) {
                String mRegId = arguments.get(0);
            }

        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                String mAlias = arguments.get(0);
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Falls back to null when the argument list is null or empty.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                String mRegId = cmdArg1;
            }

        }
    }

    /**
     * Returns 1 when the most recent task's top activity belongs to packageName, and 2 when a
     * later task in the list has it on top. It returns 3 when none of the listed tasks does,
     * including an empty list.
     */
    public static int getAppStatus(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at no more than 20 tasks, most recent first.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);
        // For example, if our app is third in the list, the first check fails, the loop finds it,
        // and the method returns 2.
        if (list.isEmpty() || !list.get(0).topActivity.getPackageName().equals(packageName)) {
            for (ActivityManager.RunningTaskInfo info : list) {

                if (info.topActivity.getPackageName().equals(packageName)) {
                    return 2;
                }
            }
            return 3;
        } else {

            return 1;
        }
    }

    /**
     * Cleared for good on this instance by the first exception from setBadgeNum.
     */
    boolean mIsSupportedBadge = true;

    /**
     * Sends package, activity class and count in a Bundle to the launcher provider's
     * "change_badge" method. Any exception from the call turns off further counting.
     */
    public void setBadgeNum(Context context, int num) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", "student.peiyoujiao.com");
            bundle.putString("class", "student.peiyoujiao.com.activity.SplashActivity");
            bundle.putInt("badgenumber", num);
            context.getApplicationContext().getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bundle);

        } catch (Exception e) {
            mIsSupportedBadge = false;
        }
    }


}
