/*
 * Binds a list of guests to rows showing avatar, name, introduction, time interval, a live or
 * performing badge and a follow button. Taps on the avatar or name go to the listener's
 * onGuestClick with the guest's id, name and status, and a completed follow goes to
 * onFollowChanged. Following changes the guest object itself and then rebinds the whole list, so
 * the row's follow button disappears on the next bind.
 */
package com.qk.live.room.emotion;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LivePerformGuestsBean;
import com.qk.live.view.LiveMoreTextView;

import unnamed.ImageUtil;
import unnamed.MiscUtils;

public class EmotionGuestsAdapter extends RecyclerViewAdapter<LivePerformGuestsBean.GuestsClass> {

    public Context context;
    /**
     * Receives guest taps and follow changes; it is called without a null check, so it must be
     * non-null.
     */
    public GuestClickListener listener;

    public interface GuestClickListener {
        void onGuestClick(long uid, String name, boolean is_live, boolean is_performing);

        void onFollowChanged(long uid, int follow);
    }


    public EmotionGuestsAdapter(Context context, GuestClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId(int position, LivePerformGuestsBean.GuestsClass guestsClass) {
        return R.layout.live_item_emotion_guest;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final LivePerformGuestsBean.GuestsClass guest, int position) {
        View bottom = holder.findView(R.id.v_live_slid_bottom);
        View bg = holder.findView(R.id.v_bg);
        ImageView mIvLivein = (ImageView) holder.findView(R.id.iv_live_in);
        // The view with id iv_head must be a SimpleDraweeView or this cast throws; after the cast
        // it is used as a plain ImageView.
        ImageView imageView = (SimpleDraweeView) holder.findView(R.id.iv_head);
        TextView mTvName = (TextView) holder.findView(R.id.tv_name);
        TextView mTvTimeIntervars = (TextView) holder.findView(R.id.tv_time);
        TextView mTvTimeText = (TextView) holder.findView(R.id.tv_time_text);
        final LiveMoreTextView mTvDetail = (LiveMoreTextView) holder.findView(R.id.tv_detail);
        // mTvNoLook and mTvNoLook1 serve as measuring views: their line count and heights are
        // passed to LiveMoreTextView.bindText.
        final TextView mTvNoLook = (TextView) holder.findView(R.id.tv_no_look);
        mTvNoLook.setText(guest.introduction);
        final TextView mTvNoLook1 = (TextView) holder.findView(R.id.tv_no_look_1);

        mTvDetail.setImage(R.drawable.live_ic_emotion_sild_text_more);
        // Line count and heights of the measuring views are only known after layout
        mTvDetail.post(new Runnable() {
            @Override
            public void run() {
                mTvDetail.bindText(guest.introduction, mTvNoLook.getLineCount(), mTvNoLook.getHeight(), mTvNoLook1.getHeight());
            }
        });

        // Performing wins over live: a guest who is both gets the highlighted background and the
        // bg layer. Either state shows and starts the animated badge, which requires the
        // iv_live_in drawable to be an AnimationDrawable.
        if (guest.is_performing) {
            bottom.setBackgroundResource(R.drawable.live_bg_emotion_slid_top_s);
            mTvTimeText.setText("演出中");
            bg.setVisibility(View.VISIBLE);
            mIvLivein.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) mIvLivein.getDrawable();
            animationDrawable.start();
        } else if (guest.is_live) {
            bottom.setBackgroundResource(R.drawable.live_bg_emotion_slid_top_n);
            mTvTimeText.setText("直播中");
            bg.setVisibility(View.GONE);
            mIvLivein.setVisibility(View.VISIBLE);
            AnimationDrawable animationDrawable = (AnimationDrawable) mIvLivein.getDrawable();
            animationDrawable.start();

        } else {
            // Clearing the text and hiding the views here matters because rows are recycled and
            // may still show a previous guest's badge.
            mTvTimeText.setText("");
            bottom.setBackgroundResource(R.drawable.live_bg_emotion_slid_top_n);
            bg.setVisibility(View.GONE);
            mIvLivein.setVisibility(View.GONE);
        }

        View mVFollow = holder.findView(R.id.v_follow_anchor);
        // The follow button shows only when follow_state is 1; any other value, including the 2
        // set after following, hides it.
        if (guest.follow_state == 1) {
            mVFollow.setVisibility(View.VISIBLE);
        } else {
            mVFollow.setVisibility(View.GONE);
        }
        mVFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context must be a BaseActivity or this click throws ClassCastException.
                MiscUtils.toggleFollow((BaseActivity) context, guest.uid, true, 1, new Runnable() {
                    @Override
                    public void run() {
                        // When this callback runs, the listener hears follow 2, the stored state
                        // becomes 2, and notifyDataSetChanged rebinds every row so this button is
                        // hidden.
                        listener.onFollowChanged(guest.uid, 2);
                        guest.follow_state = 2;
                        notifyDataSetChanged();
                    }
                }, null, true);
            }
        });

        // Avatar and name taps both report the same guest fields to onGuestClick.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGuestClick(guest.uid, guest.name, guest.is_live, guest.is_performing);
            }
        });

        mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGuestClick(guest.uid, guest.name, guest.is_live, guest.is_performing);
            }
        });

        mTvTimeIntervars.setText(guest.time_interval);
        ImageUtil.loadHeadCircle(imageView, guest.head);

        mTvName.setText(guest.name);
    }
}
