/*
 * Saves an uploaded custom cover on the server with id -1 and the uploaded URL, then passes the
 * returned number to applyCover with the same id and URL. It is created by SubmitCustomUrlTask and
 * reaches the activity through that task's CoverUploadTask.
 */
package com.qk.qingka.module.profile;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import unnamed.HttpLoadHelper;

public class SubmitCoverTask extends HttpLoadHelper {
    public final SubmitCustomUrlTask task;

    public SubmitCoverTask(SubmitCustomUrlTask task, BaseActivity activity, String loadingMessage) {
        super(activity, loadingMessage);
        this.task = task;
    }

    @Override
    public Object loadData(){
        return ProfileCoverActivity.getCoverRepo(task.upload.activity).saveCover(-1, task.url);
    }

    @Override
    public void loadOK(View v, Object result){
        // Same Long unboxing as ApplyCoverTask, so a null result throws before applyCover.
        long res = (long)result;
        ProfileCoverActivity.applyCoverResult(task.upload.activity, res, -1, task.url);
    }
}
