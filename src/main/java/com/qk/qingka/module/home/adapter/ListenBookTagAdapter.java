/*
 * Shows each listen-book entry by its name. A tap on the whole cell hands the entry's jumpInfo to
 * the LiveBannerManager singleton's handleJump together with the activity.
 */
package com.qk.qingka.module.home.adapter;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.bean.ListenBookBean;

import unnamed.LiveBannerManager;

public class ListenBookTagAdapter extends RecyclerViewAdapter<ListenBookBean> {

    public ListenBookTagAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public int getItemViewLayoutId(int position, ListenBookBean item) {
        return 2131493212;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final ListenBookBean listenBook, int position) {
        holder.setTextValue(2131298429, listenBook.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation is decided by jumpInfo alone; the position is not reported to the
                // base adapter's click handler.
                LiveBannerManager.getInstance().handleJump(activity, listenBook.jumpInfo);
            }
        });
    }

}
