/*
 * Keeps screen measurements in static fields and converts sizes between dp, px and a 720×1280
 * design layout, along with queries about the status and navigation bars. initScreenParams fills
 * the fields once. Until it has run, getScaledWidth, getScaledHeight and adaptLayoutParams give 0,
 * while dp2px and px2dp fall back to the system density. The navigation bar checks combine
 * framework resources, a per-brand settings key, a system property and reflection, and each step
 * falls back to a default when it fails. statusBarHeight feeds the top-margin and
 * status-bar-height helpers, which use 30dp while it is still 0.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

// 密度工具类
public class ScreenUtil {

    /**
     * Set by initScreenParams; it stays 0 before that, and also when the framework dimension
     * cannot be found.
     */
    public static int statusBarHeight;
    public static int screenWidth;
    public static int screenHeight;
    public static float density;
    public static float screenHwRatio;// 屏幕高宽比
    /**
     * For example, a screen 1080 pixels wide gives 1.5.
     */
    public static float scaleW;// 相对于720p而言 宽度比率
    public static float scaleH;// 相对于720p而言 高度比率

    /**
     * scaleH becomes positive only after a full run on a screen with non-zero height, so later
     * calls return at once; synchronized keeps two threads from filling the fields at the same
     * time.
     */
    public static synchronized void initScreenParams(Context context) {
        if (scaleH > 0.0f) {
            return;
        }
        statusBarHeight = getStatusBarHeight(context);// 状态栏高度
        LogUtil.info("ScreenAdapter", "STATUS_H = " + statusBarHeight);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        LogUtil.info("ScreenAdapter", "SCREEN_W = " + screenWidth);
        LogUtil.info("ScreenAdapter", "SCREEN_H = " + screenHeight);
        density = displayMetrics.density;
        LogUtil.info("ScreenAdapter", "SCREEN_DENSITY = " + density);
        // Height over width as a float, e.g. 2340 / 1080 ≈ 2.17; the cast keeps the division from
        // being an integer division.
        screenHwRatio = (float) screenHeight / screenWidth;
        LogUtil.info("ScreenAdapter", "SCREEN_HW_RATIO = " + screenHwRatio);
        // A 1080×2340 screen gives scaleW 1.5 and scaleH about 1.83.
        scaleW = screenWidth / 720.0f;
        scaleH = screenHeight / 1280.0f;
        LogUtil.info("ScreenAdapter", "SCALE_W = " + scaleW);
        LogUtil.info("ScreenAdapter", "SCALE_H = " + scaleH);
    }

    /**
     * Truncates toward zero: with scaleW 1.5, 101 design pixels become 151 (151.5 cut down).
     */
    public static int getScaledWidth(int originalWidth) {
        return (int) (originalWidth * scaleW);
    }

    /**
     * Same truncation using scaleH.
     */
    public static int getScaledHeight(int originalHeight) {
        return (int) (originalHeight * scaleH);
    }

    /** 按屏幕大小调整控件宽高 */
    public static void adaptLayoutParams(ViewGroup.LayoutParams layoutParams, int designViewWidth, int designViewHeight) {
        // A design size of 0 or less leaves the current width or height as it was, e.g. a
        // MATCH_PARENT width is kept.
        if (designViewWidth > 0) {
            layoutParams.width = getScaledWidth(designViewWidth);
        }
        if (designViewHeight > 0) {
            layoutParams.height = getScaledHeight(designViewHeight);
        }
    }

    /**
     * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
     */
    public static int dp2px(float dpValue) {
        // Covers the case where initScreenParams has not run yet: the system density is stored in
        // the shared field and reused.
        if (density <= 0) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        // Rounds half away from zero before the int cast truncates: at density 3, 10.2dp gives
        // 30.6 + 0.5 → 31 and -10.2dp gives -31.1 → -31.
        return (int) (dpValue * density + (dpValue > 0 ? 0.5f : -0.5f));
    }

    /**
     * 按给定 Context 的屏幕密度从 dip 转成 px
     */
    public static int dp2px(Context context, float dpValue) {
        // Uses the density of this Context's resources and leaves the stored density field
        // unchanged.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + (dpValue > 0 ? 0.5f : -0.5f));
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(int pxValue) {
        if (density <= 0) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }
        // Same rounding as dp2px: 44 px at density 3 gives 14.67 + 0.5 → 15.
        return (int) (pxValue / density + (pxValue > 0 ? 0.5f : -0.5f));
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Resources resources = context.getResources();
            // getIdentifier returns 0 when the dimension does not exist, and
            // getDimensionPixelSize(0) then throws NotFoundException, so the result stays 0.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = resources.getDimensionPixelSize(resourceId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        int navigationBarHeight = 0;
        try {
            Resources resources = context.getResources();
            int resourceId;
            // This checks only that the config_showNavigationBar resource exists, not the value it
            // holds.
            int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id != 0) {
                resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                navigationBarHeight = resources.getDimensionPixelSize(resourceId);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return navigationBarHeight;
    }

    /**
     * VIVO and OPPO keep this flag in the Secure settings table and other brands keep it in
     * Global. A missing key reads as 0, and any exception also gives 0; hasNavigationBar treats 1
     * as meaning there is no bar.
     */
    public static int getNavigationBarSetting(Context context) {
        int val;
        try {
            String brand = Build.BRAND;
            if (brand.equalsIgnoreCase("VIVO") || brand.equalsIgnoreCase("OPPO")) {
                val = Settings.Secure.getInt(context.getContentResolver(), getNavigationBarSettingKey(), 0);
            } else {
                val = Settings.Global.getInt(context.getContentResolver(), getNavigationBarSettingKey(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            val = 0;
        }
        return val;
    }

    /**
     * Maps the device brand to the settings key used by getNavigationBarSetting; an empty or
     * unlisted brand gets the same key as HUAWEI.
     */
    public static String getNavigationBarSettingKey() {
        try {
            String brand = Build.BRAND;
            if (TextUtils.isEmpty(brand)) return "navigationbar_is_min";
            if ("HUAWEI".equalsIgnoreCase(brand) || "HONOR".equals(brand)) {
                return "navigationbar_is_min";
            } else if ("XIAOMI".equalsIgnoreCase(brand)) {
                return "force_fsg_nav_bar";
            } else if ("VIVO".equalsIgnoreCase(brand)) {
                return "navigation_gesture_on";
            } else if ("OPPO".equalsIgnoreCase(brand)) {
                return "hide_navigationbar_enable";
            } else if ("samsung".equalsIgnoreCase(brand)) {
                return "navigationbar_hide_bar_enabled";
            } else if ("Nokia".equalsIgnoreCase(brand)) {
                // For Nokia the key depends on the release: one key before Android 9 (P) and
                // another from P on.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    return "navigation_bar_can_hiden";
                } else {
                    return "swipe_up_to_switch_apps_enabled";
                }
            } else {
                return "navigationbar_is_min";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Real display height minus the usable height reported by getMetrics, e.g. 2400 - 2280 = 120
     * px; any exception gives 0.
     */
    public static int getNavigationBarHeightFromMetrics(Activity activity) {
        try {
            int screenHeight = getRealScreenHeight(activity);
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int heightWithNavi = metrics.heightPixels;
            return screenHeight - heightWithNavi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getRealScreenHeight(Activity activity) {
        try {
            final Display display = activity.getWindowManager().getDefaultDisplay();
            try {
                // Display.getRealMetrics is looked up by reflection. If that fails, the inner
                // catch uses the resources' metrics height; if reaching the window manager fails,
                // the outer catch returns 0.
                final Class<?> displayClass = Class.forName("android.view.Display");
                final Method getRealMetrics = displayClass.getMethod("getRealMetrics", DisplayMetrics.class);
                DisplayMetrics realDisplayMetrics = new DisplayMetrics();
                getRealMetrics.invoke(display, realDisplayMetrics);
                return realDisplayMetrics.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
                return activity.getResources().getDisplayMetrics().heightPixels;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 获取 Display.getSize 返回的屏幕高度
     */
    public static int getScreenHeight(Activity activity) {
        // Display.getSize reports the size of the app area, so this height can be smaller than
        // getRealScreenHeight.
        Point p = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(p);
        return p.y;
    }

    // 获取是否存在NavigationBar
    public static boolean hasNavigationBar(@NonNull Context context) {
        Resources rs = context.getResources();
        //有些手机 需要读资源文件判断，有些手机需要读取系统设定
        boolean hasNavigationBar = false;
        // Starts from the framework's config_showNavigationBar value; when that resource is absent
        // the answer starts as false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            // SystemProperties.get is static, so the Class object passed to invoke is ignored as
            // the receiver.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // A qemu.hw.mainkeys value of "1" or a brand setting of 1 makes the answer false, "0"
            // makes it true, and anything else keeps the resource value. The "1" test comes first,
            // so property "0" together with setting 1 gives false; if reflection throws, the
            // resource value is kept.
            int val = getNavigationBarSetting(context);
            // navBarOverride 为系统属性的值，val 为系统设定返回的值
            if ("1".equals(navBarOverride) || 1 == val) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            // 校验异常，使用配置资源文件的值
        }
        return hasNavigationBar;
    }

    public static boolean isNavigationBarShown(Activity activity) {
        try {
            // Above API 21 the answer comes from window flags and the decor view's last insets; on
            // API 21 and below it falls back to hasNavigationBar.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attr = window.getAttributes();
                boolean shown = false;
                if (attr != null) {
                    ViewGroup decor = (ViewGroup) window.getDecorView();
                    // Counts as shown only when neither the decor view nor the window attributes
                    // ask to hide navigation and the window draws the system bar backgrounds.
                    shown = (((decor.getWindowSystemUiVisibility() | attr.systemUiVisibility) & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) && ((attr.flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
                }
                View decor = window.getDecorView();
                int bottomInset = 0;
                Class clz = decor.getClass();
                try {
                    // The last insets are private fields of the decor view read by reflection; any
                    // field that cannot be read stays 0.
                    Field declaredField = clz.getDeclaredField("mLastBottomInset");
                    declaredField.setAccessible(true);
                    bottomInset = declaredField.getInt(decor);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int rightInset = 0;
                try {
                    Field declaredField = clz.getDeclaredField("mLastRightInset");
                    declaredField.setAccessible(true);
                    rightInset = declaredField.getInt(decor);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int leftInset = 0;
                try {
                    Field declaredField = clz.getDeclaredField("mLastLeftInset");
                    declaredField.setAccessible(true);
                    leftInset = declaredField.getInt(decor);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 底部inset为0时，导航栏可能位于右侧或左侧，改用对应的inset
                if ((bottomInset == 0 && rightInset > 0)) {
                    bottomInset = rightInset;
                } else if (bottomInset == 0 && leftInset > 0) {
                    bottomInset = leftInset;
                }
                // Both conditions must hold: if the flags say shown but every inset is 0, the
                // result is false.
                return shown && bottomInset > 0;
            } else {
                return hasNavigationBar(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was caught, so any failure means false.
        return false;
    }

    public static int applyStatusBarHeight(View view) {
        if (view == null) {
            return 0;
        }
        int statusBarHeight = 0;
        // Below Android M nothing changes and 0 is returned; otherwise the height is written into
        // the view's existing LayoutParams and also returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The 30dp fallback applies whenever the status bar height is not yet
            // known.
            if (ScreenUtil.statusBarHeight <= 0) {
                statusBarHeight = dp2px(30);// 取不到状态栏高度时使用30dp
            } else {
                statusBarHeight = ScreenUtil.statusBarHeight;
            }
            view.getLayoutParams().height = statusBarHeight;
        }
        return statusBarHeight;
    }

    // 避免刘海屏或状态栏遮挡
    public static void resetTopMargin(View targetView) {
        // The top margin becomes the status bar height alone, with no extra offset.
        setTopMargin(targetView, 0);
    }

    /**
     * On Android M and later the margin is the status bar height (30dp when unknown) plus offset;
     * before M it is offset alone. For example, statusBarHeight 72 and offset 20 give a top margin
     * of 92.
     */
    public static void setTopMargin(View targetView, int offset) {
        if (targetView == null) {
            return;
        }
        int topOffset = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            topOffset += ScreenUtil.statusBarHeight;
            // Checked before offset is added, so only a status bar height of 0 or less switches to
            // the 30dp fallback.
            if (topOffset <= 0) {
                topOffset = dp2px(STATUS_BAR_HEIGHT_SAFE);
            }
        }
        topOffset += offset;
        ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
        // Only these three LayoutParams types are changed, and setMargins also sets the left,
        // right and bottom margins to 0; any other type is left as it was.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
            params.setMargins(0, topOffset, 0, 0);
        } else if (layoutParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutParams;
            params.setMargins(0, topOffset, 0, 0);
        } else if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
            params.setMargins(0, topOffset, 0, 0);
        }
    }

    // 取不到状态栏高度时使用的默认高度(dp)
    private static final int STATUS_BAR_HEIGHT_SAFE = 30;
}
