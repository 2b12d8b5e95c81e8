/*
 * Serves a fixed list of fragments to a ViewPager, one page per fragment, with page titles matched
 * by index. FragmentStatePagerAdapter saves and removes pages that move out of range.
 */
package student.peiyoujiao.com.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // After the base class has handled the fragment, this also detaches the fragment's root
        // view from the container.
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null && titles.length == 0) {
        }
        // Titles are indexed by position, so the array needs an entry for each fragment.
        return titles[position];
    }
}
