/*
 * Covers member 202's lesson screens against a restarted server. This includes a course's paged
 * lesson list, each row's shortcuts, and the lesson detail with its video and study-time reports.
 * It also covers the courseware pager and the test page the server serves. Helpers start a screen
 * and wait for a text that proves its data arrived, while lessonInfo and position read lesson 1
 * for member 202 back from the server so the tests can compare the screen with what was stored.
 * click idles the main looper after each tap, because a second tap in the same frame is dropped.
 */
package student.peiyoujiao.com.study;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.activity.CoursewareActivity;
import student.peiyoujiao.com.activity.HomeworkActivity;
import student.peiyoujiao.com.activity.LessonActivity;
import student.peiyoujiao.com.activity.LessonDetailActivity;
import student.peiyoujiao.com.activity.LiveDetailActivity;
import student.peiyoujiao.com.activity.WebActivity;
import student.peiyoujiao.com.bean.LessonInfo;
import student.peiyoujiao.com.net.HttpManager;
import student.peiyoujiao.com.net.api.EduApi;
import student.peiyoujiao.com.net.api.PublicApi;
import student.peiyoujiao.com.presenter.ApiFactory;
import student.peiyoujiao.com.utils.DateUtils;
import student.peiyoujiao.com.utils.PreferenceHelper;
import student.peiyoujiao.com.view.CustomTextureView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course's lessons, a lesson with its video and study-time reports, its courseware and its test page (member 202). */
@RunWith(RobolectricTestRunner.class)
public class LessonTest {
    private Application app;
    private PreferenceHelper prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.stop();
        TestServer.restart();
        // signIn returns the preferences the app reads; the test-page test stores an api key and
        // date in them.
        prefs = TestServer.signIn(app, "202");
    }

    private Activity lessons(String courseId, String lessonNum, String shows) throws Exception {
        Activity lessons = Screens.start(new Intent(app, LessonActivity.class)
                .putExtra("courseId", courseId).putExtra("lessonNum", lessonNum).putExtra("courseName", "课程"));
        // The wait targets a text that only the loaded list shows, such as lesson number "001",
        // before any row is inspected.
        Screens.runUntil(() -> Screens.texts(lessons).contains(shows), 10000);
        return lessons;
    }

    private Activity lesson(String lessonId, String shows) throws Exception {
        Activity detail = Screens.start(new Intent(app, LessonDetailActivity.class).putExtra("lessonId", lessonId));
        Screens.runUntil(() -> Screens.texts(detail).contains(shows), 10000);
        return detail;
    }

    private void assertShows(Activity screen, String... texts) {
        List<String> shown = Screens.texts(screen);
        for (String text : texts) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
    }

    /** The screen the app started last, not yet created. */
    private Intent started(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Fails at once when the last start was another screen, so each shortcut is checked
        // against its own target.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static LessonInfo lessonInfo() {
        return ApiFactory.create(EduApi.class).getLesson("1", "202", "11").toBlocking().first().getContent();
    }

    /** The position the server keeps for member 202 in lesson 1, in seconds. */
    private static int position() {
        // The video time arrives as a string of seconds; parseInt throws if it is anything else.
        return Integer.parseInt(lessonInfo().getVideoTime());
    }

    /** A tap; then the main looper runs, as ButterKnife's click guard needs before the next tap. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String post(String url, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.getOutputStream().write(body);
        // The \A delimiter makes the scanner return the whole response body as one token.
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void lessonsComeTwentyAPageTheRangePopupJumpsAndPullingDownFetchesTheEarlierPage() throws Exception {
        // Progress on lesson 4 is stored first, so the list header shows the studied figures
        // asserted below.
        ApiFactory.create(EduApi.class).updateStudyProgress("4", "202", "11", 10, 600).toBlocking().first();
        Activity lessons = lessons("2", "22", "001");
        RecyclerView list = lessons.findViewById(R.id.rv_lessons);
        // The first page holds 20 of the course's 22 lessons.
        assertEquals(20, list.getAdapter().getItemCount());
        assertShows(lessons, "共22节课", "10", "4%", "两位数加法", "口算第2课");

        list.scrollToPosition(19);
        // Scrolling to the last loaded row asks for the next page, which adds the remaining 2.
        Screens.runUntil(() -> list.getAdapter().getItemCount() == 22, 10000);
        assertEquals(22, list.getAdapter().getItemCount());

        click(lessons.findViewById(R.id.tv_lesson_choose));
        GridView ranges = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.grid_lesson);
        // The range grid's second cell covers lessons 21-22; picking it replaces the list with
        // just those 2 rows.
        TextView range = ranges.getAdapter().getView(1, null, ranges).findViewById(R.id.radio_btn);
        assertEquals("21-22", range.getText().toString());
        range.performClick();
        Screens.runUntil(() -> list.getAdapter().getItemCount() == 2, 10000);
        assertShows(lessons, "021", "口算第21课", "022", "单元复习");

        // Pulling down while showing 21-22 fetches the earlier page, bringing the list back to 22
        // rows.
        pullDown(lessons.findViewById(R.id.sv_lesson));
        Screens.runUntil(() -> list.getAdapter().getItemCount() == 22, 10000);
        list.scrollToPosition(0);
        Screens.run(100);
        assertShows(lessons, "001", "两位数加法");

        // At the top a pull reloads the first page, and its end asks for the next one again.
        pullDown(lessons.findViewById(R.id.sv_lesson));
        Screens.runUntil(() -> list.getAdapter().getItemCount() == 20, 10000);
        list.scrollToPosition(19);
        Screens.runUntil(() -> list.getAdapter().getItemCount() == 22, 10000);
        assertEquals(22, list.getAdapter().getItemCount());
    }

    private static void pullDown(View pull) {
        // A 690-pixel downward drag at x 50: down at y 10, moves to 60 and 700, and up at 700.
        for (int[] event : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 700}, {MotionEvent.ACTION_UP, 700}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, event[0], 50, event[1], 0));
        }
    }

    @Test
    public void rowsOpenTheLessonItsHomeworkTestAndLiveOrSayItHasNone() throws Exception {
        // Course 1 has two lessons; waiting for "002" means both rows are bound.
        Activity lessons = lessons("1", "2", "002");
        RecyclerView list = lessons.findViewById(R.id.rv_lessons);
        View first = list.getChildAt(0), second = list.getChildAt(1);
        second.findViewById(R.id.ll_lesson_work).performClick();
        // The second lesson has neither homework nor a test, so those shortcuts only show toasts.
        assertEquals("本课节无作业", ShadowToast.getTextOfLatestToast());
        second.findViewById(R.id.ll_lesson_test).performClick();
        assertEquals("本课节无测试", ShadowToast.getTextOfLatestToast());

        first.findViewById(R.id.ll_lesson_video).performClick();
        assertEquals("1", started(LessonDetailActivity.class).getStringExtra("lessonId"));
        first.findViewById(R.id.ll_lesson_work).performClick();
        assertEquals("1", started(HomeworkActivity.class).getStringExtra("lessonId"));
        first.findViewById(R.id.ll_lesson_test).performClick();
        // The test shortcut starts WebActivity with the lesson, member and class as form fields.
        assertTrue(new String(started(WebActivity.class).getByteArrayExtra("postData")).contains("&cid=1&uid=202&classid=11"));
        first.findViewById(R.id.ll_lesson_live).performClick();
        assertEquals("1", started(LiveDetailActivity.class).getStringExtra("lessonId"));
    }

    @Test
    public void videoResumesWhereTheUserLeftOffReportsEveryTwoMinutesAndOnBackAndTheServerAddsUpTheMinutes() throws Exception {
        ApiFactory.create(EduApi.class).updateStudyProgress("1", "202", "11", 2, 30).toBlocking().first();
        // Two reports are stored before the screen opens; the screen shows the stored figures and
        // resumes the video from the last position.
        ApiFactory.create(EduApi.class).updateStudyProgress("1", "202", "11", 1, 60).toBlocking().first();
        Activity detail = lesson("1", "静夜思");
        assertShows(detail, "10分钟", "3分钟", "10%", "已批改", "未测试", "查看课件");
        CustomTextureView player = detail.findViewById(R.id.texture_class_detail);
        click(player.findViewById(R.id.iv_media_play));
        // Playback starts at the position the server kept, 60 seconds.
        assertEquals(60, player.getCurrVideoProgress());

        // the app counts minutes by the wall clock, which stands still here: the reports show in the position
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        Screens.runUntil(() -> position() > 60, 5000);
        // Two minutes of looper time bring one report: 60 + 120 = 180 seconds, with a tolerance of
        // 1.
        assertEquals(180, position(), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        // Back sends a final report after one more minute: 180 + 60 = 240.
        detail.onBackPressed();
        Screens.runUntil(() -> position() > 200, 5000);
        assertEquals(240, position(), 1);
        // The server adds the watched time up to 3 minutes.
        assertEquals("3分钟", lessonInfo().getStudyTime());
    }

    @Test
    public void shortcutsWaitForTheLessonToLoad() throws Exception {
        TestServer.stop(); // the lesson does not come
        Activity detail = Screens.start(new Intent(app, LessonDetailActivity.class).putExtra("lessonId", "1"));
        Screens.run(500);
        // Each shortcut is tapped while no lesson has loaded, and none of them may start a screen.
        for (int shortcut : new int[]{R.id.ll_homework, R.id.ll_test, R.id.ll_live, R.id.ll_courseware}) {
            click(detail.findViewById(shortcut));
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        TestServer.restart();
    }

    @Test
    public void lessonWithoutVideoSaysSo() throws Exception {
        Activity detail = lesson("24", "单元复习");
        // Lesson 24 has no video, so opening it shows a toast and the shortcuts show their empty
        // labels.
        assertEquals("暂无视频", ShadowToast.getTextOfLatestToast());
        assertShows(detail, "5分钟", "无作业", "无测试", "无课件");
        click(detail.findViewById(R.id.ll_courseware));
        assertEquals("本课节无课件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void coursewarePagesThroughTheLessonsImages() throws Exception {
        click(lesson("1", "查看课件").findViewById(R.id.ll_courseware));
        Activity ware = Screens.next();
        assertEquals(CoursewareActivity.class, ware.getClass());
        // Lesson 1's courseware has two pages; the left arrow on page one and the right arrow on
        // page two only show toasts.
        assertShows(ware, "1/2");
        click(ware.findViewById(R.id.iv_ware_left));
        assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
        click(ware.findViewById(R.id.iv_ware_right));
        assertShows(ware, "2/2");
        click(ware.findViewById(R.id.iv_ware_right));
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast());

        // a swipe to the right goes back a page
        View pager = ware.findViewById(R.id.vp_courseware);
        long start = SystemClock.uptimeMillis();
        for (int[] event : new int[][]{{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 300}}) {
            // Down at x 20, moves to 60 and 200, and up at 300 along y 100. The event times are
            // x/10 ms after start (2, 6, 20 and 30 ms), a quick rightward swipe that the pager
            // takes as going back.
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + event[1] / 10, event[0], event[1], 100, 0));
        }
        Screens.run(1000);
        assertShows(ware, "1/2");

        // turned on the second page, the screen is built anew and the pager adds that page first
        ActivityController<CoursewareActivity> turned = Robolectric.buildActivity(CoursewareActivity.class, ware.getIntent()).setup();
        click(turned.get().findViewById(R.id.iv_ware_right));
        turned.recreate();
        Screens.run(100);
        assertEquals(1, ((ViewPager) turned.get().findViewById(R.id.vp_courseware)).getCurrentItem());
    }

    @Test
    public void testShortcutPostsToTheServersTestPageWhichKeepsTheScore() throws Exception {
        // A phone key from the public API and today's date are stored in the preferences before
        // the test shortcut is tapped.
        prefs.putString("apiKey", ApiFactory.create(PublicApi.class).getPhoneKey().toBlocking().first().getContent().getKey());
        prefs.putString("api_date", DateUtils.getToday());
        click(lesson("1", "未测试").findViewById(R.id.ll_test));
        Intent web = started(WebActivity.class);
        Screens.start(web);
        // serverUrl turns the intent's url into the address that post sends to.
        String url = HttpManager.serverUrl(web.getStringExtra("url"));
        byte[] postData = web.getByteArrayExtra("postData");
        assertTrue(post(url, postData).contains("《静夜思》的作者是谁？"));

        // Answering 0 to both q1 and q2 scores 50, and the lesson screen opened afterwards shows
        // that score.
        assertTrue(post(url + "?a=submit", (new String(postData) + "&q1=0&q2=0").getBytes()).contains("得分：50分"));
        assertShows(lesson("1", "50"), "50");
    }
}
