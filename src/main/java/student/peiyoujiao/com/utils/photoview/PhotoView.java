/*
 * ImageView subclass that hands scale type, touch and layout changes to a PhotoViewAttacher while
 * always drawing in MATRIX mode, so the attacher's matrix decides what is shown.
 */
package student.peiyoujiao.com.utils.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ImageView that can be zoomed with two fingers and dragged; a tap still reaches the click listener.
 * The scale type given by the caller is the resting fit, the view itself always draws through a matrix.
 */
public class PhotoView extends AppCompatImageView {
    private PhotoViewAttacher attacher;
    // setScaleType may be called by ImageView's constructor, before the attacher exists
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attacher = new PhotoViewAttacher(this);
        // super is called directly because the overridden setScaleType would only pass MATRIX on
        // to the attacher.
        super.setScaleType(ScaleType.MATRIX);
        if (pendingScaleType != null) {
            attacher.setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    @Override
    public ScaleType getScaleType() {
        // Reports the attacher's fit type, so callers never see the MATRIX used for drawing.
        return attacher != null ? attacher.getScaleType() : super.getScaleType();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (attacher != null) {
            attacher.setScaleType(scaleType);
        } else {
            pendingScaleType = scaleType;
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The null check covers a drawable set from the superclass constructor, before attacher is
        // assigned. After construction, every new image resets the zoom through update.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the attacher, whose onTouch always returns true, so this view
        // consumes all touches.
        return attacher.onTouch(event);
    }
}
