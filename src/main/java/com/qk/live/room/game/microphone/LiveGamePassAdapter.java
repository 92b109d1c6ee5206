/*
 * Binds ranked players to rows showing an avatar, a name and a time in seconds, and gives the
 * first three rows their own background with the number hidden. Tapping an avatar passes the
 * player's uid as a string to the listener. Rows are recycled, so each bind resets the time colour
 * from a saved tag and sets the background and number visibility for its position, which stops one
 * row's style from carrying into another.
 */
package com.qk.live.room.game.microphone;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LivePartyRankBean;

import unnamed.ImageUtil;
import unnamed.StringResultCallback;

public class LiveGamePassAdapter extends RecyclerViewAdapter<LivePartyRankBean.LiveRankClass> {

    public StringResultCallback listener;

    public LiveGamePassAdapter(Context context, StringResultCallback listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void convert(RecyclerViewHolder holder, LivePartyRankBean.LiveRankClass rank, int position) {
        View baseView = holder.findView(R.id.v_base);
        TextView numberTv = (TextView) holder.findView(R.id.tv_number);
        TextView timeTv = (TextView) holder.findView(R.id.tv_times);
        // Position is zero-based, so the first row shows 1.
        numberTv.setText("" + (position + 1));
        ImageUtil.loadPlain(holder.findView(R.id.iv_head), rank.head);
        holder.setTextValue(R.id.tv_name, rank.name);
        // A null or empty time shows nothing, and "12" shows as "12s".
        timeTv.setText(!TextUtils.isEmpty(rank.time) ? rank.time + "s" : "");
        // The first bind of a view saves its layout text colours in a tag keyed by the view's id.
        // Later binds restore them, which undoes the light colour set for the second row.
        if (timeTv.getTag(R.id.tv_times) == null)
            timeTv.setTag(R.id.tv_times, timeTv.getTextColors());
        timeTv.setTextColor((ColorStateList) timeTv.getTag(R.id.tv_times));
        holder.setClickListener(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.result(rank.uid + "");
            }
        });
        switch (position) {
            case 0:
                baseView.setBackgroundResource(R.drawable.live_bg_pass_rank_1);
                numberTv.setVisibility(View.INVISIBLE);
                // A uid of 0 marks an empty top-three slot, whose name is replaced by placeholder
                // text.
                if (rank.uid == 0)
                    holder.setTextValue(R.id.tv_name, "虚位以待");
                break;
            case 1:
                baseView.setBackgroundResource(R.drawable.live_bg_pass_rank_2);
                numberTv.setVisibility(View.INVISIBLE);
                timeTv.setTextColor(Color.parseColor("#F7F7F7"));
                if (rank.uid == 0)
                    holder.setTextValue(R.id.tv_name, "虚位以待");
                break;
            case 2:
                baseView.setBackgroundResource(R.drawable.live_bg_pass_rank_3);
                numberTv.setVisibility(View.INVISIBLE);
                if (rank.uid == 0)
                    holder.setTextValue(R.id.tv_name, "虚位以待");
                break;
            default:
                // Resource 0 removes the background left by a top-three binding, and the number is
                // shown again.
                baseView.setBackgroundResource(0);
                numberTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemViewLayoutId(int itemType, LivePartyRankBean.LiveRankClass raw) {
        return R.layout.live_item_game_pass;
    }

}
