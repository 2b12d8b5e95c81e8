/*
 * Overlay that marks the crop area. onSizeChanged computes clipRect from the view size, the top
 * bar height and the ratio, then notifies the listener. onDraw dims the four strips around the
 * rect and strokes a white border inside it. The getters give the rect in view coordinates and its
 * left and top edges in window coordinates.
 */
package student.peiyoujiao.com.utils.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Cropping frame: dims everything outside a rect of the given height/width ratio, full width and
 * centred in the height below the custom top bar, and draws a border inside the rect.
 */
public class ClipView extends View {
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final Rect clipRect = new Rect();
    private final int[] location = new int[2];
    private int customTopBarHeight;
    private double clipRatio = 1.0;
    private int borderWidth;
    private OnClipReadyListener listener;

    public ClipView(Context context) {
        super(context);
        // Two density-independent pixels, so on a density of 3 the border is 6 px wide.
        borderWidth = Math.round(2 * getResources().getDisplayMetrics().density);
        dimPaint.setColor(0xAA000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * This setter and setClipRatio only store their value. clipRect is recomputed at the next
     * onSizeChanged, so both take effect only from the next layout size change.
     */
    public void setCustomTopBarHeight(int height) {
        customTopBarHeight = height;
    }

    // 裁剪框的高宽比
    public void setClipRatio(double ratio) {
        clipRatio = ratio;
    }

    public void setOnClipReadyListener(OnClipReadyListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int areaHeight = h - customTopBarHeight;
        // Example: w 1080, h 1920, top bar 120 and ratio 0.75 give an area of 1800, a clip height
        // of 810 and a top of 120 + 495 = 615, so the rect spans 615 to 1425. The min keeps a tall
        // ratio from running past the bottom.
        int clipHeight = Math.min((int) (w * clipRatio), areaHeight);
        int top = customTopBarHeight + (areaHeight - clipHeight) / 2;
        clipRect.set(0, top, w, top + clipHeight);
        if (listener != null) {
            // Called after clipRect is set, so the listener sees the final rect.
            listener.onClipReady();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), clipRect.top, dimPaint);
        canvas.drawRect(0, clipRect.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, clipRect.top, clipRect.left, clipRect.bottom, dimPaint);
        canvas.drawRect(clipRect.right, clipRect.top, getWidth(), clipRect.bottom, dimPaint);
        // A stroke is centred on its path, so insetting by half its width keeps the whole border
        // inside the clip rect.
        float half = borderWidth / 2f;
        canvas.drawRect(clipRect.left + half, clipRect.top + half,
                clipRect.right - half, clipRect.bottom - half, borderPaint);
    }

    /**
     * 裁剪框，控件坐标
     */
    public Rect getClipRect() {
        // The live Rect is returned, so changing it also moves the drawn frame.
        return clipRect;
    }

    // 裁剪框左边，窗口坐标
    public int getClipLeftMargin() {
        getLocationInWindow(location);
        return location[0] + clipRect.left;
    }

    // 裁剪框上边，窗口坐标
    public int getClipTopMargin() {
        getLocationInWindow(location);
        return location[1] + clipRect.top;
    }

    public int getClipWidth() {
        return clipRect.width();
    }

    public int getClipHeight() {
        return clipRect.height();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public interface OnClipReadyListener {
        void onClipReady();
    }
}
