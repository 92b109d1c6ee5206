/*
 * Keeps the last known location in a single shared instance and stores it as a JSON string in
 * UserDbPrefs. saveLocation serialises lon, lat, province, city and address and writes them.
 * getLocation parses the same string back into the public fields of the instance it is called on,
 * so fields hold nothing useful until getLocation has returned true.
 */
package com.qk.qingka.location;

import android.text.TextUtils;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.UserDbPrefs;

public class LocationInfo extends BaseBean {

    private static final String TAG = LocationInfo.class.getSimpleName();

    private static LocationInfo instance = null;
    public double lon;
    public double lat;
    public String province;
    public String city;
    public String address;

    /**
     * Created lazily; the method is synchronized so concurrent first calls end up with one shared
     * instance.
     */
    public static synchronized LocationInfo getInstance() {
        if (instance == null) {
            instance = new LocationInfo();
        }
        return instance;
    }

    /**
     * Returns true only when the stored string parses and holds lon, lat, province and city;
     * address is optional and becomes an empty string when absent. Values go into locals first, so
     * a parse failure leaves the current fields untouched.
     */
    public boolean getLocation() {
        String locInfo = UserDbPrefs.getLocationInfo();
        if (!TextUtils.isEmpty(locInfo)) {
            try {
                JSONObject jo = new JSONObject(locInfo);
                double lon = jo.getDouble("lon");
                double lat = jo.getDouble("lat");
                String province = jo.getString("province");
                String city = jo.getString("city");
                String address = jo.optString("address");
                this.lon = lon;
                this.lat = lat;
                this.province = province;
                this.city = city;
                this.address = address;
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached when nothing is stored or the stored JSON lacks a required key.
        return false;
    }


    public void saveLocation(double lon, double lat, String province, String city, String address) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lon", lon);
            jsonObject.put("lat", lat);
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("address", address);

            String locInfo = jsonObject.toString();
            String p = UserDbPrefs.getLocationInfo();
            // Writes and logs only when the new serialised string differs from the one already
            // stored, so repeated saves of the same position cost no preference write.
            if (!locInfo.equals(p)) {
                LogUtil.info(TAG, "lon:" + lon + " lat:" + lat);
                LogUtil.info(TAG, province + "/" + city + "/" + address);
                UserDbPrefs.setLocationInfo(locInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
