/*
 * Binds each fan to the adapter_comment row: head, verify icon, name, VIP badge, note, and a
 * follow button built on tv_comment. The button's label, selected state and click handler depend
 * on is_flw. A value of 1 shows "follow", and tapping calls followUser(true) at once. A value of 2
 * or 3 shows "followed" or "mutual follow", and tapping goes through UnfollowClickListener's
 * confirmation before followUser(false). followUser writes the new is_flw into the item and calls
 * notifyDataSetChanged so every row is rebound.
 */
package com.qk.qingka.module.me;

import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;
import com.qk.qingka.gson.MyFansNewInfo;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.ViewHelper;

import unnamed.DialogFactory;
import unnamed.EventLogger;
import unnamed.ActivityRouter;
import unnamed.ImageUtil;
import unnamed.MiscUtils;

public class MyFansRecyclerAdapter extends RecyclerViewAdapter<MyFansNewInfo.FansClass> {

    public MyFansRecyclerAdapter(MyActivity activity){
        super(activity);
    }

    /**
     * Gives UnfollowClickListener this adapter's activity so it can host its confirmation dialog.
     */
    public static BaseActivity activityOf(MyFansRecyclerAdapter adapter) {
        return adapter.activity;
    }

    @Override
    public int getItemViewLayoutId(int viewType, MyFansNewInfo.FansClass fansClass) {
        return R.layout.adapter_comment;
    }

    @Override
    public void convert(RecyclerViewHolder holder, MyFansNewInfo.FansClass fan, int viewType) {
        ImageUtil.loadGenderHead(holder.findView(R.id.iv_head), fan.head, fan.gender);
        ImageUtil.loadSimple(holder.findView(R.id.iv_v),fan.verify_icon);
        holder.setTextValue(R.id.tv_name,fan.name);
        // tv_comment serves as the follow button in this layout.
        TextView textView=(TextView) holder.findView(R.id.tv_comment);

        ViewHelper.bindAvatar(fan.vip_status, fan.vip_icon, holder.findView(R.id.iv_vip));

        holder.setTextValue(R.id.tv_time,fan.note);

        // The user's own row hides the button with INVISIBLE, which keeps its space in the layout
        // so rows stay aligned.
        if (fan.uid == MyInfo.getUid()) {
            textView.setVisibility(View.INVISIBLE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }

        if(fan.is_flw==1) {
            textView.setText("关注");
            textView.setSelected(true);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEvent("me_fans_click_new_follow");
                    followUser(true, fan);
                }
            });
        }else{
            textView.setSelected(false);
            if(fan.is_flw==2) {
                textView.setText("已关注");
            }else if(fan.is_flw==3){
                textView.setText("互相关注");
            }
            // A new listener is made on each bind so it captures the fan currently shown in this
            // recycled row.
            textView.setOnClickListener(new UnfollowClickListener(this,fan));
        }


        // Tapping the head logs an event and opens that fan's profile.
        holder.setClickListener(R.id.iv_head, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("me_fans_click_fans_cell");
                ActivityRouter.openProfileByName(fan.uid, fan.name);
            }
        });
    }

    /**
     * The first callback sets is_flw to 3 or 2 depending on DialogFactory.isMutualFollow(), and
     * the second resets it to 1. Both then call notifyDataSetChanged, so the button text is
     * redrawn from the changed item.
     */
    public void followUser(boolean follow, MyFansNewInfo.FansClass item) {
        MiscUtils.toggleFollow(activity, item.uid, follow, 0, new Runnable() {
            @Override
            public void run() {
                if (DialogFactory.isMutualFollow()) {
                    item.is_flw = 3;
                } else {
                    item.is_flw = 2;
                }
                notifyDataSetChanged();
            }
        }, new Runnable() {
            @Override
            public void run() {
                item.is_flw = 1;
                notifyDataSetChanged();
            }
        }, true);
    }
}
