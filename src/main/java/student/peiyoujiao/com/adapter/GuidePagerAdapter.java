/*
 * Pages through a guide screen, one GuideView per pair of drawables from the app_guide and
 * bottom_guide array resources. The constructor copies both arrays into int arrays of resource
 * ids. instantiateItem builds the page for a position, and destroyItem frees its images and
 * removes it. Only the last page responds to taps, and a tap reports the end of the guide to the
 * OnGuideFinishListener.
 */
package student.peiyoujiao.com.adapter;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.utils.ImageLoader;
import student.peiyoujiao.com.view.GuideView;

public class GuidePagerAdapter extends PagerAdapter implements View.OnClickListener {

    private ImageLoader imageLoader;

    private int[] imageResIds;

    private int[] bottomResIds;

    private Activity activity;

    public GuidePagerAdapter(Activity activity) {
        imageLoader = new ImageLoader(activity);
        this.activity = activity;
        TypedArray topArray = activity.getResources().obtainTypedArray(R.array.app_guide);
        TypedArray bottomArray = activity.getResources().obtainTypedArray(R.array.bottom_guide);
        // Both id arrays are sized by the top array, and bottom ids are read at the same indexes,
        // so page i pairs entry i of each array. getResourceId gives 0 for an entry that is not a
        // resource.
        int len = topArray.length();
        imageResIds = new int[len];
        bottomResIds = new int[len];

        for (int i = 0; i < len; i++) {
            imageResIds[i] = topArray.getResourceId(i, 0);
            bottomResIds[i] = bottomArray.getResourceId(i, 0);
        }

        // Each TypedArray is recycled once its ids have been copied into the int arrays.
        topArray.recycle();
        bottomArray.recycle();
    }

    @Override
    public int getCount() {
        return imageResIds == null ? 0 : imageResIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is the view itself, since instantiateItem returns the GuideView it
        // added.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        GuideView view = ((GuideView) object);
        // Releases the page's images before removing it; a page scrolled back into range is built
        // anew by instantiateItem.
        view.recycleImages();
        container.removeView(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int imageResId = imageResIds[position];
        int bottomResId = bottomResIds[position];
        GuideView guideView = new GuideView(activity);
        RelativeLayout bgLayout = guideView.findViewById(R.id.rl_guide_bg);
        guideView.setImages(imageLoader, imageResId, bottomResId);
        // Only the last page gets this click listener, so taps on earlier pages do nothing.
        if (position == imageResIds.length - 1) {
            bgLayout.setOnClickListener(this);
        }
        container.addView(guideView);
        return guideView;
    }

    @Override
    public void onClick(View v) {
        listener.onGuideFinished();
    }

    private OnGuideFinishListener listener;

    public void setOnGuideFinishListener(OnGuideFinishListener listener) {
        this.listener = listener;
    }

    public interface OnGuideFinishListener {
        void onGuideFinished();
    }
}
