/*
 * Handles a tap on an already-followed fan's button by showing a confirmation dialog on the
 * adapter's activity. Confirming runs UnfollowConfirmListener, which reads this object's adapter
 * and fan to unfollow that fan.
 */
package com.qk.qingka.module.me;

import android.view.View;

import com.qk.qingka.gson.MyFansNewInfo;

import unnamed.ConfirmDialog;

public class UnfollowClickListener implements View.OnClickListener {
    public final MyFansRecyclerAdapter adapter;
    public final MyFansNewInfo.FansClass fan;

    public UnfollowClickListener(MyFansRecyclerAdapter adapter, MyFansNewInfo.FansClass fan) {
        this.adapter = adapter;
        this.fan = fan;
    }

    @Override
    public void onClick(View v) {
            new ConfirmDialog(MyFansRecyclerAdapter.activityOf(adapter), true,
                    "关注", "取消关注，你将收不到TA的动态了哦～", "我点错了", "忍痛取消", new UnfollowConfirmListener(this), true)
                    .show();

    }
}
