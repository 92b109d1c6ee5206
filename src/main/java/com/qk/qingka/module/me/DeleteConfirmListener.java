/*
 * Confirm handler for the single-item delete dialog: it logs an album delete event when the list
 * shows albums, then creates a DeleteLoadTask that sends the delete request for the menu's item.
 */
package com.qk.qingka.module.me;

import android.view.View;

import unnamed.EventLogger;

/**
 * 删除的确认
 * */
public class DeleteConfirmListener implements View.OnClickListener {
    final EditMenuItemClickListener editMenuListener;

    public DeleteConfirmListener(EditMenuItemClickListener editMenuListener) {
        this.editMenuListener = editMenuListener;
    }

    @Override
    public void onClick(View v) {
        if(editMenuListener.actionListener.fragment.isSpecial){
            EventLogger.logEvent("myworks_creation_click_delete_album_confirm");
        }
        new DeleteLoadTask(this,editMenuListener.actionListener.fragment.getHostActivity());

    }
}
