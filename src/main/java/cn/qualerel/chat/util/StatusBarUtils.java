/*
 * Adjusts the status bar: makes it translucent, sizes a spacer view to its height, and switches
 * its icons dark or light. Icon switching first tries vendor hooks reached by reflection
 * (setMiuiStatusBarMode, then setMeizuStatusBarMode), then the Android 6.0 system flag, and
 * reports which path worked through the DARK_ constants. The reflective helpers swallow every
 * failure and return false, which is what lets callers fall through to the next option.
 */
package cn.qualerel.chat.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    public static final int DARK_MIUI = 1;
    public static final int DARK_FLYME = 2;
    public static final int DARK_M = 3;
    public static final int DARK_NO_SUPPORT = 0;

    public static void setTranslucentStatusBar(Window window, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // On 5.0 and up the window draws the bar background itself, and the transparent color lets
        // content show under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void setStatusBarPadding(Context context, View view) {
        if (context == null || view == null)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Writes the height into the view's existing layout params, which the view must
            // already have; the change takes effect on the view's next layout pass. Below KitKat
            // setTranslucentStatusBar adds no flag, so the spacer collapses to 0.
            view.getLayoutParams().height = DensityUtil.getStatusBarHeight(context);
        } else {
            view.getLayoutParams().height = 0;
        }
    }

    public static int getStatusBarHeight(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return DensityUtil.getStatusBarHeight(context);
        } else {
            return 0;
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int setDarkStatusIcons(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (setMiuiStatusBarMode(activity.getWindow(), true, true)) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                return DARK_MIUI;
            } else if (setMeizuStatusBarMode(activity.getWindow(), true)) {
                return DARK_FLYME;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // setSystemUiVisibility replaces the whole flag set, so other flags on the decor
                // view are cleared; LAYOUT_FULLSCREEN keeps content drawn under the bar.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                return DARK_M;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // With no way to darken icons on 5.x, the bar is painted black behind the light
                // icons, and the method still returns DARK_NO_SUPPORT.
                activity.getWindow().setStatusBarColor(activity.getResources().getColor(android.R.color.black));
            }
        }
        return DARK_NO_SUPPORT;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static int setLightStatusIcons(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (setMiuiStatusBarMode(activity.getWindow(), false, true)) {
                return DARK_MIUI;
            } else if (setMeizuStatusBarMode(activity.getWindow(), false)) {
                return DARK_FLYME;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Leaving out SYSTEM_UI_FLAG_LIGHT_STATUS_BAR clears it, which turns the icons
                // light again.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                return DARK_M;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(activity.getResources().getColor(android.R.color.white));
            }
        }
        return DARK_NO_SUPPORT;
    }

    public static boolean setMiuiStatusBarMode(Window window, boolean darkModeFlag, boolean isTransparent) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // getInt on a static field ignores its argument; both masks are read at run time.
                // A missing class, field or method throws and leaves result false.
                int transparentFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT").getInt(layoutParams);
                int darkModeFlagTemp = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkModeFlag && isTransparent) {
                    // Calls pass the value first and the mask second: the same flags in both turn
                    // them on, while 0 with the dark-mode mask is used for the light case.
                    extraFlagField.invoke(window, darkModeFlagTemp | transparentFlag, darkModeFlagTemp | transparentFlag);
                } else {
                    if (isTransparent) {
                        extraFlagField.invoke(window, transparentFlag, transparentFlag);
                    }
                    if (darkModeFlag) {
                        extraFlagField.invoke(window, darkModeFlagTemp, darkModeFlagTemp);
                    } else {
                        extraFlagField.invoke(window, 0, darkModeFlagTemp);
                    }
                }
                result = true;
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    public static boolean setMeizuStatusBarMode(Window window, boolean darkModeFlag) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // darkFlag is static and read with a null target. The bit is then set or cleared
                // in the window's meizuFlags: with flags 0b0100 and bit 0b0001, dark mode stores
                // 0b0101 and light mode stores 0b0100.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkModeFlag) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The attributes are changed in place through reflection, so setAttributes is
                // needed to apply them to the window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    public static void setPopupLayoutInScreen(PopupWindow popupWindow) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Sets the private mLayoutInScreen field on 5.0 and up; if the field is missing or
                // inaccessible, the stack trace is printed and the popup keeps its default.
                Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(popupWindow, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

}
