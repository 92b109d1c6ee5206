/*
 * Binds one row per anchor of the hourly ranking: rank badge or number, avatar, live indicator,
 * name, points, gender and level. Tapping the avatar opens a user card through liveHelper. Only if
 * that call throws does the handler fall back to opening the anchor's room through modeView. Both
 * public fields are read only inside that click handler.
 */
package com.qk.live.room.hourrank;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.view.CommonViewHelper;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveHourBean;
import com.qk.live.room.LiveModeView;

import java.util.HashMap;
import java.util.Map;

import unnamed.LiveRoomDialogs;
import unnamed.LiveRoomEntry;
import unnamed.LiveViewBinder;
import unnamed.ToastUtil;

/**
 * 主播小时榜adpter
 */

public class LiveHourRankAdapter extends RecyclerViewAdapter<LiveHourBean.AnchorHourBean> {
    public LiveModeView modeView;
    public LiveRoomDialogs liveHelper;

    @Override
    public int getItemViewLayoutId(int viewType, LiveHourBean.AnchorHourBean item) {
        return R.layout.live_item_hour;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final LiveHourBean.AnchorHourBean anchor, final int position) {
        ImageView rank = (ImageView) holder.findView(R.id.iv_rank);
        TextView rankNumTV = (TextView) holder.findView(R.id.tv_rank);
        View tvLevelAnchor = holder.findView(R.id.v_level_anchor);

        holder.setVisible(R.id.tv_up_des, View.GONE);


        // The first three positions get a medal image instead of a number. From the fourth
        // position on, the text is the position plus one, so position 3 shows "4".
        if (position < 3) {
            rank.setVisibility(View.VISIBLE);
            switch (position) {
                case 0:
                    rank.setBackgroundResource(R.drawable.live_ic_hour_1);
                    break;
                case 1:
                    rank.setBackgroundResource(R.drawable.live_ic_hour_2);
                    break;
                case 2:
                    rank.setBackgroundResource(R.drawable.live_ic_hour_3);
                    break;

            }
        } else {
            rank.setVisibility(View.GONE);
            rankNumTV.setText((position + 1) + "");
        }


        holder.setDescription(R.id.iv_head, anchor.head);
        holder.setVisible(R.id.v_live, anchor.is_live ? View.VISIBLE : View.GONE);
        ImageView liveV = (ImageView) holder.findView(R.id.iv_anim_live);
        // The live animation is started or stopped on every bind, because a recycled row may still
        // carry a running animation from another anchor.
        if (anchor.is_live) {
            ((AnimationDrawable) liveV.getDrawable()).start();
        } else {
            ((AnimationDrawable) liveV.getDrawable()).stop();
        }
        holder.setTextValue(R.id.tv_name, anchor.name);

        holder.setTextValue(R.id.tv_points, anchor.points + "");

        CommonViewHelper.setGenderIcon(anchor.gender, holder.findView(R.id.iv_sex));
        LiveViewBinder.showAnchorLevel(anchor.anchor_level, tvLevelAnchor);//等级

        holder.setClickListener(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the user card is the normal path. The catch block is the only place that
                // moves to a room.
                try {
                    Map<String, String> m = new HashMap<>();
                    liveHelper.showUserCard(anchor.uid, anchor.name, anchor.head);

                } catch (Exception e) {
                    e.printStackTrace();
                    if (anchor.is_live) {
                        // Entering another room is refused with a toast when the tapped anchor
                        // owns the current room or when this user is broadcasting.
                        if (modeView.roomInfo.uid != anchor.uid && !modeView.live) {
                            LiveRoomEntry.enterRoomWithStats(activity, anchor.uid, "5");
                        } else {
                            ToastUtil.show("您正在直播，无法切换直播间");
                        }
                    } else {
                        // An anchor who is not live is still opened by uid through modeView.
                        modeView.openRoomById(anchor.uid);
                    }
                }

            }
        });
    }

    protected LiveHourRankAdapter() {
        super((Context) null);
    }
}
