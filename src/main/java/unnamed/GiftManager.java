/*
 * Talks to the gift endpoints for the current user. getShopGifts lists the gifts that can be given
 * to a recipient, and sendGift gives one; both are synchronous requests through ApiRequests.send.
 * Each accepted response passes through updateGold, so MyInfo.gold follows the balance the server
 * reports. A synchronized lazy singleton holds the instance, and the class keeps no other state.
 */
package unnamed;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.main.account.MyInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼物商城：可送给某人的礼物列表，用金币送礼
 */
public class GiftManager {
    public static GiftManager instance;

    public static synchronized GiftManager getInstance() {
        if (instance == null) {
            instance = new GiftManager();
        }
        return instance;
    }

    /**
     * 可送给 uid 的礼物，请求失败时为 null。应答带金币余额时一并更新 MyInfo.gold。
     */
    public List<GiftItem> getShopGifts(long uid) {
        String json = ApiRequests.send("gift/get_shop_gift_list", "uid", MyInfo.getUid(), "to_uid", uid);
        BaseBean bean = new BaseBean();
        // On a rejected response null is returned and the gold balance stays as it was.
        if (!CommonHttpManager.checkRC(bean, json, true)) {
            return null;
        }
        // Gold is updated before the list is parsed, so the balance changes even when the list is
        // empty or missing.
        updateGold(bean.getData());
        List<GiftItem> list = new ArrayList<>();
        JSONArray array = bean.getData().optJSONArray("list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.optJSONObject(i);
                if (jo == null) {
                    continue;
                }
                GiftItem gift = new GiftItem();
                gift.id = jo.optInt("id");
                gift.name = jo.optString("name");
                gift.price = jo.optInt("price");
                gift.iconUrl = jo.optString("icon_url");
                gift.canAttachMessage = jo.optBoolean("can_attach_message");
                list.add(gift);
            }
        }
        return list;
    }

    /**
     * 给 uid 送 count 件礼物，content 为附言（可为空）。成功时按应答更新金币余额。
     */
    public boolean sendGift(long uid, int giftId, int count, String content) {
        String json = ApiRequests.send("gift/give_gift", "uid", MyInfo.getUid(), "to_uid", uid, "gift_id", giftId, "count", count, "content", content);
        BaseBean bean = new BaseBean();
        // A rejected response returns false without touching the gold balance.
        if (!CommonHttpManager.checkRC(bean, json, true)) {
            return false;
        }
        updateGold(bean.getData());
        return true;
    }

    private void updateGold(JSONObject data) {
        if (data != null && data.has("gold")) {
            // has() keeps a response without gold from touching the balance. optInt falls back to
            // the current value when the field cannot be read as an int.
            MyInfo.gold = data.optInt("gold", MyInfo.gold);
        }
    }
}
