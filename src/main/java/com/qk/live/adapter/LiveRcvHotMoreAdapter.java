/*
 * Binds LiveHotMoreBean.LiveHotClass rows into live_item_hot_more, each with a rounded cover, a
 * heat number and a title. A click on the v_base view is forwarded, with the row's id, to the
 * ItemClickListener given at construction.
 */
package com.qk.live.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveHotMoreBean;

import unnamed.ImageUtil;
import unnamed.ScreenUtil;

public class LiveRcvHotMoreAdapter extends RecyclerViewAdapter<LiveHotMoreBean.LiveHotClass> {

    public ItemClickListener listener;

    /**
     * Receives the clicked item's id and its adapter position.
     */
    public interface ItemClickListener {
        void onItemClick(long id, int position);
    }

    public LiveRcvHotMoreAdapter(Context context, ItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId(int position, LiveHotMoreBean.LiveHotClass lhc) {
        return R.layout.live_item_hot_more;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final LiveHotMoreBean.LiveHotClass live, final int position) {
        // The corner radius is 8dp converted to pixels for the current screen.
        ImageUtil.loadRounded((SimpleDraweeView) holder.findView(R.id.iv_bg), live.live_cover,
                ScreenUtil.dp2px(8.0F));
        holder.setTextValue(R.id.tv_hot_more, live.live_hot + "");
        holder.setTextValue(R.id.tv_title, live.live_title);

        holder.setClickListener(R.id.v_base, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when the row was bound. listener has no null
                // check, so it must be supplied.
                listener.onItemClick(live.id, position);
            }
        });
    }
}
