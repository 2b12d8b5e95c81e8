/*
 * Tests of the launch path. The launcher screen is started, and the next activity it asks for
 * shows which branch the stored preferences chose. Preferences are emptied before each test, so
 * the first launch sees a fresh install. The retry tests make the server unreachable or failing
 * and always restart it on the same port for later tests.
 */
package student.peiyoujiao.com.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import student.peiyoujiao.com.MainActivity;
import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash, then guide, login or main; the guide; the retry dialog when the server is down. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;
    private PreferenceHelper prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = TestServer.freshPreferences(app);
    }

    /**
     * Starts the launcher screen and returns the screen it hands over to within 5000 ms, or null
     * if none starts.
     */
    private Activity launch() throws Exception {
        Screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return Screens.awaitNext(5000);
    }

    @Test
    public void firstStartOpensGuideAndLaterStartsLoginOrMain() throws Exception {
        // The first launch sets the flag, so the second launch, still with no userId, goes to
        // login.
        assertEquals(GuideActivity.class, launch().getClass());
        assertTrue(prefs.getBoolean("is_version_for_300", false));

        assertEquals(LoginActivity.class, launch().getClass());

        // With the flag set, a stored userId is all it takes to reach main.
        prefs.putString("userId", "3");
        assertEquals(MainActivity.class, launch().getClass());
    }

    @Test
    public void guideAsksPermissionsAndItsLastPageOpensLogin() throws Exception {
        Activity guide = Screens.start(new Intent(app, GuideActivity.class));
        assertTrue(Arrays.asList(shadowOf(guide).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_PHONE_STATE));

        ViewPager pager = guide.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The last page is selected so its pages are laid out. Every laid-out page that has a
        // click listener is clicked, rather than guessing which child holds the last page.
        pager.setCurrentItem(2);
        Screens.run(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i).findViewById(R.id.rl_guide_bg);
            if (page.hasOnClickListeners()) {
                page.performClick();
            }
        }
        assertEquals(LoginActivity.class, Screens.next().getClass());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void serverDownShowsRetryDialog() throws Exception {
        TestServer.stop();
        splashOffersRetry();
    }

    @Test
    public void serverErrorShowsRetryDialog() throws Exception {
        TestServer.fail();
        splashOffersRetry();
    }

    /** With today's key stored, the splash asks the server and, failing, offers to retry. */
    private void splashOffersRetry() throws Exception {
        // Both values are stored so the splash treats the stored key as current. The value
        // "earlier" itself is only checked for being present.
        prefs.putString("apiKey", "earlier");
        prefs.putString("api_date", DateUtils.getToday());
        try {
            Activity splash = Screens.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            // Allows up to 10000 ms of looper time for the failed request to be reported as the
            // dialog text.
            Screens.runUntil(() -> Screens.texts(splash).contains("网络异常，请重试"), 10000);
            assertTrue(Screens.texts(splash).toString(), Screens.texts(splash).contains("网络异常，请重试"));
        } finally {
            // The restart is in finally, so a failed assertion still leaves the server up for the
            // tests after it.
            TestServer.restart();
        }
    }
}
