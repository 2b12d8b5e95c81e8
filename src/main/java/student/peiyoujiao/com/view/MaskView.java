/*
 * Draws the image content first. Once a center rectangle is set, it dims everything around the
 * rectangle with a translucent fill, outlines it with a thin translucent stroke and puts a corner
 * mark bitmap at each corner. Colors, stroke width and alphas come from XML attributes with
 * defaults and are baked into paints once, in the constructors. onMeasure caches the size.
 * setCenterRect stores the rectangle by reference, in view pixels, and schedules a redraw, so
 * later changes to that Rect object show on the next draw.
 */
package student.peiyoujiao.com.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.utils.DisplayUtils;

/** Image view that darkens everything outside a center rectangle and marks its corners */
public class MaskView extends AppCompatImageView {

    private static final String TAG = MaskView.class.getSimpleName();


    /**
     * The default colors are opaque; the separate alpha fields, on a 0 to 255 scale, set the
     * transparency, so the stroke defaults to 30/255 and the fill to 120/255.
     */
    private static final int DEFAULT_STROKE_COLOR = 0xffffffff;
    /** Border width */
    private static final int DEFAULT_STROKE_WIDTH = 1;
    /** Border transparency */
    private static final int DEFAULT_STROKE_ALPHA = 30;

    private static final int DEFAULT_FILL_COLOR = 0xff000000;
    private static final int DEFAULT_FILL_ALPHA = 120;


    private int viewWidth;
    private int viewHeight;

    /**
     * Center rectangle area
     */
    private Rect centerRect = null;

    private Paint strokePaint, fillPaint, bitmapPaint;

    private int strokeColor;
    private int fillColor;
    /** Border transparency */
    private int strokeAlpha;
    private int fillAlpha;
    private int strokeWidth;
    /** Horizontal offset of the right corner icons */
    private int cornerOffset;
    /** Offset of the corner icons from the rectangle */
    private int iconOffset;

    public MaskView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public MaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is passed through so a theme style can supply values; anything missing from
        // both falls back to the defaults above, and the stroke width is read as a dimension in
        // whole pixels.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.cameView_MaskView, defStyleAttr, 0);
        strokeColor = array.getColor(R.styleable.cameView_MaskView_maskStrokeColor, DEFAULT_STROKE_COLOR);
        strokeWidth = array.getDimensionPixelOffset(R.styleable.cameView_MaskView_maskStrokeWidth, DEFAULT_STROKE_WIDTH);
        strokeAlpha = array.getInt(R.styleable.cameView_MaskView_maskStrokeAlpha, DEFAULT_STROKE_ALPHA);
        fillColor = array.getColor(R.styleable.cameView_MaskView_maskFillColor, DEFAULT_FILL_COLOR);
        fillAlpha = array.getInt(R.styleable.cameView_MaskView_maskFillAlpha, DEFAULT_FILL_ALPHA);

        // The icon offsets are fixed in dp and converted for the screen density; they cannot be
        // styled.
        cornerOffset = DisplayUtils.dpToPx(getContext(), 15.0F);
        iconOffset = DisplayUtils.dpToPx(getContext(), 4.0F);
        initPaints();
    }

    private void initPaints() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        // Alpha is applied after setColor because setColor also takes the alpha from the color
        // value, which would otherwise replace the configured transparency.
        strokePaint.setAlpha(strokeAlpha);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAlpha(fillAlpha);

        bitmapPaint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Cached for onDraw, which paints the dim bands out to the full measured size.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        Log.e("----height",viewHeight+"");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image comes first, so the mask is drawn over it; without a rectangle it shows alone.
        super.onDraw(canvas);
        //draw stroke rect
        if (centerRect != null) {

            // Four bands cover everything outside the rectangle. For a 1080-wide view and the
            // rectangle (100, 200, 980, 800): the top band spans y 0 to 200; the left band covers
            // x 0 to 99 and the right band x 981 to 1080, both for y 200 to 801; the bottom band
            // starts at y 801.
            canvas.drawRect(0, 0, viewWidth, centerRect.top, fillPaint);
            canvas.drawRect(0, centerRect.top, centerRect.left - 1, centerRect.bottom + 1, fillPaint);
            canvas.drawRect(0, centerRect.bottom + 1, viewWidth, viewHeight,
                    fillPaint);
            canvas.drawRect(centerRect.right + 1, centerRect.top, viewWidth,
                    centerRect.bottom + 1, fillPaint);
            canvas.drawRect(centerRect, strokePaint);


            //left top
            Bitmap leftTopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_left_top);
            // The left-top mark sits iconOffset left of and above the corner, so it overlaps the
            // outline.
            canvas.drawBitmap(leftTopBitmap, centerRect.left - iconOffset, centerRect.top - iconOffset, bitmapPaint);

            //left bottom
            Bitmap leftBottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_left_bottom);
            // Bottom marks are lifted by their own height, so their lower edge lands iconOffset
            // below the rectangle's bottom.
            canvas.drawBitmap(leftBottomBitmap, centerRect.left - iconOffset, centerRect.bottom - leftBottomBitmap.getHeight() + iconOffset, bitmapPaint);


            //right top
            Bitmap rightTopBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_right_top);
            // Right marks start cornerOffset minus 2dp left of the right edge, which with the
            // fixed offsets is 13dp inside the rectangle.
            canvas.drawBitmap(rightTopBitmap, centerRect.right - cornerOffset + DisplayUtils.dpToPx(getContext(), 2.0F), centerRect.top - iconOffset, bitmapPaint);


            //right bottom
            Bitmap rightBottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_right_bottom);
            canvas.drawBitmap(rightBottomBitmap, centerRect.right - cornerOffset + DisplayUtils.dpToPx(getContext(), 2.0F), centerRect.bottom - rightBottomBitmap.getHeight() + iconOffset, bitmapPaint);
        }
    }

    public void setCenterRect(Rect centerRect) {
        this.centerRect = centerRect;
        // postInvalidate allows this to be called off the UI thread; passing null removes the mask
        // on the next draw.
        postInvalidate();
    }

    public Rect getCenterRect() {
        return centerRect;
    }

}
