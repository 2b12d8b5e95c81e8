/*
 * Hosts two ChildCircleFragment tabs in a ViewPager: the school feed at index 0 and the class
 * circle at index 1. Two radio buttons and the pager are kept on the same tab in both directions.
 * The menu button opens a send-options popup told which tab is current. When the view starts,
 * every pending send record stored in the local database is handed to SendCircleService, one
 * service start per record. refreshCircles and hasOpenPopup pass host requests to both child tabs.
 */
package student.peiyoujiao.com.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.TabPagerAdapter;
import student.peiyoujiao.com.base.BaseFragment;
import student.peiyoujiao.com.dao.SendCircleInfo;
import student.peiyoujiao.com.service.SendCircleService;
import student.peiyoujiao.com.utils.DaoManager;
import student.peiyoujiao.com.view.SendOptionsPopup;

public class CircleFragment extends BaseFragment {
    private SendOptionsPopup menuPopup;

    @BindView(R.id.rb_school)
    RadioButton rbSchool;
    @BindView(R.id.rb_circle)
    RadioButton rbCircle;
    @BindView(R.id.vp_circle)
    ViewPager vpCircle;
    private ChildCircleFragment schoolFragment, circleFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle;
    }

    @Override
    protected void initView() {
        vpCircle.addOnPageChangeListener(pageChangeListener);
        List<Fragment> fragmentList = new ArrayList<>();
        // The false flag gives the school feed and true gives the class circle. Their order in
        // fragmentList fixes them at pages 0 and 1.
        schoolFragment = ChildCircleFragment.newInstance(false);
        circleFragment = ChildCircleFragment.newInstance(true);
        fragmentList.add(schoolFragment);
        fragmentList.add(circleFragment);

        String[] titles = new String[] {"校内","圈子"};
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportManager(), fragmentList, titles);
        vpCircle.setAdapter(adapter);

        // Each stored SendCircleInfo starts SendCircleService separately, carried in the
        // "sendInfo" extra. A null or empty result starts nothing.
        List<SendCircleInfo> allList = DaoManager.getInstance(context).loadAllCircleInfo();
        if (allList != null && allList.size() > 0) {
            for (SendCircleInfo sendCircleInfo : allList) {
                Intent intent = new Intent(context, SendCircleService.class);
                intent.putExtra("sendInfo", sendCircleInfo);
                context.startService(intent);
            }
        }
    }

    @OnClick({R.id.rb_school, R.id.rb_circle, R.id.iv_circle_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_school:
                vpCircle.setCurrentItem(0);
                break;
            case R.id.rb_circle:
                vpCircle.setCurrentItem(1);
                break;
            case R.id.iv_circle_menu:
                // original is true only when the school tab (page 0) is showing.
                boolean original = vpCircle.getCurrentItem() == 0;
                // The popup is created on first use and then reused. A click while it is showing
                // does nothing.
                if (menuPopup == null)
                    menuPopup = new SendOptionsPopup(context, "");
                if (!menuPopup.isShowing()) {
                    menuPopup.setOriginal(original);
                    menuPopup.showAtLocation((View) getActivity().findViewById(R.id.fragment_circle), Gravity.BOTTOM, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the radio buttons in step when the user swipes: page 0 checks the school
            // button, and any other page checks the circle button.
            if (position == 0) {
                rbSchool.setChecked(true);
            } else
                rbCircle.setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Reloads the first page of both tabs. A tab not yet created (null) is skipped.
     */
    public void refreshCircles() {
        if (schoolFragment != null)
            schoolFragment.loadCircles(true);
        if (circleFragment != null)
            circleFragment.loadCircles(true);
    }

    public boolean hasOpenPopup() {
        // dismissPopup closes a popup when it reports true. The class circle tab is tried first,
        // and the || skips the school tab once one has closed.
        boolean open = circleFragment != null && circleFragment.dismissPopup();
        open = open || schoolFragment != null && schoolFragment.dismissPopup();
        return open;
    }
}
