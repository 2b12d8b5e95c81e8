/*
 * Builds one page showing two stacked pictures. The constructor inflates item_guide and wraps it,
 * callers then fill both pictures from drawable resources, and recycleImages later clears the top
 * picture so it can be released. Only the top image view takes part in recycling; the bottom one
 * keeps whatever it was given.
 */
package student.peiyoujiao.com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.utils.ImageLoader;

public class GuideView extends RelativeLayout {
    private ImageView picImage;
    private ImageView bottomPicImage;

    public GuideView(Context context) {
        super(context);
        initView(context);
    }


    private void initView(Context context) {
        // Inflated with no parent, so the layout root's own size attributes are not applied; the
        // full-size params passed to addView below supply them instead.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_guide, null, false);
        picImage = (ImageView) rootView.findViewById(R.id.iv_pic);
        bottomPicImage = ((ImageView) rootView.findViewById(R.id.iv_bottom_pic));

        // Set the layout parameters of the view to fill the parent element
        addView(rootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));
    }

    /**
     * Set the images of the top and bottom
     */
    public void setImages(ImageLoader loader, @DrawableRes int resTop, @DrawableRes int resBottom) {
        picImage.setImageResource(resTop);
        bottomPicImage.setImageResource(resBottom);
    }

    /**
     * Has no effect.
     */
    public void setBgColor(@ColorRes int color) {

    }

    /**
     * Set the picture to null in order to recycle
     */
    public void recycleImages() {

        picImage.setImageBitmap(null);

        // Only a BitmapDrawable whose bitmap is not yet recycled gets recycled, so a second call
        // does not recycle the same bitmap again.
        Drawable drawable = picImage.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bitmap = bd.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }


    }
}
