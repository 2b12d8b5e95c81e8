/* Stand-in for the jianjin camera library's screen helper. */
package com.jianjin.camera.utils;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
