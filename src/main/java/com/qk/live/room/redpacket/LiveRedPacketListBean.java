/*
 * Parses the reply used when sending a red packet. It writes the user's gold into UserSession when
 * present, keeps two header texts, the current skin id, the packet stage and a filtered list of
 * skin ids. The three static arrays run in parallel by skin index, giving the background drawable,
 * the corner tag drawable (the first entry is 0) and the dialog layout for each skin.
 */
package com.qk.live.room.redpacket;

import com.qk.lib.common.base.BaseBean;
import com.qk.live.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UserSession;

/**
 * 发红包 返回:皮肤和金币
 */
public class LiveRedPacketListBean extends BaseBean {

    // Skin资源
    public final static int[] SKIN_BG_ID = { R.drawable.live_ic_red_packet_skin_normal,
            R.drawable.live_ic_red_packet_skin_pig, R.drawable.live_ic_red_packet_skin_svip,
            R.drawable.live_ic_red_packet_skin_birthday };
    // Skin 角标
    public static final int[] SKIN_TAG_ID = { 0, R.drawable.live_ic_red_packet_skin_pig_tag,
            R.drawable.live_ic_red_packet_skin_svip_tag, R.drawable.live_ic_red_packet_skin_birthday_tag };
    // Skin 弹窗布局
    public static final int[] SKIN_DIALOG_ID = { R.layout.live_dialog_red_packet_normal, R.layout.live_dialog_red_packet_pig,
            R.layout.live_dialog_red_packet_svip, R.layout.live_dialog_red_packet_birthday };

    public String luckDesc;
    public String newDesc;

    public int skinId;
    public int packetStage;
    public List<Integer> skinIdList;

    @Override
    public void readJson(JSONObject jsonObj) throws JSONException {
        // Gold is written to the session only when the key exists, so a reply without it leaves
        // the stored value unchanged.
        if (jsonObj.has("gold")) {
            UserSession.setGold(jsonObj.getInt("gold"));
        }

        //读取红包头部显示内容
        luckDesc = jsonObj.optString("luck_des");
        newDesc = jsonObj.optString("new_des");

        // optInt yields 0 when either key is missing.
        skinId = jsonObj.optInt("skin_id");
        packetStage = jsonObj.optInt("packet_stage");

        // The list is always new and non-null, and stays empty when skin_list is missing or not an
        // array.
        skinIdList = new ArrayList<>();
        JSONArray jsonArray = jsonObj.optJSONArray("skin_list");
        int len = jsonArray != null ? jsonArray.length() : 0;
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                // getInt throws JSONException for an element that is not a number, and that
                // exception leaves readJson.
                int skin_id = jsonArray.getInt(i);
                // Ids up to SKIN_BG_ID.length (4) are kept. For example, 4 is added and 5 is
                // dropped.
                if (skin_id <= LiveRedPacketListBean.SKIN_BG_ID.length) {
                    skinIdList.add(skin_id);
                }
            }
        }
    }
}
