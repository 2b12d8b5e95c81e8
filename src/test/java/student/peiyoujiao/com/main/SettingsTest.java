/*
 * Drives SettingActivity and CropperActivity as member 201. One test picks a gallery image, passes
 * it through the cropper, and checks that the uploaded head image URL ends up both in prefs and on
 * the server's member record. Another gives the cropper a camera photo without an output path and
 * checks where the cropped file is written. The last confirms that logout clears userId and sends
 * MainActivity to LoginActivity. Robolectric does not deliver activity results by itself, so each
 * result is passed on by hand with receiveResult.
 */
package student.peiyoujiao.com.main;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import student.peiyoujiao.com.MainActivity;
import student.peiyoujiao.com.R;
import student.peiyoujiao.com.Screens;
import student.peiyoujiao.com.TestServer;
import student.peiyoujiao.com.activity.CropperActivity;
import student.peiyoujiao.com.activity.LoginActivity;
import student.peiyoujiao.com.activity.SettingActivity;
import student.peiyoujiao.com.fragment.MineFragment;
import student.peiyoujiao.com.utils.PhotoUtils;
import student.peiyoujiao.com.utils.PreferenceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the profile rows, a new head image from the gallery (crop, upload, member update), logout back to login. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TestServer.stop();
        TestServer.restart();
    }

    @Test
    public void galleryPictureIsCroppedUploadedAndBecomesHead() throws Exception {
        Screens.freshFileProvider();
        PreferenceHelper prefs = TestServer.signIn(app, "201");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity setting = Screens.start(new Intent(app, SettingActivity.class));
        // The profile rows show the stored details of member 201.
        assertTrue(Screens.texts(setting).containsAll(java.util.Arrays.asList("13900000001", "王小明", "海淀实验小学", "3年2班")));
        // a camera shot's address (the app's own provider) gives its file in the cache folder; one no provider answers gives none
        Uri shot = PhotoUtils.getImageUri(setting, null);
        // The expected file is the shot URI's last path segment inside takephoto_cache under the
        // external cache dir.
        File shotFile = new File(new File(app.getExternalCacheDir(), "takephoto_cache"), shot.getLastPathSegment());
        assertEquals(shotFile.getPath(), PhotoUtils.getFileFromUri(shot, setting).getPath());
        assertNull(PhotoUtils.getFileFromUri(Uri.parse("content://media/external/images/media/1"), setting));

        setting.findViewById(R.id.rl_setting_header).performClick();
        // The header click shows a PopupWindow, read back as the latest one Robolectric recorded;
        // only its picture choice is used.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_pop_picture).performClick();
        // The pick intent is captured, not run; the test acts as the gallery by returning its own
        // PNG.
        ShadowActivity.IntentForResult pick = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 400 by 300 bitmap saved as PNG gives the cropper a real, decodable image.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns the PNG's file URI as the picked image, after which the setting screen must
        // start the cropper.
        shadowOf(setting).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Activity cropper = Screens.next();
        assertEquals(CropperActivity.class, cropper.getClass());
        // Gives the cropper 100 ms to load the image before the use-photo button is clicked.
        Screens.run(100);
        cropper.findViewById(R.id.btn_usephoto).performClick();
        Screens.runUntil(cropper::isFinishing, 5000);
        // Passes the cropper's result code and intent back to the setting screen, which then
        // uploads the image.
        shadowOf(setting).receiveResult(cropper.getIntent(), shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        Screens.runUntil(() -> !prefs.getString("headImg", "").isEmpty(), 5000);
        String head = prefs.getString("headImg", "");
        // The stored URL must lie under the test server's pyjsuserheadimg folder, built from the
        // server.url system property; the assert message prints the actual value on failure.
        assertTrue(head, head.startsWith(System.getProperty("server.url") + "files/pyjsuserheadimg/"));
        // The server's member record must hold the same URL as prefs.
        assertEquals(head, MainTest.member("201").get("headImg").getAsString());
        setting.onBackPressed();
        // After a head change, going back leaves RESULT_OK as the setting screen's result.
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
    }

    @Test
    public void cropOfACameraPhotoWithoutAnOutputIsSavedBesideThePhoto() throws Exception {
        Screens.freshFileProvider();
        TestServer.signIn(app, "201");
        // A cache URI for a camera shot; resolveCachePath maps it to its file, which the test then
        // fills with a JPEG.
        Uri photo = PhotoUtils.getImageUri(app, null);
        File shot = new File(PhotoUtils.resolveCachePath(app, photo));
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // With isTakePic true and no output extra, the cropper has to choose its own output path.
        Activity cropper = Screens.start(new Intent(app, CropperActivity.class).putExtra("image_uri", photo)
                .putExtra("aspect", true).putExtra("isTakePic", true));
        Screens.run(100);
        cropper.findViewById(R.id.btn_usephoto).performClick();
        Screens.runUntil(cropper::isFinishing, 5000);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        File cropped = new File(PhotoUtils.resolveCachePath(app, shadowOf(cropper).getResultIntent().getParcelableExtra("crop_image_uri")));
        // The crop is written beside the shot, with _crop_image inserted before .jpg.
        assertEquals(shot.getPath().replace(".jpg", "_crop_image.jpg"), cropped.getPath());
        // A non-empty file shows the cropped bitmap was actually written.
        assertTrue(cropped.length() > 0);
    }

    @Test
    public void logoutReturnsMainToLogin() throws Exception {
        PreferenceHelper prefs = TestServer.signIn(app, "201");
        // Main is started first so it can later receive the setting screen's result.
        MainActivity main = (MainActivity) Screens.start(new Intent(app, MainActivity.class));
        main.findViewById(R.id.rb_main_mine).performClick();
        Screens.tab(main, MineFragment.class).getView().findViewById(R.id.rl_mine_setting).performClick();
        // The setting activity started by the Mine row's click.
        Activity setting = Screens.next();

        setting.findViewById(R.id.tv_exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(setting).contains("确定要退出吗？"));
        // Finishing and the cleared userId are checked straight after the click, with no looper
        // run, so both must happen within the click itself.
        confirm.findViewById(R.id.tv_default_ensure).performClick();
        assertTrue(setting.isFinishing());
        assertEquals("", prefs.getString("userId", ""));

        // Passes the setting screen's result code on to main; with the session cleared, main must
        // start LoginActivity and finish.
        shadowOf(main).receiveResult(setting.getIntent(), shadowOf(setting).getResultCode(), null);
        assertEquals(LoginActivity.class, Screens.next().getClass());
        assertTrue(main.isFinishing());
    }
}
