/*
 * A full-screen pager that shows a list of image paths with an "n/total" counter and lets the user
 * delete images from that list. showImages must be called before any click, because it sets images
 * and pagerAdapter and adds the page listener that keeps the counter in step. Back and deleting
 * the last image both report the current list to the listener and dismiss. On dismiss the page
 * listener is removed, so the next showImages call starts with a single listener.
 */
package student.peiyoujiao.com.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.PhotoPagerAdapter;
import student.peiyoujiao.com.utils.ImageLoader;
import student.peiyoujiao.com.utils.StatusBarUtils;

/**
 * 查看大图popup
 */
public class ImagePagerPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private ImageLoader imageLoader;
    /**
     * The caller's own list object as passed to showImages, so deletions here change the caller's
     * list.
     */
    private List<String> images;

    ImageView backButton;
    TextView numberText;
    ImageView deleteButton;
    ViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    List<View> pageViews;

    OnImagesChangedListener listener;

    public ImagePagerPopup(Context context) {
        this.context = context;
        imageLoader = new ImageLoader(context);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_image_pager, null);
        backButton = (ImageView) view.findViewById(R.id.iv_image_back);
        numberText = (TextView) view.findViewById(R.id.tv_image_num);
        deleteButton = (ImageView) view.findViewById(R.id.iv_image_delete);
        viewPager = (ViewPager) view.findViewById(R.id.vp_image);

        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (viewPager != null){
                    // addOnPageChangeListener appends to a list, so without this removal each
                    // showImages call on the same popup would add one more counter listener.
                    viewPager.removeOnPageChangeListener(pageChangeListener);
                }
            }
        });

        StatusBarUtils.setPopupLayoutInScreen(this);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(view);
    }

    public void showImages(List<String> images, int currentPosition) {
        this.images = images;
        pagerAdapter = new PhotoPagerAdapter(context, images, false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        // The counter is one-based, so position 0 of 3 images reads "1/3". The addition runs
        // before the string concatenation.
        numberText.setText(currentPosition + 1 + "/" + images.size());
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_image_back:
                if (listener != null){
                    listener.onImagesChanged(images);
                }
                dismiss();
                break;
            case R.id.iv_image_delete:
                // Removes the image on screen from the shared list. The adapter is only told
                // afterwards, through notifyDataSetChanged.
                images.remove(viewPager.getCurrentItem());
                // Once the last image is deleted there is nothing left to page through, so the
                // empty list is reported and the popup closes.
                if (images.size() == 0) {
                    if (listener != null){
                        listener.onImagesChanged(images);
                    }
                    dismiss();
                } else {
                    pagerAdapter.notifyDataSetChanged();
                    // The counter is recomputed from whatever page the pager reports after the
                    // removal, against the new size.
                    numberText.setText(viewPager.getCurrentItem() + 1 + "/" + images.size());
                }
                break;
        }
    }

    /**
     * Only page selection matters here: it keeps the counter text in step with swiping.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            numberText.setText(position + 1 + "/" + images.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public void setOnImagesChangedListener(OnImagesChangedListener listener){
        this.listener = listener;
    }

    public interface OnImagesChangedListener{
        void onImagesChanged(List<String> images);
    }
}
