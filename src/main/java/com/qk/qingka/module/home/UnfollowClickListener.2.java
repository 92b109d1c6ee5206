package com.qk.qingka.module.home;

import android.view.View;

public class UnfollowClickListener implements View.OnClickListener {
    public final UnfollowLongClickListener longClickListener;

    public UnfollowClickListener(UnfollowLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(View v) {
        // Creating the task is enough to start it, as with the other HttpLoadHelper uses.
        new UnfollowTask(this, longClickListener.adapter.getAdapterActivity(), "取消关注中...");
    }
}
