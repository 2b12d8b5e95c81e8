/*
 * Launches the main screen as member 201 and checks what it does on start. It must show three tabs
 * bound to the radio buttons, post a device report to the server, refresh the stored profile from
 * the server's member record, and replace a refused daily key. When the server offers a newer
 * version, it must show an update dialog, start an APK download service and launch the installer
 * once. The flag is_version_for_300 is written to prefs in setUp, before any screen starts. The
 * static helpers member and launchMain are also used by other test classes.
 */
package student.peiyoujiao.com.main;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import student.peiyoujiao.com.MainActivity;
import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.fragment.MineFragment;
import student.peiyoujiao.com.service.UpdateVersionService;
import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: its tabs and start-up sync, the key recovery, the update prompt with the APK download. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private Application app;
    private PreferenceHelper prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = TestServer.signIn(app, "201");
        prefs.putBoolean("is_version_for_300", true);
    }

    @After
    public void tearDown() {
        // Several tests edit the server's members or version data, so the server is stopped and
        // restarted after each one.
        TestServer.stop();
        TestServer.restart();
    }

    /** A member of the server's state. */
    static JsonObject member(String userId) throws Exception {
        // Scans the server's members array in order and returns the matching JsonObject from the
        // server's own tree, so adding a property to it changes what the server serves; returns
        // null when no userId matches.
        for (JsonElement member : TestServer.data().getAsJsonArray("members")) {
            if (member.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return member.getAsJsonObject();
            }
        }
        return null;
    }

    /** The app started by the launcher, for a signed-in member: splash, then main. */
    static MainActivity launchMain(Application app) throws Exception {
        // Starts the activity named by the launcher intent (the splash), then waits up to 5000 ms
        // for the next activity it starts and casts it; any next screen other than MainActivity
        // fails with ClassCastException.
        Screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return (MainActivity) Screens.awaitNext(5000);
    }

    @Test
    public void startShowsTabsReportsDeviceAndRefreshesStoredUser() throws Exception {
        // Renames the member on the server before launch, so the new name can reach prefs only
        // through the start-up sync.
        member("201").addProperty("nickName", "王明");
        MainActivity main = launchMain(app);
        Screens.runUntil(() -> "王明".equals(prefs.getUserInfo().getNickName()), 5000);

        ViewPager pager = main.findViewById(R.id.vp_main);
        // Three pages: clicking the Mine button must select index 2 and the circle button index 1.
        assertEquals(3, pager.getAdapter().getCount());
        main.findViewById(R.id.rb_main_mine).performClick();
        assertEquals(2, pager.getCurrentItem());
        main.findViewById(R.id.rb_main_circle).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The Mine tab's name field shows the synced name, found through the MineFragment inside
        // main.
        assertEquals("王明", ((TextView) Screens.tab(main, MineFragment.class).getView().findViewById(R.id.tv_name)).getText().toString());

        JsonArray reports = TestServer.data().getAsJsonArray("reports");
        // The last element of reports is the one this launch added.
        JsonObject report = reports.get(reports.size() - 1).getAsJsonObject();
        assertEquals("201", report.get("uid").getAsString());
        // dm must be the device model and cv the version 300, for uid 201.
        assertEquals(Build.MODEL, report.get("dm").getAsString());
        assertEquals("300", report.get("cv").getAsString());
    }

    @Test
    public void refusedKeyIsFetchedAgain() throws Exception {
        prefs.putString("apiKey", "stale");
        prefs.putString("api_date", DateUtils.getToday());
        // Starts MainActivity directly, skipping the splash, with a stale key dated today so that
        // it counts as the current key; the server's refusal must lead the app to store a
        // different one.
        Screens.start(new Intent(app, MainActivity.class));
        Screens.runUntil(() -> !"stale".equals(prefs.getString("apiKey", null)), 5000);
        assertNotEquals("stale", prefs.getString("apiKey", null));
    }

    @Test
    public void newerVersionPromptsAndDownloadsApkForInstaller() throws Exception {
        Screens.freshFileProvider();
        // Sets the server's androidver to 301, above the cv of 300 that the app reports, so the
        // app must offer an update.
        TestServer.data().getAsJsonObject("version").addProperty("androidver", "301");
        MainActivity main = launchMain(app);
        Screens.runUntil(() -> Screens.texts(main).contains("立即更新"), 5000);
        assertTrue(Screens.texts(main).contains("1. 修复已知问题\n2. 优化学习统计"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_update).performClick();
        // The update button starts a service, not an activity, so the test polls up to 5000 ms for
        // a started service.
        Screens.runUntil(() -> shadowOf(app).peekNextStartedService() != null, 5000);
        Intent service = shadowOf(app).getNextStartedService();
        // The address extra must point at the APK under the server's files/apk path.
        assertTrue(service.getStringExtra("address").endsWith("/files/apk/peiyoujiao-student.apk"));

        // Robolectric only records the started service, so the captured intent is given to a built
        // UpdateVersionService and handleIntent is called directly.
        Robolectric.buildIntentService(UpdateVersionService.class, service).create().handleIntent();
        // The download must land in the external apk folder under the name prefixed with artv_.
        File apk = new File(app.getExternalFilesDir("apk"), "artv_peiyoujiao-student.apk");
        Intent installer = null;
        // Polls up to 500 times, 10 ms of looper time each (about 5 s), for the installer
        // activity.
        for (int i = 0; i < 500 && installer == null; i++) {
            Screens.run(10);
            installer = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(installer);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(22, apk.length()); // started once the whole file is written
        Screens.run(500);
        assertNull(shadowOf(app).getNextStartedActivity()); // and only once
    }
}
