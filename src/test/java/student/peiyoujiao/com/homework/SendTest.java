/*
 * Drives the send screens end to end: audio recorded through the Microphone shadow, pictures from
 * a system picker answered by the test, a framed camera shot, and a video recording, each sent
 * with a chosen circle. Each send queues rows in the local tables. Sends.run drains those rows by
 * running the started send services, and the tests read the results back from TestServer through
 * EduApi and Sends.last. record() and pick() reproduce the user's taps, and HomeworkTest.open
 * supplies the homework screen for the tests that start there.
 */
package student.peiyoujiao.com.homework;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.activity.SendAudioActivity;
import student.peiyoujiao.com.activity.SendImageActivity;
import student.peiyoujiao.com.adapter.SendImageAdapter;
import student.peiyoujiao.com.bean.WorkInfo;
import student.peiyoujiao.com.net.HttpManager;
import student.peiyoujiao.com.net.api.EduApi;
import student.peiyoujiao.com.presenter.ApiFactory;
import student.peiyoujiao.com.utils.DaoManager;
import student.peiyoujiao.com.utils.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending homework and posts: image, audio and video, through the local queue, upload.php and the object store. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Microphone.class, qualifiers = "h1000dp")
public class SendTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.signIn(app, "201");
        DaoManager.getInstance(app).clearWorkInfo();
        DaoManager.getInstance(app).clearCircleInfo();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Granting these up front lets the screens' permission checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        TestServer.stop();
        TestServer.restart();
    }

    private static void touch(View view, int action) {
        // One touch at (0,0) with the current uptime as both down time and event time. It is used
        // for both the press and the release of the record button.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    private static Activity record(Application app, String lessonId, long millis) throws Exception {
        Activity screen = Screens.start(new Intent(app, SendAudioActivity.class).putExtra("lessonId", lessonId));
        View record = screen.findViewById(R.id.iv_voice_record1);
        touch(record, MotionEvent.ACTION_DOWN);
        // The two touches must therefore bracket a real sleep rather than a looper advance.
        Thread.sleep(millis); // the recorder measures the wall clock
        touch(record, MotionEvent.ACTION_UP);
        return screen;
    }

    @Test
    public void audioHomeworkAlsoPostedToTheClassCircleGoesThroughTheObjectStore() throws Exception {
        // 2100 ms of recording is expected to show as 2 seconds.
        Activity screen = record(app, "1", 2100);
        assertTrue(Screens.texts(screen).toString(), Screens.texts(screen).contains("录制完成共2秒"));
        screen.findViewById(R.id.tv_right_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_circle_class).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_ensure).performClick();
        // Sending only queues the work: the screen toasts and finishes before any upload runs.
        assertEquals("后台上传中，请稍后查看", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());

        // Runs the queued services and waits up to 20 s for both rows, the homework and its circle
        // post, to leave the tables.
        Sends.run(20000);
        assertEquals(0, Sends.queued());
        List<WorkInfo> works = ApiFactory.create(EduApi.class).listWorks("1", "11", "201", 0).toBlocking().first().getContent();
        WorkInfo work = works.get(0);
        assertEquals("3", work.getType());
        assertTrue(work.getValue(), work.getValue().startsWith(HttpManager.UPLOAD_BASE_URL + "pyjs-userupload/record/"));
        // The stored clip has the Microphone shadow's full length: a 6-byte header plus 650 zero
        // bytes, 656 in all.
        assertEquals(6 + 13 * 50, new URL(work.getValue()).openConnection().getContentLength());
        JsonObject post = Sends.last("circle");
        // The class circle is expected to give schoolId 0 here, while the school circle in the
        // image test gives 1.
        assertEquals("0", post.get("schoolId").getAsString());
        assertEquals("11", post.get("classId").getAsString());
        assertEquals("3", post.get("type").getAsString());
        assertTrue(post.get("value").getAsString().startsWith(HttpManager.UPLOAD_BASE_URL + "pyjs-userupload/record/"));
    }

    @Test
    public void recordingUnderOneSecondIsDiscarded() throws Exception {
        // At 300 ms the clip is dropped. Sending is then refused and the screen stays open.
        Activity screen = record(app, "1", 300);
        assertEquals("录音时间太短！", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.tv_right_txt).performClick();
        assertEquals("请录音", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** Picks pictures as the user does: the add cell, the album, the system picker answering with the given count of pictures. */
    private void pick(Activity screen, int count) throws Exception {
        RecyclerView grid = screen.findViewById(R.id.rv_send_img);
        // The add cell is the grid's last child.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_send_img).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_picture).performClick();
        Activity picker = Screens.next();
        ClipData pictures = null;
        // Builds one ClipData holding every picture, each a fresh copy of the same test image. A
        // count of zero would leave it null.
        for (int i = 0; i < count; i++) {
            File picture = new File(app.getCacheDir(), "album" + i + ".png");
            try (InputStream in = getClass().getResourceAsStream("/files/homework/work2.png")) {
                Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(picture));
            if (pictures == null) {
                pictures = new ClipData("album", new String[]{"image/png"}, item);
            } else {
                pictures.addItem(item);
            }
        }
        Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
        Intent answer = new Intent();
        answer.setClipData(pictures);
        // The album screen's request to the system picker is answered with RESULT_OK and the
        // pictures. The album's own result is then handed to the send screen.
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, answer);
        Sends.returnResult(picker, screen);
    }

    @Test
    public void imageHomeworkAlsoPostedToTheSchoolCircleIsUploadedAndListed() throws Exception {
        Activity homework = HomeworkTest.open(app, "3");
        homework.findViewById(R.id.iv_homework).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_send_img).performClick();
        Activity screen = Screens.next();
        pick(screen, 2);
        ((EditText) screen.findViewById(R.id.et_send_img)).setText("两张练习");
        // Counts the four characters just typed against the 500 limit.
        assertTrue(Screens.texts(screen).contains("4/500"));
        screen.findViewById(R.id.tv_right_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_circle_school).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_ensure).performClick();
        // Two rows are queued: the homework and its school-circle post.
        assertEquals(2, Sends.queued());

        Sends.run(20000);
        assertEquals(0, Sends.queued());
        // The send screen's result reaches the homework screen, which then reloads its list.
        Sends.returnResult(screen, homework);
        Screens.runUntil(() -> Screens.texts(homework).contains("两张练习"), 5000);
        RecyclerView images = homework.findViewById(R.id.rv_work_grid);
        assertEquals(2, images.getAdapter().getItemCount());
        JsonObject post = Sends.last("circle");
        assertEquals("1", post.get("schoolId").getAsString());
        assertEquals("2", post.get("type").getAsString());
        // The post's value joins the uploaded picture addresses with '|', so two pictures give two
        // parts.
        assertEquals(2, post.get("value").getAsString().split("\\|").length);
    }

    @Test
    public void atMostNinePicturesArePicked() throws Exception {
        Activity screen = Screens.start(new Intent(app, SendImageActivity.class).putExtra("isSchoolCircle", false));
        RecyclerView grid = screen.findViewById(R.id.rv_send_img);
        pick(screen, 7);
        // Seven pictures plus the add cell make 8 items. Picking 5 more would make 13 but stops at
        // 9.
        assertEquals(8, grid.getAdapter().getItemCount());
        pick(screen, 5);
        assertEquals(9, grid.getAdapter().getItemCount());

        ((SendImageAdapter) grid.getAdapter()).setImages(null); // no list: the grid shows its add cell alone
        // The child count is read only after a layout pass, hence the short run first.
        Screens.run(50);
        assertEquals(1, grid.getChildCount());
    }

    @Test
    public void framedCameraReturnsThePictureCutToTheTaskFrame() throws Exception {
        PreferenceHelper.getInstance().putString("taskScale", "4:3");
        // The task frame the camera screen reads. The picture it returns is expected to have width
        // over height within 0.02 of 3/4.
        PreferenceHelper.getInstance().putInt("taskDirection", 2);
        Activity screen = Screens.start(new Intent(app, SendImageActivity.class).putExtra("lessonId", "3"));
        RecyclerView grid = screen.findViewById(R.id.rv_send_img);
        // While the grid is empty, its first child is the add cell.
        grid.getChildAt(0).findViewById(R.id.iv_send_img).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_camera).performClick();
        Activity camera = Screens.next();
        assertTrue(Screens.texts(camera).contains("请横向拍摄"));
        camera.findViewById(R.id.ibt_capture).performClick();
        // Capture finishes the camera screen asynchronously, so the test waits for up to 5 s.
        Screens.runUntil(camera::isFinishing, 5000);

        Intent photo = shadowOf(camera).getResultIntent();
        int width = photo.getIntExtra("imageWidth", 0), height = photo.getIntExtra("imageHeight", 0);
        assertEquals(3 / 4f, width / (float) height, 0.02);
        // The file at outputUri must decode to the same width the result reports.
        assertEquals(width, BitmapFactory.decodeFile(((Uri) photo.getParcelableExtra("outputUri")).getPath()).getWidth());
        Sends.returnResult(camera, screen);
        // One picture plus the add cell.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void videoHomeworkIsRecordedSentAndListedOnReturn() throws Exception {
        Activity homework = HomeworkTest.open(app, "3");
        homework.findViewById(R.id.iv_homework).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_send_video).performClick();
        Activity recorder = Screens.next();
        // Clicks the touchable labelled 录制, reading each touchable as a TextView.
        for (View button : recorder.getWindow().getDecorView().getTouchables()) {
            if ("录制".equals(((TextView) button).getText().toString())) {
                button.performClick();
            }
        }
        Activity screen = Screens.next();
        assertTrue(recorder.isFinishing());
        // The recorder forwards its request to the send screen and finishes, so the send screen's
        // result belongs to the homework screen's request.
        assertTrue((screen.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        screen.findViewById(R.id.iv_video_img).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        screen.onBackPressed();
        screen.findViewById(R.id.tv_right_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_ensure).performClick();

        Sends.run(20000);
        assertEquals(0, Sends.queued());
        // Delivers the send screen's result code against the recorder's intent, since the
        // forwarded request still belongs to it. No data intent is passed.
        shadowOf(homework).receiveResult(recorder.getIntent(), shadowOf(screen).getResultCode(), null);
        RecyclerView list = homework.findViewById(R.id.rv_homework);
        Screens.runUntil(() -> list.getAdapter().getItemCount() == 1, 5000);
        WorkInfo work = ApiFactory.create(EduApi.class).listWorks("3", "11", "201", 0).toBlocking().first().getContent().get(0);
        assertTrue(work.getValue().startsWith(HttpManager.UPLOAD_BASE_URL + "pyjs-userupload/video/"));
        assertTrue(work.getVideoImg().contains("/files/pyjscircleimg/"));
        list.getChildAt(0).findViewById(R.id.rl_media_video).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }
}
