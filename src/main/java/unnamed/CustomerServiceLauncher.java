/*
 * Starts the customer service chat and builds the user profile it sends. launchWithWelcome creates
 * a UserInfoLoader that holds the source URL, the title and an optional welcome text. The loader
 * fetches the profile and calls buildUserInfo, which returns a JSON array of key/value items, each
 * made by buildItem. launch does the same with no welcome message.
 */
package unnamed;

import android.text.TextUtils;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.main.account.MyInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 便捷启动入口，帮助调用方快速构建并启动咨询页面。
 */
public class CustomerServiceLauncher {

    public static JSONArray buildUserInfo(String name, String phone, String memberLevel, int userLevel, int wealthLevel, int anchorLevel) {
        return buildUserInfoArray(name, phone, memberLevel, userLevel, wealthLevel, anchorLevel);
    }

    public static void launch(BaseActivity chatActivity, String sourceUrl, String sourceTitle) {
        launchWithWelcome(chatActivity, sourceUrl, sourceTitle, null);
    }

    public static void launchWithWelcome(BaseActivity chatActivity, String sourceUrl, String sourceTitle, String welcomeMsg) {
        // The one activity serves as both the loader's context and the chat host, and no reference
        // to the loader is kept here.
        new UserInfoLoader(chatActivity, sourceUrl, sourceTitle, chatActivity, welcomeMsg);
    }

    public static JSONArray buildUserInfoArray(String name, String phone, String memberLevel, int userLevel, int wealthLevel, int anchorLevel) {
        JSONArray array = new JSONArray();
        // Items go in a fixed order with indexes 1 to 10. The uid comes from MyInfo, and the
        // client, version and device values are fixed or come from PhoneInfo, not from the
        // arguments.
        array.put(buildItem("uid", MyInfo.getUid(), false, 1, "ID", null));
        array.put(buildItem("name", name, false, 2, "昵称", null));
        array.put(buildItem("vip_level", memberLevel, false, 3, "VIP等级", null));
        array.put(buildItem("phone", phone, false, 4, "手机号", null));
        array.put(buildItem("client", "Android", false, 5, "客户端类型", null));
        array.put(buildItem("cv", PhoneInfo.versionName, false, 6, "软件版本号", null));
        array.put(buildItem("device", PhoneInfo.model, false, 7, "机型设备", null));
        array.put(buildItem("user_level", userLevel, false, 8, "用户等级", null));
        array.put(buildItem("wealth_level", wealthLevel, false, 9, "财富等级", null));
        array.put(buildItem("anchor_level", anchorLevel, false, 10, "主播等级", null));
        return array;
    }

    /**
     * The key is always written. hidden is written only when true, index only when 0 or more, and
     * label and href only when non-empty. Example: buildItem("uid", 42, false, 1, "ID", null)
     * gives {"key":"uid","value":42,"index":1,"label":"ID"}. A null value leaves out the value
     * key, because JSONObject.put with null removes the name.
     */
    public static JSONObject buildItem(String key, Object value, boolean hidden, int index, String label, String href) {
        try {
            JSONObject object = new JSONObject();
            object.put("key", key);
            object.put("value", value);
            if (hidden)
                object.put("hidden", true);
            if (index >= 0)
                object.put("index", index);
            if (!TextUtils.isEmpty(label))
                object.put("label", label);
            if (!TextUtils.isEmpty(href))
                object.put("href", href);
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
