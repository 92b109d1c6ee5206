/*
 * Shows a live room's gift wall: four wall tiles, the gift list for the selected wall, progress
 * toward lighting it, and a reward box. onCreate binds the views and gift adapter, then
 * initWallViews wires the click handlers and calls loadPanel(-1). Each panel fetch goes through
 * loadPanel, which replaces panelBean and redraws everything through updateWallUi; only the first
 * load, index -1, plays the SVGA light effect. Tile clicks, the "go" button, the adapter's -100
 * signal and a successful reward claim each reload the panel with a different index, while
 * liveModeView.live switches the host-only parts on or off.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.adapter.LiveGiftWallAdapter;
import com.qk.live.adapter.LiveWallAwardAdapter;
import com.qk.live.bean.LiveGiftBean;
import com.qk.live.bean.LiveGiftWallPanelBean;
import com.qk.live.databinding.LiveDialogWallAwardBinding;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.gift.LiveGiveBean;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class LiveGiftWallDialog extends BaseDialog {
    private LiveModeView liveModeView;
    TextView nameText;
    RecyclerView giftRecycler;
    LiveGiftWallAdapter giftAdapter;
    View emptyView;
    TextView descText;
    TextView numText;
    TextView allCountText; // 墙全部点亮
    View boxView;
    View moreView; // 更多
    LiveGiftWallPanelBean panelBean;
    SVGAImageView svgaView;
    View allNumView;
    View lockView; // 未解锁显示
    View bgView;
    SimpleDraweeView bgImage;
    TextView lockNameText;
    /**
     * Both arrays hold the four tiles in the same order, so array index i is also the wall index
     * sent to loadPanel; animWallImages are the frame-animation overlays drawn over the matching
     * wallImages.
     */
    ImageView[] wallImages = new ImageView[4];
    ImageView[] animWallImages = new ImageView[4];
    View rewardBox;
    View guideView;
    ImageView guideImage, userGuideImage;
    View userLastView;

    /**
     * Both stay 0 unless the small-screen branch in initWallViews sets them.
     */
    private int wallWidth = 0;
    private float wallHeight = 0;

    /**
     * liveModeView supplies the room info, the live flag that marks the host, and roomFunc, which
     * is used to send gifts.
     */
    public LiveGiftWallDialog(Activity activity, boolean touchCancelable, int style, LiveModeView liveModeView) {
        super(activity, touchCancelable, style);
        this.liveModeView = liveModeView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        nameText = findViewById(R.id.tv_name);
        giftRecycler = findViewById(R.id.rcv_gift_wall);
        emptyView = findViewById(R.id.v_nothing);
        descText = findViewById(R.id.tv_gift_wall_des);
        boxView = findViewById(R.id.iv_wall_box);
        moreView = findViewById(R.id.v_wall_more);
        svgaView = findViewById(R.id.iv_svga);
        numText = findViewById(R.id.tv_wall_num);
        allNumView = findViewById(R.id.v_all_num);
        lockView = findViewById(R.id.v_wall_lock);
        bgView = findViewById(R.id.v_wall_bg);
        bgImage = findViewById(R.id.iv_bg);
        allCountText = findViewById(R.id.tv_all_liang);// 墙全部点亮
        rewardBox = findViewById(R.id.v_box);
        lockNameText = findViewById(R.id.tv_lock_name);
        guideView = findViewById(R.id.v_guide);
        guideImage = findViewById(R.id.iv_guide);
        userGuideImage = findViewById(R.id.v_user_guide1);
        userLastView = findViewById(R.id.v_user_last);
        RecyclerUtil.setupGridLayout(giftRecycler, true, 4);
        // The adapter reports a string. "-100" reloads the wall that is already selected; any
        // other value is parsed as a gift id, both this dialog and the room's gift dialog are
        // closed, and one of that gift is sent. For example, "-100" calls
        // loadPanel(panelBean.light_select), while "25" sends a LiveGiftBean with id 25 and count
        // 1.
        giftAdapter = new LiveGiftWallAdapter((BaseActivity) activity, new StringResultCallback() {
            @Override
            public void result(String value) {
                if (Integer.parseInt(value) == -100) {
                    loadPanel(panelBean.light_select);
                } else { // 直接赠送
                    LiveGiftWallDialog.this.cancel();
                    if (liveModeView.roomFunc != null) {
                        liveModeView.roomFunc.dismissGiftDialog();
                    }
                    LiveGiftBean giftBean = new LiveGiftBean();
                    giftBean.count = 1;
                    giftBean.id = Integer.parseInt(value);
                    if (liveModeView.roomFunc != null) {
                        liveModeView.roomFunc.sendGift(new LiveGiveBean(0, giftBean, null, 1, 1, ""), false);
                    }
                }
            }
        });
        // -1 is the state used before any panel has loaded; updateWallUi replaces it with
        // panelBean.light_select on every redraw.
        giftAdapter.setWallState(-1, liveModeView.live);
        giftRecycler.setAdapter(giftAdapter);
        // This must run last because the loaded panel is drawn into the views and adapter found
        // above.
        initWallViews();
    }

    private void initWallViews() {
        // Index -1 marks the initial load, and loadOK plays the light effect only for that index.
        loadPanel(-1);

        wallImages[0] = findViewById(R.id.iv_wall_f);
        wallImages[1] = findViewById(R.id.iv_wall_l);
        wallImages[2] = findViewById(R.id.iv_wall_a);
        wallImages[3] = findViewById(R.id.iv_wall_g);

        animWallImages[0] = findViewById(R.id.iv_anim_wall_f);
        animWallImages[1] = findViewById(R.id.iv_anim_wall_l);
        animWallImages[2] = findViewById(R.id.iv_anim_wall_a);
        animWallImages[3] = findViewById(R.id.iv_anim_wall_g);

        // On screens narrower than 352dp, each tile takes a quarter of the screen width at a 3:2
        // ratio. For example, a 1000 px screen where 352dp is more than 1000 px gives wallWidth
        // 250 and wallHeight 166.67, and the int cast makes the height 166.
        if (ScreenUtil.screenWidth < ScreenUtil.dp2px(352)) { // 小屏幕适配
            wallWidth = ScreenUtil.screenWidth / 4;
            wallHeight = wallWidth / 1.5f;
            for (ImageView wallImage : wallImages) {
                wallImage.getLayoutParams().width = wallWidth;
                wallImage.getLayoutParams().height = (int) wallHeight;
            }
            for (ImageView wallImage : animWallImages) {
                wallImage.getLayoutParams().width = wallWidth;
                wallImage.getLayoutParams().height = (int) wallHeight;
            }
        }

        // index is an effectively final copy of i for the listener to capture. The event logs a
        // 1-based type but loads the 0-based wall, so the third tile logs "3" and loads wall 2.
        for (int i = 0; i < wallImages.length; i++) {
            int index = i;
            wallImages[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, String> params = new HashMap<>();
                    params.put("room_id", String.valueOf(liveModeView.roomInfo.id));
                    params.put("type", String.valueOf(index + 1));
                    EventLogger.logEventWithParams("live_room_click_gift_wall_flag_tags", params);
                    // Reloads happen only once the first load has delivered panelBean.
                    if (panelBean != null) {
                        loadPanel(index);
                    }

                }
            });
        }


        // 领取奖励
        findViewById(R.id.v_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEventWithParam("live_room_click_gift_wall_get_reward_btn", "room_id", String.valueOf(liveModeView.roomInfo.id));

                // The click is logged for everyone, but the reward dialog opens only for the host
                // and only after a panel has loaded.
                if (panelBean != null) {
                    if (liveModeView.live) { // live=true 代表的是主播
                        showAwardDialog();
                    }
                }
            }
        });

        // 规则
        findViewById(R.id.iv_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEventWithParam("live_room_click_gift_wall_question_btn", "room_id", String.valueOf(liveModeView.roomInfo.id));

                // anchor_id is added with "&", so light_rule must already contain a query string.
                // The room id is the value sent as anchor_id.
                if (panelBean != null) {
                    LiveWebDialogHelper.getInstance().showNoBgWebDialog(liveModeView.activity, panelBean.light_rule + "&anchor_id="
                            + liveModeView.roomInfo.id, "", 520);
                }
            }
        });

        // 潜力榜
        findViewById(R.id.iv_rank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventLogger.logEventWithParam("live_room_click_gift_wall_potent_rank_btn", "room_id", String.valueOf(liveModeView.roomInfo.id));

                if (panelBean != null) {
                    // Same URL rule as the rule page: light_rank needs an existing query string
                    // for the "&anchor_id=" suffix.
                    LiveWebDialogHelper.getInstance().showNoBgWebDialog(liveModeView.activity, panelBean.light_rank + "&anchor_id="
                            + liveModeView.roomInfo.id, "", 520);
                }
            }
        });

        // 切换到当前点亮的墙
        findViewById(R.id.v_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (panelBean != null) {
                    // Jumps to light_index, the wall currently being lit, which can differ from
                    // light_select, the wall being viewed.
                    loadPanel(panelBean.light_index);
                }
            }
        });
        if (liveModeView.live) {// live=true 代表的是主播
            findViewById(R.id.v_go).setVisibility(View.GONE);
        }
        // 墙更多
        if (liveModeView.live) { // live=true 代表的是主播
            moreView.setVisibility(View.VISIBLE);
            boxView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
            boxView.setVisibility(View.GONE);
        }

        // The host gets a one-step guide: a single tap clears lightGuideAnchor and
        // LiveRoomManager's extraState. A viewer gets two steps: the first tap swaps in
        // userLastView, and the tap on that clears lightGuide. Clearing the flags on the shared
        // roomInfo stops the guide from appearing the next time this dialog is built for the same
        // room.
        if (liveModeView.roomInfo.lightGuideAnchor == 1 && liveModeView.live) { // 主播
            guideView.setVisibility(View.VISIBLE);
            guideImage.setVisibility(View.VISIBLE);

            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideView.setVisibility(View.GONE);
                    guideImage.setVisibility(View.GONE);
                    liveModeView.roomInfo.lightGuideAnchor = 0;
                    LiveRoomManager.getInstance().extraState = 0;
                }
            });
        } else if (liveModeView.roomInfo.lightGuide == 1 && !liveModeView.live) { // 用户
            guideView.setVisibility(View.VISIBLE);
            userGuideImage.setVisibility(View.VISIBLE);

            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideView.setVisibility(View.GONE);
                    userGuideImage.setVisibility(View.GONE);
                    userLastView.setVisibility(View.VISIBLE);
                    // userLastView gets its listener only after the first guide step, so tapping
                    // it earlier does nothing.
                    userLastView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            userLastView.setVisibility(View.GONE);
                            liveModeView.roomInfo.lightGuide = 0;
                        }
                    });
                }
            });
        }
    }

    /**
     * loadData asks LiveRoomManager for the panel at index, and loadOK replaces panelBean as a
     * whole before redrawing. Index -1 is the initial request, and 0 to 3 pick a specific wall.
     */
    private void loadPanel(int index) {
        new HttpLoadHelper((BaseActivity) activity, false) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getGiftWallPanel(index);
            }

            @Override
            public void loadOK(View view, Object data) {
                panelBean = (LiveGiftWallPanelBean) data;
                updateWallUi();
                // Later reloads, such as tile taps or the refresh after a claim, do not replay the
                // effect.
                if (index == -1) { // 首次加载播放特效
                    playLightEffect();
                }
            }
        };
    }

    /**
     * Parses the SVGA file at panelBean.light_effect, then wraps it in a drawable and starts it on
     * svgaView. panelBean must be set before this is called, which holds when it is called from
     * loadOK. A malformed URL is caught and only printed, and a parse failure reaches the empty
     * onError, so in both cases the dialog shows without the effect. With
     * setClearsAfterDetached(false), the drawable is kept when the view is detached.
     */
    public void playLightEffect() {
        try {
            SVGAParser parser = new SVGAParser(activity);
            parser.decodeFromURL(new URL(panelBean.light_effect), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                    SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                    svgaView.setImageDrawable(drawable);
                    svgaView.startAnimation();
                    svgaView.setClearsAfterDetached(false);
                    svgaView.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });
                }

                @Override
                public void onError() {

                }
            }, null);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a separate dialog listing the selected wall's awards in a two-column grid, and a tap
     * on its background closes it. A list of more than two awards uses the larger background; a
     * list of two or fewer, or a null list, uses the "_2" variant. award_status 1 shows the claim
     * button; 0 and 2 hide it, and 2 also swaps the title background. Any other value leaves
     * okText as the layout sets it.
     */
    private void showAwardDialog() {
        LiveDialogWallAwardBinding dialogBinding = LiveDialogWallAwardBinding.inflate(activity.getLayoutInflater());
        final BaseDialog dialog = new BaseDialog(activity, true, dialogBinding.getRoot());
        dialog.initWindow();

        RecyclerUtil.setupGridLayout(dialogBinding.rcvBox, true, 2);
        LiveWallAwardAdapter liveWallAwardAdapter = new LiveWallAwardAdapter(activity);
        dialogBinding.rcvBox.setAdapter(liveWallAwardAdapter);

        dialogBinding.background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        if (panelBean != null && panelBean.light_award != null) {
            // 主体自适应
            if (panelBean.light_award.award_list != null && panelBean.light_award.award_list.size() > 2) {
                dialogBinding.wallAnchorBackground.setImageResource(R.drawable.live_bg_gift_wall_status);
            } else {
                dialogBinding.wallAnchorBackground.setImageResource(R.drawable.live_bg_gift_wall_status_2);
            }
            liveWallAwardAdapter.loadData(panelBean.light_award.award_list);
            dialogBinding.titleText.setText(panelBean.light_award.award_title);
            switch (panelBean.light_award.award_status) {
                case 0: // 未领取
                    dialogBinding.okText.setVisibility(View.GONE);
                    break;
                case 1: // 点亮未领取
                    dialogBinding.okText.setVisibility(View.VISIBLE);
                    break;
                case 2: // 领取
                    dialogBinding.okText.setVisibility(View.GONE);
                    dialogBinding.titleText.setBackgroundResource(R.drawable.live_ic_status_top_2);
                    break;
            }
        }
        // The claim is for light_select, the wall shown in the dialog. On a true result, the
        // dialog closes and the lit wall is reloaded so that the reward box state is redrawn. On
        // false, the dialog stays open.
        dialogBinding.okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new HttpLoadHelper((BaseActivity) activity, "领取中...") {

                    @Override
                    public Object loadData() {
                        return LiveRoomManager.getInstance().receiveWallAward(panelBean.light_select);
                    }

                    @Override
                    public void loadOK(View view, Object data) {
                        boolean ok = (boolean) data;
                        if (ok) {
                            dialog.cancel();
                            // 领取完需要刷新最新墙
                            if (panelBean != null) {
                                loadPanel(panelBean.light_index);
                            }
                        }
                    }
                };
            }
        });

        dialog.show();
    }

    /**
     * 旋转动画
     */
    public void startRotateAnimation(View view) {
        // CycleInterpolator(6) makes the 0 to 15 degree range swing through a sine from -15 to +15
        // degrees six times in each 1500 ms run, which is one swing every 250 ms. The pivot is the
        // view's centre, and the animation repeats without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 15f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new CycleInterpolator(6f)); // 动画的变化率
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(1500);// 持续时间
        if (view != null) {
            // setAnimation sets no start time, so the animation begins on the view's next draw. A
            // null view leaves nothing animated.
            view.clearAnimation(); // 清除之前的动画
            view.setAnimation(rotateAnimation);// view播放动画
        }
    }

    // 更新礼物墙ui
    private void updateWallUi() {
        // Each tile's background depends on where it sits relative to light_index: tiles before it
        // get the "s" red art, the tile at it gets the "n" red art, and tiles 1 and 2 after it get
        // blue. Only the tile equal to light_select shows a foreground image; the others clear it
        // with resource 0. For example, with light_index 2 and light_select 1, tiles 0 and 1 are
        // red_s, tile 2 is red_n, and tile 3 is blue, and only tile 1 has a foreground.
        if (panelBean == null) {
            return;
        }
        for (int i = 0; i < wallImages.length; i++) {
            switch (i) {
                case 0:
                    if (i < panelBean.light_index) {
                        wallImages[i].setBackgroundResource(R.drawable.live_ic_gift_wall_red_s_f);
                    } else if (i == panelBean.light_index) {
                        wallImages[i].setBackgroundResource(R.drawable.live_ic_gift_wall_red_n_f);
                    }
                    if (i == panelBean.light_select) {
                        wallImages[i].setImageResource(R.drawable.live_ic_gift_wall_bg_f);
                    } else {
                        wallImages[i].setImageResource(0);
                    }
                    break;
                case 1:
                    if (i < panelBean.light_index) {
                        wallImages[i].setBackgroundResource(R.drawable.live_ic_gift_wall_red_s_l);
                    } else if (i == panelBean.light_index) {
                        wallImages[i].setBackgroundResource(R.drawable.live_ic_gift_wall_red_n_l);
                    } else {
                        wallImages[i].setBackgroundResource(R.drawable.live_ic_gift_wall_blue_n_l);
                    }
                    if (i == panelBean.light_select) {
                        wallImages[i].setImageResource(R.drawable.live_ic_gift_wall_bg_l);
                    } else {
                        wallImages[i].setImageResource(0);
                    }
                    break;
                case 2:
                    if (i < panelBean.light_index) {
                        wallImages[i].setBackgroundResource(R.drawable.live_ic_gift_wall_red_s_a);
                    } else if (i == panelBean.light_index) {
                        wallImages[i].setBackgroundResource(R.drawable.live_ic_gift_wall_red_n_a);
                    } else {
                        wallImages[i].setBackgroundResource(R.drawable.live_ic_gift_wall_blue_n_a);
                    }
                    if (i == panelBean.light_select) {
                        wallImages[i].setImageResource(R.drawable.live_ic_gift_wall_bg_a);
                    } else {
                        wallImages[i].setImageResource(0);
                    }
                    break;
                case 3:
                    // Tile 3 does not use the before or after comparison: light_status 4 alone
                    // gives it the finished art.
                    if (panelBean.light_status == 4) {
                        wallImages[i].setBackgroundResource(R.drawable.live_ic_gift_wall_red_s_g);
                    } else {
                        if (i == panelBean.light_index) {
                            wallImages[i].setBackgroundResource(R.drawable.live_ic_gift_wall_red_n_g);
                        } else {
                            wallImages[i].setBackgroundResource(R.drawable.live_ic_gift_wall_blue_n_g);
                        }
                    }
                    if (i == panelBean.light_select) {
                        wallImages[i].setImageResource(R.drawable.live_ic_gift_wall_bg_g);
                    } else {
                        wallImages[i].setImageResource(0);
                    }
                    break;
                default:
                    break;
            }
        }

        // 礼物墙点亮特效
        if (panelBean.light_index >= 0 && panelBean.light_index < animWallImages.length) {
            for (ImageView animWallImage : animWallImages) {
                animWallImage.setVisibility(View.INVISIBLE);
            }
            animWallImages[panelBean.light_index].setVisibility(View.VISIBLE);
            ((AnimationDrawable) animWallImages[panelBean.light_index].getDrawable()).start();
        }

        if (panelBean.light_gift_list != null && panelBean.light_gift_list.size() > 0) { // 有礼物 列表
            giftRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            giftAdapter.setWallState(panelBean.light_select, liveModeView.live);
            // This is a one-time guide. While the setting is pending and a wall past the first is
            // selected, the first entry whose uid matches the current user is flagged and the
            // setting is cleared, so at most one entry is marked once. If no entry matches, the
            // setting stays pending for a later load.
            if (LiveSettings.isWallGuide() && panelBean.light_select > 0) {
                for (int i = 0; i < panelBean.light_gift_list.size(); i++) {
                    LiveGiftWallPanelBean.LivePanelBean livePanelBean = panelBean.light_gift_list.get(i);
                    if (livePanelBean.uid == UserSession.getUid()) {
                        livePanelBean.is_show_guide = true;
                        LiveSettings.clearWallGuide();
                        break;
                    }
                }
            }
            giftAdapter.loadData(panelBean.light_gift_list);
        } else {
            giftRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // 主题颜色
        if (panelBean.light_index == 2) {
            bgView.setBackgroundResource(R.drawable.live_bg_gift_wall_2);
        } else if (panelBean.light_index == 3) {
            bgView.setBackgroundResource(R.drawable.live_bg_gift_wall_3);
        }

        ImageUtil.loadSimple(bgImage, panelBean.back_image);// 背景

        if (panelBean.light_gift_list != null && panelBean.light_gift_list.size() > 0) { // 已出现过礼物
            allNumView.setVisibility(View.VISIBLE);
            lockView.setVisibility(View.GONE);
            if (panelBean.light_award != null) {
                descText.setText(panelBean.light_award.award_desc);
                // The count shown is how many are still needed. For example, light_total 10 and
                // light_count 7 show 3; at 10 and 10 the result is 0, so the "all lit" text
                // replaces the counter.
                int restCount = panelBean.light_award.light_total - panelBean.light_award.light_count;
                numText.setText(String.valueOf(restCount));

                if (restCount <= 0) {
                    allCountText.setVisibility(View.VISIBLE);
                    allNumView.setVisibility(View.GONE);
                } else {
                    allCountText.setVisibility(View.GONE);
                    allNumView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // 描述
            if (panelBean.light_award != null) {
                descText.setText(panelBean.light_award.award_desc);
            }
            allNumView.setVisibility(View.GONE);
            // When the wall has no gifts, the lock view takes the place of the counter and shows
            // light_lock_desc.
            lockView.setVisibility(View.VISIBLE);

            allCountText.setVisibility(View.GONE);
            lockNameText.setText(panelBean.light_lock_desc);
        }
        // 奖励
        if (panelBean.light_award != null) {
            if (liveModeView.live) { // live=true 代表的是主播
                // The alpha is reset first because status 0 dims the box to 0.5, and the same view
                // is reused across reloads.
                rewardBox.setAlpha(1.0f);
                switch (panelBean.light_award.award_status) {
                    case 0: // 未领取
                        rewardBox.setBackgroundResource(R.drawable.live_shape_0073ffff_73ffff_round);
                        rewardBox.setAlpha(0.5f);
                        break;
                    case 1: // 点亮未领取
                        rewardBox.setBackgroundResource(R.drawable.live_shape_f4a7de_eb559c_round);
                        break;
                    case 2: // 领取
                        rewardBox.setBackgroundResource(R.drawable.live_shape_33000000_fillet12);
                        break;
                }
            }
        }
        // 去领取奖励动画
        if (liveModeView.live  // live=true 代表的是主播
                && panelBean.light_award != null && panelBean.light_award.award_status == 1) { // 点亮未领取
            boxView.setVisibility(View.VISIBLE);
            startRotateAnimation(boxView);
        } else {
            boxView.clearAnimation();
        }
    }

    @Override
    public void show() {
        // show and dismiss log the open and close events with the room id, after the superclass
        // has acted.
        super.show();
        EventLogger.logEventWithParam("live_room_click_gift_wall_open", "room_id", String.valueOf(liveModeView.roomInfo.id));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventLogger.logEventWithParam("live_room_click_gift_wall_close", "room_id", String.valueOf(liveModeView.roomInfo.id));
    }
}
