/* Small working replacement for liaoinstan's SpringView pull-to-refresh container: a FrameLayout around
 * one scrolling child. Pulled down at the child's top it shows the header and, released past the
 * header's height, calls onRefresh and holds the header out until onFinishFreshAndLoad(). Pulled up at
 * the child's bottom it shows the footer and calls onLoadmore, then springs back. */
package com.liaoinstan.springview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SpringView extends FrameLayout {
    private final int touchSlop;
    private final int defaultLimit; // pull distance that counts when there is no header or footer
    private View content;
    private DragHander header;
    private DragHander footer;
    private FrameLayout headerHolder;
    private FrameLayout footerHolder;
    private OnFreshListener listener;
    private float downY;
    private boolean dragging;
    private boolean pullingDown;
    private boolean refreshing;
    private boolean beyondLimit;
    private int offset; // > 0 header pulled out, < 0 footer pulled out

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultLimit = (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(DragHander header) {
        this.header = header;
        headerHolder = replaceHolder(headerHolder, header, Gravity.TOP);
    }

    public void setFooter(DragHander footer) {
        this.footer = footer;
        footerHolder = replaceHolder(footerHolder, footer, Gravity.BOTTOM);
    }

    private FrameLayout replaceHolder(FrameLayout old, DragHander hander, int gravity) {
        if (old != null) {
            removeView(old);
        }
        FrameLayout holder = new FrameLayout(getContext());
        View view = hander.getView(LayoutInflater.from(getContext()), holder);
        if (view != holder && view.getParent() == null) {
            holder.addView(view);
        }
        holder.setVisibility(INVISIBLE);
        addView(holder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return holder;
    }

    /** Ends a refresh: the header stops its animation and everything goes back in place. */
    public void onFinishFreshAndLoad() {
        if (refreshing) {
            refreshing = false;
            if (header != null) {
                header.onFinishAnim();
            }
        }
        if (!dragging) {
            moveTo(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startDrag(ev.getY());
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDrag(ev.getY())) {
                    drag(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean startDrag(float y) {
        float dy = y - downY;
        if (refreshing || content == null || Math.abs(dy) <= touchSlop) {
            return false;
        }
        pullingDown = dy > 0;
        if (pullingDown ? content.canScrollVertically(-1) : content.canScrollVertically(1)) {
            return false;
        }
        dragging = true;
        beyondLimit = false;
        downY = y;
        if (hander() != null) {
            hander().onPreDrag(holder());
        }
        return true;
    }

    private void drag(float y) {
        int distance = (int) ((y - downY) / 2);
        moveTo(pullingDown ? Math.max(0, distance) : Math.min(0, distance));
        boolean beyond = Math.abs(offset) >= limit();
        DragHander hander = hander();
        if (hander != null && holder().getMeasuredHeight() > 0) {
            hander.onDropAnim(holder(), offset);
            if (beyond != beyondLimit) {
                hander.onLimitDes(holder(), !beyond);
            }
        }
        beyondLimit = beyond;
    }

    private void release() {
        dragging = false;
        if (!beyondLimit) {
            moveTo(0);
            return;
        }
        DragHander hander = hander();
        if (hander != null) {
            hander.onStartAnim();
        }
        if (pullingDown) {
            refreshing = true;
            moveTo(limit());
            if (listener != null) {
                listener.onRefresh();
            }
        } else {
            if (listener != null) {
                listener.onLoadmore();
            }
            if (hander != null) {
                hander.onFinishAnim();
            }
            moveTo(0);
        }
    }

    private DragHander hander() {
        return pullingDown ? header : footer;
    }

    private FrameLayout holder() {
        return pullingDown ? headerHolder : footerHolder;
    }

    /**
     * The limit is the holder's laid-out height, or 64dp when there is no holder or it is not yet
     * laid out (at density 3 that is 192 px); liaoinstan's SpringView asks the header or footer
     * for its drag limit instead.
     */
    private int limit() {
        FrameLayout holder = holder();
        return holder != null && holder.getHeight() > 0 ? holder.getHeight() : defaultLimit;
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (headerHolder != null) {
            headerHolder.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            headerHolder.setTranslationY(offset - headerHolder.getHeight());
        }
        if (footerHolder != null) {
            footerHolder.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
            footerHolder.setTranslationY(offset + footerHolder.getHeight());
        }
    }

    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** A header or footer: its view and the callbacks of a drag. */
    public interface DragHander {
        View getView(LayoutInflater inflater, ViewGroup viewGroup);

        void onPreDrag(View rootView);

        void onDropAnim(View rootView, int dy);

        void onLimitDes(View rootView, boolean upORdown);

        void onStartAnim();

        void onFinishAnim();
    }
}
