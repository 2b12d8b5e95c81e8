/*
 * Shows courseware images full screen as zoomable pages you can swipe, with arrow buttons and an
 * "n/total" page indicator. The "image" extra holds one URL or several joined by '|'. initData
 * turns each URL into a PhotoView page, gives the list to a ViewPagerAdapter and shows the
 * indicator. Every page change, whether by swipe or by arrow, refreshes the indicator.
 */
package student.peiyoujiao.com.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.ViewPagerAdapter;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.utils.ToastUtils;
import student.peiyoujiao.com.utils.photoview.PhotoView;

public class CoursewareActivity extends BaseActivity {

    @BindView(R.id.vp_courseware)
    ViewPager vpCourseware;
    @BindView(R.id.tv_ware_bottom)
    TextView tvWareBottom;

    /**
     * The "image" extra is required, because initData calls contains on it without a null check.
     */
    private String imageUrl;
    /**
     * One view per URL, in order. Its size is the page count used for bounds checks and the
     * indicator.
     */
    List<View> pages;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_courseware);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        imageUrl = getIntent().getStringExtra("image");
    }

    @Override
    protected void initData() {

        pages = new ArrayList<>();
        // For example, "a|b|c" gives 3 pages and the indicator "1/3". String.split drops trailing
        // empty strings, so "a|b|" gives 2 pages.
        if (imageUrl.contains("|")) {
            String[] urls = imageUrl.split("\\|");
            for (int i = 0; i < urls.length; i++) {
                addPage(urls[i]);
            }
        } else {
            addPage(imageUrl);
        }

        ViewPagerAdapter adapter = new ViewPagerAdapter(pages);
        // The limit equals the page count, so every page stays loaded while you swipe.
        vpCourseware.setOffscreenPageLimit(pages.size());
        vpCourseware.setCurrentItem(0);
        vpCourseware.setAdapter(adapter);
        // A swipe moves the indicator as the arrow buttons do.
        vpCourseware.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageIndicator();
            }
        });
        updatePageIndicator();
    }

    @OnClick({R.id.iv_ware_left, R.id.iv_ware_right, R.id.iv_ware_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_ware_back:
                finish();
                break;
            case R.id.iv_ware_left:
                // Bounds are checked before moving: at the first or last page a toast is shown and
                // the position stays the same.
                if (vpCourseware.getCurrentItem() == 0) {
                    ToastUtils.showShortToast(context, "已经是第一页了");
                    return;
                }
                vpCourseware.setCurrentItem(vpCourseware.getCurrentItem() - 1);
                updatePageIndicator();
                break;
            case R.id.iv_ware_right:
                if ((vpCourseware.getCurrentItem() + 1) == pages.size()) {
                    ToastUtils.showShortToast(context, "已经是最后一页了");
                    return;
                }
                vpCourseware.setCurrentItem(vpCourseware.getCurrentItem() + 1);
                updatePageIndicator();
                break;
            default:
                break;
        }
    }

    private void updatePageIndicator() {
        // The 0-based item is shown 1-based. Evaluation goes left to right, so the addition
        // happens before string concatenation: item 2 of 5 reads "3/5".
        tvWareBottom.setText(vpCourseware.getCurrentItem() + 1 + "/" + pages.size());
    }

    private void addPage(String url) {
        PhotoView imageView = new PhotoView(context);
        // FIT_XY stretches the image to fill the page whatever its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));
        imageLoader.loadImage(url, imageView);
        pages.add(imageView);
    }
}
