/*
 * Worker-thread half of a nickname save: sends the name to ProfileDataManager and branches on the
 * returned value, either showing a rename-card dialog on the UI thread, storing the new name
 * locally and closing the activity, or just cancelling the loading dialog.
 */
package com.qk.qingka.module.profile;

import android.app.Activity;
import android.content.Intent;

import com.qk.qingka.main.account.MyInfo;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ProfileDataManager;
import unnamed.ToastUtil;

/**
 * 保存用户名
 */
public class SaveNameTask implements Runnable {

    public final ProfileNameActivity activity;
    public final String name;
    public final boolean flag;

    public SaveNameTask(ProfileNameActivity activity, String name, boolean flag) {
        this.activity = activity;
        this.name = name;
        this.flag = flag;
    }

    @Override
    public void run() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The flag is false on the first attempt and true on the resubmission after the warning
        // dialog; only a positive value counts as success.
        long tms = ProfileDataManager.getInstance().parseTmsWithFlag(jsonObject, flag);

        if (tms == -1001) {
            activity.dismissLoadingDialog();
            activity.runOnUiThread(new ShowRenameWarningTask(this));
        } else if (tms == -80205) {
            activity.dismissLoadingDialog();
            activity.runOnUiThread(new ShowBuyRenameCardTask(this));
        } else if (tms > 0) { // 用户昵称修改成功
            activity.dismissLoadingDialog();

            // A positive result is stored as tms on the cached profile and returned to the caller
            // through the result Intent along with the name.
            MyInfo.getProfile().name = name;
            MyInfo.getProfile().tms = tms;

            ToastUtil.show("修改成功，审核通过后才可对外展示哦~");

            Intent intent = new Intent();
            intent.putExtra("name", name);
            intent.putExtra("tms", tms);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else { // 其它情况，取消对话框
            activity.cancelLoadingDialog();
        }
    }
}
