/*
 * Binds a heart-gift ranking list. The first three rows show rank images and later rows a numeric
 * rank. Each row also shows an avatar, a gift icon, a name and a gift count. Tapping the avatar
 * reports the uid as a string through the callback.
 */
package com.qk.live.room.perform;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveHeartRankBean;

import unnamed.ImageUtil;
import unnamed.StringResultCallback;

public class PerformHeartRankAdapter extends RecyclerViewAdapter<LiveHeartRankBean.HeartRankClass> {
    public StringResultCallback callback;

    public PerformHeartRankAdapter(Context context, StringResultCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void convert(RecyclerViewHolder helper, final LiveHeartRankBean.HeartRankClass item, int position) {
        TextView tvRank = (TextView) helper.findView(R.id.tv_rank);
        ImageView ivRank = (ImageView) helper.findView(R.id.iv_rank);
        // Rank comes from the adapter position, not from the item. Positions 0 to 2 show rank
        // images 1 to 3, and position 3, for example, shows the text 4. Both views get a
        // visibility in each case, so a reused row shows only one of them.
        if (position == 0 || position == 1 || position == 2) {
            tvRank.setVisibility(View.GONE);
            ivRank.setVisibility(View.VISIBLE);
            if (position == 0) {
                ivRank.setImageResource(R.drawable.live_ik_pk_rank_1);
            } else if (position == 1) {
                ivRank.setImageResource(R.drawable.live_ik_pk_rank_2);
            } else {
                ivRank.setImageResource(R.drawable.live_ik_pk_rank_3);
            }
        } else {
            tvRank.setVisibility(View.VISIBLE);
            ivRank.setVisibility(View.GONE);
            tvRank.setText(String.valueOf(position + 1));
        }
        View ivHead = helper.findView(R.id.iv_head);
        ImageUtil.loadPlain(ivHead, item.head);
        ImageUtil.loadSimple(helper.findView(R.id.iv_gift), item.gift_url);
        helper.setTextValue(R.id.tv_name, item.name);
        // The gift count is shown as its decimal string.
        helper.setTextValue(R.id.tv_count, String.valueOf(item.gift_num));

        helper.setClickListener(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is called directly, so the constructor must receive a non-null one
                // for avatar taps to work.
                callback.result(String.valueOf(item.uid));
            }
        });
    }

    @Override
    public int getItemViewLayoutId(int viewType, LiveHeartRankBean.HeartRankClass o) {
        return R.layout.live_item_heart_rank;
    }
}
