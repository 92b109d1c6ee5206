/*
 * Binds the end-of-live viewer list, each row with a circular avatar, a name and a thank button.
 * thankedUids, shared with ThankClickListener and ThankLoadTask, decides the row state. A uid in
 * the list shows the delivered text with no background and no icon. Otherwise the button gets a
 * new ThankClickListener holding this row's views. convert reads thankedUids, so it has to be set
 * before any row binds.
 */
package com.qk.live.room.over;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveUserBean;

import java.util.List;

import unnamed.ImageUtil;

public class LiveOverUserAdapter extends RecyclerViewAdapter<LiveUserBean> {
    public List<Long> thankedUids;

    protected LiveOverUserAdapter() {
        super((Context) null);
    }

    /**
     * Static accessor that lets ThankClickListener pass the adapter's activity to ThankLoadTask.
     */
    public static BaseActivity getActivity(LiveOverUserAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public int getItemViewLayoutId(int viewType, LiveUserBean item) {
        return R.layout.live_item_over_user;
    }

    @Override
    public void convert(RecyclerViewHolder holder, LiveUserBean item, final int position) {
        ImageUtil.loadHeadCircle(holder.findView(R.id.iv_head), item.head);
        holder.setTextValue(R.id.tv_name, item.name);
        final TextView thankView = (TextView) holder.findView(R.id.tv_thank);
        final ImageView thankIconView = (ImageView) holder.findView(R.id.iv_thank);
        // Thanked rows lose their click listener. ThankClickListener also ignores taps for uids
        // already in the list.
        if (thankedUids.contains(item.uid)) {
            thankView.setOnClickListener(null);
            thankView.setBackground(null);
            thankView.setText("谢意已送达");
            thankView.setTextColor(activity.getResources().getColor(R.color.black_b));
            // Forced visible because a successful thank leaves this view INVISIBLE after its fade.
            thankView.setVisibility(View.VISIBLE);
            thankIconView.setImageResource(0);
        } else {
            ThankClickListener thankClickListener = new ThankClickListener(this, item, thankView, thankIconView);
            thankView.setOnClickListener(thankClickListener);
        }
        setLastLineGone(holder.findView(R.id.v_line), position);
    }
}
