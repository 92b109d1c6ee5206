/*
 * Cancel handler for the single-item delete dialog: it only logs an analytics event, and only when
 * the owning list shows albums (isSpecial is true).
 */
package com.qk.qingka.module.me;

import android.view.View;

import unnamed.EventLogger;

/**
 * 取消删除监听
 * */
public class DeleteCancelListener implements View.OnClickListener {
    final EditMenuItemClickListener editMenuListener;

    public DeleteCancelListener(EditMenuItemClickListener editMenuListener) {
        this.editMenuListener = editMenuListener;
    }

    @Override
    public void onClick(View v) {
        if(editMenuListener.actionListener.fragment.isSpecial){
            EventLogger.logEvent("myworks_creation_click_delete_album_cancel");
        }
    }
}
