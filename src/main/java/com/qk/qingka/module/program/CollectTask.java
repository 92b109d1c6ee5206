package com.qk.qingka.module.program;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.bean.ProgramBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.ReportManager;

/**
 * Toggles the collect state of one program and updates the activity's icon.
 */
class CollectTask extends HttpLoadHelper {
    private final RelievePressureActivity.CollectClickListener collectClickListener;
    private final ProgramBean bean;

    public CollectTask(RelievePressureActivity.CollectClickListener collectClickListener, BaseActivity activity, boolean showLoadingView, ProgramBean bean) {
        super(activity, showLoadingView);
        this.collectClickListener = collectClickListener;
        this.bean = bean;
    }

    @Override
    public Object loadData() {
        // Sends the opposite of the current state, so each successful call flips it.
        return ReportManager.getInstance().submitVote(!bean.isCollect, 2, bean.id);
    }

    @Override
    public void loadOK(View v, Object result) {
        // The local flag and icon change only when the result is true.
        if ((Boolean) result) {
            bean.isCollect = !bean.isCollect;
            collectClickListener.activity.rootBinding.secondImageView.setImageResource(bean.isCollect ? 2131231916 : 2131231915);

            Map<String, String> map = new HashMap<>();
            map.put("status", bean.isCollect ? "1" : "0");
            EventLogger.logEventWithParams("click_unpack_sleep_follow_btn", map);
        }
    }

    @Override
    public void loadEnd(View v, Object result) {
        // Clears the in-flight flag so the next tap can send again.
        collectClickListener.collecting = false;
    }
}
