/*
 * Drives ScanActivity under Robolectric with native graphics, signed in as member 201 on a freshly
 * restarted test server. A camera read is fed straight into the activity's onScanQRCodeSuccess. A
 * gallery pick is made by writing a real QR picture to the cache directory and answering the
 * activity's pick request with that file's URI. opened() then polls the shadow application until a
 * screen with a component has started and checks that it is LessonDetailActivity. Once all tests
 * have run, the server.url value captured when the class loaded is put back.
 */
package student.peiyoujiao.com.study;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.activity.LessonDetailActivity;
import student.peiyoujiao.com.activity.ScanActivity;
import student.peiyoujiao.com.net.api.MemberApi;
import student.peiyoujiao.com.presenter.ApiFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QR scan (member 201): the scanner stand-in hands over what the camera read; gallery pictures are decoded for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    /** The setting as the classes before left it: this class has a sandbox of its own (native graphics), whose TestServer points it at its own server. */
    private static final String SETTING = System.getProperty("server.url");
    private Application app;
    /**
     * Started anew in every setUp, after the sign-in.
     */
    private ScanActivity scan;

    /**
     * Runs before each test, in this order: the screen is started only after the server is back up
     * and member 201 is signed in.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestServer.stop();
        TestServer.restart();
        TestServer.signIn(app, "201");
        scan = (ScanActivity) Screens.start(new Intent(app, ScanActivity.class));
    }

    /**
     * Runs once after the whole class: it stops this class's server and restores the server.url
     * value read when the class loaded.
     */
    @AfterClass
    public static void restoreSetting() {
        TestServer.stop();
        // System.setProperty throws on a null value, so a setting that was unset is restored by
        // clearing the property instead.
        if (SETTING == null) {
            System.clearProperty("server.url");
        } else {
            System.setProperty("server.url", SETTING);
        }
    }

    /** Runs until the scan opens a screen of the app's, and gives its intent. */
    private Intent opened() throws Exception {
        // A one-element array, because the lambda below can only use effectively final locals; it
        // carries the found intent out of the polling.
        Intent[] opened = new Intent[1];
        Screens.runUntil(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            // getNextStartedActivity takes each intent off the queue. An intent without a
            // component is passed over, and an earlier find is kept when a poll returns nothing.
            opened[0] = next != null && next.getComponent() != null ? next : opened[0];
            return opened[0] != null;
        }, 10000);
        assertEquals(LessonDetailActivity.class.getName(), opened[0].getComponent().getClassName());
        return opened[0];
    }

    /** Picks a picture from the gallery: a QR code of the text, or a blank one. */
    private void pick(String text) throws Exception {
        // A 300 by 300 picture, painted white first so that any pixel the code leaves unset stays
        // white.
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        // With null text, a one-by-one matrix with its only bit clear is used, so the loops paint
        // one white pixel and the picture carries no code. Otherwise the writer returns the
        // requested 300 by 300 matrix, one bit per pixel.
        BitMatrix code = text == null ? new BitMatrix(1) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int x = 0; x < code.getWidth(); x++) {
            for (int y = 0; y < code.getHeight(); y++) {
                picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The same name is used each time, so a second pick in one test overwrites the first
        // picture.
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG keeps pixels exactly and ignores the quality argument, so the modules stay pure
            // black and white for decoding.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The right button asks for a picture. The request is taken from the shadow and answered
        // with RESULT_OK and the file's URI, as if the gallery had returned it.
        scan.onRightClick();
        ShadowActivity.IntentForResult gallery = shadowOf(scan).getNextStartedActivityForResult();
        shadowOf(scan).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void lessonCodeOpensTheLesson() throws Exception {
        // A code of the form lesson-<id> opens that lesson: lesson-1 arrives as the lessonId extra
        // "1".
        scan.onScanQRCodeSuccess("lesson-1");
        assertEquals("1", opened().getStringExtra("lessonId"));
    }

    @Test
    public void otherCodeIsConfirmedOnceThroughThePopup() throws Exception {
        // login-1 is not a lesson code, so the test waits for a confirmation popup instead of a
        // new screen.
        scan.onScanQRCodeSuccess("login-1");
        Screens.runUntil(() -> shadowOf(app).getLatestPopupWindow() != null, 10000);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Confirming through iv_login makes the activity finish, which is polled for next.
        popup.getContentView().findViewById(R.id.iv_login).performClick();
        Screens.runUntil(scan::isFinishing, 10000);

        assertTrue(scan.isFinishing());
        // Afterwards the server refuses token-1 for member 202 with the error 二维码已失效. The test
        // takes this as proof that the confirmation used the code once.
        assertEquals("二维码已失效", ApiFactory.create(MemberApi.class).submitMemberEvaluation("202", "token-1").toBlocking().first().getError());
    }

    @Test
    public void galleryPictureIsDecodedAndOneWithoutACodeIsRefused() throws Exception {
        // A picked picture of lesson-1 ends the same way as a camera read of it.
        pick("lesson-1");
        assertEquals("1", opened().getStringExtra("lessonId"));

        // A blank picture decodes to null, and the activity answers with a toast. Decoding runs on
        // a worker thread and reports back on the main thread, so the test polls for the toast.
        pick(null);
        Screens.runUntil(() -> "识别失败，换张图片试试".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("识别失败，换张图片试试", ShadowToast.getTextOfLatestToast());
    }
}
