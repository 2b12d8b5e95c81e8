/*
 * Glide bitmap transformation. transform first picks the largest centred region of the input that
 * matches the target's aspect ratio, then draws that region through a clamped shader into a pooled
 * bitmap with rounded corners, scaling the radius to the crop's pixels. The corner flags from
 * setSquareCorners and the radius from the constructor are read on every transform, so changing
 * them affects later loads.
 */
package student.peiyoujiao.com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;

import java.security.MessageDigest;

/**
 * Glide transformation that crops the input to the target aspect ratio and draws it with rounded
 * corners. Corners flagged through setSquareCorners are painted square again.
 */
public class RoundedCornerTransform implements com.bumptech.glide.load.Transformation<Bitmap> {
    /**
     * Taken from Glide at construction. It supplies the output bitmap and receives it back through
     * the returned resource.
     */
    private com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;
    private boolean bottomLeft;
    private boolean bottomRight;
    /**
     * Given in target pixels, that is, in the units of outWidth and outHeight passed to transform.
     */
    private float radius;
    private boolean topLeft;
    private boolean topRight;

    /** Corners set here are drawn square instead of rounded. */
    public void setSquareCorners(boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;
    }

    public RoundedCornerTransform(Context context, float radius) {
        this.bitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    @Override
    public com.bumptech.glide.load.engine.Resource<Bitmap> transform(Context context, com.bumptech.glide.load.engine.Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap inputBitmap = resource.get();
        int width;
        int height;
        // crop the source to the aspect ratio of the target size
        if (outWidth > outHeight) {
            width = inputBitmap.getWidth();
            // Example: a 1000x800 input with a 200x100 target gives height 0.5 × 1000 = 500, so
            // the crop is 1000x500. A 1000x400 input overflows, so the crop becomes 800x400.
            height = (int) ((float) outHeight / outWidth * inputBitmap.getWidth());
            if (height > inputBitmap.getHeight()) {
                height = inputBitmap.getHeight();
                width = (int) ((float) outWidth / outHeight * inputBitmap.getHeight());
            }
        } else if (outWidth < outHeight) {
            // Example: an 800x1000 input with a 100x200 target gives width 0.5 × 1000 = 500, a
            // 500x1000 crop. A 400x1000 input overflows, so the crop becomes 400x800.
            height = inputBitmap.getHeight();
            width = (int) ((float) outWidth / outHeight * inputBitmap.getHeight());
            if (width > inputBitmap.getWidth()) {
                width = inputBitmap.getWidth();
                height = (int) ((float) outHeight / outWidth * inputBitmap.getWidth());
            }
        } else {
            // A square target takes the shorter side of the input for both sides.
            height = Math.min(inputBitmap.getWidth(), inputBitmap.getHeight());
            width = height;
        }
        // Converts the radius from target pixels to crop pixels: radius 10 with a crop height of
        // 500 and a target height of 100 becomes 50. The field keeps the radius as given, so each
        // image is converted from it anew.
        float radius = this.radius * height / outHeight;
        // The output has the crop size, not outWidth x outHeight, which is why the radius was
        // converted above.
        Bitmap result = this.bitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        // The pool may have no matching bitmap, so a new one is allocated.
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // CLAMP would repeat edge pixels, but the crop lies inside the input, so they are not
        // reached.
        BitmapShader bitmapShader = new BitmapShader(inputBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Shifting the shader by half the trimmed size centres the crop.
        int dx = (inputBitmap.getWidth() - width) / 2;
        int dy = (inputBitmap.getHeight() - height) / 2;
        // A shader with no matrix already maps input pixel (0,0) to the bitmap origin, so the
        // matrix is set only when a shift is needed.
        if (!(dx == 0 && dy == 0)) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            bitmapShader.setLocalMatrix(matrix);
        }
        paint.setShader(bitmapShader);
        paint.setAntiAlias(true);
        // Only the rounded rect is painted, so the area outside each arc is not drawn on.
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight()), radius, radius, paint);
        // A radius-sized square drawn over a corner covers its arc, which makes that corner
        // square.
        if (this.topLeft) {
            // The square uses the same shader paint, so it is filled with the image pixels of that
            // corner rather than a solid colour.
            canvas.drawRect(0.0f, 0.0f, radius, radius, paint);
        }
        if (this.topRight) {
            canvas.drawRect(canvas.getWidth() - radius, 0.0f, canvas.getWidth(), radius, paint);
        }
        if (this.bottomLeft) {
            canvas.drawRect(0.0f, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (this.bottomRight) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }
        // Wrapped with the pool so Glide can recycle the bitmap later.
        return com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(result, this.bitmapPool);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
