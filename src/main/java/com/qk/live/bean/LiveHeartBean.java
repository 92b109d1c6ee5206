/*
 * Parses the room's periodic heart response in readJson, turning its JSON into the next poll
 * interval, the room mode, a PK end flag, a mini icon and several activity entries. The activity
 * and listen-reward objects are mapped with Gson. The web activity list is built item by item
 * through LiveWebActiveBean.getInfo.
 */
package com.qk.live.bean;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.live.room.active.LiveActiveBean;
import com.qk.live.room.active.LiveWebActiveBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LiveActiveManager;

public class LiveHeartBean extends BaseBean {
    /**
     * Fallback interval in milliseconds, 30000 being 30 seconds, used whenever the response gives
     * no usable interval.
     */
    public static final int DIS_TIME = 30000;//默认间隔
    public int nextSecond = DIS_TIME;//毫秒数
    public int roomMode;
    public LiveActiveBean activeInfo;
    public BaseList<LiveWebActiveBean> webActiveList;
    public LiveWebActiveBean webActiveSpecial;
    public LiveListenRewardBean.RewardBean listenReward;
    public String h5ActivityUrl;//红匣礼匣活动
    public String h5ActivityUrl2;//红匣礼匣游戏入口
    public boolean isPkEnd;
    public String spaceMin;

    @Override
    public void readJson(JSONObject json) throws JSONException {
        // hbi is read in seconds and scaled to milliseconds, and a missing, zero or negative value
        // falls back to DIS_TIME; for example, hbi 10 gives 10000, while hbi 0 gives 30000.
        if((nextSecond=json.optInt("hbi")*1000)<=0){
            nextSecond=DIS_TIME;
        }
        isPkEnd = json.optBoolean("pk_end");
        roomMode = json.optInt("roomMode");
        spaceMin = json.optString("mini_icon");
        // Server modes 101, 102 and 103 are mapped to 2, 5 and 8, and any other value is kept
        // exactly as read.
        switch (roomMode) {
            case 101:
                roomMode = 2;
                break;
            case 102:
                roomMode = 5;
                break;
            case 103:
                roomMode = 8;
                break;
        }

        if (json.has("activity")) {
            JSONObject obj = json.getJSONObject("activity");
            // The activity is parsed only when LiveActiveManager accepts its id, and a malformed
            // object is logged so that activeInfo stays null.
            if (LiveActiveManager.isActiveType(obj.optInt("id"))) {
                try {
                    activeInfo = new Gson().fromJson(obj.toString(), LiveActiveBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

        }
        if (json.has("h5_activity_list")) {
            JSONArray list = json.getJSONArray("h5_activity_list");
            BaseList<LiveWebActiveBean> webList = new BaseList<>();
            // The raw array string is stored next to the parsed items, so the list keeps both
            // forms.
            webList.setDataStr(list.toString());
            for (int i = 0; i < list.length(); i++) {
                LiveWebActiveBean bean = LiveWebActiveBean.getInfo(list.getJSONObject(i));
                webList.add(bean);
            }
            webActiveList = webList;
        }
        webActiveSpecial = LiveWebActiveBean.getInfo(json, "h5_activity_special");
        h5ActivityUrl = json.optString("h5_activity_url");
        h5ActivityUrl2 = json.optString("h5_activity_url2");
        // webActiveSpecial is never left null: when the key yields nothing, a placeholder built
        // with true is used instead.
        if (webActiveSpecial == null) {
            webActiveSpecial = new LiveWebActiveBean(true);
        }
        if (json.has("listen_reward")) {
            JSONObject obj = json.getJSONObject("listen_reward");
            // Unlike activity, a Gson syntax error here is not caught, so it propagates out of
            // readJson.
            listenReward = new Gson().fromJson(obj.toString(), LiveListenRewardBean.RewardBean.class);
        }
    }

}
