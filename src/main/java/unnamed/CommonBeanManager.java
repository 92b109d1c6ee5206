/*
 * Delegates banner parsing from a JSON object and key to a globally registered BannerParser. Until
 * setProvider is called, getBanners logs an error and returns a new empty list rather than null.
 */
package unnamed;

import com.qk.lib.common.base.BaseBannerBean;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommonBeanManager {

    public static BannerParser provider;

    public static void setProvider(BannerParser provider) {
        CommonBeanManager.provider = provider;
    }

    public static ArrayList<BaseBannerBean> getBanners(JSONObject json, String key) {
        if (provider == null) {
            LogUtil.error("CommonBeanManager", "CommonBeanManager is null");
            return new ArrayList<BaseBannerBean>();
        } else {
            return provider.parseBanners(json, key);
        }
    }
}
