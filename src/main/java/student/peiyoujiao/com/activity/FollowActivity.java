/*
 * Shows two tabs in a ViewPager, the follow list at index 0 and the fans list at index 1. The
 * "isFans" extra chooses which tab opens first. The back icon finishes the screen. A RESULT_OK
 * returned for request 1007 refreshes both lists.
 */
package student.peiyoujiao.com.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.TabPagerAdapter;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.fragment.FansFragment;
import student.peiyoujiao.com.fragment.FollowFragment;

public class FollowActivity extends BaseActivity {

    /**
     * The fragment instances are kept so onActivityResult can refresh both of them.
     */
    private FollowFragment followFragment;
    private FansFragment fansFragment;

    @BindView(R.id.tab_follow)
    TabLayout tabFollow;
    @BindView(R.id.vp_follow)
    ViewPager vpFollow;

    private boolean isFans;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_follow);
        isFans = getIntent().getBooleanExtra("isFans", false);
    }

    @Override
    protected void initData() {
        List<Fragment> fragments = new ArrayList<>();
        followFragment = new FollowFragment();
        fansFragment = new FansFragment();

        // The order of this list must match tabTitles: index 0 is "关注" (follow) and index 1 is
        // "粉丝" (fans).
        fragments.add(followFragment);
        fragments.add(fansFragment);
        String[] tabTitles = {"关注", "粉丝"};
        TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        vpFollow.setAdapter(tabAdapter);
        // Linking the TabLayout to the pager creates one tab per adapter page, labelled from
        // tabTitles.
        tabFollow.setupWithViewPager(vpFollow);
        // The starting tab is chosen after the adapter is set, so setCurrentItem(1) has a fans
        // page to show.
        if (isFans) { //查看粉丝
            vpFollow.setCurrentItem(1);
        } else { //查看关注
            vpFollow.setCurrentItem(0);
        }
    }

    @OnClick(R.id.iv_follow_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, and any request code other than 1007, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1007: //关注和取消关注返回重新获取数据
                    if (followFragment != null) {
                        followFragment.refreshFollows();
                    }
                    if (fansFragment != null) {
                        fansFragment.refreshFans();
                    }
                    break;
            }
        }
    }
}
