/*
 * Fetches the current user's footprint list from the server and turns each JSON item into a
 * FootprintBean, keeping the order the server sends. getInstance creates the single instance
 * lazily, and it is synchronized so concurrent first calls share one object. loadFootprints
 * returns only after ApiRequests.send hands back the response text. The class holds no state
 * besides the instance.
 */
package unnamed;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.footprint.FootprintBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 足迹：最近进过的直播间的主播，按时间从近到远
 */
public class FootprintRepository extends ComponentBase {
    public static FootprintRepository instance;

    public static synchronized FootprintRepository getInstance() {
        return instance == null ? instance = new FootprintRepository() : instance;
    }

    @Override
    public void clean() {
    }

    /**
     * Null when the request is refused; a bad item is skipped.
     */
    public List<FootprintBean> loadFootprints() {
        String json = ApiRequests.send("profile/get_footprint_list", "uid", MyInfo.getUid());
        BaseBean bean = new BaseBean();
        // bean.getData() is read only after checkRC accepts the response; a rejected one gives
        // null, which callers must tell apart from an empty list.
        if (!CommonHttpManager.checkRC(bean, json, true)) {
            return null;
        }
        List<FootprintBean> list = new ArrayList<>();
        JSONArray array = bean.getData().optJSONArray("list");
        // A missing "list" array gives an empty list, not null.
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.optJSONObject(i);
                if (jo == null) {
                    continue;
                }
                FootprintBean footprint = new FootprintBean();
                // The opt getters fill absent fields with defaults: 0 for numbers, "" for strings,
                // false for is_live.
                footprint.anchor_uid = jo.optLong("anchor_uid");
                footprint.anchor_name = jo.optString("anchor_name");
                footprint.anchor_head = jo.optString("anchor_head");
                footprint.tms = jo.optLong("tms");
                footprint.is_live = jo.optBoolean("is_live");
                list.add(footprint);
            }
        }
        return list;
    }
}
