package student.peiyoujiao.com.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view, so identity is the match.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,  Object object) {
        // Removes by position from the list, so the list must not change while the pager holds
        // pages.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the view (the pager places it by position, not by child index, and pages may come in any
        // order) and returns that same view as the page key.
        container.addView(views.get(position));
        return views.get(position);
    }
}
