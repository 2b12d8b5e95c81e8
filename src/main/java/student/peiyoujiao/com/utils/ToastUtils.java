/*
 * Thin wrappers over Toast that show a message, given as text or looked up from a string resource,
 * as a short or long toast. Every path ends in makeToast, which builds the toast and shows it at
 * once.
 */
package student.peiyoujiao.com.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

public final class ToastUtils {
    /**
     * Formats the resource string with formatArgs and always shows it short.
     */
    public static void showFormattedToast(Context context, @StringRes int resId, Object... formatArgs) {
        showShortToast(context, context.getString(resId, formatArgs));
    }

    public static void showShortToastRes(Context context, @StringRes int resId) {
        showToastRes(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, String message) {
        makeToast(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Behaves the same as showShortToast; both use LENGTH_SHORT.
     */
    public static void showToast(Context context, String message) {
        makeToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLongToastRes(Context context, @StringRes int resId) {
        showToastRes(context, resId, Toast.LENGTH_LONG);
    }

    private static void showToastRes(Context context, int resId, int duration) {
        makeToast(context, context.getString(resId), duration);
    }

    private static void makeToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
