/*
 * Switches status-bar icon colour and transparency and detects screen notches across Android
 * versions and vendor ROMs. The text-colour methods try a reflective MIUI call first, then a
 * reflective Meizu field change, then the standard API 23 system-UI flag, and fall back to a black
 * bar from API 21; their return value tells which path worked. The notch check probes vendor
 * classes and features and the API 28 display cutout, and each reflective probe treats a missing
 * class, field or method as unsupported instead of failing.
 */
package student.peiyoujiao.com.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StatusBarUtils {
    /**
     * Feature id passed to FtFeature.isFeatureSupport in hasVivoNotch.
     */
    public static final int FT_NOTCH_FEATURE = 32;
    public static final int DARK_FONT_FLAG = 8;

    /**
     * 返回0表示控制失败，1表示使用小米方式进行控制，2表示使用魅族方式进行控制，3表示使用6.0以后的方式进行的控制
     */
    public static int setDarkStatusBarText(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // After the MIUI call succeeds, the standard light-status-bar flag is set as well;
            // setSystemUiVisibility replaces all earlier visibility flags of the decor view.
            if (setMiuiStatusBarMode(activity.getWindow(), true, true)) {
                activity.getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                return 1;
            } else {
                if (setMeizuStatusBarMode(activity.getWindow(), true)) {
                    return 2;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // These flags replace any earlier visibility bits; LAYOUT_FULLSCREEN lets
                    // content draw beneath the bar.
                    activity.getWindow()
                            .getDecorView()
                            .setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    return 3;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        activity.getWindow()
                                .setStatusBarColor(activity.getResources().getColor(android.R.color.black));
                    // 0 tells the caller the icons were not darkened, even though the bar colour
                    // changes on API 21 and 22.
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * 返回0表示控制失败，1表示使用小米方式进行控制，2表示使用魅族方式进行控制，3表示使用6.0以后的方式进行的控制
     */
    public static int setLightStatusBarText(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (setMiuiStatusBarMode(activity.getWindow(), false, true)) {
                return 1;
            } else {
                if (setMeizuStatusBarMode(activity.getWindow(), false)) {
                    return 2;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Leaving LIGHT_STATUS_BAR out of the new flag set clears it, so the icons
                    // return to light.
                    activity.getWindow()
                            .getDecorView()
                            .setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    return 3;
                } else {
                    // Below API 23 the icons stay white, so the bar is made dark for them.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        activity.getWindow()
                                .setStatusBarColor(activity.getResources().getColor(android.R.color.black));
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * dark为true表示深色字体，false表示浅色字体，transparent表示透明状态栏
     */
    public static boolean setMiuiStatusBarMode(Window window, boolean dark, boolean transparent) {
        // The MiuiWindowManager$LayoutParams class and Window.setExtraFlags exist only on MIUI;
        // elsewhere the first missing class or method is caught and false is returned.
        boolean result = false;
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                Class<?> layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int extra_flag_status_bar_transparent = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_TRANSPARENT").getInt(layoutParamsClass);
                int extra_flag_status_bar_dark_mode = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE});
                // setExtraFlags sets the bits of value within mask, so dark and transparent
                // together turn both bits on in one call.
                if ((dark) && (transparent))
                    setExtraFlags.invoke(window, new Object[]{Integer.valueOf(extra_flag_status_bar_transparent | extra_flag_status_bar_dark_mode), Integer.valueOf(extra_flag_status_bar_dark_mode | extra_flag_status_bar_transparent)});
                else {
                    // With transparent false the transparent bit is not touched; dark false passes
                    // value 0 under the dark mask, which clears only that bit.
                    if (transparent)
                        setExtraFlags.invoke(window, new Object[]{Integer.valueOf(extra_flag_status_bar_transparent), Integer.valueOf(extra_flag_status_bar_transparent)});
                    if (dark)
                        setExtraFlags.invoke(window, new Object[]{Integer.valueOf(extra_flag_status_bar_dark_mode), Integer.valueOf(extra_flag_status_bar_dark_mode)});
                    else
                        setExtraFlags.invoke(window, new Object[]{Integer.valueOf(0), Integer.valueOf(extra_flag_status_bar_dark_mode)});
                }
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * dark为true表示状态栏图标为深色，false表示为白色
     */
    public static boolean setMeizuStatusBarMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null)
            try {
                WindowManager.LayoutParams params = window.getAttributes();
                // Both fields exist only on Meizu builds; elsewhere getDeclaredField throws and
                // false is returned.
                Field darkFlagField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlagField.setAccessible(true);
                meizuFlagsField.setAccessible(true);
                int darkFlag = darkFlagField.getInt(null);
                int meizuFlags = meizuFlagsField.getInt(params);
                // darkFlag ^ 0xFFFFFFFF equals ~darkFlag, so false clears just that bit: with
                // meizuFlags 0b0110 and darkFlag 0b0010 the result is 0b0100, while true gives
                // 0b0110.
                meizuFlagsField.setInt(params, dark ? darkFlag | meizuFlags : meizuFlags & (darkFlag ^ 0xFFFFFFFF));
                // The edited params take effect only once they are set back on the window.
                window.setAttributes(params);
                result = true;
            } catch (Exception e) {
            }
        return result;
    }

    public static boolean hasNotch(Activity activity) {
        // The MIUI property is read only on Xiaomi devices and is 0 everywhere else.
        int miuiNotch = getSystemProperty("ro.miui.notch", activity);
        // Any one check is enough; the cutout check comes last and works only from API 28 once the
        // decor view has insets.
        if ((hasHuaweiNotch(activity)) ||
                (hasOppoNotch(activity)) ||
                (hasVivoNotch(activity)) ||
                (miuiNotch == 1) ||
                (getDisplayCutout(activity) != null))
            return true;
        return false;

    }

    public static DisplayCutout getDisplayCutout(Activity activity) {
        DisplayCutout displayCutout = null;
        View decorView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && decorView != null) {
            // getRootWindowInsets returns null until the view is attached, so a call before the
            // window is shown gets null.
            WindowInsets insets = decorView.getRootWindowInsets();
            if (insets != null)
                return insets.getDisplayCutout();
        }
        return displayCutout;
    }

    /**
     * 获得系统属性
     */
    public static int getSystemProperty(String key, Activity activity) {
        int res = 0;
        if (isMiui()) {
            try {
                // SystemProperties is a hidden platform class reached by reflection; getInt is
                // static, so the receiver passed to invoke is ignored, and reflection errors are
                // printed and leave 0.
                Class systemProperties = activity.getClassLoader().loadClass("android.os.SystemProperties");
                Method getInt = systemProperties.getMethod("getInt", String.class, Integer.TYPE);
                res = (Integer) getInt.invoke(systemProperties, key, 0);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();

            } catch (NoSuchMethodException e) {
                e.printStackTrace();

            } catch (IllegalAccessException e) {
                e.printStackTrace();

            } catch (IllegalArgumentException e) {
                e.printStackTrace();

            } catch (InvocationTargetException e) {
                e.printStackTrace();

            }
            return res;
        }
        return res;
    }

    public static boolean hasHuaweiNotch(Context context) {
        boolean result = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class utilClass = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = utilClass.getMethod("hasNotchInScreen", new Class[0]);
            // Any failure, including a missing Huawei class, leaves false.
            result = (Boolean) method.invoke(utilClass, new Object[0]);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return result;
    }

    public static boolean hasVivoNotch(Context context) {
        boolean result = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class featureClass = classLoader.loadClass("android.util.FtFeature");
            Method method = featureClass.getMethod("isFeatureSupport", new Class[]{Integer.TYPE});
            result = ((Boolean) method.invoke(featureClass, new Object[]{Integer.valueOf(FT_NOTCH_FEATURE)})).booleanValue();
            return result;
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        } catch (Throwable e) {
        }
        return result;

    }

    public static boolean hasOppoNotch(Context context) {
        // Answered from the package manager's feature list, so no reflection is needed.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean isMiui() {
        // Compares the exact, case-sensitive manufacturer string.
        if ("Xiaomi".equals(Build.MANUFACTURER)) {
            return true;
        }
        return false;
    }

    public static void setPopupLayoutInScreen(PopupWindow popupWindow) {
        // Below API 21 nothing happens; otherwise PopupWindow's private mLayoutInScreen field is
        // set to true, and a missing field or denied access is printed and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            try {
                Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(popupWindow, Boolean.valueOf(true));
                return;
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                return;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            }
    }

    public static void setTransparentStatusBar(Window window, Activity activity) {
        // On API 21 and above both flags end up set, and the bar colour 0 makes it fully
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        }
    }

    public static void adjustViewHeight(Context context, View view) {
        if ((context != null) && (view != null)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The view must already have layout params, so it needs a parent; from API 19 it
                // takes the status-bar height as a spacer, and below that it collapses to 0.
                view.getLayoutParams().height = SystemUtils.getStatusBarHeight(context);
                return;
            } else {
                view.getLayoutParams().height = 0;
                return;
            }
        }
    }
}
