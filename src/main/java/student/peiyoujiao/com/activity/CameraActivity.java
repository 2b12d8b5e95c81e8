/*
 * Runs a camera screen that captures one photo and crops it to a region with a fixed aspect ratio.
 * initView reads the launch extras (margin, ratio, output URI), and initData uses them with the
 * screen size and the notch status bar to size the preview rectangle and the mask, so initData
 * relies on initView running first. The camera opens on each resume once permission is held and is
 * released on pause. When a picture arrives, the same sizing is mapped onto the photo's pixels and
 * the result is cropped. It is rotated in landscape mode, saved as JPEG to the caller's URI, and
 * returned with its size.
 */
package student.peiyoujiao.com.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jianjin.camera.utils.ScreenUtils;
import com.jianjin.camera.widget.CameraContainer;
import com.jianjin.camera.widget.CameraManager;
import com.jianjin.camera.widget.CaptureCallback;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.utils.DisplayUtils;
import student.peiyoujiao.com.utils.PhotoUtils;
import student.peiyoujiao.com.utils.StatusBarUtils;
import student.peiyoujiao.com.utils.SystemUtils;
import student.peiyoujiao.com.utils.VideoFileUtils;
import student.peiyoujiao.com.view.MaskView;

public class CameraActivity extends BaseActivity implements View.OnClickListener, CaptureCallback {

    /**
     * Tag for logging.
     */
    private static final String TAG = CameraActivity.class.getSimpleName();

    /**
     * Request code for camera permissions.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;


    /**
     * Tag for the permission confirmation dialog.
     */
    private static final String FRAGMENT_DIALOG_TAG = "dialog";

    /**
     * 状态栏
     */
    private View statusBar;
    /**
     * 拍照的画面
     */
    private CameraContainer cameraContainer;
    /**
     * 遮罩画面
     */
    private MaskView maskView;
    /**
     * 拍照按键
     */
    private ImageButton captureButton;
    /**
     * 返回
     */
    private ImageView returnButton;

    private TextView tipsText;

    /**
     * Subtracted from the screen width only when the preview is limited by width.
     */
    private int marginWidth;
    private int marginHeight;
    /**
     * Preview height divided by width, and 1.0 when the extra is absent.
     */
    private float viewRatio;
    private Uri outputUri;
    /**
     * File path behind outputUri, resolved once, where the cropped JPEG is written.
     */
    private String outputPath;
    private Point screenSize;

    //预览区域大小
    private int previewWidth;
    private int previewHeight;

    //屏幕的宽高
    private int screenWidth;
    private int screenHeight;

    /**
     * Zero when full screen, so the height subtractions below then leave only the fixed dp bands.
     */
    private int statusBarHeight;
    private CameraManager cameraManager;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_camera);
        // Extras are read here because initData needs viewRatio and marginWidth for its sizing.
        readIntentExtras(getIntent());
        cameraManager = CameraManager.getInstance(this);
    }

    @Override
    protected void initData() {
        statusBar = this.findViewById(R.id.status_bar);
        cameraContainer = this.findViewById(R.id.camera_container);
        maskView = this.findViewById(R.id.view_mask);
        captureButton = findViewById(R.id.ibt_capture);
        returnButton = findViewById(R.id.iv_return);
        tipsText = findViewById(R.id.tv_camera_tips);
        // A stored taskDirection of 2 asks for horizontal shooting, and onPictureTaken reads the
        // same value to rotate the crop.
        if (userManager.getInt("taskDirection", 1) == 2) {
            tipsText.setText("请横向拍摄");
        } else {
            tipsText.setText("请纵向拍摄");
        }
        captureButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);

        screenWidth = (int) DisplayUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        // The preview and mask sizing below and the crop in onPictureTaken read statusBarHeight, so
        // it is set first.
        //有刘海时显示状态栏，否则全屏
        if (StatusBarUtils.hasNotch(this)) {
            statusBar.setVisibility(View.VISIBLE);
            // 获得状态栏高度
            statusBarHeight = SystemUtils.getStatusBarHeight(context);
            getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_VISIBLE);
        } else {
            statusBar.setVisibility(View.GONE);
            // In full screen the status bar takes no space, so its height stays zero.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            statusBarHeight = 0;
        }

        // The mask spans the whole screen and only its center rectangle marks the crop area.
        FrameLayout.LayoutParams maskLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        maskLayoutParams.width = screenWidth;
        maskLayoutParams.height = screenHeight;
        maskLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        maskView.setLayoutParams(maskLayoutParams);

        // The usable height is the screen height minus 110dp and the status bar, and its ratio to
        // the width decides which side limits the preview. For example, with a 1080x2160 screen,
        // density 3 (110dp = 330px) and ratio 1.0, 1830/1080 ≈ 1.69 > 1.0, so the width limits and
        // the preview is 1080x1080 when the margin is 0.
        if ((screenHeight  - SystemUtils.dpToPx(context, 110) - statusBarHeight) / (float) screenWidth > viewRatio) {
            previewWidth = screenWidth - marginWidth;
            previewHeight = (int) (previewWidth * viewRatio);
        } else {
            // Here the height limits, with 140dp reserved. With ratio 2.0 on the same screen, 2160
            // − 420 = 1740 high and 870 wide.
            previewHeight = screenHeight - SystemUtils.dpToPx(context, 140) - statusBarHeight;
            previewWidth = (int) (previewHeight / viewRatio);
        }

        if (maskView != null) {
            // onPictureTaken later reads this rectangle's top to place the crop vertically in the
            // photo.
            Rect centerRect = DisplayUtils.centerRect(screenWidth, screenHeight - SystemUtils.dpToPx(context, 110) - statusBarHeight, previewWidth, previewHeight);
            maskView.setCenterRect(centerRect);
        }

    }

    /**
     * Reads the launch parameters from the intent.
     *
     * @param intent The launcher intent
     */
    private void readIntentExtras(@NonNull Intent intent) {
        marginWidth = intent.getIntExtra("marginByWidth", 0);
        marginHeight = intent.getIntExtra("marginByHeight", 0);
        viewRatio = intent.getFloatExtra("viewRatio", 1.0f);
        outputUri = intent.getParcelableExtra("outputUri");
        outputPath = PhotoUtils.getPathFromUri(this, outputUri);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Opening on every resume pairs with the release in onPause, so the camera is held only
        // while the screen is visible.
        openCameraOrRequestPermission();

    }


    @Override
    protected void onPause() {
        cameraContainer.releaseCamera();
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibt_capture:
                // Passing this as the CaptureCallback routes the result to onPictureTaken or
                // onCaptureFailed.
                cameraContainer.takePicture(this);
                break;

            case R.id.iv_return:
                // No result is set on this path, so the caller receives the default canceled
                // result.
                this.finish();
                break;

            default:
        }
    }


    /**
     * Sets the result returned to the caller.
     *
     * @param imageUri    The image URI
     * @param imageWidth  The image width
     * @param imageHeight The image height
     */
    protected void finishWithResult(Uri imageUri, int imageWidth, int imageHeight) {
        // Only records the result, and onPictureTaken calls finish afterwards.
        Intent data = new Intent()
                .putExtra("outputUri", imageUri)
                .putExtra("imageWidth", imageWidth)
                .putExtra("imageHeight", imageHeight);
        setResult(Activity.RESULT_OK, data);
    }


    /**
     * Opens the camera if permitted, otherwise asks for the camera permission.
     */
    private void openCameraOrRequestPermission() {
        // There are three paths: with permission already granted the camera opens, if a rationale
        // is due the dialog explains first, and otherwise the system request is shown directly.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            cameraContainer.openCamera(this);

        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CAMERA)) {
            ConfirmationDialogFragment
                    .newInstance(R.string.camera_permission_confirmation,
                            new String[]{Manifest.permission.CAMERA},
                            REQUEST_CAMERA_PERMISSION, R.string.camera_permission_not_granted)
                    .show(getSupportFragmentManager(), FRAGMENT_DIALOG_TAG);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);
        }
    }


    @Override
    public void onPictureTaken(String imagePath) {

        // Decodes the full-size capture, so memory use grows with the camera resolution.
        Bitmap originalBitmap = BitmapFactory.decodeFile(imagePath);
        Rect centerRect = maskView.getCenterRect();

        int cropWidth;
        int cropHeight;
        // This repeats the test from initData so that the crop takes the same branch as the
        // preview sizing. The preview size is scaled by the ratio of photo pixels to screen
        // pixels, for example a photo height of 4000 with previewHeight 1740 and screenHeight 2160
        // gives cropHeight 3222 and, at ratio 2.0, cropWidth 1611.
        if ((screenHeight - SystemUtils.dpToPx(context, 110) - statusBarHeight) / (float) screenWidth > viewRatio) {
            cropWidth = originalBitmap.getWidth() * previewWidth / screenWidth;
            cropHeight = (int) (cropWidth * viewRatio);
        } else {
            cropHeight = originalBitmap.getHeight() * previewHeight / screenHeight;
            cropWidth = (int) (cropHeight / viewRatio);
        }
        // The crop is centered horizontally, and its top is the mask's top scaled from preview to
        // photo pixels. The whole rectangle must lie inside the photo, or createBitmap throws.
        Bitmap centerImage = Bitmap.createBitmap(originalBitmap, (originalBitmap.getWidth() - cropWidth) / 2,
                centerRect.top * cropHeight / previewHeight, cropWidth, cropHeight);
        //转换图片的方向
        if (userManager.getInt("taskDirection", 1) == 2) {
            // Rotating by −90 degrees swaps width and height, which is why the reported size is
            // read from centerImage after this step.
            centerImage = rotateBitmap(-90, centerImage);
        }

        // Saving must come before recycling, since a recycled bitmap can no longer be written.
        VideoFileUtils.saveBitmapJpeg(centerImage, outputPath);
        finishWithResult(outputUri, centerImage.getWidth(), centerImage.getHeight());

        // createBitmap may return its source unchanged, so the two references can be the same
        // bitmap. The isRecycled checks keep it from being recycled twice.
        if (!originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }
        if (!centerImage.isRecycled()) {
            centerImage.recycle();
        }

        // Finishing after setResult delivers the stored URI and size to the caller.
        finish();
    }

    /**
     * 旋转图片
     *
     * @param angle  被旋转角度
     * @param bitmap 图片对象
     * @return 旋转后的图片
     */
    private Bitmap rotateBitmap(float angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.setRotate(angle);
        // Passing true filters the rotated pixels, and createBitmap moves the rotated image to
        // start at 0,0.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public void onCaptureFailed(String message) {

    }

    /**
     * Asks the user to confirm the camera permission request.
     */
    public static class ConfirmationDialogFragment extends DialogFragment {

        private static final String ARG_MESSAGE = "message";
        private static final String ARG_PERMISSIONS = "permissions";
        private static final String ARG_REQUEST_CODE = "request_code";
        private static final String ARG_NOT_GRANTED_MESSAGE = "not_granted_message";

        /**
         * Values travel in the arguments Bundle so that they survive when the system recreates the
         * fragment.
         */
        public static ConfirmationDialogFragment newInstance(@StringRes int message,
                                                             String[] permissions, int requestCode, @StringRes int notGrantedMessage) {
            ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_MESSAGE, message);
            args.putStringArray(ARG_PERMISSIONS, permissions);
            args.putInt(ARG_REQUEST_CODE, requestCode);
            args.putInt(ARG_NOT_GRANTED_MESSAGE, notGrantedMessage);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Bundle args = getArguments();
            return new AlertDialog.Builder(getActivity())
                    .setMessage(args.getInt(ARG_MESSAGE))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request cannot proceed without the permission list, so a missing
                            // array throws.
                            String[] permissions = args.getStringArray(ARG_PERMISSIONS);
                            if (permissions == null) {
                                throw new IllegalArgumentException();
                            }
                            ActivityCompat.requestPermissions(getActivity(), permissions,
                                    args.getInt(ARG_REQUEST_CODE));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancelling only shows the not-granted message and leaves the
                                    // permission unrequested.
                                    Toast.makeText(getActivity(),
                                            args.getInt(ARG_NOT_GRANTED_MESSAGE),
                                            Toast.LENGTH_SHORT).show();
                                }
                            })
                    .create();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            switch (requestCode) {
                case REQUEST_CAMERA_PERMISSION:
                    // Exactly one permission and one result are expected for the camera request,
                    // and anything else throws.
                    if (permissions.length != 1 || grantResults.length != 1) {
                        throw new RuntimeException(getString(R.string.error_camera_permission));
                    }
                    // A denial only shows a message, and nothing here retries the request.
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getActivity(), R.string.camera_permission_not_granted,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
