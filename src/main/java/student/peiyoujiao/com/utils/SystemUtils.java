/*
 * Device and package queries for the app: version info from the package manager, screen sizes and
 * unit conversions, brand checks, system bar heights, soft keyboard control and checks for
 * installed packages. Two results are computed once per process and kept in static fields: the
 * real screen size per orientation in cachedRealSizes, and the large-screen verdict in
 * isLargeScreen, guarded by checkedLargeScreen. Neither is ever reset. getAdjustedScreenHeight
 * joins the two, choosing the real height on large screens and the window metrics height
 * otherwise.
 */
package student.peiyoujiao.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.List;

public class SystemUtils {
    /**
     * Brand names are compared against Build.BRAND after upper-casing, so the device value matches
     * in any case.
     */
    private static final String BRAND_OPPO = "OPPO";
    private static final String BRAND_VIVO = "VIVO";
    private static final String BRAND_XIAOMI = "XIAOMI";
    private static final String BRAND_MEIZU = "MEIZU";
    /**
     * These are not Configuration values: they are the indices 0 and 1 into cachedRealSizes.
     */
    private static final int ORIENTATION_PORTRAIT = 0x0;
    private static final int ORIENTATION_LANDSCAPE = 0x1;
    /**
     * checkedLargeScreen marks that isLargeScreen already holds the final answer; both are written
     * only by the first isLargeScreen call.
     */
    private static volatile boolean checkedLargeScreen = false;
    private static volatile boolean isLargeScreen = false;
    /**
     * One cached real size per orientation slot, null until getRealScreenHeight first fills it.
     */
    @NonNull
    private static volatile Point[] cachedRealSizes = new Point[2];

    public static int getVersionCode(Context context) {
        // 100 is returned when the package lookup fails; getVersionName returns null in the same
        // case.
        int versionCode = 100;
        try {
            PackageInfo packageInfo = getPackageInfo(context);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            PackageInfo packageInfo = getPackageInfo(context);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private static PackageInfo getPackageInfo(Context context)
            throws PackageManager.NameNotFoundException {

        PackageManager packageManager = context.getPackageManager();
        // Flags 0 asks for the basic PackageInfo, which already carries versionCode and
        // versionName.
        return packageManager.getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * Joins lines without separators like JsonUtils.readAssetText. Because text is set only after
     * the loop, an error anywhere, even mid-read, returns "" here rather than partial text.
     */
    public static String readAssetText(Context context, String path) {

        String text = "";
        try {
            InputStreamReader is = new InputStreamReader(context.getResources().getAssets().open(path));
            BufferedReader reader = new BufferedReader(is);
            String line;
            StringBuffer buffer = new StringBuffer();

            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }

            text = buffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }

    public static int getScreenWidth(Context context) {
        // Width and height here come from getMetrics, the app window's area, which can be smaller
        // than the physical screen by the system bars.
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * 获取屏幕真实高度
     */
    public static int getRealScreenHeight(@Nullable Context context) {
        // Display.getRealSize exists only from API 17 (JELLY_BEAN_MR1), so older devices fall back
        // to the window metrics height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
            return getScreenHeight(context);
        int orientation = context.getResources().getConfiguration().orientation;
        // Any orientation other than portrait, including undefined, shares slot 1 with landscape.
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
            orientation = ORIENTATION_PORTRAIT;
        else
            orientation = ORIENTATION_LANDSCAPE;
        // On a cache hit, the stored size for this orientation is returned even if the display has
        // changed since.
        if (cachedRealSizes[orientation] != null)
            return cachedRealSizes[orientation].y;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return getScreenHeight(context);
        }
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        // Storing the Point lets later calls for the same orientation skip the WindowManager; a
        // portrait call on a 1080x2340 screen caches (1080, 2340) and returns 2340.
        cachedRealSizes[orientation] = point;
        return cachedRealSizes[orientation].y;
    }

    /**
     * 判断是否是大屏手机
     */
    public static boolean isLargeScreen(Context context) {
        // The first call decides the answer for the rest of the process; later calls return the
        // cached value without looking at the display.
        if (checkedLargeScreen)
            return isLargeScreen;
        // 长边与短边之比不小于1.97则为大屏手机
        checkedLargeScreen = true;
        // Set before any early return, so the API-level and null-service exits below also cache
        // false.
        isLargeScreen = false;
        // Below API 21 (LOLLIPOP) the device is treated as not large without measuring.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return isLargeScreen;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null)
            return isLargeScreen;
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        float shortEdge, longEdge;
        // Ordering the edges makes the ratio independent of orientation: 1080x2340 gives 2340/1080
        // ≈ 2.17, large; 1080x1920 gives ≈ 1.78, not large.
        if (point.x < point.y) {
            shortEdge = point.x;
            longEdge = point.y;
        } else {
            shortEdge = point.y;
            longEdge = point.x;
        }
        float ratio = longEdge / shortEdge;
        if (ratio >= 1.97F)
            isLargeScreen = true;
        return isLargeScreen;
    }

    public static int getAdjustedScreenHeight(@Nullable Context context) {
        // Because the large-screen verdict is cached, the choice between the two heights never
        // changes within a process.
        if (!isLargeScreen(context))
            return getScreenHeight(context);
        else
            return getRealScreenHeight(context);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // A fresh DisplayMetrics is filled on each call; nothing is cached here, unlike
        // getRealScreenHeight.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);
        return dm;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10dp at density
        // 2.75 is 27.5 + 0.5 = 28.0, giving 28.
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 100px at density 3 is 33.33 + 0.5 = 33.83, truncated to 33.
        return (int) (px / scale + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        // scaledDensity includes the user's font size setting, so sp values follow text scaling
        // while dpToPx does not.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }

    /**
     * 判断是否为OPPO、vivo手机
     */
    public static boolean isOppoOrVivo() {
        // Checks only the first two brand constants; isSpecialBrand checks all four.
        return TextUtils.equals(Build.BRAND.toUpperCase(), BRAND_OPPO)
                || TextUtils.equals(Build.BRAND.toUpperCase(), BRAND_VIVO);
    }

    /**
     * 是否为特殊品牌（OPPO、vivo、小米、魅族）
     */
    public static boolean isSpecialBrand() {
        final String brand = Build.BRAND.toUpperCase();
        return TextUtils.equals(brand, BRAND_OPPO)
                || TextUtils.equals(brand, BRAND_VIVO)
                || TextUtils.equals(brand, BRAND_XIAOMI)
                || TextUtils.equals(brand, BRAND_MEIZU);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own dimension resource by name; getIdentifier returns 0 when no
        // resource has that name.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * 获取导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int result = 0;
        DisplayMetrics metrics = new DisplayMetrics();
        try {
            // getRealMetrics is called through reflection, and any failure leaves result at 0. The
            // result is the full display height minus the height from getHeight: 2340 real minus
            // 2210 shown gives 130.
            Class<?> clsDisplay = Class.forName("android.view.Display");
            Method method = clsDisplay.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, metrics);
            int realHeight = metrics.heightPixels;
            int showHeight = windowManager.getDefaultDisplay().getHeight();
            result = realHeight - showHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 隐藏虚拟键盘
     */
    public static void hideKeyboard(Activity activity) {
        // Returns without doing anything when no view has focus or the focused view has no window
        // token, since hiding needs that token.
        if (activity.getCurrentFocus() == null || activity.getCurrentFocus().getWindowToken() == null)
            return;
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示软键盘
     */
    public static void showKeyboard(Activity activity, EditText editText) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 passes no hint flags to the input method.
        manager.showSoftInput(editText, 0);
    }

    /**
     * 判断是否安装微信
     */
    public static boolean hasWeChat(Context context) {
        boolean has = false;
        PackageManager packageManager = context.getPackageManager();
        // Fetches every installed package and compares names one by one, stopping at the first
        // match; hasQq does the same with a different package name.
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                if (TextUtils.equals(packageInfoList.get(i).packageName, "com.tencent.mm")) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }

    /**
     * 判断是否安装QQ
     */
    public static boolean hasQq(Context context) {
        boolean has = false;
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        if (packageInfoList != null) {
            for (int i = 0; i < packageInfoList.size(); i++) {
                if (TextUtils.equals(packageInfoList.get(i).packageName, "com.tencent.mobileqq")) {
                    has = true;
                    break;
                }
            }
        }
        return has;
    }
}
