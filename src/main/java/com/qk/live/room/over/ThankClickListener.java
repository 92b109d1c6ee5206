/*
 * Handles a tap on a viewer's thank button. It marks the viewer's uid as thanked in the adapter's
 * shared list, logs an event and creates a ThankLoadTask carrying this listener. Through that
 * listener the task reaches the row's views and adapter.
 */
package com.qk.live.room.over;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.live.bean.LiveUserBean;

import unnamed.ClickListener;
import unnamed.EventLogger;

public class ThankClickListener extends ClickListener {
    public final LiveOverUserAdapter adapter;
    public final LiveUserBean bean;
    public final TextView thankView;
    public final ImageView thankIconView;

    public ThankClickListener(LiveOverUserAdapter adapter, LiveUserBean item, TextView thankView,
                              ImageView thankIconView) {
        this.adapter = adapter;
        this.bean = item;
        this.thankView = thankView;
        this.thankIconView = thankIconView;
    }

    @Override
    public void onClicked(View v) {
        // 已感谢过的不再重复感谢
        if (adapter.thankedUids.contains(bean.uid)) {
            // The uid is added before the request is made, so taps during a pending request stop
            // here; ThankLoadTask removes it again if the thank fails.
            return;
        }
        // 先记录为已感谢
        adapter.thankedUids.add(bean.uid);
        // 打点
        EventLogger.logEvent("live_end_click_thank_for_first_gift");
        // 提交服务器
        new ThankLoadTask(this, LiveOverUserAdapter.getActivity(adapter), false, "正在感谢...");
    }
}
