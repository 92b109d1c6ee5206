/*
 * Parses the daily task section: a list of task entries plus an optional stage task, both built
 * with LiveTaskNewBean.TaskInfo.
 */
package com.qk.live.room.task;

import com.qk.lib.common.base.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播-每日任务
 */
public class LiveTaskDailyBean extends BaseBean {

    public List<LiveTaskNewBean.TaskInfo> dailyTaskList;
    public LiveTaskNewBean.TaskInfo stageTask;  // 阶段任务

    @Override
    public void readJson(JSONObject jsonObj) throws JSONException {
        JSONArray dailyListArray = jsonObj.optJSONArray("daily_task_list");
        // A fresh list is always assigned, so after parsing it is empty rather than null when the
        // array is missing or empty.
        dailyTaskList = new ArrayList<>();
        if (dailyListArray != null && dailyListArray.length() > 0) {
            int num = dailyListArray.length();
            for (int i = 0; i < num; i++) {
                LiveTaskNewBean.TaskInfo taskInfo = new LiveTaskNewBean.TaskInfo();
                // getJSONObject throws JSONException if an element is not an object, which aborts
                // the whole parse.
                taskInfo.readJson(dailyListArray.getJSONObject(i));
                dailyTaskList.add(taskInfo);
            }
        }
        JSONObject stageTaskObj = jsonObj.optJSONObject("stage_task");
        // When "stage_task" is absent, stageTask keeps its current value, which is null on a new
        // bean.
        if (stageTaskObj != null) {
            this.stageTask = new LiveTaskNewBean.TaskInfo();
            stageTask.readJson(stageTaskObj);
        }
    }

}
