/*
 * Tests VersionPresenter's handling of the daily API key without any screen. Results come through
 * the splash StatusCallback, which logs each call as a string in seen, so the tests can assert the
 * exact sequence. setUp starts each test from fresh preferences. The first test fetches a key and
 * lets the version call follow it. The second plants a stale key dated today, checks that the
 * refusal reaches only the error path and brings a new key, and then checks that a second
 * checkVersion succeeds.
 */
package student.peiyoujiao.com.net;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.callback.StatusCallback;
import student.peiyoujiao.com.callback.UserEditCallback;
import student.peiyoujiao.com.presenter.StartupPresenter;
import student.peiyoujiao.com.presenter.VersionPresenter;
import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The day's API key: fetched, sent as k with later calls, and fetched anew when the server refuses it. */
@RunWith(RobolectricTestRunner.class)
public class ApiKeyTest {
    /**
     * Ordered log of callbacks: "status X" for each onStatus and "error" for each onNetworkError.
     */
    private final List<String> seen = new ArrayList<>();
    private PreferenceHelper prefs;
    private Application app;

    private final StatusCallback splash = new StatusCallback() {
        @Override
        public void onStatus(String status) {
            seen.add("status " + status);
        }

        @Override
        public void onNetworkError() {
            seen.add("error");
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = TestServer.freshPreferences(app);
    }

    @Test
    public void todaysKeyGoesWithLaterCalls() throws Exception {
        // Only loadApiKey is called; the version status that lands in seen comes from the call
        // made after the key fetch.
        new VersionPresenter(app, splash, prefs).loadApiKey();
        // The wait ends at the first callback, or after 10000 ms.
        Screens.runUntil(() -> !seen.isEmpty(), 10000);

        // The key is stored with today's date as api_date.
        assertEquals(DateUtils.getToday(), prefs.getString("api_date", null));
        // the version call after the key was accepted by the server, which checks k
        assertEquals("[status 2]", seen.toString());
    }

    @Test
    public void refusedKeyTakesErrorPathAndIsFetchedAgain() throws Exception {
        prefs.putString("apiKey", "stale");
        prefs.putString("api_date", DateUtils.getToday());
        // Built with no-op callbacks and not used afterwards; only its construction takes part in
        // the test.
        new StartupPresenter(app, new UserEditCallback() {
            @Override
            public void onUpdateDescription(String description) {
            }

            @Override
            public void onUpdateAddress(String url) {
            }

            @Override
            public void onUserInfoLoaded(UserInfo userInfo) {
            }
        }, prefs);
        VersionPresenter presenter = new VersionPresenter(app, splash, prefs);
        presenter.checkVersion();
        // Both conditions must hold, because the error callback alone would not show that the key
        // was replaced.
        Screens.runUntil(() -> !seen.isEmpty() && !"stale".equals(prefs.getString("apiKey", null)), 10000);

        // the error envelope reached the error path only, and the error_key answer brought a new key
        assertEquals("[error]", seen.toString());
        assertNotEquals("stale", prefs.getString("apiKey", null));
        // The second check, made with the new key, must reach status 2; contains is used because
        // the log still holds the earlier error.
        presenter.checkVersion();
        Screens.runUntil(() -> seen.size() > 1, 10000);
        assertTrue(seen.toString(), seen.contains("status 2"));
    }
}
