/*
 * Exercises the homework screen against TestServer, signed in as user 201, with both local send
 * tables emptied before each test. One test checks the rendered task, audio playback, the image
 * popup and deleting one's own work. Another seeds 21 answers to check paging. Two more stop or
 * fail the server so that sends stay in the local database, then restart it and check that opening
 * the homework screen or the main screen drains them. open() is shared with SendTest, and
 * homeworkResumed() is the common check that queued homework reached the server.
 */
package student.peiyoujiao.com.homework;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import student.peiyoujiao.com.MainActivity;
import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.activity.HomeworkActivity;
import student.peiyoujiao.com.activity.SendImageActivity;
import student.peiyoujiao.com.bean.WorkInfo;
import student.peiyoujiao.com.dao.SendWorkInfo;
import student.peiyoujiao.com.net.api.EduApi;
import student.peiyoujiao.com.presenter.ApiFactory;
import student.peiyoujiao.com.utils.DaoManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The homework screen: the lesson's task and the class's works, paging, playing and deleting one's own work. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HomeworkTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.signIn(app, "201");
        TestServer.forget(DaoManager.class); // the database of this test's sandbox
        // Both tables are cleared so that Sends.queued(), which counts both, starts from zero in
        // every test.
        DaoManager.getInstance(app).clearWorkInfo();
        DaoManager.getInstance(app).clearCircleInfo();
        // the device's decoder: every clip lasts 3 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    @After
    public void tearDown() {
        // Stop and then restart run whatever state the test left the server in, so each test
        // begins with TestServer restarted.
        TestServer.stop();
        TestServer.restart();
    }

    /**
     * Static and package-private so that SendTest opens the same screen the same way.
     */
    static Activity open(Application app, String lessonId) throws Exception {
        return Screens.start(new Intent(app, HomeworkActivity.class).putExtra("lessonId", lessonId));
    }

    @Test
    public void showsTaskAndWorksPlaysAudioAndDeletesOwnUnscoredWork() throws Exception {
        Activity screen = open(app, "1");
        // The text of one seeded work serves as the sign that the list has loaded, with a wait of
        // at most 5 s.
        Screens.runUntil(() -> Screens.texts(screen).contains("我读的静夜思"), 5000);
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("刘小红", "作业评分：95", "老师评语:朗读流利，感情饱满", "3＂", "王小明", "背诵打卡", "删除")));
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.wv_homework)).getLastLoadDataWithBaseURL().data.contains("朗读并背诵"));

        // While a work of one's own is listed, the add button stays hidden. After the delete below
        // it is expected to show again.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_homework).getVisibility());

        RecyclerView list = screen.findViewById(R.id.rv_homework);
        // Clicking the audio row starts its frame animation. The 3＂ asserted above comes from the
        // 3000 ms clip length set in setUp.
        list.getChildAt(1).findViewById(R.id.ll_audio_layout).performClick();
        ImageView anim = list.getChildAt(1).findViewById(R.id.iv_audio_anim);
        assertTrue(((AnimationDrawable) anim.getDrawable()).isRunning());

        // Row 0 is the user's own work, the one that carries the delete control.
        list.getChildAt(0).findViewById(R.id.iv_work_img).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

        list.getChildAt(0).findViewById(R.id.tv_work_delete).performClick();
        assertTrue(Screens.texts(screen).contains("确定删除该条作业吗？"));
        // Confirming sends the delete request. The toast arrives asynchronously, so the test waits
        // for it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_default_ensure).performClick();
        Screens.runUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Two works become one, and the deleted work's text disappears from the screen.
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse(Screens.texts(screen).contains("背诵打卡"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_homework).getVisibility());
    }

    @Test
    public void loadMoreAppendsTheNextPageOfWorks() throws Exception {
        EduApi edu = ApiFactory.create(EduApi.class);
        for (int i = 1; i <= 21; i++) {
            // Seeds 21 answers through the API, blocking on each one, and only the first is by
            // user 201. The first page holds 20, and the 21st row, expected to be 第1份, arrives
            // only after loading more.
            edu.addTaskAnswer("3", i == 1 ? "201" : "202", "11", "1", "第" + i + "份", "", "").toBlocking().first();
        }
        Activity screen = open(app, "3");
        RecyclerView list = screen.findViewById(R.id.rv_homework);
        Screens.runUntil(() -> list.getAdapter().getItemCount() == 20, 5000);
        assertEquals(20, list.getAdapter().getItemCount());

        // Scrolling to the last loaded row is what triggers the request for the next page.
        list.scrollToPosition(19);
        Screens.runUntil(() -> list.getAdapter().getItemCount() > 20, 5000);
        assertEquals(21, list.getAdapter().getItemCount());
        list.scrollToPosition(20);
        // Lets the layout bind the row at position 20 before its text is read.
        Screens.run(200);
        assertTrue(Screens.texts(screen).contains("第1份"));
    }

    @Test
    public void sendsLeftByAFailedUploadGoWhenTheHomeworkScreenOrTheCircleTabOpens() throws Exception {
        // With the server stopped, both sends fail. The first is also posted to the class circle,
        // so three rows stay queued: two homework rows and one circle post.
        TestServer.stop();
        for (String text : new String[]{"离线时写的", "又写一份"}) {
            Activity send = Screens.start(new Intent(app, SendImageActivity.class).putExtra("lessonId", "3"));
            ((EditText) send.findViewById(R.id.et_send_img)).setText(text);
            send.findViewById(R.id.tv_right_txt).performClick();
            if (text.equals("离线时写的")) {
                ShadowDialog.getLatestDialog().findViewById(R.id.rb_circle_class).performClick();
            }
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_ensure).performClick();
        }
        // Runs the started send services. With the server down no row leaves the tables, so the 2
        // s wait ends with all three still queued.
        Sends.run(2000);
        assertEquals(3, Sends.queued());
        TestServer.forget(DaoManager.class); // as after the app was closed: the sends are read back from the database
        assertEquals(0, DaoManager.getInstance(app).loadAllWorkInfo().get(0).getImgUrl().size()); // text-only, without pictures
        TestServer.restart();

        // Opening the homework screen sends both homework rows but not the circle post.
        homeworkResumed("又写一份", "离线时写的");

        Robolectric.buildActivity(MainActivity.class).setup(); // the main screen opens its circle tab too
        // The circle post leaves only here, and it becomes the last row of the server's circle
        // table.
        Sends.run(5000);
        assertEquals(0, Sends.queued());
        assertEquals("离线时写的", Sends.last("circle").get("desc").getAsString());
    }

    @Test
    public void sendsTheServerFailsStayQueuedUntilTheyGo() throws Exception {
        File picture = new File(app.getCacheDir(), "work.png");
        try (InputStream in = getClass().getResourceAsStream("/files/homework/work2.png")) {
            Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Queues a homework row that carries one picture straight into the database. The failing
        // send below adds a homework row and a circle post, making three in all.
        DaoManager.getInstance(app).insertWorkInfo(new SendWorkInfo(null, "201", "2", "带图的", Collections.singletonList(picture.getPath()), "", "", "3", "11"));
        TestServer.fail(); // every answer an HTTP error, the picture's upload too
        Activity send = Screens.start(new Intent(app, SendImageActivity.class).putExtra("lessonId", "3"));
        ((EditText) send.findViewById(R.id.et_send_img)).setText("出错时写的");
        send.findViewById(R.id.tv_right_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_circle_class).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_ensure).performClick();
        // Opening the homework screen retries the queue while the server still fails, so all three
        // rows remain.
        open(app, "3");
        Sends.run(2000);
        assertEquals(3, Sends.queued());

        TestServer.restart();
        homeworkResumed("出错时写的", "带图的");
    }

    /** The homework screen opened again sends the queued homework, which reaches the server once each; the post stays queued. */
    private void homeworkResumed(String... texts) throws Exception {
        open(app, "3");
        Sends.run(5000);
        assertEquals(1, Sends.queued());
        List<String> sent = new ArrayList<>();
        // Reads the works back through the same API the app uses and keeps only their texts.
        for (WorkInfo work : ApiFactory.create(EduApi.class).listWorks("3", "11", "201", 0).toBlocking().first().getContent()) {
            sent.add(work.getText());
        }
        Collections.sort(sent); // the two sends upload side by side, so either may reach the server first
        // Because the list is sorted, callers must pass the expected texts in sorted order.
        assertEquals(Arrays.asList(texts), sent);
    }
}
