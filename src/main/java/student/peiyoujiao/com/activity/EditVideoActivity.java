/*
 * Records a video with JCameraView. The camera is configured to save into the video cache
 * directory at full-screen size. If the camera fails to open or audio permission fails, the
 * RECORD_AUDIO and CAMERA permissions are requested through EasyPermissions, and when granted the
 * camera is reopened. A finished recording gets its first frame saved as a thumbnail, the
 * send-video screen is launched with both paths plus isSchoolCircle and lessonId, and this screen
 * closes. The camera preview follows the activity's onResume and onPause.
 */
package student.peiyoujiao.com.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.util.Log;

import butterknife.BindView;

import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.dialog.ProgressDialog;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.SystemUtils;
import student.peiyoujiao.com.utils.ToastUtils;
import student.peiyoujiao.com.utils.VideoFileUtils;

public class EditVideoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.camera_view)
    JCameraView cameraView;

    /**
     * Read from the intent with a default of true and passed on unchanged to the send-video
     * screen.
     */
    private boolean isSchoolCircle;
    /**
     * Null when the launching intent has no "lessonId" extra; it is passed on as is.
     */
    private String lessonId;
    ProgressDialog loadingDialog;

    private String saveVideoPath;//视频存储路径

    /**
     * Tags the permission request; onPermissionsGranted does not check it, so any granted request
     * reopens the camera.
     */
    private final int permissionRequestCode = 100;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_video);
        // One cache directory receives both the recorded video and its thumbnail.
        saveVideoPath = VideoFileUtils.getVideoCacheDir(context);
        isSchoolCircle = getIntent().getBooleanExtra("isSchoolCircle", true);
        lessonId = getIntent().getStringExtra("lessonId");
    }

    @Override
    protected void initData() {
        loadingDialog = new ProgressDialog(context);
        initCamera();
    }


    /**
     * 录像
     */
    private void initCamera() {
        cameraView.setSaveVideoPath(saveVideoPath);
        // The video view is sized to the full screen width and height.
        cameraView.updateVideoViewSize(SystemUtils.getScreenWidth(context), SystemUtils.getScreenHeight(context));
        cameraView.setFeatures(258);
        cameraView.setMediaQuality(2000000);
        cameraView.setErrorLisenter(new com.cjt2325.cameralibrary.listener.ErrorListener() {
            // Both error callbacks issue the same request, so either failure leads to the same
            // permission prompt.
            @Override
            public void onError() {
                String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
                EasyPermissions.requestPermissions(EditVideoActivity.this, "需要音视频权限", permissionRequestCode, perms);
                Log.e("video =====", "打开失败");
            }

            @Override
            public void AudioPermissionError() {
                String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
                EasyPermissions.requestPermissions(EditVideoActivity.this, "需要音视频权限", permissionRequestCode, perms);
            }
        });
        cameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void recordSuccess(String videoPath, Bitmap firstFrame) {
                // The first frame is saved as the thumbnail into the same directory as the video.
                String thumbnailPath = VideoFileUtils.saveVideoThumbnail(saveVideoPath, firstFrame);

                IntentLauncher.startSendVideo(context, videoPath, thumbnailPath, isSchoolCircle, lessonId);
                finish();
            }

            @Override
            public void captureSuccess(Bitmap bitmap) {

            }
        });

        // The left button closes the recorder without sending anything.
        cameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        cameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                ToastUtils.showShortToast(context, "请稍后。。。");
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The camera preview is started and stopped together with the activity, so it is not held
        // while the screen is hidden.
        cameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The shared CameraInterface instance reopens the camera on this view once the permissions
        // are granted.
        com.cjt2325.cameralibrary.CameraInterface.getInstance().doOpenCamera(cameraView);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
