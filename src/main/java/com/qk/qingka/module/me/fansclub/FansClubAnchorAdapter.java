/*
 * Binds each fan of the anchor's club into an item_fans_club_anchor row: name, avatar, club level,
 * user level, gender icon and an optional badge with its expiry date. Tapping the avatar opens
 * that fan's profile by uid.
 */
package com.qk.qingka.module.me.fansclub;

import android.view.View;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.gson.FansClubAnchorInfo;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.ActivityRouter;
import unnamed.LiveViewBinder;
import unnamed.TimeFormatter;

public class FansClubAnchorAdapter extends RecyclerViewAdapter<FansClubAnchorInfo.ListInfo> {

    /**
     * Badge art per dhfan_level, indexed by level minus one, so only levels 1 to 3 have an entry.
     */
    public static final int[] badgeResIds = new int[]{
            R.drawable.icon_fans_club_level_iron1,
            R.drawable.icon_fans_club_level_iron2,
            R.drawable.icon_fans_club_level_iron3};

    public FansClubAnchorAdapter(MyActivity activity) {
        super(activity);
    }

    @Override
    public int getItemViewLayoutId(int viewType, FansClubAnchorInfo.ListInfo item) {
        return R.layout.item_fans_club_anchor;
    }

    @Override
    public void convert(RecyclerViewHolder holder, FansClubAnchorInfo.ListInfo info, int pos) {
        holder.setTextValue(R.id.nameText, info.name);
        holder.setDescription(R.id.draweeHead, info.head);
        holder.setTextValue(R.id.textLevel, "粉丝团等级"+info.fans_club_level+"级");

        View badgeLayout = holder.findView(R.id.group_badge);
        View ivBadge = holder.findView(R.id.ivBadge);
        View genderView = holder.findView(R.id.gender);
        View levelView =holder.findView(R.id.viewLevel);
        LiveViewBinder.showUserLevel(info.level, levelView);
        // gender 1 shows the male icon; every other value, including 0, shows the female icon.
        genderView.setBackgroundResource(info.gender == 1 ? R.drawable.icon_gender_male : R.drawable.icon_gender_female);
        // 粉丝牌信息
        if (info.dhfan_level > 0) {
            badgeLayout.setVisibility(View.VISIBLE);
            holder.setTextValue(R.id.tvName, "T" + info.dhfan_level + "铁粉");
            holder.setTextValue(R.id.tvTime, TimeFormatter.format(info.dhfan_tms, "yyyy.MM.dd")+"到期");
            ivBadge.setBackgroundResource(badgeResIds[info.dhfan_level-1]);
        } else {
            badgeLayout.setVisibility(View.GONE);
        }

        holder.setClickListener(R.id.draweeHead, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityRouter.openProfile(info.uid);
            }
        });
    }
}
