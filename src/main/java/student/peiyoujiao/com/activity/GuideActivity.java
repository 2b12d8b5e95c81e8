/*
 * Shows a three-page guide in a ViewPager, asks for phone-state and storage permissions, and then
 * opens the next screen. initData reads the isUpdate extra, starts the permission request,
 * attaches the page listener and installs the adapter. The page listener keeps one of three radio
 * buttons checked to match the visible page. When the adapter reports the guide finished, the
 * activity records the "is_version_for_300" flag, opens the main screen or the login screen
 * depending on login state, and closes itself. EasyPermissions callbacks send a user who has
 * permanently denied a permission to the system settings.
 */
package student.peiyoujiao.com.activity;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.annotation.Px;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.GuidePagerAdapter;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.utils.AccountUtils;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.utils.PreferenceHelper;

/**
 * 启动页
 */

public class GuideActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.rb_guide1)
    RadioButton rbGuide1;
    @BindView(R.id.rb_guide2)
    RadioButton rbGuide2;
    @BindView(R.id.rb_guide3)
    RadioButton rbGuide3;
    /**
     * Read from the "isUpdate" intent extra, false when absent, and passed unchanged to whichever
     * screen follows the guide.
     */
    private boolean isUpdate;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_guide);
    }

    @Override
    protected void initData() {
        isUpdate = getIntent().getBooleanExtra("isUpdate", false);
        // Shows the system prompt only when a permission is still missing; otherwise the call does
        // nothing.
        requestPermissions();
        viewPager.addOnPageChangeListener(pageChangeListener);
        initGuidePager();
    }

    private void initGuidePager() {
        GuidePagerAdapter adapter = new GuidePagerAdapter(this);
        viewPager.setAdapter(adapter);
        // Runs when the adapter signals the end of the guide; finish() removes the guide so Back
        // does not return to it.
        adapter.setOnGuideFinishListener(new GuidePagerAdapter.OnGuideFinishListener() {
            @Override
            public void onGuideFinished() {
                //标记版本信息
                userManager.putBoolean("is_version_for_300", true);
                if (AccountUtils.isLoggedIn()) {
                    IntentLauncher.startMain(context, isUpdate);
                } else {
                    IntentLauncher.startLogin(context, isUpdate);
                }
                finish();
            }
        });
    }


    /**
     * Only onPageSelected acts: positions 0, 1 and 2 check rbGuide1, rbGuide2 and rbGuide3, so
     * swiping to the third page (position 2) checks rbGuide3; any other position leaves the
     * current check as it is.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {


        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    rbGuide1.setChecked(true);
                    break;
                case 1:
                    rbGuide2.setChecked(true);
                    break;
                case 2:
                    rbGuide3.setChecked(true);
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        PreferenceHelper.getInstance().putBoolean("is_version_for_300", true);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * A plain denial does nothing; only a permanent denial ("don't ask again") opens the
     * app-settings dialog, reusing request code 1.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setRationale(getString(R.string.perm_request_phone_storage));
            builder.setTitle(getString(R.string.perm_request));
            builder.setRequestCode(1);
            builder.build().show();
        }
    }

    /**
     * Request code 1 links this method to EasyPermissions, so it is called again once both
     * permissions are granted; if both are already held it returns without prompting.
     */
    @AfterPermissionGranted(1)
    private void requestPermissions() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.perm_request_phone_storage), 1, perms);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a view that was never bound; removing the listener and clearing
        // Glide's memory cache free what the guide pages held.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        Glide.get(this).clearMemory();
    }
}
