/*
 * Pages through image URLs in a ViewPager, building one PhotoView per page on demand and removing
 * it when the pager discards that page. Each page's view is also its key. getItemPosition makes
 * every page rebuild after notifyDataSetChanged. Taps reach OnPhotoClickListener only when the
 * adapter was built with clickable true.
 */
package student.peiyoujiao.com.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import student.peiyoujiao.com.utils.ImageLoader;
import student.peiyoujiao.com.utils.photoview.PhotoView;

/**
 * Description : PhotoPager Adapter
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Public, and changes show only after notifyDataSetChanged, which rebuilds every page.
     */
    public List<String> photos;
    private ImageLoader imageLoader;
    private boolean clickable;
    OnPhotoClickListener listener;

    public PhotoPagerAdapter(Context context, List<String> photos, boolean clickable) {
        this.context = context;
        this.photos = photos;
        this.clickable = clickable;
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return photos != null ? photos.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);
        imageLoader.loadImage(photos.get(position),photoView);
        // The view must be added to the container before it is returned as the page key.
        container.addView(photoView);

        // With clickable false no click listener is attached, so setListener has no effect.
        if (clickable) {
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null)
                        listener.onPhotoClick();
                }
            });
        }
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the PhotoView itself as the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE for every page makes the pager destroy and re-create all pages on
        // notifyDataSetChanged, so edits to photos show up.
        return POSITION_NONE;
    }

    public interface OnPhotoClickListener {
        void onPhotoClick();
    }

    public void setListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }
}
