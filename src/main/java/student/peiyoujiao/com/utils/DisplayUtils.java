/*
 * Static helpers for screen layout math. They center and fit rectangles, read the screen size in
 * pixels, and convert between dp and px using the display density. They also read a photo's
 * rotation from its EXIF orientation tag.
 */
package student.peiyoujiao.com.utils;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.IOException;

public class DisplayUtils {
    /**
     * Integer division halves each dimension on its own, so odd sizes round toward the top-left.
     * For example, a 101×100 area with a 50×50 target gives left 50 − 25 = 25 and top 25.
     */
    public static Rect centerRect(int areaWidth, int areaHeight, int targetWidth, int targetHeight) {
        int left = (areaWidth / 2) - (targetWidth / 2);
        int top = (areaHeight / 2) - (targetHeight / 2);
        return new Rect(left, top, left + targetWidth, top + targetHeight);
    }

    /**
     * The aspect ratio is height over width. When the origin is taller than the limit, the width
     * is derived from the height; otherwise the height is derived from the width. For example,
     * ratio 2.0, limit 1.5 and size 100×300 give width 300 / 2 = 150, so the result is 150×300.
     */
    public static Point fitSize(float originAspectRatio, float limitAspectRatio, int originWidth, int originHeight) {
        if (originAspectRatio > limitAspectRatio) {
            originWidth = (int) (originHeight / originAspectRatio);
        } else {
            originHeight = (int) (originWidth * originAspectRatio);
        }
        return new Point(originWidth, originHeight);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static float getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static float getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    /**
     * The 0.5 is added to the float result and not used for rounding: 30 px at density 2.0 gives
     * 15.5.
     */
    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density + 0.5f;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus
     * 0.5 gives 5.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    public static int readExifRotation(String path) {
        int rotationDegrees = 0;
        try {
            // Any other orientation, or an unreadable file, gives 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegrees = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotationDegrees;
    }
}
