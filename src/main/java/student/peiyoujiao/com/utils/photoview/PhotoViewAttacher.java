/*
 * Keeps three matrices for an ImageView: baseMatrix fits the drawable by scale type, suppMatrix
 * carries the user's zoom and pan, and drawMatrix is their product sent to the view. Touch events
 * feed a scale detector and a gesture detector that post changes to suppMatrix. Each change goes
 * through apply, which first pulls the image back into bounds. update rebuilds everything and has
 * to run again whenever the drawable, view size, scale type or clip top changes.
 */
package student.peiyoujiao.com.utils.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoom and drag of a PhotoView: a base matrix fits the image by its scale type, the user's scale and
 * offset are applied on top and kept inside the view, or inside the clip window once setClipTop is set.
 */
public class PhotoViewAttacher {
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * Lowest allowed scale of suppMatrix, and the maximum is three times it. It is 1 unless a clip
     * top forces the image to be enlarged to cover the clip window.
     */
    private float minScale = 1f;
    // 裁剪框的上边，图片不能移出裁剪框（0 = 整个控件）
    private int clipTop;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the step so the resulting scale stays between minScale and MAX_SCALE ×
                // minScale. Example: minScale 1, scale 2.5 and a pinch factor of 1.5 give min(1.5,
                // 1.2) = 1.2, so the scale stops at 3.
                float factor = Math.max(minScale / scale,
                        Math.min(detector.getScaleFactor(), MAX_SCALE * minScale / scale));
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are the previous minus the current position, so they are
                // negated to move the image with the finger.
                suppMatrix.postTranslate(-dx, -dy);
                apply();
                // 到达左右边缘后交还给外层（如 ViewPager）翻页
                RectF rect = getDisplayRect();
                ViewParent parent = imageView.getParent();
                // A negative dx means the finger moved right. Once the left edge is on screen, or
                // the right edge for the opposite direction, the parent may take over the gesture.
                if (parent != null && rect != null
                        && ((dx < 0 && rect.left >= 0) || (dx > 0 && rect.right <= imageView.getWidth()))) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return imageView.performClick();
            }
        });
    }

    /**
     * 设置裁剪框上边（控件坐标），裁剪框在控件中上下居中；图片最小缩放到盖满裁剪框
     */
    public void setClipTop(int top) {
        clipTop = top;
        update();
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ImageView.ScaleType type) {
        scaleType = type;
        update();
    }

    public float getScale() {
        suppMatrix.getValues(values);
        // Reads only the x scale, which equals the y scale because every scale posted here is
        // uniform.
        return values[Matrix.MSCALE_X];
    }

    boolean onTouch(MotionEvent event) {
        ViewParent parent = imageView.getParent();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            // 放大时自己处理拖动，否则外层可以拦截
            parent.requestDisallowInterceptTouchEvent(getScale() > minScale);
        }
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * 图片或控件大小改变后重新计算基础矩阵，缩放复位
     */
    void update() {
        Drawable drawable = imageView.getDrawable();
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        baseMatrix.reset();
        suppMatrix.reset();
        minScale = 1f;
        if (drawable == null || width <= 0 || height <= 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            // With no drawable or no size yet, the identity matrix is used. A later update from
            // onSizeChanged or setImageDrawable fills in the real fit.
            imageView.setImageMatrix(baseMatrix);
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, width, height);
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
        } else if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            float scale = Math.max(width / src.width(), height / src.height());
            baseMatrix.setScale(scale, scale);
            baseMatrix.postTranslate((width - src.width() * scale) / 2, (height - src.height() * scale) / 2);
        } else {
            // Every other scale type, FIT_CENTER included, fits the whole image centred in the
            // view.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        if (clipTop > 0) {
            baseMatrix.mapRect(src);
            // src now holds the fitted on-screen size. Example: a 1080x1920 view shows a 1000x500
            // image at 1080x540, and with clipTop 400 the window is 1120 px tall, so minScale is
            // max(1, 1, 1120/540) ≈ 2.07.
            minScale = Math.max(1f, Math.max(width / src.width(), (height - 2 * clipTop) / src.height()));
            // Scaling about the view centre keeps the enlarged image centred on the clip window,
            // which is also centred.
            suppMatrix.setScale(minScale, minScale, width / 2f, height / 2f);
        }
        apply();
    }

    private void apply() {
        checkBounds();
        imageView.setImageMatrix(getDrawMatrix());
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix, so zoom and pan act in view pixels
        // rather than image pixels.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // The returned rect is the shared field, which the next call overwrites.
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    // 图片小于区域时居中，大于时不留空边
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int width = imageView.getWidth();
        float top = clipTop;
        float bottom = imageView.getHeight() - clipTop;
        float dx = 0;
        float dy = 0;
        // Vertically the allowed band runs from clipTop to height − clipTop. An image shorter than
        // the band is centred in the whole view; otherwise any gap at the band's top or bottom is
        // closed.
        if (rect.height() <= bottom - top) {
            dy = (imageView.getHeight() - rect.height()) / 2 - rect.top;
        } else if (rect.top > top) {
            dy = top - rect.top;
        } else if (rect.bottom < bottom) {
            dy = bottom - rect.bottom;
        }
        // Horizontally the band is the whole view width, with the same rule of centring or closing
        // the gap.
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        // The correction goes into suppMatrix, so it carries into the next gesture step.
        suppMatrix.postTranslate(dx, dy);
    }
}
