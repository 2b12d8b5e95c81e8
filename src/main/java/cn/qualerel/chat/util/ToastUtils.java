/*
 * Shows short or long toasts from a string or a string resource. Every method ends in
 * showToastText, which creates a Toast and shows it at once, so callers need a thread with a
 * Looper, usually the main thread.
 */
package cn.qualerel.chat.util;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * show toast
 */
public final class ToastUtils {

    public static void showFormattedToast(Context context, @StringRes int id, Object... args) {
        // args fill the resource's format placeholders through Context.getString before the text
        // is shown briefly.
        showShortToast(context, context.getString(id, args));
    }

    public static void showShortToast(Context context, String message) {
        showToastText(context, message, Toast.LENGTH_SHORT);
    }

    public static void showShortToastRes(Context context, @StringRes int id) {
        showToastRes(context, id, Toast.LENGTH_SHORT);
    }

    public static void showShortToastText(Context context, String text) {
        showToastText(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToastRes(Context context, @StringRes int id) {
        showToastRes(context, id, Toast.LENGTH_LONG);
    }

    private static void showToastRes(Context context, int id, int length) {
        showToastText(context, context.getString(id), length);
    }

    private static void showToastText(Context context, String text, int length) {
        Toast.makeText(context, text, length).show();
    }

}
