/*
 * Renders one gift-wall cell per gift and routes taps to a StringResultCallback, analytics events,
 * dialogs or profile pages. setWallState sets tabType and isOwner, and convert reads them, so they
 * must be set before rows are bound. Unlit gifts show "lit/total" progress and a light button. Lit
 * gifts show either a "lit" label (tab 0) or the sender's avatar (the other tab), with masked
 * senders drawn from the mask fields. Gift ids go to the listener, while "-100" is sent from the
 * guide overlay and from the own-status dialog.
 */
package com.qk.live.adapter;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.live.R;
import com.qk.live.bean.LiveGiftWallPanelBean;

import java.util.HashMap;
import java.util.Map;

import unnamed.ActivityRouter;
import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.LiveDialogs;
import unnamed.LiveRoomManager;
import unnamed.StringResultCallback;
import unnamed.ScreenUtil;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class LiveGiftWallAdapter extends RecyclerViewAdapter<LiveGiftWallPanelBean.LivePanelBean> {
    public boolean isOwner; //当前是不是主播
    public StringResultCallback listener;
    /**
     * Integer quarter of the screen width: a screen 1080 px wide gives cells 270 px wide, applied
     * to v_base on each bind.
     */
    public int itemWidth = ScreenUtil.screenWidth / 4;
    /**
     * Both fields are changed only through setWallState or by direct assignment.
     */
    public int tabType; //0:已点亮tab 其他:神秘人送礼tab

    public LiveGiftWallAdapter(BaseActivity activity, StringResultCallback listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void convert(final RecyclerViewHolder viewHolder, final LiveGiftWallPanelBean.LivePanelBean data, int position) {
        View vBase = viewHolder.findView(R.id.v_base);
        vBase.getLayoutParams().width = itemWidth;

        SimpleDraweeView ivGift = viewHolder.findView(R.id.iv_gift); // 礼物图标
        ImageUtil.loadSimple(ivGift, data.gift_icon);
        viewHolder.setTextValue(R.id.tv_name_gift, data.gift_name); // 礼物名称
        TextView tvCommit = viewHolder.findView(R.id.tv_commit); // 点亮按钮
        View vSend = viewHolder.findView(R.id.v_user); // 用户头像
        View viewNew = viewHolder.findView(R.id.v_wall_guide);
        //未点亮
        if (data.light_status == 0) {
            viewHolder.setTextValue(R.id.tv_num, data.light_count + "/" + data.light_total); //点亮进度
            viewHolder.setVisible(R.id.tv_num, View.VISIBLE);
            tvCommit.setVisibility(View.VISIBLE); //设置点亮按钮为可见状态
            if (isOwner) { //主播端点亮显示
                tvCommit.setAlpha(0.6f);
                tvCommit.setTextColor(0xffffffff);
                tvCommit.setText("未点亮");
                tvCommit.setBackgroundResource(R.drawable.live_shape_ff90cd_ff4ba0_round);
            } else { //用户端点亮显示
                tvCommit.setAlpha(1f);
                tvCommit.setTextColor(0xffffff2e);
                tvCommit.setText("点亮");
                tvCommit.setBackgroundResource(R.drawable.live_shape_ff90cd_ff4ba0_round);
            }
            vSend.setVisibility(View.GONE);
            // The half-transparent icon is reset to 1 on the lit path below, because cells are
            // recycled.
            ivGift.setAlpha(0.5f);
        } else { //已点亮-用户端 && 主播端
            if (tabType == 0) { //已点亮tab
                // INVISIBLE rather than GONE keeps the progress slot's space, so lit and unlit
                // cells stay the same height.
                viewHolder.setVisible(R.id.tv_num, View.INVISIBLE);
                tvCommit.setVisibility(View.VISIBLE);
                vSend.setVisibility(View.GONE);
                tvCommit.setAlpha(1f);
                tvCommit.setText("已点亮");
                tvCommit.setTextColor(0x80ffffff);
                tvCommit.setBackgroundResource(R.drawable.live_shape_4dfffff_round);
            } else { //神秘人送礼tab
                viewHolder.setVisible(R.id.tv_num, View.INVISIBLE);
                tvCommit.setVisibility(View.GONE);
                vSend.setVisibility(View.VISIBLE);
                // mask_status 0 shows the sender openly, with a blue gradient and white name. Any
                // other value uses the masked background and a blue name.
                vSend.setBackgroundResource(data.mask_status == 0 ? R.drawable.live_shape_3f6eff_7fb3ff_round : R.drawable.live_bg_no_user);
                viewHolder.setTextColor(R.id.tv_user_name, data.mask_status == 0 ? 0xffffffff : 0xff4692ff);
                //主播端
                if (isOwner && data.mask_status == 1) {
                    viewHolder.setTextValue(R.id.tv_user_name, data.name);
                    ImageUtil.loadHeadCircle(viewHolder.findView(R.id.iv_head), data.mask_head);
                } else {
                    ImageUtil.loadHeadCircle(viewHolder.findView(R.id.iv_head), data.mask_status == 0 ? data.head : data.mask_head);
                    // Viewers get the real head and name when mask_status is 0. Otherwise they see
                    // the mask head, and the name is "我自己" when the sender is the current user or
                    // mask_name when not.
                    viewHolder.setTextValue(R.id.tv_user_name, data.mask_status == 0 ? data.name : data.uid == UserSession.getUid() ? "我自己" : data.mask_name);
                }
            }
            ivGift.setAlpha(1f);
        }
        // The animation runs on every bind while the flag is 1, not only once.
        if (data.light_effect_show == 1) {
            playLightAnimation(ivGift);
        }
        //新手引导
        if (data.is_show_guide) {
            // A tap on the guide overlay sends "-100" instead of a gift id.
            viewNew.setVisibility(View.VISIBLE);
            viewNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.result("-100");
                    }
                }
            });
        } else {
            viewNew.setVisibility(View.GONE);
        }
        //点亮
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a viewer tapping an unlit gift gets past this check. That tap sends the
                // gift_id and logs type as tabType + 1, so tab 0 logs "1".
                if (isOwner || data.light_status == 1) { //主播 || 已经点亮
                    return;
                }
                if (listener != null) {
                    listener.result(data.gift_id + "");
                }
                Map<String, String> extParams = new HashMap<>();
                extParams.put("room_id", String.valueOf(LiveRoomManager.getInstance().getRoomShowId()));
                extParams.put("type", String.valueOf(tabType + 1));
                extParams.put("gift_id", String.valueOf(data.gift_id));
                //点击礼物墙点亮按钮
                EventLogger.logEventWithParams("live_room_click_gift_wall_gift_lighten_btn", extParams);
            }
        });
        viewHolder.setClickListener(R.id.iv_gift, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the light button, this also reports lit gifts, and it is blocked only for
                // the owner.
                if (isOwner) { //主播不走
                    return;
                }
                if (listener != null) {
                    listener.result(data.gift_id + "");
                }
                Map<String, String> extParams = new HashMap<>();
                extParams.put("room_id", String.valueOf(LiveRoomManager.getInstance().getRoomShowId()));
                extParams.put("type", String.valueOf(tabType + 1));
                extParams.put("gift_id", String.valueOf(data.gift_id));
                //点击礼物墙礼物
                EventLogger.logEventWithParams("live_room_click_gift_wall_gift_btn", extParams);

            }
        });
        viewHolder.setClickListener(R.id.v_user, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> extParams = new HashMap<>();
                extParams.put("room_id", String.valueOf(LiveRoomManager.getInstance().getRoomShowId()));
                extParams.put("user_id", String.valueOf(data.uid));
                // status is logged as mask_status + 1, so an open sender logs "1".
                extParams.put("status", String.valueOf(data.mask_status + 1));
                //点击用户头像
                EventLogger.logEventWithParams("live_room_click_gift_wall_gift_user_head", extParams);
                // Tapping your own avatar opens the visibility dialog, and its callback sends
                // "-100". Other senders open a profile only when the gift is lit, and viewers
                // tapping a masked sender get a toast instead.
                if (data.uid == UserSession.getUid()) { //自己
                    //弹窗提示：自己隐身还是显示
                    LiveDialogs.showUserStatusDialog(activity, data, tabType, new StringResultCallback() {
                        @Override
                        public void result(String data) {
                            if (listener != null) {
                                listener.result("-100");
                            }
                        }
                    }).show();
                } else if (data.mask_status == 0) { //用户显示状态
                    if (data.light_status == 1) { //点亮才进主页
                        ActivityRouter.openProfileByName(data.uid, data.name);
                    }
                } else { //神秘人
                    if (isOwner) {
                        if (data.light_status == 1) { //点亮才进主页
                            ActivityRouter.openProfileByName(data.uid, data.name);
                        }
                    } else { //非主播
                        ToastUtil.show("神秘人的真实身份就是神秘~");
                    }
                }
            }
        });
    }

    @Override
    public int getItemViewLayoutId(int viewType, LiveGiftWallPanelBean.LivePanelBean data) {
        return R.layout.live_item_gift_wall;
    }

    /**
     * 点亮成功，播放动画
     *
     * @param ivIcon 礼物图标
     */
    public final void playLightAnimation(ImageView ivIcon) {
        // Fades the icon from 0.5 to 1 over 2000 ms, matching the dimmed alpha of unlit gifts.
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(ivIcon, "alpha", 0.5f, 1f);
        alphaAnimation.setDuration(2000);
        alphaAnimation.start();

        // Scales around the icon's centre. CycleInterpolator(0.5f) follows sin(π·t), so the scale
        // rises from 1 to 1.2 and back to 1 within each 2000 ms run.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(2000);
        // 设置 Interpolator 实现正弦插值
        scaleAnimation.setInterpolator(new CycleInterpolator(0.5f));
        // 设置循环次数
        scaleAnimation.setRepeatCount(1);

        // With a repeat count of 1 the pulse plays twice, taking 4000 ms in all, while the fade
        // runs only once.
        ivIcon.startAnimation(scaleAnimation);
    }


    /**
     * Callers set both values here before loading or refreshing data, because convert reads them
     * at bind time.
     */
    public void setWallState(int tabType, boolean isOwner) {
        this.tabType = tabType;
        this.isOwner = isOwner;
    }
}
