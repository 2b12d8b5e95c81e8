/*
 * A pull-to-refresh header for SpringView. While the user drags, it widens its image in proportion
 * to the drag distance. When refreshing starts, it runs the image's frame animation, and it stops
 * that animation when refreshing finishes. getView must run before the other callbacks, because it
 * sets headerImage.
 */
package student.peiyoujiao.com.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.liaoinstan.springview.container.BaseHeader;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.utils.SystemUtils;

/**
 *  scrollview自定义加载动画
 */
public class LoadHeaderView extends BaseHeader {

    private Context context;
    private ImageView headerImage;
    private AnimationDrawable animationDrawable;

    public LoadHeaderView(Context context) {
        this.context = context;
    }

    @Override
    public void onDropAnim(View view, int dy) {
        int originalWidth = SystemUtils.dpToPx(context, 167.0F);
        // The width grows with the drag distance: 167 dp times |dy| divided by the header height,
        // in integer math. For example, 501 px × 100 / 300 = 167 px. Once the drag passes the full
        // height, the width is left at its last value.
        float movedWidth = (originalWidth * Math.abs(dy))/view.getMeasuredHeight();
        if (movedWidth > originalWidth){
            return;
        }
        ViewGroup.LayoutParams params = headerImage.getLayoutParams();
        params.width = (int) movedWidth;
        headerImage.setLayoutParams(params);
    }

    @Override
    public void onLimitDes(View view, boolean upORdown) {

    }

    @Override
    public void onStartAnim() {
        // The image's drawable must be an AnimationDrawable, or this cast fails.
        animationDrawable = (AnimationDrawable) headerImage.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onFinishAnim() {
        // The null check lets finish run safely even without a matching start, and clearing the
        // field prevents a second stop.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
    }

    @Override
    public View getView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // With attachToRoot true, inflate returns viewGroup itself. The lookup therefore searches
        // the whole container.
        View view = layoutInflater.inflate(R.layout.load_header, viewGroup, true);
        headerImage = (ImageView) view.findViewById(R.id.meituan_header_img);
        return view;
    }

    @Override
    public void onPreDrag(View view) {

    }
}
