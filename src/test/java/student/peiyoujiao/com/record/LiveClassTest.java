/*
 * Drives the live-class screen against a restarted server, both as a student and as a teacher. It
 * covers the online and unmarked counts, the list of marked photos, a camera upload and the
 * request for a live lesson. enter signs a member in, builds the activity through a controller
 * kept in room so a test can later end its lifecycle, and waits until the online count shows.
 * status reads a class's live info straight from the server, so tests can compare it with what the
 * screen reported. The last test drives ApplyLiveDialog on its own, advancing the main looper by
 * whole seconds.
 */
package student.peiyoujiao.com.record;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.activity.LiveDetailActivity;
import student.peiyoujiao.com.activity.MarkDetailActivity;
import student.peiyoujiao.com.bean.LiveInfo;
import student.peiyoujiao.com.dialog.ApplyLiveDialog;
import student.peiyoujiao.com.net.api.LiveApi;
import student.peiyoujiao.com.presenter.ApiFactory;
import student.peiyoujiao.com.utils.PhotoUtils;
import student.peiyoujiao.com.view.CustomLiveTextureView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live class: entering, polling, playing, the marks and their detail, a photo sent, a live lesson asked for. */
@RunWith(RobolectricTestRunner.class)
public class LiveClassTest {
    private Application app;
    /**
     * Only set by enter; kept so a test can pause, stop and destroy the screen itself.
     */
    private ActivityController<LiveDetailActivity> room;

    @Before
    public void setUp() throws Exception {
        TestServer.stop();
        TestServer.restart();
        app = RuntimeEnvironment.getApplication();
    }

    private Activity enter(String userId) throws Exception {
        TestServer.signIn(app, userId);
        Intent intent = new Intent(app, LiveDetailActivity.class).putExtra("courseName", "古诗词诵读")
                .putExtra("lessonName", "静夜思").putExtra("courseId", "1").putExtra("lessonId", "1");
        // setup runs create, start and resume, so the screen's entry request and polling begin
        // here.
        room = Robolectric.buildActivity(LiveDetailActivity.class, intent).setup();
        Activity live = room.get();
        // The count shows 1 once this member's entry is counted, so every test starts inside the
        // room.
        Screens.runUntil(() -> Screens.texts(live).contains("1人"), 5000);
        return live;
    }

    private static LiveInfo status(String classId) {
        return ApiFactory.create(LiveApi.class).getLiveInfo(classId).toBlocking().first().getContent();
    }

    @Test
    public void entersPlaysPollsAndShowsMarksWithTheTeachersReply() throws Exception {
        Activity live = enter("202");
        CustomLiveTextureView player = live.findViewById(R.id.texture_live_detail);
        assertTrue(player.isPlaying());
        // students ask for no live lesson
        assertEquals(View.GONE, live.findViewById(R.id.iv_apply_live).getVisibility()); // students ask for no live lesson
        TextView online = live.findViewById(R.id.tv_online_num);
        Screens.runUntil(() -> online.getText().toString().equals("1人"), 7000); // the first status may answer before the entry counts
        assertEquals("1人", online.getText().toString());
        assertEquals("1人", ((TextView) live.findViewById(R.id.tv_unmark_num)).getText().toString());
        RecyclerView marks = live.findViewById(R.id.rv_live_mark);
        Screens.runUntil(() -> marks.getChildCount() == 2, 5000);
        // One mark of each state exists, so the list shows both an unmarked entry and a marked
        // entry.
        assertTrue(Screens.texts(live).containsAll(Arrays.asList("未批改", "已批改")));

        // Entering class 11 directly through the API raises the count the next poll reads, without
        // a second screen.
        ApiFactory.create(LiveApi.class).enterLive("11").toBlocking().first(); // another student comes in
        Screens.runUntil(() -> Screens.texts(live).contains("2人"), 7000);
        assertEquals("2人", ((TextView) live.findViewById(R.id.tv_online_num)).getText().toString());

        // Row 1 is the marked entry; its check view opens the detail screen with the teacher's
        // remark.
        marks.getChildAt(1).findViewById(R.id.tv_mark_check).performClick();
        Activity detail = Screens.next();
        assertEquals(MarkDetailActivity.class, detail.getClass());
        assertTrue(Screens.texts(detail).contains("老师点评：字迹工整，第二题再检查一下"));
        detail.findViewById(R.id.iv_marked_img).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.iv_save_img).performClick();
        // Saving writes the image into a pyj folder under the public DCIM directory, and the wait
        // ends once that folder can be listed.
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "pyj");
        Screens.runUntil(() -> gallery.list() != null, 5000);
        assertEquals(1, gallery.list().length);

        // Leaving the room must take this member out again: after destroy, the server's online
        // count falls from 2 back to 1.
        room.pause().stop().destroy();
        Screens.run(500);
        assertEquals("1", status("11").getOnlineNum());
    }

    @Test
    public void aStatusArrivingAfterBackIsDropped() throws Exception {
        LiveDetailActivity live = (LiveDetailActivity) enter("202");
        live.onBackPressed();
        // The status is delivered by hand after back, as a late poll answer would arrive; the
        // screen must still be finishing and the call must not throw.
        live.onLiveStatus(false, status("11")); // a poll sent before back answers after it
        assertTrue(live.isFinishing());
    }

    @Test
    public void photoFromTheCameraIsUploadedAndListedUnmarked() throws Exception {
        Activity live = enter("201");
        // Member 201 has no work in this class yet, so the list shows its empty text before the
        // upload.
        Screens.runUntil(() -> Screens.texts(live).contains("暂无作品"), 5000);
        assertTrue(Screens.texts(live).contains("暂无作品"));
        // Both permissions are granted first, so the photo popup goes straight to the camera
        // intent without asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        live.findViewById(R.id.ll_update_text).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_camera).performClick();
        Intent camera = shadowOf(live).getNextStartedActivity();
        // The app chooses where the camera writes, and the test reads that uri back from the
        // intent.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An 800 by 600 JPEG at quality 90 is written where the app expects the photo; the
        // camera's OK result is then delivered with no data intent.
        try (FileOutputStream out = new FileOutputStream(PhotoUtils.resolveCachePath(live, photo))) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(live).receiveResult(camera, Activity.RESULT_OK, null);
        Screens.runUntil(() -> Screens.texts(live).contains("未批改"), 5000);

        assertEquals("图片上传中，请等待审核…", ShadowToast.getTextOfLatestToast());
        assertTrue(Screens.texts(live).contains("未批改"));
        // The server's unmarked count goes from 1 to 2, so the upload reached it.
        assertEquals("2", status("11").getUnmarkNum());
    }

    @Test
    public void teacherAsksForALiveLessonAndWaits() throws Exception {
        // Member 103 signs in here and taps the apply icon, which student 202 never sees.
        TestServer.signIn(app, "103");
        Intent intent = new Intent(app, LiveDetailActivity.class).putExtra("courseName", "自然拼读")
                .putExtra("lessonName", "字母Aa").putExtra("courseId", "3").putExtra("lessonId", "25");
        Activity live = Screens.start(intent);
        Screens.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        // No live class is running for lesson 25, so the screen toasts that it has not started.
        assertEquals("直播未开始", ShadowToast.getTextOfLatestToast());

        live.findViewById(R.id.iv_apply_live).performClick();
        Intent request = shadowOf(live).getNextStartedActivityForResult().intent;
        Activity apply = Screens.start(request);
        assertTrue(Screens.texts(apply).containsAll(Arrays.asList("3年1班", "自然拼读", "字母Aa")));
        apply.findViewById(R.id.tv_change_lesson).performClick();
        RecyclerView lessons = ShadowDialog.getLatestDialog().findViewById(R.id.rv_lesson);
        // The lesson picker loads 20 lessons a page; scrolling to position 19 fetches the next
        // page, which adds a 21st lesson.
        Screens.runUntil(() -> lessons.getAdapter().getItemCount() == 20, 5000);
        lessons.scrollToPosition(19);
        Screens.runUntil(() -> lessons.getAdapter().getItemCount() == 21, 5000);
        assertEquals(21, lessons.getAdapter().getItemCount());
        lessons.scrollToPosition(20);
        Screens.run(100);
        TextView last = (TextView) lessons.findViewHolderForAdapterPosition(20).itemView;
        assertEquals("字母Uu", last.getText().toString());
        last.performClick();
        Screens.run(100);
        apply.findViewById(R.id.tv_apply_commit).performClick();
        Intent result = shadowOf(apply).getResultIntent();
        // The chosen lesson's id and name come back in the result intent for the live screen to
        // use.
        assertEquals("45", result.getStringExtra("lessonId"));
        assertEquals("字母Uu", result.getStringExtra("lessonName"));

        // Passing the original request intent lets the screen match the result to its call.
        shadowOf(live).receiveResult(request, Activity.RESULT_OK, result);
        Screens.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_apply_time) != null, 5000);
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertEquals("字母Uu", ((TextView) waiting.findViewById(R.id.tv_apply_lesson)).getText().toString());
        Screens.run(2000);
        // After 2000 ms of looper time the counter reads 2, one step per second.
        assertEquals("2", ((TextView) waiting.findViewById(R.id.tv_apply_time)).getText().toString());
        // Class 21 now holds a pending request: live status 0 with a live id set.
        LiveInfo asked = status("21");
        assertEquals(0, asked.getLiveStatus());
        assertFalse(asked.getLiveId().isEmpty());

        // Steps one second at a time until the dialog closes or 310 seconds pass; the bound keeps
        // a dialog that never closes from looping forever.
        for (int second = 2; second < 310 && waiting.isShowing(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The last value shown is 299; the dialog then closes with a toast that the remote teacher
        // is offline.
        assertEquals("299", ((TextView) waiting.findViewById(R.id.tv_apply_time)).getText().toString());
        assertEquals("远程老师不在线，请稍后请求。", ShadowToast.getTextOfLatestToast());
        assertFalse(waiting.isShowing());
    }

    @Test
    public void waitingDialogShownTwiceCountsOnceASecondAndCanBeDismissedAndShownAgain() throws Exception {
        ApplyLiveDialog dialog = new ApplyLiveDialog(Robolectric.setupActivity(Activity.class));
        // Showing twice must not start a second timer: three one-second steps give 3, not 6.
        dialog.showApply("自然拼读", "字母Aa");
        dialog.showApply("自然拼读", "字母Bb");
        for (int second = 0; second < 3; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        TextView seconds = ShadowDialog.getLatestDialog().findViewById(R.id.tv_apply_time);
        assertEquals("3", seconds.getText().toString());

        // A second dismiss of a closed dialog must not throw, and a new show restarts the count,
        // so one second later it reads 1.
        dialog.dismissDialog();
        dialog.dismissDialog();
        dialog.showApply("自然拼读", "字母Cc");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(dialog.isDialogShowing());
        assertEquals("1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_apply_time)).getText().toString());
    }
}
