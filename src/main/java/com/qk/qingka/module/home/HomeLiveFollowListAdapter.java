/*
 * Binds LiveAnchorBean rows for HomeLiveFollowListFragment in one of two modes chosen by type.
 * With type 2, a row shows a heat value when the anchor is live, a click enters the room only if
 * live, and a long press offers to unfollow. Any other type shows a note and a gender icon; a
 * click enters the room when live, opens the profile when offline, or shows a toast for a banned
 * account. Each click logs the anchor id and, when set, a status of 1 for live or 0 otherwise.
 */
package com.qk.qingka.module.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.bean.LiveAnchorBean;
import com.qk.qingka.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityRouter;
import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.JumpHelper;
import unnamed.ToastUtil;

public class HomeLiveFollowListAdapter extends RecyclerViewAdapter<LiveAnchorBean> {
    /**
     * The owning list fragment; UnfollowTask calls showEmptyState() on it after the last row is
     * removed.
     */
    public HomeLiveFollowListFragment fragment;
    /**
     * A value of 2 selects the heat and unfollow mode; any other value selects the note and
     * profile mode.
     */
    public int type;

    public HomeLiveFollowListAdapter(BaseActivity activity, HomeLiveFollowListFragment fragment, int type) {
        super(activity);
        this.fragment = fragment;
        this.type = type;
    }

    /**
     * Exposes the adapter's activity so UnfollowLongClickListener can open its dialog.
     */
    public BaseActivity getAdapterActivity() {
        return activity;
    }

    @Override
    public int getItemViewLayoutId(int viewType, LiveAnchorBean data) {
        return R.layout.item_home_live_follow;
    }

    @Override
    public void convert(RecyclerViewHolder holder, LiveAnchorBean anchor, int position) {
        // Rows are recycled, so each branch sets the visibility of every view it uses; leaving one
        // unset would show state from an earlier anchor.
        View contentLayout = holder.findView(R.id.content_layout);
        TextView note = (TextView) holder.findView(R.id.note);
        View noteLayout = holder.findView(R.id.note_layout);
        ImageView noteIcon = (ImageView) holder.findView(R.id.note_icon);
        View timeLayout = holder.findView(R.id.time_layout);
        holder.setTextValue(R.id.name, anchor.name);
        View heatLayout = holder.findView(R.id.heat_layout);
        ImageUtil.loadHeadCircle(holder.findView(R.id.head), anchor.head);
        ImageUtil.loadSimple(holder.findView(R.id.verify_icon), anchor.verifyIcon);
        holder.setVisible(R.id.anchor_banner, anchor.live ? View.VISIBLE : View.GONE);
        // The time row shows only when timeDes is non-empty.
        if (!TextUtils.isEmpty(anchor.timeDes)) {
            timeLayout.setVisibility(View.VISIBLE);
            holder.setTextValue(R.id.time_text, anchor.timeDes);
        } else {
            timeLayout.setVisibility(View.GONE);
        }
        // Type 2 hides the note area and shows heat only for live anchors, turning heatValue into
        // text by string concatenation.
        if (type == 2) {
            note.setVisibility(View.GONE);
            noteIcon.setVisibility(View.GONE);
            noteLayout.setVisibility(View.GONE);
            if (anchor.live) {
                heatLayout.setVisibility(View.VISIBLE);
                holder.setTextValue(R.id.heat_text, anchor.heatValue + "");
            } else {
                heatLayout.setVisibility(View.GONE);
            }
        } else {
            note.setVisibility(View.VISIBLE);
            noteIcon.setVisibility(View.VISIBLE);
            noteLayout.setVisibility(View.VISIBLE);
            heatLayout.setVisibility(View.GONE);
            // Gender 0 hides the icon, 1 shows the male image, and any other value shows the
            // female one; this overrides the visibility set just above.
            noteIcon.setVisibility(anchor.gender == 0 ? View.GONE : View.VISIBLE);
            noteIcon.setImageResource(anchor.gender == 1 ? R.mipmap.home_gender_male : R.mipmap.home_gender_female);
            // An empty or null note falls back to a fixed placeholder text.
            if (TextUtils.isEmpty(anchor.note)) {
                note.setText("这个人很懒，什么也没有～");
            } else {
                note.setText(anchor.note);
            }
        }

        // Only type 2 rows get the unfollow long press.
        if (type == 2) {
            contentLayout.setOnLongClickListener(new UnfollowLongClickListener(this, anchor));
        }
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("anchor_id", String.valueOf(anchor.uid));
                // In type 2, live anchors open the room with the argument "9", while offline ones
                // only show a not-live toast.
                if (type == 2) {
                    if (anchor.live) {
                        JumpHelper.enterRoomSimple(activity, anchor.uid, "9");
                        paramMap.put("status", "1");
                    } else {
                        ToastUtil.show("此房间暂未开播");
                        paramMap.put("status", "0");
                    }
                } else {
                    // A type of -1 marks a banned account, which gets only a toast, and no status
                    // is logged.
                    if (anchor.type == -1) {
                        ToastUtil.show("该用户已封号");
                    } else {
                        if (anchor.live) {
                            JumpHelper.enterRoomSimple(activity, anchor.uid, "9");
                            paramMap.put("status", "1");
                        } else {
                            ActivityRouter.openProfileByName(anchor.uid, anchor.name);
                            paramMap.put("status", "0");
                        }
                    }
                }
                // Logged on every tap; the status entry is absent for banned accounts.
                EventLogger.logEventWithParams("follow_page_click_anchor_tag_btn", paramMap);
            }
        });
    }
}
