/* Small working replacement for romandanylyk's PageIndicatorView: one dot per page, the selected one
 * dark, following the ViewPager it is given. */
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.rd.animation.type.AnimationType;

public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int selection;
    private int radius; // px

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRadius(6);
    }

    /** The dots switch without animation. */
    public void setAnimationType(AnimationType animationType) {
    }

    /** radius in dp */
    public void setRadius(int radius) {
        this.radius = (int) (radius * getResources().getDisplayMetrics().density);
        requestLayout();
    }

    public void setCount(int count) {
        this.count = count;
        selection = Math.max(0, Math.min(selection, count - 1));
        requestLayout();
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        pager.addOnPageChangeListener(this);
        if (pager.getAdapter() != null) {
            setCount(pager.getAdapter().getCount());
        }
        onPageSelected(pager.getCurrentItem());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = count > 0 ? count * radius * 4 - radius * 2 : 0;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(radius * 2 + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = (getWidth() - (count * radius * 4 - radius * 2)) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(left + radius + i * radius * 4, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selection = position;
        invalidate();
    }

    /**
     * Scroll progress is ignored, so the dark dot jumps only when onPageSelected runs; the real
     * view moves its indicator along with the swipe.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
