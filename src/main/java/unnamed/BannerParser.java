/*
 * A single method that turns the array under key in a JSON response into a list of banner beans.
 */
package unnamed;

import com.qk.lib.common.base.BaseBannerBean;
import com.qk.lib.common.base.BaseList;

import org.json.JSONObject;

/**
 * 把接口返回中的横幅数组解析为横幅列表，由应用注册给 CommonBeanManager(见 AppBridges.bannerParser)。
 */
public interface BannerParser {
    BaseList<BaseBannerBean> parseBanners(JSONObject root, String key);
}
