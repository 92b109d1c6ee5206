/*
 * Renders each fans club the user has joined as one list row: name, avatar, badge, an optional
 * time line, a renew button and a tap-through to the host's profile. Every row uses the same
 * layout. convert rebinds all views and click listeners on each call, so a recycled row never
 * keeps an earlier item's data.
 */
package com.qk.qingka.module.me.fansclub;

import android.text.TextUtils;
import android.view.View;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.gson.MyJoinFansClubInfo;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.ActivityRouter;
import unnamed.LiveViewBinder;

public class FansClubJoinedAdapter extends RecyclerViewAdapter<MyJoinFansClubInfo.ListInfo> {

    public FansClubJoinedAdapter(MyActivity activity) {
        super(activity);
    }

    @Override
    public int getItemViewLayoutId(int position, MyJoinFansClubInfo.ListInfo info) {
        return R.layout.list_item_fans_club_joined;
    }

    @Override
    public void convert(RecyclerViewHolder holder, MyJoinFansClubInfo.ListInfo info, int position) {
        View vgTime = holder.findView(R.id.liftTime);
        View badgeView = holder.findView(R.id.badgeView);
        holder.setTextValue(R.id.nickNameText, info.name);
        holder.setDescription(R.id.headIcon, info.head);
        LiveViewBinder.showFansClub(info.fans_club_level, info.dhfan_level, info.fans_name, badgeView);
        // The time row is hidden when dhfan_time is null or empty, so rows without a value
        // collapse instead of showing stale text.
        if (!TextUtils.isEmpty(info.dhfan_time)) {
            vgTime.setVisibility(View.VISIBLE);
            holder.setTextValue(R.id.infoText, info.dhfan_time);
        } else {
            vgTime.setVisibility(View.GONE);
        }
        // Both listeners capture this row's info. Renew and profile both use info.uid, and renew
        // passes 0L as the second argument.
        holder.setClickListener(R.id.renewBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openDhfanBuy(info.uid, 0L);
            }
        });


        holder.setClickListener(R.id.headIcon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.openProfile(info.uid);
            }
        });
    }
}
