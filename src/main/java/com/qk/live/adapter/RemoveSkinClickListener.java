/*
 * Opens removal of one background: on a click it builds a RemoveSkinTask for the stored skin,
 * using the page reached through LiveBgChangeAdapter.activityOf and the tip "移除中...".
 */
package com.qk.live.adapter;

import android.view.View;

import com.qk.live.room.skin.LiveSkinBean;

/**
 * 移除皮肤点击
 */
public class RemoveSkinClickListener implements View.OnClickListener {

    public final LiveSkinBean skin;
    public final LiveBgChangeAdapter adapter;

    public RemoveSkinClickListener(LiveBgChangeAdapter adapter,
                                   LiveSkinBean skin) {
        this.adapter = adapter;
        this.skin = skin;
    }

    @Override
    public void onClick(View v) {
        new RemoveSkinTask(this, LiveBgChangeAdapter.activityOf(adapter), "移除中...");
    }

}
