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
    private static int num;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        if (mIsSupportedBade) {
            num++;
            setBadgeNum(context, num);
        }

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        MiPushClient.reportMessageClicked(context, message);
        num = 0;
        setBadgeNum(context, 0);
        switch (getAppSatus(context, context.getPackageName())) {
            case 1://前台
                break;
            case 2://后台
                Intent sndIntent = new Intent(context, SplashActivity.class);
                sndIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(sndIntent);
                break;
            case 3://killed
                PackageManager pm = context.getPackageManager();
                Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
                if (intent != null) {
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
        if (mIsSupportedBade) {
            num++;
            setBadgeNum(context, num);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                String mRagId = arguments.get(0);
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
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                String mRagId = cmdArg1;
            }

        }
    }

    public static int getAppSatus(Context context, String pageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);
        if (list.isEmpty() || !list.get(0).topActivity.getPackageName().equals(pageName)) {
            for (ActivityManager.RunningTaskInfo info : list) {

                if (info.topActivity.getPackageName().equals(pageName)) {
                    return 2;
                }
            }
            return 3;
        } else {

            return 1;
        }
    }

    boolean mIsSupportedBade = true;

    public void setBadgeNum(Context context, int num) {
        try {
            Bundle bunlde = new Bundle();
            bunlde.putString("package", "student.peiyoujiao.com");
            bunlde.putString("class", "student.peiyoujiao.com.activity.SplashActivity");
            bunlde.putInt("badgenumber", num);
            context.getApplicationContext().getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, bunlde);

        } catch (Exception e) {
            mIsSupportedBade = false;
        }
    }


}
