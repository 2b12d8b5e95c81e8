package student.peiyoujiao.com.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched on and off. Switch it on with setCanScroll(true). By default, it is off.
 */
public class NoScrollViewPaper extends ViewPager {
    public NoScrollViewPaper(Context context) {
        super(context);
    }

    public NoScrollViewPaper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    // false not slide  true  just the opposite
    private boolean canScroll = false;

    /**
     * true lets the pager take touches and swipe; false, the default, blocks swiping.
     */
    public void setCanScroll(
            boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When blocked, both touch and intercept return false, so drags go to child views while
        // setCurrentItem still changes pages.
        return canScroll ? super.onTouchEvent(ev) : false;

    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll ? super.onInterceptTouchEvent(ev) : false;
    }
}
