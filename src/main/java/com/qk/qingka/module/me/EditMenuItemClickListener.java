/*
 * Handles taps in the share dialog's edit menu for one content item. The dialog is closed first.
 * Position 0 opens a confirm dialog whose buttons go to DeleteCancelListener and
 * DeleteConfirmListener. Any other position opens CreateRadioAlbumActivity for the item with
 * request code 1, which MyWorksFragment.onActivityResult checks before refreshing.
 */
package com.qk.qingka.module.me;

import android.content.Intent;
import android.view.View;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.qingka.audio.audiotool.CreateRadioAlbumActivity;

import unnamed.ConfirmDialog;
import unnamed.ShareDialog;

/**
 * 编辑菜单的点击
 * */
public class EditMenuItemClickListener implements RecyclerViewAdapter.OnItemClickListener {
    final ItemActionListener actionListener;
    final ShareDialog shareDialog;
    /**
     * Id of the item the menu was opened for; DeleteLoadTask reads it to build the delete request.
     */
    final long contentId;

    public EditMenuItemClickListener(ItemActionListener actionListener, ShareDialog shareDialog, long id) {
        this.actionListener = actionListener;
        this.shareDialog = shareDialog;
        this.contentId = id;
    }

    @Override
    public void onItemClick(View itemView, Object o, int position) {
        shareDialog.cancel();
        // Position 0 lines up with the first entry ItemActionListener adds to the menu, the delete
        // entry.
        if (position == 0) {//删除
            String hintStr = "\u786e\u8ba4\u5220\u9664\u6b64\u8282\u76ee\uff1f";
            // Albums get their own prompt text; programs keep the default one.
            if(actionListener.fragment.isSpecial){
                hintStr = "\u786e\u8ba4\u5220\u9664\u6b64\u4e13\u8f91\uff1f";
            }
            ConfirmDialog dialog = new ConfirmDialog(actionListener.fragment.getHostActivity(), false, null, hintStr,
                    "\u53d6\u6d88", new DeleteCancelListener(this),
                    "\u786e\u8ba4", new DeleteConfirmListener(this),
                    true);
            dialog.show();
        } else {//编辑
            Intent intent = new Intent(actionListener.fragment.getActivity(), CreateRadioAlbumActivity.class);
            intent.putExtra("id", contentId);
            actionListener.fragment.startActivityForResult(intent, 1);
        }
    }
}
