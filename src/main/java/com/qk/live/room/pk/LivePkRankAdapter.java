package com.qk.live.room.pk;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LivePartyRankBean;

import unnamed.ImageUtil;
import unnamed.LiveViewBinder;
import unnamed.StringResultCallback;

public class LivePkRankAdapter extends RecyclerViewAdapter<LivePartyRankBean.LiveRankClass> {
    /**
     * Receives the uid of a tapped avatar, as decimal text.
     */
    public StringResultCallback resultListener;
    public boolean isGoldRank;

    public LivePkRankAdapter(Context mContext, StringResultCallback resultListener, boolean isGoldRank) {
        super(mContext);
        this.resultListener = resultListener;
        this.isGoldRank = isGoldRank;
    }

    @Override
    public void convert(RecyclerViewHolder holder, LivePartyRankBean.LiveRankClass rankClass, int position) {
        TextView rankTv = (TextView) holder.findView(R.id.tv_rank);
        ImageView rankIv = (ImageView) holder.findView(R.id.iv_rank);
        // The first three positions show a medal image and hide the number. Each branch sets both
        // views, so a recycled row does not keep the other state.
        if (position == 0 || position == 1 || position == 2) {
            rankTv.setVisibility(View.GONE);
            rankIv.setVisibility(View.VISIBLE);
            if (position == 0) {
                rankIv.setImageResource(R.drawable.live_ik_pk_rank_1);
            } else if (position == 1) {
                rankIv.setImageResource(R.drawable.live_ik_pk_rank_2);
            } else {
                rankIv.setImageResource(R.drawable.live_ik_pk_rank_3);
            }
        } else {
            rankTv.setVisibility(View.VISIBLE);
            rankIv.setVisibility(View.GONE);
            // Ranks are one-based, so position 3 shows "4".
            rankTv.setText("" + (position + 1));
        }

        ImageUtil.loadPlain(holder.findView(R.id.iv_head), rankClass.head);
        holder.setTextValue(R.id.tv_name, rankClass.name);
        LiveViewBinder.showUserLevel(rankClass.level, holder.findView(R.id.v_level));
        holder.setTextValue(R.id.tv_count, "" + rankClass.gold);
        // A new listener is attached on each bind, so a recycled row always reports the uid of the
        // item it currently shows.
        holder.setClickListener(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resultListener.result("" + rankClass.uid);
            }
        });

        // true gives the gold rank badge and false the qualify PK top badge, the same for all rows
        // of this adapter.
        if (isGoldRank) {
            holder.setBackground(R.id.v_gold, R.drawable.live_ic_gold_live_rank);
        } else {
            holder.setBackground(R.id.v_gold, R.drawable.live_ic_qualify_pk_top);
        }
    }

    @Override
    public int getItemViewLayoutId(int viewType, LivePartyRankBean.LiveRankClass data) {
        return R.layout.live_item_pk_rank;
    }
}
