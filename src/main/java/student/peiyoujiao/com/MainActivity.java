/*
 * Home screen holding three tab fragments in a pager switched by a radio group, and the hub for
 * results coming back from screens it starts. The StartupPresenter gets this activity as its
 * callback: an update flag in the intent starts the version-description request, the dialog's
 * button asks for the download address, and onUpdateAddress hands that address to
 * UpdateVersionService. Loaded user info is saved through userManager before the Mine tab redraws.
 */
package student.peiyoujiao.com;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.adapter.TabPagerAdapter;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.bean.UserInfo;
import student.peiyoujiao.com.callback.UserEditCallback;
import student.peiyoujiao.com.dialog.UpdateDialog;
import student.peiyoujiao.com.fragment.CircleFragment;
import student.peiyoujiao.com.fragment.MineFragment;
import student.peiyoujiao.com.fragment.StudyFragment;
import student.peiyoujiao.com.presenter.StartupPresenter;
import student.peiyoujiao.com.service.UpdateVersionService;
import student.peiyoujiao.com.utils.IntentLauncher;
import student.peiyoujiao.com.view.NoScrollViewPaper;

/**
 * 首页。Started by IntentLauncher.startMain with the extra "isUpdate".
 * Tabs 学习/圈子/我的; the StartupPresenter keeps the key fresh, reports the device and refreshes the user.
 */
public class MainActivity extends BaseActivity implements UserEditCallback {
    private NoScrollViewPaper vpMain;
    /**
     * Kept as fields because results and back presses reach these two tabs directly.
     */
    private CircleFragment circleFragment;
    private MineFragment mineFragment;
    private StartupPresenter presenter;
    private UpdateDialog updateDialog;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        vpMain = findViewById(R.id.vp_main);
        circleFragment = new CircleFragment();
        mineFragment = new MineFragment();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new StudyFragment());
        fragments.add(circleFragment);
        fragments.add(mineFragment);
        // 三个页面都保留，结果返回时可以刷新
        vpMain.setOffscreenPageLimit(2);
        vpMain.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, new String[]{"学习", "圈子", "我的"}));
        ((RadioGroup) findViewById(R.id.rg_main)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's position in the group becomes the page index, so the
                // buttons in rg_main must be in the same order as the fragments list; false skips
                // the scroll animation.
                vpMain.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)), false);
            }
        });
    }

    @Override
    protected void initData() {
        // Passing this makes the activity the presenter's callback for update and user-info
        // results.
        presenter = new StartupPresenter(context, this, userManager);
        if (getIntent().getBooleanExtra("isUpdate", false))
            presenter.loadVersionDescription();
    }

    // 更新说明
    @Override
    public void onUpdateDescription(String androidDes) {
        updateDialog = new UpdateDialog(context);
        // The dialog is held in a field so the click listener can dismiss it before asking for the
        // download address.
        updateDialog.showUpdate(androidDes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
                presenter.loadVersionAddress();
            }
        });
    }

    // 下载地址
    @Override
    public void onUpdateAddress(String androidUrl) {
        Intent intent = new Intent(context, UpdateVersionService.class);
        intent.putExtra("address", androidUrl);
        intent.putExtra("type", "update");
        startService(intent);
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        // Saved first, then the Mine tab redraws only if its view exists, since getView is null
        // before the fragment creates its view.
        userManager.saveUserInfo(userInfo);
        if (mineFragment.getView() != null)
            mineFragment.showUserInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code; unknown codes fall
        // through the switch with no effect.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1001: //设置：退出登录或修改了头像
                // An empty stored userId after settings means the user logged out, so the login
                // screen replaces this one; otherwise only the profile is redrawn.
                if (TextUtils.isEmpty(userManager.getString("userId", null))) {
                    IntentLauncher.startLogin(context, false);
                    finish();
                } else
                    mineFragment.showUserInfo();
                break;
            case 1007: //关注和取消关注，重新获取关注数和粉丝数
                presenter.loadUserInfo(userManager.getString("userId", null));
                break;
            case 1004: //圈子发布
                circleFragment.refreshCircles();
                break;
        }
    }

    /**
     * Back closes the activity only when hasOpenPopup returns false.
     */
    @Override
    public void onBackPressed() {
        // 先关闭圈子里打开的图片
        if (!circleFragment.hasOpenPopup())
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }
}
