/*
 * Keeps the OAID in a static field and logs each new value under tag wv.
 */
package unnamed;

/**
 * OAID 设置
 */
public class OaidHolder {
    public static final String TAG = "wv";
    public static String oaid = "";

    public static void setOaid(String oaid) {
        OaidHolder.oaid = oaid;
        LogUtil.info(TAG, "intOAID : " + oaid);
    }
}
