/*
 * Exercises the feedback screen for member 201 through three outcomes. A text the server stores
 * closes the screen with a success toast. A text sent with a key the server refuses leaves the
 * screen open. An empty text is stopped before any call. The live counter is read straight after
 * setText, so it must change as the text changes. Results are checked both on the screen (toast
 * and isFinishing) and in the server's own JSON state under feedbacks.
 */
package student.peiyoujiao.com.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.activity.FeedbackActivity;
import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.PreferenceHelper;
import student.peiyoujiao.com.utils.RxBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Feedback: the live count, a text stored by the server, an empty text refused on the screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity feedback;

    @Before
    public void setUp() throws Exception {
        TestServer.signIn(app, "201");
        feedback = Screens.start(new Intent(app, FeedbackActivity.class));
    }

    /**
     * Stops and restarts the test server after each test, because a test may add feedback rows or
     * change server state that the next test must not see.
     */
    @After
    public void tearDown() {
        TestServer.stop();
        TestServer.restart();
    }

    @Test
    public void textIsCountedStoredAndScreenCloses() throws Exception {
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("视频有点卡");
        // Five characters typed against the 500 limit; the count is in characters, since the typed
        // text takes more than five bytes.
        assertEquals("5/500", ((TextView) feedback.findViewById(R.id.tv_feedback_num)).getText().toString());
        feedback.findViewById(R.id.tv_right_txt).performClick();
        // Finishing the activity marks the end of the submit round trip; the wait lasts up to 5000
        // ms.
        Screens.runUntil(feedback::isFinishing, 5000);

        assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast());
        // The first stored row must carry the signed-in member's id and the exact text typed.
        JsonObject row = TestServer.data().getAsJsonArray("feedbacks").get(0).getAsJsonObject();
        assertEquals("201", row.get("userId").getAsString());
        assertEquals("视频有点卡", row.get("content").getAsString());
    }

    @Test
    public void textTheServerRefusesIsNotShownAsSent() throws Exception {
        TestServer.forget(RxBus.class); // no screen of an earlier test fetches a key for this one
        PreferenceHelper.getInstance().putString("apiKey", "stale"); // a key of today's that the server no longer knows
        PreferenceHelper.getInstance().putString("api_date", DateUtils.getToday());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("视频有点卡");
        feedback.findViewById(R.id.tv_right_txt).performClick();
        // The screen is expected never to finish, so this 2000 ms wait simply runs out and the
        // asserts then check that the send was not treated as done.
        Screens.runUntil(feedback::isFinishing, 2000);

        assertFalse(feedback.isFinishing());
        // A null feedbacks entry means the server never created the array, so no row was stored.
        assertNull(TestServer.data().get("feedbacks"));
    }

    @Test
    public void emptyTextAsksForContent() throws Exception {
        feedback.findViewById(R.id.tv_right_txt).performClick();
        // Gives the click 500 ms of looper time, so any toast or call it would cause has happened
        // before the checks.
        Screens.run(500);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertNull(TestServer.data().get("feedbacks"));
    }
}
