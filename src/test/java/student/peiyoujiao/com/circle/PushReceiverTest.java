/*
 * Drives the app's push receiver with Robolectric broadcasts and checks two effects: the badge
 * count it hands to a launcher provider registered by the test, and the activity a tap starts.
 * tasks() sets the running tasks the receiver sees before each round. push() sends one message and
 * reads back the count that provider last stored. The badge lives in a static field shared by all
 * pushes, so each assertion depends on the pushes before it in the same test.
 */
package student.peiyoujiao.com.circle;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.activity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The push receiver: each push raises the launcher badge, a tap clears it and brings up or starts the app. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The launcher's badge provider, as the receiver calls it. */
    public static class Launcher extends ContentProvider {
        /**
         * Holds the extras of the last change_badge call, and becomes null after any other method.
         * It is static because Robolectric builds the provider instance itself, so the test reads
         * it through the class.
         */
        static Bundle badge;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            badge = "change_badge".equals(method) ? extras : null;
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Reads whatever the latest change_badge call left. A push that skipped the provider would
     * return the previous count, and a push before any call fails on the null bundle.
     */
    private int push(String action, boolean notified) throws Exception {
        MiPushMessage message = new MiPushMessage();
        message.setNotified(notified);
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("key_message", message));
        Screens.run(10);
        return Launcher.badge.getInt("badgenumber");
    }

    /**
     * Replaces the task list the ActivityManager reports. Each package becomes one task whose top
     * activity lies in that package, in argument order. Called with no arguments, it reports no
     * tasks at all.
     */
    private void tasks(String... topPackages) {
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        for (String top : topPackages) {
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.topActivity = new ComponentName(top, top + ".Top");
            tasks.add(task);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    @Test
    public void pushesCountOnTheBadgeAndATapOpensTheApp() throws Exception {
        // Must be registered under this authority before the first push, since push() reads the
        // provider's static badge.
        Robolectric.setupContentProvider(Launcher.class, "com.huawei.android.launcher.settings");
        String arrived = "com.xiaomi.mipush.MESSAGE_ARRIVED", received = "com.xiaomi.mipush.RECEIVE_MESSAGE";

        // app not running: the tap clears the badge and starts the app from its launcher screen
        tasks();
        // Trace: the tapped push resets the count to 0 and starts SplashActivity. The next two
        // untapped pushes, one of each action, count 1 and then 2.
        assertEquals(0, push(received, true));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, push(arrived, false));
        assertEquals(2, push(received, false));
        // Besides the count, the badge call names the activity class the launcher badges.
        assertEquals(SplashActivity.class.getName(), Launcher.badge.getString("class"));

        // app in the background: the tap brings it up through SplashActivity
        tasks("com.android.launcher", app.getPackageName());
        assertEquals(0, push(received, true));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        // A start from the application context needs FLAG_ACTIVITY_NEW_TASK, so only that bit is
        // masked out of the flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        assertEquals(1, push(arrived, false));

        // app in front: the tap only clears the badge
        tasks(app.getPackageName());
        assertEquals(0, push(received, true));
        // Null means nothing new was started, because getNextStartedActivity already consumed the
        // earlier intents.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
