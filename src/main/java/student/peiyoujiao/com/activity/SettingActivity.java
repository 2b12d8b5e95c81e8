/*
 * Shows the stored user profile and handles the avatar change and logout. The avatar change runs
 * as a chain of callbacks. A header tap checks permissions and opens a camera/gallery popup.
 * onActivityResult sends the captured or picked image to a cropper, and the crop result's file
 * goes to UploadPresenter. onUploadSuccess shows the image and asks the presenter to update the
 * profile, and onUpdateSuccess saves the new URL and sets headChanged. On leaving, headChanged
 * makes the activity return RESULT_OK. Logout goes through a confirmation dialog.
 */
package student.peiyoujiao.com.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import pub.devrel.easypermissions.EasyPermissions;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.callback.TextResultCallback;
import student.peiyoujiao.com.dialog.DefaultDialog;
import student.peiyoujiao.com.presenter.UploadPresenter;
import student.peiyoujiao.com.utils.AccountUtils;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.PhotoUtils;
import student.peiyoujiao.com.view.CameraPicturePopup;
import student.peiyoujiao.com.view.TitleBar;

public class SettingActivity extends BaseActivity implements TextResultCallback {
    @BindView(R.id.tb_setting)
    TitleBar tbSetting;
    @BindView(R.id.iv_setting_header)
    ImageView ivSettingHeader;
    @BindView(R.id.tv_setting_name)
    TextView tvSettingName;
    @BindView(R.id.tv_setting_phone)
    TextView tvSettingPhone;
    @BindView(R.id.tv_setting_school)
    TextView tvSettingSchool;
    @BindView(R.id.tv_setting_class)
    TextView tvSettingClass;

    /**
     * Loaded in showUserInfo; its userId is used when updating the avatar after upload.
     */
    private UserInfo userInfo;
    private DefaultDialog exitDialog;

    private UploadPresenter presenter;
    private CameraPicturePopup photoPopup;
    /**
     * Set when the camera option is chosen; it is the crop source when the capture result arrives.
     */
    private Uri cameraUri;
    /**
     * Becomes true only after the server confirms the avatar update, and then makes back return
     * RESULT_OK.
     */
    private boolean headChanged;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);
        tbSetting.setOnTitleBarListener(this);
    }

    @Override
    protected void initData() {
        showUserInfo();
        exitDialog = new DefaultDialog(context);

        // The presenter reports back through this activity's TextResultCallback methods,
        // onUploadSuccess and onUpdateSuccess.
        presenter = new UploadPresenter(context, this);
    }

    @OnClick({R.id.rl_setting_header, R.id.tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_setting_header:
                pickHeadImage();
                break;
            case R.id.tv_exit:
                // Confirming logs out, then returns RESULT_OK so the caller can react to the
                // logout.
                exitDialog.showDefault("确定要退出吗？",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AccountUtils.logout(context);
                                exitDialog.dismiss();
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                break;
        }
    }

    @Override
    public void onUploadSuccess(String imageUrl) {
        imageLoader.loadImage(ivSettingHeader, imageUrl);
        // Second step of the avatar change: the uploaded URL is written to the user's profile.
        presenter.updateHeadImage(userInfo.getUserId(), imageUrl);
    }

    @Override
    public void onUpdateSuccess(String headImg) {
        headChanged = true;
        // Stores the new avatar locally so other screens reading "headImg" see it.
        userManager.putString("headImg", headImg);
    }

    private void showUserInfo() {
        userInfo = userManager.getUserInfo();
        imageLoader.loadImage(ivSettingHeader, userInfo.getHeadImg());
        tvSettingPhone.setText(userInfo.getPhone());
        tvSettingName.setText(userInfo.getNickName());
        tvSettingSchool.setText(userInfo.getSchoolName());
        // Grade and class number are joined into one label, e.g. grade 3, class 2 gives "3年2班".
        tvSettingClass.setText(userInfo.getGrade() + "年" + userInfo.getClassNum() + "班");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result returns here before dismissing the photo popup.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // 拍照返回
            case PhotoUtils.REQUEST_CAPTURE:
                // The cropper reads the captured image from cameraUri and writes to a fresh output
                // URI. Both the capture and gallery branches mark the source with "isTakePic".
                if (cameraUri != null) {
                    Uri uri = PhotoUtils.getImageUri(context, null);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("image_uri", cameraUri);
                    bundle.putBoolean("aspect", true);
                    bundle.putParcelable("output", uri);
                    bundle.putBoolean("isTakePic", true);
                    IntentLauncher.startCropper(context, bundle);

                }
                // After a capture or pick result the chooser popup is closed.
                if (photoPopup != null)
                    photoPopup.dismiss();
                break;
            // 图库返回
            case PhotoUtils.REQUEST_PICK:
                // A gallery result reads the picked image from the intent data. Any exception
                // while starting the cropper is printed and otherwise ignored.
                if (data != null) {
                    try {
                        Uri pickedUri = data.getData();
                        Uri uri = PhotoUtils.getImageUri(context, null);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("image_uri", pickedUri);
                        bundle.putBoolean("aspect", true);
                        bundle.putParcelable("output", uri);
                        bundle.putBoolean("isTakePic", false);
                        IntentLauncher.startCropper(context, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (photoPopup != null)
                    photoPopup.dismiss();
                break;
            // 裁剪返回
            case PhotoUtils.DEFAULT_REQUEST_CODE:
                // The cropper returns its file under "crop_image_uri". That URI is resolved to a
                // local path and uploaded, which starts the callback chain.
                if (data != null) {
                    Uri uri = data.getParcelableExtra("crop_image_uri");
                    String imgPath = PhotoUtils.resolveCachePath(context, uri);
                    presenter.uploadFile(imgPath);
                }
                break;
        }
    }

    private void pickHeadImage() {
        // Both storage write and camera permissions are needed. If either is missing, only the
        // request (code 2) is made here and the popup is not opened.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(context, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.perm_request_camera_for_head), 2, perms);
        } else {
            showPhotoPopup();
        }
    }

    private void showPhotoPopup() {
        // A new popup is built on every call.
        photoPopup = new CameraPicturePopup(context);
        if (!photoPopup.isShowing()) {
            photoPopup.showAtLocation((View) findViewById(R.id.activity_setting),
                    Gravity.BOTTOM, 0, 0);
            photoPopup.setOnCameraPictureListener(new CameraPicturePopup.OnCameraPictureListener() {
                @Override
                public void onCameraClick() {
                    // capturePhoto returns the URI the camera will write to, which the
                    // REQUEST_CAPTURE branch later reads.
                    cameraUri = PhotoUtils.capturePhoto(SettingActivity.this);
                }

                @Override
                public void onPictureClick() {
                    PhotoUtils.pickImage(SettingActivity.this);
                }
            });
        }
    }

    @Override
    public void onBackClick() {
        onBackPressed();
    }

    /**
     * Overrides back without calling super. It always finishes, and returns RESULT_OK only if the
     * avatar was changed.
     */
    @Override
    public void onBackPressed() {
        if (headChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
