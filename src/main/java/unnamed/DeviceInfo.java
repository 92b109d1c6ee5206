/*
 * Collects device, telephony, network and app-package details into static fields, logging each
 * value. init is synchronized and exits early only when both a non-empty IMEI and a positive
 * version code exist, so on devices where the IMEI stays empty it rereads everything on every
 * call. The IMEI, IMSI and operator getters fall back to values persisted in StatisticsStore when
 * the field is empty, and init writes a value back to the store whenever it obtains a non-null
 * one. Failures in the identifier lookups are swallowed and mostly end as empty strings.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DeviceInfo {
    public static int sdkInt;
    public static String osVersionName;
    public static String model;
    public static String manufacturer;
    public static int screenWidth;
    public static int screenHeight;

    public static String imei;
    public static String imsi;
    public static String operator;
    public static String androidId;
    public static String macAddress;

    public static int versionCode;
    public static String versionName;

    public static String packageName;

    /**
     * Writes each byte as two uppercase hex digits plus a colon, then drops the final colon; for
     * example, bytes 0x0A and 0xFF give "0A:FF", with negative bytes printed in unsigned form.
     * Null or empty input returns null, not an empty string.
     */
    public static String formatMacBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder();
        for (byte b : bytes) {
            stringBuilder.append(String.format("%02X:", b));
        }
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }

    /**
     * A null setting or any exception, including one from a null context, yields an empty string,
     * so this never returns null.
     */
    public static String readAndroidId(Context context) {
        String id = "";
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null) {
                id = "";
            }
        } catch (Exception e) {
            id = "";
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Falls back to the stored IMEI when init left the field null or empty; the result may still
     * be empty.
     */
    public static String getImei() {
        if (TextUtils.isEmpty(imei)) {
            imei = StatisticsStore.getImei();
        }
        return imei;
    }

    public static String getImsi() {
        if (TextUtils.isEmpty(imsi)) {
            imsi = StatisticsStore.getImsi();
        }
        return imsi;
    }

    /**
     * Below Android M the address comes from WifiManager's connection info; from M on, interfaces
     * are scanned until one named wlan0 is found, and only that interface's formatted address is
     * used. Without a wlan0 the loop ends on another interface and the result is empty. Any
     * exception, including a failed interface enumeration, is swallowed and also yields an empty
     * string.
     */
    public static String readMacAddress(Context context) {
        String mac;
        mac = null;
        String interfaceMac = null;
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if(wifiManager != null){
                    mac = wifiManager.getConnectionInfo().getMacAddress();
                }
            }else {
                Enumeration<NetworkInterface> interfaces = null;
                try {
                    interfaces = NetworkInterface.getNetworkInterfaces();
                } catch (SocketException e) {
                    e.printStackTrace();
                }

                NetworkInterface networkInterface = null;
                while (interfaces.hasMoreElements()) {
                    networkInterface = interfaces.nextElement();
                    try {
                        interfaceMac = formatMacBytes(networkInterface.getHardwareAddress());
                    } catch (SocketException e) {
                        e.printStackTrace();
                    }
                    // 找到 wlan0 即停止，下面取的就是它的地址
                    if (networkInterface.getName().equals("wlan0")) {
                        break;
                    }
                }

                // interfaceMac belongs to the last interface visited, so it is kept only if that
                // interface is wlan0.
                if (networkInterface != null) {
                    if (networkInterface.getName().equals("wlan0")) {
                        mac = interfaceMac;
                    }
                }
            }
        } catch (Exception e) {

        }


        if (mac == null) {
            mac = "";
        }

        return mac;
    }

    public static String getOperator() {
        if (TextUtils.isEmpty(operator)) {
            operator = StatisticsStore.getOperator();
        }
        return operator;
    }

    public synchronized static void init(Context context) {
        if (!TextUtils.isEmpty(imei) && versionCode > 0) {
            return;
        }
        sdkInt = Build.VERSION.SDK_INT;
        osVersionName = Build.VERSION.RELEASE;

        model = Build.MODEL;
        manufacturer = Build.MANUFACTURER;

        QKLog.debug("SConfig", "系统版本号：" + sdkInt);
        QKLog.debug("SConfig", "系统版本名：" + osVersionName);
        QKLog.debug("SConfig", "手机型号：" + model);
        QKLog.debug("SConfig", "手机厂商：" + manufacturer);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager != null){
            // Identifiers are read only below Android Q, and from M on only when READ_PHONE_STATE
            // is granted; otherwise imei and imsi keep their previous values.
            if (sdkInt < Build.VERSION_CODES.Q && (sdkInt < Build.VERSION_CODES.M || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
                try {
                    imei = telephonyManager.getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    imsi = telephonyManager.getSubscriberId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A null IMEI becomes an empty string and is not persisted, so an earlier stored value
            // still reaches getImei.
            if (imei == null) {
                imei = "";
            } else {
                StatisticsStore.setImei(imei);
            }

            QKLog.debug("SConfig", "IMEI：" + imei);

            if (imsi == null) {
                imsi = "";
            } else {
                StatisticsStore.setImsi(imsi);
            }
            QKLog.debug("SConfig", "IMSI：" + imsi);

            try {
                // Maps four specific SIM operator codes to names; any other or null code leaves
                // operator as it was, and a null operator becomes empty below.
                String strImsi = telephonyManager.getSimOperator();
                if (strImsi != null) {
                    if (strImsi.equals("46000") || strImsi.equals("46002")) {
                        operator = "中国移动";
                    } else if (strImsi.equals("46001")) {
                        operator = "中国联通";
                    } else if (strImsi.equals("46003")) {
                        operator = "中国电信";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (operator == null) {
                operator = "";
            } else {
                StatisticsStore.setOperator(operator);
            }
            QKLog.debug("SConfig", "OPERATOR：" + operator);
        }

        macAddress = readMacAddress(context);

        if (macAddress == null) {
            macAddress = "";
        }
        QKLog.debug("SConfig", "MAC：" + macAddress);

        androidId = readAndroidId(context);

        QKLog.debug("SConfig", "ANDROID_ID：" + androidId);

        QKLog.debug("SConfig", "OPERATOR：" + operator);


        // If the package lookup fails, versionCode keeps its prior value, which is zero on a first
        // run, so init runs again on the next call.
        packageName = context.getPackageName();
        QKLog.debug("SConfig", "APP_PKG_NAME：" + context.getPackageName());

        PackageManager pm = context.getPackageManager();

        PackageInfo pi;

        try {
            pi = pm.getPackageInfo(packageName, 0);
            versionCode = pi.versionCode;
            versionName = pi.versionName;

            QKLog.debug("SConfig", "APP_VERSION_CODE：" + versionCode);
            QKLog.debug("SConfig", "APP_VERSION_NAME：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
