/*
 * Shows fan-club members as a head image plus a level badge. Levels 1 to 3 each map to their own
 * badge drawable.
 */
package com.qk.live.adapter;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveFansClubPageBean;

/**
 * 粉丝团适配器
 */
public class LiveHeadFansClubUserAdapter extends RecyclerViewAdapter<LiveFansClubPageBean.FansBean> {


    public LiveHeadFansClubUserAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public int getItemViewLayoutId(int viewType, LiveFansClubPageBean.FansBean data) {
        return R.layout.live_item_head_fans_club_user_list;
    }

    @Override
    public void convert(RecyclerViewHolder viewHolder, LiveFansClubPageBean.FansBean data, int position) {
        View vUserLevel = viewHolder.findView(R.id.v_user_level);

        //粉丝头像
        viewHolder.setDescription(R.id.iv_user_head, data.head);
        // Visibility is reset first, since a recycled view may have been hidden by the default
        // branch.
        vUserLevel.setVisibility(View.VISIBLE);
        switch (data.dhfan_level) {
            case 1:
                vUserLevel.setBackgroundResource(R.drawable.live_ic_fans_club_t1);
                break;
            case 2:
                vUserLevel.setBackgroundResource(R.drawable.live_ic_fans_club_t2);
                break;
            case 3:
                vUserLevel.setBackgroundResource(R.drawable.live_ic_fans_club_t3);
                break;
            // Any level outside 1 to 3 hides the badge with INVISIBLE, which keeps its space so
            // the heads stay aligned.
            default:
                vUserLevel.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
