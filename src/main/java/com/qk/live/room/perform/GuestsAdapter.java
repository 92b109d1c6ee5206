/*
 * Binds guest cards for the performance list. Each card shows an avatar, a name, time text, an
 * expandable introduction and a status style driven by is_performing and is_live. Taps on the
 * avatar or the name go to GuestActionListener.onEnterRoom. The follow button goes through
 * FollowClickListener and then FollowRunnable, which read the context and listener back through
 * the static getters and finally call onFollow.
 */
package com.qk.live.room.perform;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LivePerformGuestsBean;
import com.qk.live.view.LiveMoreTextView;

import unnamed.ImageUtil;

public class GuestsAdapter extends RecyclerViewAdapter<LivePerformGuestsBean.GuestsClass> {
    public Context context;
    /**
     * Receives enter-room and follow events. It is called directly on taps, so it must be non-null
     * before any avatar, name or follow tap.
     */
    public GuestActionListener listener;

    /**
     * When the call comes from FollowRunnable, onFollow receives followType 2.
     */
    public interface GuestActionListener {
        void onFollow(long uid, int followType);

        void onEnterRoom(long uid, String name, boolean is_live, boolean is_performing);
    }

    public GuestsAdapter(Context context, GuestActionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    public static Context getContext(GuestsAdapter adapter) {
        return adapter.context;
    }

    public static GuestActionListener getListener(GuestsAdapter adapter) {
        return adapter.listener;
    }

    @Override
    public void convert(RecyclerViewHolder helper, final LivePerformGuestsBean.GuestsClass guest, int position) {
        View ivPerform = helper.findView(R.id.iv_live_performing);
        View vSlidBottom = helper.findView(R.id.v_live_slid_bottom);
        View vSlidTop = helper.findView(R.id.v_live_slid_top);
        View vBg = helper.findView(R.id.v_bg);
        ImageView ivLiveIn = (ImageView) helper.findView(R.id.iv_live_in);
        SimpleDraweeView ivHead = (SimpleDraweeView) helper.findView(R.id.iv_head);
        TextView tvName = (TextView) helper.findView(R.id.tv_name);
        TextView tvTime = (TextView) helper.findView(R.id.tv_time);
        TextView tvTimeText = (TextView) helper.findView(R.id.tv_time_text);
        LiveMoreTextView tvDetail = (LiveMoreTextView) helper.findView(R.id.tv_detail);
        TextView tvNoLook = (TextView) helper.findView(R.id.tv_no_look);
        // tv_no_look holds the full introduction so its measured line count and height can be
        // passed to tvDetail.
        tvNoLook.setText(guest.introduction);

        TextView tvNoLook1 = (TextView) helper.findView(R.id.tv_no_look_1);

        // Posting defers bindText until after layout, when tv_no_look and tv_no_look_1 have real
        // line counts and heights. Before layout, views report a height of 0.
        tvDetail.post(new Runnable() {
            @Override
            public void run() {
                tvDetail.bindText(guest.introduction, tvNoLook.getLineCount(), tvNoLook.getHeight(), tvNoLook1.getHeight());
            }
        });

        // Performing takes priority over live. For example, a guest with both is_performing and
        // is_live set gets the performing style, the background view and the performing animation.
        if (guest.is_performing) {
            ivPerform.setVisibility(View.VISIBLE);
            vSlidBottom.setBackgroundResource(R.drawable.live_shape_bg_perform_slid_bottom_s);
            vSlidTop.setBackgroundResource(R.drawable.live_shape_bg_perform_slid_top_s);
            tvTime.setTextColor(Color.parseColor("#DAB89F"));

            tvTimeText.setText("演出中");
            tvTimeText.setTextColor(Color.parseColor("#DAB89F"));

            vBg.setVisibility(View.VISIBLE);
            ivLiveIn.setVisibility(View.VISIBLE);
            ivLiveIn.setImageResource(R.drawable.live_anim_perform_live_in);
            // The image is set first, then its drawable is cast to AnimationDrawable and started.
            // This relies on the resource being an animation list.
            AnimationDrawable drawable = (AnimationDrawable) ivLiveIn.getDrawable();
            drawable.start();
        } else {
            if (guest.is_live) {
                tvTimeText.setText("直播中");
                tvTimeText.setTextColor(Color.WHITE);
                vSlidBottom.setBackgroundResource(R.drawable.live_shape_bg_perform_slid_bottom_n);
                vSlidTop.setBackgroundResource(R.drawable.live_shape_bg_perform_slid_top_n);
                tvTime.setTextColor(Color.parseColor("#999999"));
                ivPerform.setVisibility(View.GONE);
                ivLiveIn.setVisibility(View.VISIBLE);

                ivLiveIn.setVisibility(View.VISIBLE);
                vBg.setVisibility(View.GONE);
                ivLiveIn.setImageResource(R.drawable.live_anim_perform_live_in_white);
                AnimationDrawable drawable = (AnimationDrawable) ivLiveIn.getDrawable();
                drawable.start();
            } else {
                // When the guest is neither performing nor live, the time text is cleared and the
                // live-in icon and background are hidden, so no animation shows.
                tvTimeText.setText("");
                ivPerform.setVisibility(View.GONE);
                vSlidBottom.setBackgroundResource(R.drawable.live_shape_bg_perform_slid_bottom_n);
                vSlidTop.setBackgroundResource(R.drawable.live_shape_bg_perform_slid_top_n);
                tvTime.setTextColor(Color.parseColor("#999999"));

                vBg.setVisibility(View.GONE);
                ivLiveIn.setVisibility(View.GONE);
            }
        }

        View vFollow = helper.findView(R.id.v_follow_anchor);

        // The follow button shows only when follow_state is 1, and any other value hides it.
        if (guest.follow_state == 1) {
            vFollow.setVisibility(View.VISIBLE);
        } else {
            vFollow.setVisibility(View.GONE);
        }
        // A new FollowClickListener on each bind carries this guest, so the follow applies to this
        // card's uid.
        vFollow.setOnClickListener(new FollowClickListener(this, guest));

        // Avatar and name taps both pass the uid, the name and both status flags to onEnterRoom.
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEnterRoom(guest.uid, guest.name, guest.is_live, guest.is_performing);
            }
        });
        tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEnterRoom(guest.uid, guest.name, guest.is_live, guest.is_performing);
            }
        });

        tvTime.setText(guest.time_interval);
        ImageUtil.loadHeadCircle(ivHead, guest.head);
        tvName.setText(guest.name);
    }

    @Override
    public int getItemViewLayoutId(int viewType, LivePerformGuestsBean.GuestsClass o) {
        return R.layout.live_item_perform_guest;
    }

}
