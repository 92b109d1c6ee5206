/*
 * Handles a fragment's loaded result on the handler thread: it picks the UI for the result, then
 * always calls loadEnd and clears the fragment's update mark.
 */
package com.qk.lib.common.base;

import unnamed.ChannelInfo;
import unnamed.CommonResponse;
import unnamed.ConfirmDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;

public class DataResultTask implements Runnable {

    private final Object data;
    private final DataLoadTask task;

    DataResultTask(DataLoadTask task, Object data) {
        this.task = task;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            // Null shows the network panel; a CommonResponse that reports no data shows the empty
            // panel; any other result, including non-CommonResponse objects, goes to loadDataOK
            // with animated as isBg.
            if (data != null) {
                if (data instanceof CommonResponse) {
                    if (((CommonResponse) data).isNoDate()) {
                        task.fragment.showLoadingNothing(task.view, task.iconRes, task.text, task.buttonText, task.listener);
                    } else {
                        task.fragment.loadDataOK(task.view, data, task.animated);
                    }
                } else {
                    task.fragment.loadDataOK(task.view, data, task.animated);
                }
            } else {
                //null认为是网络问题
                task.fragment.showLoadingNet(task.view, task.iconRes, task.text, task.buttonText, task.listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // When ChannelInfo.isSpecialChannel is set, a dialog shows the activity class, message
            // and stack trace, which are also logged; otherwise only a short toast appears.
            if(ChannelInfo.isSpecialChannel) {
                String info = task.fragment.activity.getClass().getSimpleName() + "\n" + e.getMessage() + "\n" + LogUtil.getStackTrace();
                new ConfirmDialog(task.fragment.activity, true, "数据异常", task.fragment.TAG + "\n" + info, "知道了").show();

                LogUtil.debugLogging(task.fragment.TAG, info);
            }else{
                ToastUtil.show("数据异常");
            }
        }
        // Runs even after a failure above, and its exceptions are printed, so the update mark is
        // always cleared at the end.
        try {
            task.fragment.loadEnd(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //标记为非更新
        task.fragment.isUpdate(true, false);
    }
}
