/*
 * Parses the newcomer task section: today's tasks, tomorrow's tasks and an optional total reward.
 * The two task arrays are parsed the same way into TaskInfo entries, and TaskInfo is also reused
 * by the daily task bean. The reward object is parsed into RewardInfo.
 */
package com.qk.live.room.task;

import com.qk.lib.common.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播--新手任务
 */
public class LiveTaskNewBean extends BaseBean {

    /**
     * Filled from the key "toady_task" as spelled there.
     */
    public List<TaskInfo> toadyTaskList;
    public List<TaskInfo> tomorrowTaskList;
    public RewardInfo totalReward;

    @Override
    public void readJson(JSONObject jsonObj) throws JSONException {
        JSONArray todayListArray = jsonObj.optJSONArray("toady_task");
        // Both lists are always replaced with fresh ones, so they are empty rather than null when
        // their arrays are missing or empty.
        toadyTaskList = new ArrayList<>();
        if (todayListArray != null && todayListArray.length() > 0) {
            int num = todayListArray.length();
            for (int i = 0; i < num; i++) {
                TaskInfo taskInfo = new TaskInfo();
                // A non-object array element throws JSONException and stops the parse, leaving
                // later fields unset.
                taskInfo.readJson(todayListArray.getJSONObject(i));
                toadyTaskList.add(taskInfo);
            }
        }
        JSONArray tomorrowListArray = jsonObj.optJSONArray("tomorrow_task");
        tomorrowTaskList = new ArrayList<>();
        if (tomorrowListArray != null && tomorrowListArray.length() > 0) {
            int num = tomorrowListArray.length();
            for (int i = 0; i < num; i++) {
                TaskInfo taskInfo = new TaskInfo();
                taskInfo.readJson(tomorrowListArray.getJSONObject(i));
                tomorrowTaskList.add(taskInfo);
            }
        }
        JSONObject rewardObj = jsonObj.optJSONObject("total_reward");
        // Without "total_reward", totalReward keeps its current value, which is null on a new
        // bean.
        if (rewardObj != null) {
            this.totalReward = new RewardInfo();
            totalReward.readJson(rewardObj);
        }
    }


    /**
     * Static, so other classes can create it without an outer LiveTaskNewBean. Every field uses an
     * opt call, so missing keys give 0 or "" instead of throwing.
     */
    public static class TaskInfo extends BaseBean {
        public int id;          // 任务id
        public int state;       // 状态
        public int stage;       // 阶段
        public String name;     // 标题
        public String reward;   // 奖励
        public String des;      // 描述
        @Override
        public void readJson(JSONObject jsonObj) throws JSONException {
            id = jsonObj.optInt("id");
            state = jsonObj.optInt("state");
            stage = jsonObj.optInt("stage");
            name = jsonObj.optString("name");
            reward = jsonObj.optString("reward");
            des = jsonObj.optString("des");
        }
    }


    /**
     * A non-static inner class, so each instance holds a reference to its enclosing
     * LiveTaskNewBean and can only be created through one, as readJson does. Missing keys yield
     * "".
     */
    public class RewardInfo extends BaseBean {
        public String des;
        public String rewardUrl;   // 奖励图片
        public String rewardName;  // 奖励名称

        @Override
        public void readJson(JSONObject jsonObj) throws JSONException {
            des = jsonObj.optString("des");
            rewardUrl = jsonObj.optString("reward_url");
            rewardName = jsonObj.optString("reward_name");
        }
    }
}
