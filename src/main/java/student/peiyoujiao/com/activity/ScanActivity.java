/*
 * Scans QR codes with the camera, or from an image picked from the gallery, and acts on the
 * decoded text through ScanPresenter. The camera permission is checked through EasyPermissions on
 * every onStart; scanning starts once it is granted, and a permanently denied permission opens the
 * app settings dialog. Each decode result vibrates the device, sends the text to the server, and
 * posts message 1 to ScanHandler, which calls startSpot again 3 seconds later. A result of type
 * "openclass" opens a lesson detail page; any other type shows a login confirmation popup.
 * Confirming that popup submits the scanned value, and the activity finishes when onScanSubmitted
 * arrives.
 */
package student.peiyoujiao.com.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.base.WeakHandler;
import student.peiyoujiao.com.bean.ScanInfo;
import student.peiyoujiao.com.callback.ScanCallback;
import student.peiyoujiao.com.presenter.ScanPresenter;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.PhotoUtils;
import student.peiyoujiao.com.utils.ToastUtils;
import student.peiyoujiao.com.view.ScanLoginPopup;
import student.peiyoujiao.com.view.TitleBar;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate, EasyPermissions.PermissionCallbacks, ScanCallback {

    @BindView(R.id.tb_qr_scan)
    TitleBar tbQrScan;
    @BindView(R.id.zxing_view)
    ZXingView zxingView;

    /**
     * Posts the delayed restart of spotting; onDestroy clears its pending messages and then nulls
     * it.
     */
    private ScanHandler handler = new ScanHandler(this);
    private ScanPresenter scanPresenter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_scan);
        tbQrScan.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {
        scanPresenter = new ScanPresenter(context, this);
        zxingView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        requestCameraPermission();
    }

    @Override
    public void onRightClick() {
        // The title bar's right action opens the image picker; the chosen image is decoded in
        // onActivityResult.
        PhotoUtils.pickImage(this);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
        // A null result means decoding failed and only a toast is shown; in both cases message 1
        // restarts spotting after 3000 ms.
        if (result != null) {
            scanPresenter.scanCode(
                    userManager.getString("userId", null),
                    result);
        } else ToastUtils.showShortToast(context, "识别失败，换张图片试试");
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    public void onScanResult(final ScanInfo info) {
        // TextUtils.equals is null-safe, so a null type goes to the login popup branch.
        if (TextUtils.equals(info.getType(), "openclass")) {
            IntentLauncher.startLessonDetail(context, info.getValue());
        } else {
            final ScanLoginPopup popup = new ScanLoginPopup(context);
            if (popup != null && !popup.isShowing()) {
                popup.showAtLocation(
                        (View) findViewById(R.id.activity_scan),
                        Gravity.BOTTOM, 0, 0);
                // The listener is attached after the popup is shown. Confirming sends the scanned
                // value with the user's id and closes the popup.
                popup.setOnScanLoginListener(new ScanLoginPopup.OnScanLoginListener() {
                    @Override
                    public void onScanLogin() {
                        scanPresenter.submitScan(
                                userManager.getString("userId", null),
                                info.getValue()
                        );
                        popup.dismiss();
                    }
                });
            }
        }
    }

    @Override
    public void onScanSubmitted() {
        finish();
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ToastUtils.showShortToast(context, "扫描失败");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // onStop stopped the camera and spotting while the picker was open, so both are restarted
        // here whatever the result was.
        zxingView.startCamera();
        zxingView.startSpot();
        // Only a successful pick is decoded: the image is compressed first, and decodeQRCode
        // delivers its result to onScanQRCodeSuccess.
        if (resultCode == RESULT_OK && requestCode == PhotoUtils.REQUEST_PICK) {
            String path = PhotoUtils.getPathFromUri(context, data.getData());
            String picturePath = imageLoader.compressImage(context, path);
            zxingView.decodeQRCode(picturePath);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the permission result to EasyPermissions, which then calls onPermissionsGranted
        // or onPermissionsDenied and re-runs the @AfterPermissionGranted(2) method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(2)
    private void requestCameraPermission() {
        String[] perms = {
                Manifest.permission.CAMERA
        };

        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.perm_request_camera_for_head), 2, perms);
        } else {
            zxingView.startSpotAndShowRect();
            zxingView.startSpot();
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        zxingView.startSpotAndShowRect();
        zxingView.startSpot();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only a permanent denial opens the settings dialog; after an ordinary denial nothing
        // happens here, and the next onStart asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setRationale(getString(R.string.perm_request_camera_for_qrcode));
            builder.setTitle(getString(R.string.perm_request));
            builder.setRequestCode(2);
            builder.build().show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        zxingView.startCamera();
    }

    @Override
    protected void onStop() {
        // Releases the camera and stops spotting before the activity stops.
        zxingView.stopCamera();
        zxingView.stopSpot();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (zxingView != null)
            zxingView.onDestroy();
        // Clears pending restart messages before the handler is dropped, so no delayed startSpot
        // runs on a destroyed view.
        handler.removeMessages(1);
        handler = null;
        super.onDestroy();
    }

    /**
     * Handles message 1, which onScanQRCodeSuccess posts 3000 ms after
     * each result.
     */
    private class ScanHandler extends WeakHandler<ScanActivity> {

        protected ScanHandler(ScanActivity activity) {
            super(activity);
        }

        @Override
        public void onHandleMessage(Message msg, ScanActivity activity) {
            if (msg.what == 1) {
                zxingView.startSpot();
            }
        }
    }
}
