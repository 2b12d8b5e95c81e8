package student.peiyoujiao.com.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

public final class ToastUtils {
    /**
     * Formats the resource string with the arguments, then shows it as a short toast.
     */
    public static void showFormattedToast(Context context, @StringRes int resId, Object... formatArgs) {
        showShortToast(context, context.getString(resId, formatArgs));
    }

    public static void showShortToastRes(Context context, @StringRes int resId) {
        // Durations 0 and 1 are Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
        showToastRes(context, resId, 0);
    }

    public static void showShortToast(Context context, String message) {
        makeToast(context, message, 0);
    }

    /**
     * Behaves the same as showShortToast.
     */
    public static void showToast(Context context, String message) {
        makeToast(context, message, 0);
    }

    public static void showLongToastRes(Context context, @StringRes int resId) {
        showToastRes(context, resId, 1);
    }

    private static void showToastRes(Context context, int resId, int duration) {
        makeToast(context, context.getString(resId), duration);
    }

    private static void makeToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
