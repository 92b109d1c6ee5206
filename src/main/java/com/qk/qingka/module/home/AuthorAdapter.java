/*
 * Binds recommended anchors into rows with an avatar, a name, an optional note and a follow or
 * followed button. Each bind attaches new listeners that carry that row's AnchorBean. Follow and
 * unfollow clicks reach requestFollow, whose success callback changes follow_state and calls
 * notifyDataSetChanged, so the next bind swaps the buttons.
 */
package com.qk.qingka.module.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.bean.AnchorBean;
import com.qk.qingka.module.profile.ProfileActivity;

import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.MiscUtils;
import unnamed.ScreenUtil;

public class AuthorAdapter extends RecyclerViewAdapter<AnchorBean> {
    public AuthorAdapter(BaseActivity activity) {
        super(activity);
    }

    BaseActivity getHostActivity() {
        return activity;
    }

    @Override
    public void convert(RecyclerViewHolder holder, AnchorBean anchor, int position) {
        // Margins are reset on every bind because holders are reused: 16dp below each row, 12dp
        // above the first, and 12dp below the last instead of 16. With a single row, position 0
        // wins the else-if, so it gets 12dp on top and keeps 16dp below.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.findView(R.id.layout).getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = ScreenUtil.dp2px(16);
        if (position == 0) {
            layoutParams.topMargin = ScreenUtil.dp2px(12);
        } else if (position == getCount() - 1) {
            layoutParams.bottomMargin = ScreenUtil.dp2px(12);
        }

        ImageUtil.loadPlain(holder.findView(R.id.avatar), anchor.head);
        holder.setTextValue(R.id.tv_anchor_name, anchor.name);
        if (TextUtils.isEmpty(anchor.note)) {
            holder.findView(R.id.tv_desc).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.tv_desc).setVisibility(View.VISIBLE);
            holder.setTextValue(R.id.tv_desc, anchor.note);
        }

        // follow_state 1 shows only btn_follow, 2 or more shows only btn_already_follow, and 0
        // hides both.
        holder.setVisible(R.id.btn_follow, anchor.follow_state == 1 ? View.VISIBLE : View.GONE);
        holder.setVisible(R.id.btn_already_follow, anchor.follow_state < 2 ? View.GONE : View.VISIBLE);
        holder.findView(R.id.btn_already_follow).setOnClickListener(new UnfollowClickListener(this, anchor));
        holder.findView(R.id.btn_follow).setOnClickListener(new FollowClickListener(this, anchor));
        holder.findView(R.id.avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logging failure is printed and swallowed so the profile still opens.
                try {
                    EventLogger.logEvent("click_home_follow_recommend_user_head");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.startActivity(new Intent(activity, ProfileActivity.class).putExtra("uid", anchor.uid).putExtra("name", anchor.name));
            }
        });
    }

    @Override
    public int getItemViewLayoutId(int position, AnchorBean data) {
        return R.layout.item_home_find_follow_anchor;
    }

    /**
     * The same callback goes in the fifth argument when following and in the sixth when
     * unfollowing, with null in the other slot.
     */
    public void requestFollow(boolean bFollow, long uid, Runnable onSuccess) {
        if (bFollow) {
            MiscUtils.toggleFollow(activity, uid, true, 0, onSuccess, null, false);
        } else {
            MiscUtils.toggleFollow(activity, uid, false, 0, null, onSuccess, false);
        }
    }

}
