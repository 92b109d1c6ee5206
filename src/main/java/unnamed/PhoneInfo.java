/*
 * Collects device and app details into static fields that the rest of the program reads.
 * initAppInfo fills the build and package fields once, and initPhoneInfo fills the operator, MAC,
 * Android ID and device id. getDid returns the device id, creating one and storing it through
 * DeviceConfig when none is stored. A new device id comes from the Android ID, then
 * OaidHolder.oaid, then a random UUID, with a timestamp appended and the whole capped at 60
 * characters. getDid and the id block in initPhoneInfo hold the same class lock, so they never
 * build ids at the same time.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.R;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class PhoneInfo {
    public static int sdkVersion;
    public static String TAG = "SConfig";

    public static String release;

    public static String model;
    public static String manufacturer;
    public static String operator = "";
    public static String imei = "";
    public static String imsi = "";
    public static String mac = "";
    public static String androidId = "";
    /**
     * Cached device id; both readers treat an empty value, or one starting with "null", as
     * missing.
     */
    public static String did;

    public static String appName;
    public static int versionCode;
    public static String versionName;
    public static long lastUpdateTime;
    public static long firstInstallTime;

    /**
     * 将MAC地址字节数组转换为字符串
     *
     * @param macBytes MAC地址字节数组
     * @return MAC地址字符串，数组为空时返回null
     */
    public static String toMacString(byte[] macBytes) {
        if (macBytes == null || macBytes.length == 0) {
            return null;
        }
        StringBuilder macString = new StringBuilder();
        for (byte b : macBytes) {
            // Formatter prints a byte as unsigned, so -1 becomes FF. The bytes {0x0A, -1} give
            // "0A:FF:", and the trailing colon is cut below to leave "0A:FF".
            macString.append(String.format("%02X:", b));
        }
        if (macString.length() > 0) {
            macString.deleteCharAt(macString.length() - 1);
        }
        return macString.toString();
    }

    /**
     * 获取Android ID
     *
     * @param context 应用上下文变量
     * @return 返回ID
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        try {
            // A missing setting becomes "", as does any exception, so callers never receive null.
            String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (aid == null) {
                aid = "";
            }
            return aid;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取DID
     *
     * @return DID
     */
    public static synchronized String getDid() {
        // Once a usable id is cached, later calls return it directly without touching
        // DeviceConfig.
        if (TextUtils.isEmpty(did) || did.startsWith("null")) {
            did = DeviceConfig.getDeviceId();
            if (TextUtils.isEmpty(did) || did.startsWith("null")) {
                // Also overwrites the static androidId as a side effect.
                androidId = getAndroidId(BaseApplication.appContext);
                if (!TextUtils.isEmpty(androidId)) {
                    // The _FIX_ tag marks ids created here, while initPhoneInfo uses _INIT_.
                    did = androidId + "_FIX_" + System.currentTimeMillis();
                    LogUtil.info(TAG, "DID: ANDROID_ID + " + "FIX" + " + TMS = " + did);
                } else if (!TextUtils.isEmpty(OaidHolder.oaid)) {
                    did = OaidHolder.oaid + "_FIX_" + System.currentTimeMillis();
                    LogUtil.info(TAG, "DID: OAID + " + "FIX" + " + TMS = " + did);
                } else {
                    // UUID text is 36 characters, so with _FIX_ and a 13-digit millisecond time
                    // the id is 54 characters and fits under the cap.
                    did = UUID.randomUUID() + "_FIX_" + System.currentTimeMillis();
                    LogUtil.info(TAG, "DID: UUID + " + "FIX" + " + TMS = " + did);
                }
                // Only longer prefixes are cut. A 50-character prefix gives 50 + 5 + 13 = 68
                // characters, trimmed to 60, which drops the last 8 timestamp digits.
                if (did.length() > 60) {
                    did = did.substring(0, 60);
                }
                // Stored so that later reads of DeviceConfig return this id instead of leading to
                // a new one.
                DeviceConfig.setDeviceId(did);
                LogUtil.info(TAG, "getDID from DB empty! Fix : " + did);
            } else {
                LogUtil.info(TAG, "getDID from DB : " + did);
            }
        }
        return did;
    }

    /**
     * 获取MAC地址
     *
     * @param context 应用上下文变量
     * @return MAC
     */
    @SuppressLint("HardwareIds")
    public static String getWifiMac(Context context) {
        String curMAC = null;
        try {

            // From API 23 onward, the MAC is read from the wlan0 network interface; older releases
            // ask WifiManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Enumeration<NetworkInterface> nif = NetworkInterface.getNetworkInterfaces();
                while (nif.hasMoreElements()) {
                    NetworkInterface net = nif.nextElement();
                    // The scan stops at the first wlan0 entry with a hardware address. A
                    // SocketException on one entry is printed, and the scan continues.
                    if (net.getName().equals("wlan0")) {
                        try {
                            curMAC = toMacString(net.getHardwareAddress());
                            if (curMAC != null) {
                                break;
                            }
                        } catch (SocketException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (wifiMgr != null) {
                    WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
                    curMAC = wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // A null from either path becomes "".
        if (curMAC == null) {
            curMAC = "";
        }
        return curMAC;
    }

    /**
     * 初始化应用信息
     *
     * @param context 应用上下文变量
     */
    public static synchronized void initAppInfo(Context context) {
        // versionCode stays 0 if getPackageInfo fails, so the whole block, including the Build
        // reads, runs again on the next call.
        if (versionCode <= 0) {
            sdkVersion = Build.VERSION.SDK_INT;
            release = Build.VERSION.RELEASE;
            model = Build.MODEL;
            manufacturer = Build.MANUFACTURER;
            LogUtil.info(TAG, "系统版本号：" + sdkVersion);
            LogUtil.info(TAG, "系统版本名：" + release);
            LogUtil.info(TAG, "手机型号：" + model);
            LogUtil.info(TAG, "手机厂商：" + manufacturer);
            Resources resources = context.getResources();
            appName = resources.getString(R.string.app_name);
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            LogUtil.info(TAG, "应用包名：" + context.getPackageName());
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                versionCode = packageInfo.versionCode;
                versionName = packageInfo.versionName;
                LogUtil.info(TAG, "应用版本号：" + versionCode);
                LogUtil.info(TAG, "应用版本名：" + versionName);
                //应用安装时间
                firstInstallTime = packageInfo.firstInstallTime;
                //应用最后一次更新时间
                lastUpdateTime = packageInfo.lastUpdateTime;
                // Splits the install age in milliseconds: 3,723,000 ms gives 1 hour, 2 minutes and
                // 3 seconds, logged as 1:2:3. Hours are not wrapped at 24.
                long running = System.currentTimeMillis() - firstInstallTime;
                int hour = (int) (running / 1000 / 60 / 60);
                int minute = (int) (running / 1000 / 60 % 60);
                int second = (int) (running / 1000 % 60);
                LogUtil.info(TAG, "已安装时间：" + hour + ":" + minute + ":" + second);
                LogUtil.info(TAG, "最后一次安装时间：" + TimeFormatter.format(lastUpdateTime, "yyyy-MM-dd HH:mm:ss"));
            } catch (Exception e2) {
                LogUtil.debugLogging(TAG, "getPackageInfo:" + e2.getMessage());
            }
        }
    }

    /**
     * 初始化手机信息
     *
     * @param context 应用上下文变量
     */
    public static void initPhoneInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // These lines log whatever imei and imsi already hold; this method does not read them.
            LogUtil.info(TAG, "IMEI：" + imei);
            LogUtil.info(TAG, "IMSI：" + imsi);
            try {
                String networkOperator = telephonyManager.getSimOperator();
                // Only four operator codes are mapped to names. Any other code, or an exception,
                // leaves operator at its previous value, which starts as "".
                if (null != networkOperator) {
                    if ("46000".equals(networkOperator) || "46002".equals(networkOperator)) {
                        operator = "中国移动";
                    } else if ("46001".equals(networkOperator)) {
                        operator = "中国联通";
                    } else if ("46003".equals(networkOperator)) {
                        operator = "中国电信";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.info(TAG, "OPERATOR：" + operator);
        }

        // These fields are overwritten on every call, unlike the guarded block in initAppInfo.
        mac = getWifiMac(context);
        LogUtil.info(TAG, "MAC：" + mac);

        androidId = getAndroidId(context);
        LogUtil.info(TAG, "ANDROID_ID：" + androidId);

        // Locks the same monitor as getDid and always re-reads the stored id, replacing any
        // cached value.
        synchronized (PhoneInfo.class) {
        did = DeviceConfig.getDeviceId();
        if (TextUtils.isEmpty(did) || did.startsWith("null")) {
            if (!TextUtils.isEmpty(androidId)) {
                // The fallback order matches getDid but uses the _INIT_ tag, so a UUID-based id is
                // 36 + 6 + 13 = 55 characters.
                did = androidId + "_INIT_" + System.currentTimeMillis();
                LogUtil.info(TAG, "DID: ANDROID_ID + " + "INIT" + " + TMS = " + did);
            } else if (!TextUtils.isEmpty(OaidHolder.oaid)) {
                did = OaidHolder.oaid + "_INIT_" + System.currentTimeMillis();
                LogUtil.info(TAG, "DID: OAID + " + "INIT" + " + TMS = " + did);
            } else {
                did = UUID.randomUUID() + "_INIT_" + System.currentTimeMillis();
                LogUtil.info(TAG, "DID: UUID + " + "INIT" + " + TMS = " + did);
            }
            // Same 60-character cap as getDid.
            if (did.length() > 60) {
                did = did.substring(0, 60);
            }
            DeviceConfig.setDeviceId(did);
        } else {
            LogUtil.info(TAG, "DID：" + did);
        }
        }
    }
}
