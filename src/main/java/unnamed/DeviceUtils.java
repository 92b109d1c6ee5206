/*
 * Two static checks read system state: isEmulator matches build identifiers against emulator
 * markers, and isLowEndDevice asks the system ActivityManager, reached through the application
 * context, whether the device is a low-RAM device.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.qk.lib.common.BaseApplication;

/**
 * 设备判断
 */
public class DeviceUtils {

    /**
     * 模拟器：按系统标识判断
     */
    public static boolean isEmulator() {
        // One marker is enough for true; each test is a plain, case-sensitive prefix or substring
        // match.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }

    /**
     * 低内存设备，WebView改用软件绘制
     */
    public static boolean isLowEndDevice() {
        ActivityManager am = (ActivityManager) BaseApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE);
        // If the service lookup returns null, the result is false rather than an exception.
        return am != null && am.isLowRamDevice();
    }
}
