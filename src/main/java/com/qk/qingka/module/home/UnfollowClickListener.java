package com.qk.qingka.module.home;

import android.view.View;

import com.qk.qingka.bean.AnchorBean;

import unnamed.ClickListener;
import unnamed.ConfirmDialog;

/**
 * Built from an AuthorAdapter row it asks to confirm the unfollow of an author; built from an
 * UnfollowLongClickListener it is the confirm button that unfollows a followed live room.
 */
public class UnfollowClickListener extends ClickListener {
    public final AuthorAdapter adapter;
    public final AnchorBean anchor;
    public final UnfollowLongClickListener longClickListener;

    public UnfollowClickListener(AuthorAdapter adapter, AnchorBean anchor) {
        this.adapter = adapter;
        this.anchor = anchor;
        this.longClickListener = null;
    }

    public UnfollowClickListener(UnfollowLongClickListener longClickListener) {
        this.adapter = null;
        this.anchor = null;
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(View v) {
        if (longClickListener != null) {
            // Creating the task is enough to start it, as with the other HttpLoadHelper uses.
            new UnfollowTask(this, longClickListener.adapter.getAdapterActivity(), "取消关注中...");
            return;
        }
        super.onClick(v);
    }

    @Override
    public void onClicked(View v) {
        new ConfirmDialog(
                adapter.getHostActivity()
                , true
                , "关注"
                , "取消关注，你将收不到TA的动态了哦～"
                , "我点错了"
                , "忍痛取消"
                , new UnfollowConfirmListener(this)
                , true).show();
    }
}
