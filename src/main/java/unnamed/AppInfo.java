/*
 * Lazily resolves and caches app-wide identity values in public static fields: the last segment of
 * the package name, a numeric flavor chosen by substring matches on the package, and three display
 * strings read from common resources. Each getter fills its field on first use when the field is
 * empty (for flavor, not positive) and returns the cached value afterwards. The three flavor
 * checks all go through getFlavor.
 */
package unnamed;

import android.text.TextUtils;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.R;

public class AppInfo {
    /**
     * Zero until resolved, and it stays zero when the package matches none of the patterns, so
     * getFlavor repeats the matching on every call in that case.
     */
    public static int flavor;

    public static String packageSuffix;

    public static String appName;
    public static String slogan;
    public static String uidLabel;

    public static String getPackageSuffix() {
        if (TextUtils.isEmpty(packageSuffix)) {
            // Takes the text after the last dot, e.g. "a.b.c" gives "c"; a name with no dot is
            // returned whole because lastIndexOf gives -1.
            packageSuffix = BaseApplication.getAppPackage().substring(BaseApplication.getAppPackage().lastIndexOf(".") + 1);
        }
        return packageSuffix;
    }

    public static int getFlavor() {
        if (flavor <= 0) {
            String pkgName = BaseApplication.getAppPackage();
            // Checks run in order and the first match wins, so a package containing two patterns
            // gets the lower number.
            if (pkgName.contains("qk.qingka")) {
                flavor = 1;
            } else if (pkgName.contains("qk.freshsound")) {
                flavor = 2;
            } else if (pkgName.contains("qk.flag")) {
                flavor = 3;
            }
        }
        return flavor;
    }

    public static boolean isQingkaApp() {
        return getFlavor() == 1;
    }

    public static boolean isFreshsoundApp() {
        return getFlavor() == 2;
    }

    public static boolean isFlagApp() {
        return getFlavor() == 3;
    }

    public static String getAppName() {
        if (TextUtils.isEmpty(appName)) {
            // Read from the shared application context, which must be set before the first call.
            appName = BaseApplication.appContext.getResources().getString(R.string.common_app);
        }
        return appName;
    }

    public static String getSlogan() {
        if (TextUtils.isEmpty(slogan)) {
            slogan = BaseApplication.appContext.getResources().getString(R.string.common_slogan);
        }
        return slogan;
    }

    public static String getUidLabel() {
        if (TextUtils.isEmpty(uidLabel)) {
            uidLabel = BaseApplication.appContext.getResources().getString(R.string.common_uid);
        }
        return uidLabel;
    }
}
