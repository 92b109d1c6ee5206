/*
 * Parses the task payload into an optional newcomer section, an optional daily section and a help
 * URL, passing each sub-object that is present to its own bean's readJson.
 */
package com.qk.live.room.task;

import com.qk.lib.common.base.BaseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTaskBean extends BaseBean {

    public LiveTaskNewBean newUserTask;  // 新手任务
    public LiveTaskDailyBean dailyTask;  // 每日任务

    public String helpWebUrl;  // 任务说明的URL

    @Override
    public void readJson(JSONObject jsonObj) throws JSONException {
        this.helpWebUrl = jsonObj.optString("help_web_url");
        JSONObject newUserTaskObj = jsonObj.optJSONObject("new_user_task");
        if (newUserTaskObj != null) {
            newUserTask = new LiveTaskNewBean();
            newUserTask.readJson(newUserTaskObj);
        } else {
            newUserTask = null;
        }
        JSONObject dailyTaskObj = jsonObj.optJSONObject("daily_task");
        if (dailyTaskObj != null) {
            dailyTask = new LiveTaskDailyBean();
            dailyTask.readJson(dailyTaskObj);
        }

    }

}
