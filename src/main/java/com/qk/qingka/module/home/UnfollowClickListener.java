package com.qk.qingka.module.home;

import android.view.View;

import com.qk.qingka.bean.AnchorBean;

import unnamed.ClickListener;
import unnamed.ConfirmDialog;

public class UnfollowClickListener extends ClickListener {
    public final AuthorAdapter adapter;
    public final AnchorBean anchor;

    public UnfollowClickListener(AuthorAdapter adapter, AnchorBean anchor) {
        this.adapter = adapter;
        this.anchor = anchor;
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
