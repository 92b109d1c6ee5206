/*
 * Sends the delete request for the one item picked in the edit menu and updates the list from the
 * response. loadData wraps the menu's contentId in a one-element id list and asks the fragment's
 * repository for a batch delete, with type 2 for albums and 1 for programs. On an OK response,
 * loadOK removes the matching row from the adapter and fetches more. loadEnd reloads from the
 * first page when the list is empty and otherwise fetches more. All state is reached through the
 * listener chain back to MyWorksFragment.
 */
package com.qk.qingka.module.me;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.bean.ContentBaseInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.HttpLoadHelper;

/**
 * 删除的任务
 */
public class DeleteLoadTask extends HttpLoadHelper {
    final DeleteConfirmListener deleteConfirmListener;

    public DeleteLoadTask(DeleteConfirmListener deleteConfirmListener, BaseActivity activity) {
        super(activity);
        this.deleteConfirmListener = deleteConfirmListener;
    }

    @Override
    public Object loadData() {
        List<Long> idList = new ArrayList<>();
        idList.add(deleteConfirmListener.editMenuListener.contentId);
        return deleteConfirmListener.editMenuListener.actionListener.fragment.mRepository.getBeanBatch(deleteConfirmListener.editMenuListener.actionListener.fragment.isSpecial ? 2 : 1, idList);
    }

    @Override
    public void loadEnd(View view, Object entity) {
        super.loadEnd(view, entity);
        if (deleteConfirmListener.editMenuListener.actionListener.fragment.mAdapter.getDataList().size() == 0) {
            deleteConfirmListener.editMenuListener.actionListener.fragment.onRefresh();
        } else {
            deleteConfirmListener.editMenuListener.actionListener.fragment.onLoadMore();
        }
    }

    @Override
    public void loadOK(View view, Object entity) {
        deleteConfirmListener.editMenuListener.actionListener.fragment.checkUpdate(false);
        // A response that is not OK leaves the adapter untouched.
        if (!((BaseBean) entity).isOK()) {
            return;
        }
        // Removes only the first row whose id matches. The break ends the loop right after
        // removal, before the shifted indexes are read.
        for (int i = 0; i < deleteConfirmListener.editMenuListener.actionListener.fragment.mAdapter.getCount(); i++) {
            if (((ContentBaseInfo) deleteConfirmListener.editMenuListener.actionListener.fragment.mAdapter.getItem(i)).id == deleteConfirmListener.editMenuListener.contentId) {
                deleteConfirmListener.editMenuListener.actionListener.fragment.mAdapter.removeItem(deleteConfirmListener.editMenuListener.actionListener.fragment.mAdapter.getItem(i));
                break;
            }
        }
        deleteConfirmListener.editMenuListener.actionListener.fragment.onLoadMore();
    }
}
