/*
 * Runs a prize-draw game inside a live room as a dialog. It loads award state from the server,
 * fills nine prize slots, and shows the ticket count, a luck progress bar and a timed boosted mode
 * with its own animations. A draw goes drawLucky, then startDraw, then LuckyDrawTask, whose result
 * picks an SVGA animation played in a second dialog. When that dialog is cancelled, an
 * AnimationCallback calls applyDrawResult to flush buffered results and show the awards. Gifts go
 * from sendGift to GiveGiftTask on a pool thread, then GiveResultHandler on the UI thread, then
 * onGiftSent, which starts a repeat-send countdown. The drawing, sending and appendResults flags
 * and awardInfo are shared with those helper classes.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.qk.lib.common.view.verticalscrollview.EasyLayoutScroll;
import com.qk.live.R;
import com.qk.live.bean.LiveGiftAwardBean;
import com.qk.live.bean.LiveGiftBean;
import com.qk.live.bean.LiveGiveResultBean;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.LiveRoomActivity;
import com.qk.live.room.gift.LiveGiveBean;
import com.qk.live.room.luckydraw.LiveLuckyAwardBean;
import com.qk.live.room.luckydraw.LiveLuckyAwardExchangeInfoBean;
import com.qk.live.room.luckydraw.LiveLuckyAwardProgressBean;
import com.qk.live.view.LiveGiftHitView;
import com.qk.live.view.LuckyDrawCircleProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class LiveLuckyDrawDialog extends BaseDialog implements BuyCallback {
    private static final String TAG = LiveLuckyDrawDialog.class.getSimpleName();
    public final LiveRoomActivity activity;
    /**
     * Time of the last accepted draw-button tap, in ms. The 1-, 10- and 50-draw buttons share it,
     * so a tap on any of them within 1000 ms of an accepted tap is ignored.
     */
    public long lastClickTime = 0;

    public LiveModeView modeView;

    public TextView numText;
    public EasyLayoutScroll resultScroll;
    /**
     * The three arrays hold the nine prize slots in layout order 0 to 8; loadAward fills slot i
     * from award_list entry i.
     */
    public TextView[] nameViews;
    public ImageView[] iconViews;
    public ImageView[] typeViews;
    /**
     * Side decorations that are visible only in the boosted mode; switchMode reads rightLucky's
     * visibility as the current mode.
     */
    public View leftLucky, rightLucky;
    public TextView timeText;
    public View luckValueView;
    public TextView luckValueText;
    public TextView luckNameText;
    public TextView luckMultipleText;
    public LuckyDrawCircleProgressBar progressBar;
    public SVGAImageView bgSvga;
    public ImageView activeIcon;
    public LuckyResultView resultAdapter;
    public ObjectAnimator leftShowAnim, leftHideAnim, rightShowAnim, rightHideAnim;

    /**
     * Set by loadAward. drawLucky, showNum, onGiftSent and the draw buttons read it directly, so a
     * load must have completed before they run.
     */
    public LiveLuckyAwardBean awardInfo;

    public BaseDialog svgaDialog;
    public LuckyDrawActiveWebDialog activeDialog;
    public LiveWebDialog ruleDialog;
    public LiveRecordDialog recordDialog;
    public LiveLuckyExchangeDialog exchangeDialog;
    public LiveLuckyDebrisDialog couponDialog;

    public LuckyAwardDialog progressDialog;
    public LuckyAwardDialog drawDialog;
    public LuckyDrawProgressDialog ticketDialog;
    public LuckyDrawBuyDialog awardDialog;

    public ConfirmDialog tipDialog;

    /**
     * Results buffered while appendResults is true; each new batch is inserted at the front, and
     * applyDrawResult flushes the list into resultAdapter.
     */
    public List<String> resultList;
    /**
     * Server response of the most recent draw; applyDrawResult reads its list once the animation
     * is over.
     */
    public LiveLuckyAwardProgressBean drawProgress;

    /**
     * True from sendGift until GiveGiftTask finishes its request; while it is set, further
     * sendGift calls return without sending.
     */
    public boolean sending;
    /**
     * Last gift accepted by sendGift; the hit button resends it with fast set to true.
     */
    public LiveGiveBean pendingGift;

    public int defaultCount = 20;
    /**
     * Seconds left on the repeat-send countdown, maintained by setHitCountdown.
     */
    public int countdown;
    /**
     * Server time taken in loadAward and sent with every draw request until the next reload.
     */
    public long timestamp;

    /**
     * SVGA asset names: the two bg files play in bgSvga depending on the mode, and the two
     * progress files play in the draw animation dialog.
     */
    public final String normalBgSvga = "live_lucky_draw_bg_normal.svga";
    public final String bigBgSvga = "live_lucky_draw_bg_big.svga";
    public final String normalProgressSvga = "live_lucky_draw_progress.svga";
    public final String bigProgressSvga = "live_lucky_draw_progress_big.svga";

    public View giftHitBody;
    public LiveGiftHitView giftHitView;
    public SimpleDraweeView giftHitIcon;
    public TextView giftHitCount;
    public View giftHitGoldIcon;
    public TextView giftHitGold;

    @SuppressLint("ClickableViewAccessibility")
    public LiveLuckyDrawDialog(LiveRoomActivity activity, boolean cancelable) {
        super(activity, cancelable, R.layout.live_dialog_lucky_draw);

        // Built here up front; showRule builds it again only if it is null at that point.
        if (ruleDialog == null) {
            ruleDialog = new LiveWebDialog(activity, true, R.layout.live_dialog_web_rule_lucky,
                    CommonHttpManager.encryptParams("app/qk_protocol/lucky_treasure_rule.html"), "");
            ruleDialog.setupWindow();
            ruleDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        this.activity = activity;

        modeView = activity.modeView;

        numText = findViewById(R.id.tv_num);
        resultScroll = findViewById(R.id.v_result_scroll);
        nameViews = new TextView[]{
                (TextView) findViewById(R.id.tv_name_0),
                (TextView) findViewById(R.id.tv_name_1),
                (TextView) findViewById(R.id.tv_name_2),
                (TextView) findViewById(R.id.tv_name_3),
                (TextView) findViewById(R.id.tv_name_4),
                (TextView) findViewById(R.id.tv_name_5),
                (TextView) findViewById(R.id.tv_name_6),
                (TextView) findViewById(R.id.tv_name_7),
                (TextView) findViewById(R.id.tv_name_8)
        };
        iconViews = new ImageView[]{
                (ImageView) findViewById(R.id.iv_icon_0),
                (ImageView) findViewById(R.id.iv_icon_1),
                (ImageView) findViewById(R.id.iv_icon_2),
                (ImageView) findViewById(R.id.iv_icon_3),
                (ImageView) findViewById(R.id.iv_icon_4),
                (ImageView) findViewById(R.id.iv_icon_5),
                (ImageView) findViewById(R.id.iv_icon_6),
                (ImageView) findViewById(R.id.iv_icon_7),
                (ImageView) findViewById(R.id.iv_icon_8)
        };
        typeViews = new ImageView[]{
                (ImageView) findViewById(R.id.iv_type_0),
                (ImageView) findViewById(R.id.iv_type_1),
                (ImageView) findViewById(R.id.iv_type_2),
                (ImageView) findViewById(R.id.iv_type_3),
                (ImageView) findViewById(R.id.iv_type_4),
                (ImageView) findViewById(R.id.iv_type_5),
                (ImageView) findViewById(R.id.iv_type_6),
                (ImageView) findViewById(R.id.iv_type_7),
                (ImageView) findViewById(R.id.iv_type_8)
        };
        leftLucky = findViewById(R.id.v_lucky_left);
        rightLucky = findViewById(R.id.v_lucky_right);
        timeText = findViewById(R.id.tv_time);
        luckValueView = findViewById(R.id.v_luck_value);
        luckValueText = findViewById(R.id.tv_luck_value);
        luckNameText = findViewById(R.id.tv_luck_name);
        luckMultipleText = findViewById(R.id.tv_luck_multiple);
        progressBar = findViewById(R.id.pb_luck);
        bgSvga = findViewById(R.id.iv_svga_bg);
        activeIcon = findViewById(R.id.iv_active);

        // Renders result lines into resultScroll; its results list is cleared on every loadAward.
        resultAdapter = new LuckyResultView(activity, resultScroll, 1);

        resultList = new ArrayList<>();

        ImageView exchangeIcon = findViewById(R.id.iv_arrow_right_exchange);
        // Gives the exchange arrow a solid tint through tintView.
        tintView(exchangeIcon, 0xFFD2A9FF);

        // Two separate LuckyAwardDialog instances are built: drawDialog shows draw outcomes and
        // new awards, and progressDialog serves loadAward's mode 3 call.
        drawDialog = new LuckyAwardDialog(activity, true, this);
        drawDialog.initWindow(-1.0F, false);

        ticketDialog = new LuckyDrawProgressDialog(activity, true);
        ticketDialog.initWindow(-1.0F, false);

        progressDialog = new LuckyAwardDialog(activity, true, this);
        progressDialog.initWindow(-1.0F, false);

        awardDialog = new LuckyDrawBuyDialog(activity, true, this);
        awardDialog.initWindow(-1.0F, false);

        // This is the overlay that setBlocking(false) shows during a draw. The empty click
        // listener makes it consume taps, so the controls under it cannot be pressed.
        findViewById(R.id.v_is_progress_award).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The page opens only after loadAward has created activeDialog, which happens only when
        // awardInfo.url is non-empty.
        findViewById(R.id.v_active).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("click_game_magic_world_magic_exchange_btn", "room_id", String.valueOf(modeView.roomInfo.id));
                if (activeDialog != null && awardInfo != null && !TextUtils.isEmpty(awardInfo.url)) {
                    activeDialog.showUrl(awardInfo.url, "");
                }
            }
        });
        luckValueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built once, then anchored to the bottom of the window and raised by 200dp.
                if (tipDialog == null) {
                    tipDialog = new ConfirmDialog(activity, true, "魔法值",
                            "魔法值每达到400时，进入魔法时刻，随机选取一个大奖概率翻倍，持续180秒；魔法时刻只在本直播间内生效。\n \n ");
                    Window window = tipDialog.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.y = ScreenUtil.dp2px(200.0F);
                    window.setAttributes(lp);
                    window.setGravity(Gravity.BOTTOM);
                }
                tipDialog.show();
            }
        });
        findViewById(R.id.v_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the left menu before opening the rule page.
                findViewById(R.id.v_menu_left).setVisibility(View.GONE);
                // Logging is wrapped so that a failure while building the event, for example
                // missing room info, does not stop the click.
                try {
                    EventLogger.logEventWithParam("game_magic_world_rule_btn", "room_id", String.valueOf(modeView.roomInfo.id));
                } catch (Exception ignored) {
                }
                showRule();
            }
        });
        findViewById(R.id.v_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.v_menu_left).setVisibility(View.GONE);
                try {
                    EventLogger.logEventWithParam("game_magic_world_my_record_btn", "room_id", String.valueOf(modeView.roomInfo.id));
                } catch (Exception ignored) {
                }
                Map<String, String> stats = new HashMap<>();
                stats.put("from", "直播间_魔法世界我的记录");
                // checkVisitorWithTracking returns true when the action must not proceed; the
                // stats map labels where the request came from.
                if (activity.checkVisitorWithTracking(v, null, null, stats)) {
                    return;
                }
                // Reused across taps; each tap re-inits its window and reloads the records.
                if (recordDialog == null) {
                    recordDialog = new LiveRecordDialog(activity, true);
                }
                recordDialog.initWindow();
                recordDialog.loadRecords();
            }
        });
        // The left menu opens from its icon and closes when tapped anywhere on itself.
        findViewById(R.id.iv_menu_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.v_menu_left).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.v_menu_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.v_menu_left).setVisibility(View.GONE);
            }
        });
        TextView playView1 = findViewById(R.id.tv_go_play1);
        playView1.getPaint().setFakeBoldText(true);
        playView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locks on the class and compares the current time with lastClickTime, so taps
                // less than 1000 ms after the last accepted one do nothing. For example, taps at
                // t, t+600 and t+1200 ms accept the first and the third.
                synchronized (LiveLuckyDrawDialog.class) {
                    long now = System.currentTimeMillis();
                    if (now - lastClickTime > 1000) {
                        lastClickTime = now;

                        try {
                            Map<String, String> stats = new HashMap<>();
                            stats.put("label", getAugurySlot(1));
                            stats.put("room_id", String.valueOf(modeView.roomInfo.id));
                            EventLogger.logEventWithParams("game_magic_world_augury_btn", stats);
                        } catch (Exception ignored) {
                        }
                        Map<String, String> stats = new HashMap<>();
                        stats.put("from", "直播间_魔法世界占卜");
                        if (activity.checkVisitorWithTracking(null, null, null, stats)) {
                            return;
                        }
                        // Opens the ticket progress dialog for one draw, passing the tickets
                        // currently held.
                        requestAugury(1, awardInfo.num);
                    }
                }
            }
        });
        TextView playView10 = findViewById(R.id.tv_go_play10);
        playView10.getPaint().setFakeBoldText(true);
        playView10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same throttle, logging and visitor check as the 1-draw button; only the count
                // and the label differ.
                synchronized (LiveLuckyDrawDialog.class) {
                    long now = System.currentTimeMillis();
                    if (now - lastClickTime > 1000) {
                        lastClickTime = now;

                        try {
                            Map<String, String> stats = new HashMap<>();
                            stats.put("label", getAugurySlot(10));
                            stats.put("room_id", String.valueOf(modeView.roomInfo.id));
                            EventLogger.logEventWithParams("game_magic_world_augury_btn", stats);
                        } catch (Exception ignored) {
                        }
                        Map<String, String> stats = new HashMap<>();
                        stats.put("from", "直播间_魔法世界占卜");
                        if (activity.checkVisitorWithTracking(null, null, null, stats)) {
                            return;
                        }
                        requestAugury(10, awardInfo.num);
                    }
                }
            }
        });
        TextView playView50 = findViewById(R.id.tv_go_play50);
        playView50.getPaint().setFakeBoldText(true);
        playView50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow again, for 50 draws.
                synchronized (LiveLuckyDrawDialog.class) {
                    long now = System.currentTimeMillis();
                    if (now - lastClickTime > 1000) {
                        lastClickTime = now;

                        try {
                            Map<String, String> stats = new HashMap<>();
                            stats.put("label", getAugurySlot(50));
                            stats.put("room_id", String.valueOf(modeView.roomInfo.id));
                            EventLogger.logEventWithParams("game_magic_world_augury_btn", stats);
                        } catch (Exception ignored) {
                        }
                        Map<String, String> stats = new HashMap<>();
                        stats.put("from", "直播间_魔法世界占卜");
                        if (activity.checkVisitorWithTracking(null, null, null, stats)) {
                            return;
                        }
                        requestAugury(50, awardInfo.num);
                    }
                }
            }
        });
        findViewById(R.id.tv_get).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    EventLogger.logEventWithParam("game_magic_world_get_augury_btn", "room_id", String.valueOf(modeView.roomInfo.id));
                } catch (Exception ignored) {
                }
                Map<String, String> stats = new HashMap<>();
                stats.put("from", "直播间_魔法世界去获取");
                if (activity.checkVisitorWithTracking(v, null, null, stats)) {
                    return;
                }
                // Opens the buy dialog with the current award info.
                awardDialog.bindAward(awardInfo);
            }
        });
        findViewById(R.id.tv_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    EventLogger.logEventWithParam("game_magic_world_debris_exchange_btn", "room_id", String.valueOf(modeView.roomInfo.id));
                } catch (Exception ignored) {
                }
                Map<String, String> stats = new HashMap<>();
                stats.put("from", "直播间_魔法世界碎片兑换");
                if (activity.checkVisitorWithTracking(v, null, null, stats)) {
                    return;
                }
                // Fetches exchange info. With no coupons it shows the debris dialog with the
                // remaining amount; otherwise it shows the exchange dialog.
                new HttpLoadHelper(activity, false) {

                    @Override
                    public Object loadData() {
                        return LiveRoomManager.getInstance().getLuckyExchangeInfo();
                    }

                    @Override
                    public void loadOK(View v, Object obj) {
                        LiveLuckyAwardExchangeInfoBean info = (LiveLuckyAwardExchangeInfoBean) obj;
                        if (info != null) {
                            if (info.coupons_num <= 0) {
                                if (couponDialog == null) {
                                    couponDialog = new LiveLuckyDebrisDialog(activity, true);
                                }
                                couponDialog.initWindow(-1.0F, false);
                                couponDialog.showRemain(info.remain_num);
                            } else {
                                if (exchangeDialog == null) {
                                    exchangeDialog = new LiveLuckyExchangeDialog(LiveLuckyDrawDialog.this.activity, true);
                                }
                                exchangeDialog.initWindow(-1.0F, false);
                                exchangeDialog.bindInfo(info);
                                // After an exchange, the exchanged amount is added to the local
                                // ticket count and redrawn with the same 999+ cap as showNum,
                                // without reloading from the server.
                                exchangeDialog.setCallback(new TypedResultCallback<Integer>() {
                                    @Override
                                    public void result(Integer num) {
                                        if (awardInfo != null) {
                                            awardInfo.num += num;

                                            if (awardInfo.num >= 1000) {
                                                numText.setText("：999+");
                                            } else {
                                                numText.setText("：" + awardInfo.num);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                };
            }
        });
        findViewById(R.id.v_backpack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("game_magic_world_my_backpack_btn");
                Map<String, String> stats = new HashMap<>();
                stats.put("from", "直播间_魔法世界背包");
                if (activity.checkVisitorWithTracking(v, null, null, stats)) {
                    return;
                }
                // Clearing needClose stops dismiss from opening the seat dialog, because the gift
                // panel takes over the screen.
                needClose = false;

                // Opens the gift panel. When the panel is dismissed, the callback reloads award
                // info, and loadAward shows this dialog again if it is not showing.
                modeView.sendGift(0, 0L);
                modeView.roomFunc.setGiftDismissCallback(new StringResultCallback() {
                    @Override
                    public void result(String s) {
                        loadAward(false);
                    }
                });

                // Dismissed only after the callback is registered, so the reload runs when the
                // panel closes.
                dismiss();
            }
        });
        findViewById(R.id.v_tip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    EventLogger.logEventWithParam("game_magic_world_doubt_btn", "room_id", String.valueOf(modeView.roomInfo.id));
                } catch (Exception ignored) {
                }
                // Opens the count explanation panel; tapping the panel closes it.
                findViewById(R.id.v_num_des).setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.v_num_des).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.v_num_des).setVisibility(View.GONE);
            }
        });

        // The side decorations slide 84dp in from outside the screen, the left one from -84 and
        // the right one from +84, over 800 ms. Each becomes visible when its show animation
        // starts.
        leftShowAnim = new ObjectAnimator();
        leftShowAnim = ObjectAnimator.ofFloat(leftLucky, "translationX", ScreenUtil.dp2px(-84.0F), 0);
        leftShowAnim.setDuration(800);
        leftShowAnim.setRepeatCount(0);
        leftShowAnim.setRepeatMode(ObjectAnimator.RESTART);
        leftShowAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                leftLucky.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Mirror of the show animation. Setting GONE only at the end keeps the view visible, and
        // so counted as boosted by switchMode, until it has slid out.
        leftHideAnim = new ObjectAnimator();
        leftHideAnim = ObjectAnimator.ofFloat(leftLucky, "translationX", 0, ScreenUtil.dp2px(-84.0F));
        leftHideAnim.setDuration(800);
        leftHideAnim.setRepeatCount(0);
        leftHideAnim.setRepeatMode(ObjectAnimator.RESTART);
        leftHideAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                leftLucky.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rightShowAnim = new ObjectAnimator();
        rightShowAnim = ObjectAnimator.ofFloat(rightLucky, "translationX", ScreenUtil.dp2px(84.0F), 0);
        rightShowAnim.setDuration(800);
        rightShowAnim.setRepeatCount(0);
        rightShowAnim.setRepeatMode(ObjectAnimator.RESTART);
        rightShowAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                rightLucky.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        rightHideAnim = new ObjectAnimator();
        rightHideAnim = ObjectAnimator.ofFloat(rightLucky, "translationX", 0, ScreenUtil.dp2px(84.0F));
        rightHideAnim.setDuration(800);
        rightHideAnim.setRepeatCount(0);
        rightHideAnim.setRepeatMode(ObjectAnimator.RESTART);
        rightHideAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rightLucky.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Sets up the repeat-send views, which may be absent from the layout.
        initHitView();
    }

    /**
     * Replaces every pixel's RGB with the color's RGB and scales the pixel's alpha by the color's
     * alpha, so the shape is kept and the hue is flat. For 0xFFD2A9FF this gives R 210, G 169, B
     * 255 and an alpha factor of 255/255 = 1. The alpha uses >>> so colors with a high alpha byte,
     * which are negative ints, still give 0 to 255.
     */
    public static void tintView(ImageView view, int color) {
        float[] cMatrix = new float[]{
                0, 0, 0, 0, (color & 0xff0000) >> 16,//R
                0, 0, 0, 0, (color & 0x00ff00) >> 8,//G
                0, 0, 0, 0, (color & 0x0000ff),//B
                0, 0, 0, ((color & 0xff000000) >>> 24) / 255f, 0//A
        };
        view.setColorFilter(new ColorMatrixColorFilter(cMatrix));
    }

    /**
     * Starts the slide animations and swaps the bg animation and the progress colors only when the
     * mode changes, as judged by rightLucky's visibility. Repeated calls with the same mode do
     * nothing.
     */
    public final void switchMode(boolean big) {
        if (big) {
            if (rightLucky.getVisibility() == View.GONE) {
                rightShowAnim.start();
                leftShowAnim.start();
                playSvga(bigBgSvga, bgSvga);
                progressBar.setSecondColor(0x36FFFFFF);
                progressBar.setFirstColor(0xFFFD48FF);
            }
        } else {
            if (rightLucky.getVisibility() == View.VISIBLE) {
                rightHideAnim.start();
                leftHideAnim.start();
                playSvga(normalBgSvga, bgSvga);
                progressBar.setSecondColor(0xFF4A008E);
                progressBar.setFirstColor(ColorCache.getYellowColor());
            }
        }
    }

    /**
     * Sends the magic stone gift with count set on it; any exception, such as awardInfo not yet
     * being loaded, is swallowed.
     */
    public void sendMagicStone(int count) {
        try {
            LiveGiftBean magicStone = awardInfo.magic_stone;
            magicStone.count = count;
            sendGift(new LiveGiveBean(0, magicStone, null, count, 1), false);
        } catch (Exception ignored) {
        }
    }

    /**
     * Constructing the LuckyDrawTask is all that is done; like the other HttpLoadHelper uses here,
     * no separate start call follows.
     */
    public final void startDraw(int count) {
        new LuckyDrawTask(this, activity, false, count);
    }

    /**
     * Reloads award state from the server and refreshes every part of the dialog. openAfterLoaded
     * is stored in needClose, so a later dismiss opens the seat dialog.
     */
    public void loadAward(boolean openAfterLoaded) {
        needClose = openAfterLoaded;

        // Taken before the request and reused by every draw until the next reload.
        timestamp = MiscUtils.getServerTime();
        // Makes the dialog cancelable and hides the draw overlay, then drops old results before
        // the new ones arrive.
        setBlocking(true);
        resultAdapter.results.clear();
        new HttpLoadHelper(activity, false) {

            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getLuckyAward();
            }

            @Override
            public void loadOK(View view, Object obj) {
                awardInfo = (LiveLuckyAwardBean) obj;
                // showNum also writes num back into awardInfo.
                showNum(awardInfo.num);

                // The active entry is shown only when a url is present. Its icon is fetched in a
                // second load, and a bundled drawable is used when no icon url is given.
                if (!TextUtils.isEmpty(awardInfo.url)) {
                    findViewById(R.id.v_active).setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(awardInfo.icon)) {
                        new HttpLoadHelper(activity) {
                            @Override
                            public Object loadData() {
                                return ImageUtil.getBitmap(awardInfo.icon);
                            }

                            @Override
                            public void loadOK(View view, Object obj) {
                                activeIcon.setImageBitmap((Bitmap) obj);
                            }
                        };
                    } else {
                        activeIcon.setImageResource(R.drawable.live_ic_lucky_draw_active);
                    }
                    if (activeDialog == null) {
                        activeDialog = new LuckyDrawActiveWebDialog(activity, true, R.layout.live_dialog_web_rule_lucky_active);
                        activeDialog.initWindow();
                    }
                } else {
                    findViewById(R.id.v_active).setVisibility(View.GONE);
                }

                if (awardInfo.result_list != null && awardInfo.result_list.size() > 0) {
                    resultAdapter.addResults(awardInfo.result_list);
                }

                // Progress is scaled to 0 to 10000: cur 120 of total 400 gives 120*10000/400 =
                // 3000, which is 30%. A total of 0 skips the block, so there is no division by
                // zero.
                if (awardInfo.luck_award != null && awardInfo.luck_award.total_luck_num > 0) {
                    int progres = awardInfo.luck_award.cur_luck_num * 10000 / awardInfo.luck_award.total_luck_num;
                    progressBar.setFirstProgress(progres, 10000L);
                    luckValueText.setText("魔法值" + awardInfo.luck_award.cur_luck_num + "/" + awardInfo.luck_award.total_luck_num);

                    // The boosted mode is on while its end time is later than the room's current
                    // time.
                    if (awardInfo.luck_award.luck_end_tms > modeView.getSysTms()) {
                        playSvga(bigBgSvga, bgSvga);
                        switchMode(true);
                    } else {
                        playSvga(normalBgSvga, bgSvga);
                        switchMode(false);
                    }
                }

                // The nine slots need at least nine awards. With fewer, nothing is filled or shown
                // and only a toast appears; entries beyond the ninth are ignored.
                if (awardInfo.award_list != null && awardInfo.award_list.size() >= 9) {
                    for (int index = 0; index < 9; ++index) {
                        LiveGiftAwardBean giftAwardInfo = awardInfo.award_list.get(index);
                        nameViews[index].setText(giftAwardInfo.name);
                        ImageUtil.loadRounded5(iconViews[index], giftAwardInfo.icon);
                        ImageUtil.loadRounded5(typeViews[index], giftAwardInfo.type_icon);
                    }

                    if (!isShowing()) {
                        show();

                        // The count explanation panel opens by itself only the first time; the
                        // setting is then cleared.
                        if (LiveSettings.isLuckyAwardFirst()) {
                            LiveSettings.clearLuckyAwardFirst();
                            findViewById(R.id.v_num_des).setVisibility(View.VISIBLE);
                        }
                    }
                    // Without the guide setting, progressDialog is shown in mode 3 with no list;
                    // otherwise drawDialog shows any new awards.
                    if (!LiveSettings.isLiveGuideAvailable()) {
                        progressDialog.showAwards(null, 0, 3);
                    } else {
                        showNewAwards();
                    }
                } else {
                    ToastUtil.show("魔法世界礼物数量不足");
                }
            }
        };
    }

    /**
     * Entry point for a draw of count tickets. The class lock and the drawing flag let only one
     * draw run at a time, and too few tickets opens the buy dialog instead. setBlocking(false)
     * makes the dialog non-cancelable and raises the overlay until LuckyDrawTask.loadEnd undoes
     * both.
     */
    public void drawLucky(int count) {
        synchronized (LiveLuckyDrawDialog.class) {
            if (drawing) {
                return;
            }
            if (count > awardInfo.num) {
                showAwardDialog();
                return;
            }
            setBlocking(false);
            drawing = true;
            startDraw(count);
        }
    }

    /**
     * true makes the dialog cancelable and hides the overlay; false makes it non-cancelable and
     * shows the overlay.
     */
    public final void setBlocking(boolean blocking) {
        setCancelable(blocking);
        findViewById(R.id.v_is_progress_award).setVisibility(blocking ? View.GONE : View.VISIBLE);
    }

    /**
     * While this is true, applyAward buffers results into resultList instead of showing them.
     * LuckyDrawTask.loadData sets it and applyDrawResult clears it.
     */
    public boolean appendResults;

    /**
     * Shown in mode 0, and only when the server returned at least one new award.
     */
    public void showNewAwards() {
        if (awardInfo.new_award_list != null && awardInfo.new_award_list.size() > 0) {
            drawDialog.showAwards(awardInfo.new_award_list, 0, 0);
        }
    }

    /**
     * The four animation callbacks call this once the draw animation ends or is cancelled. It
     * clears appendResults first so that later pushes go straight to the adapter, then flushes the
     * buffer. It then shows drawProgress.list with mode 2 when certain is true and mode 1
     * otherwise.
     */
    public final void applyDrawResult(boolean certain, int count) {
        appendResults = false;

        resultAdapter.addResults(resultList);
        resultList.clear();

        drawDialog.showAwards(drawProgress.list, count, certain ? 2 : 1);
    }

    /**
     * The guards run in order: inactive room, null bean, login required, the viewer being the
     * sender side, then already sending or a missing gift or backpack item. After them the bean is
     * tagged with the room's uid and name, stored as pendingGift, sending is set and the request
     * goes to the thread pool. Being synchronized on this keeps the sending check and the set
     * together.
     */
    public final synchronized void sendGift(LiveGiveBean giveBean, boolean fast) {
        if (!modeView.checkActive()) return;
        if (giveBean == null) return;
        if (modeView.requireLoginMap(null, null, null)) {
            return;
        }
        // While live, the anchor and relay or mode-four views cannot send; a toast is shown
        // instead.
        if (modeView.live && (modeView.isAnchor || modeView.isRelayMode || modeView.isModeFour)) {
            ToastUtil.show("不能给自己送礼呦~");
            return;
        }
        // giftType 1 needs a gift and any other type needs a backpack item, matching the ids
        // GiveGiftTask sends.
        if (giveBean.giftType == 1) {
            if (sending || giveBean.gift == null) return;
        } else {
            if (sending || giveBean.backpack == null) return;
        }

        giveBean.setUserInfo(modeView.roomInfo.uid, modeView.roomInfo.name);

        pendingGift = giveBean;
        sending = true;
        ThreadPoolUtil.execute(new GiveGiftTask(this, giveBean, fast));
    }

    /**
     * Rebuilds the rule dialog if it is null, then shows it.
     */
    public void showRule() {
        if (ruleDialog == null) {
            ruleDialog = new LiveWebDialog(activity, true, R.layout.live_dialog_web_rule_lucky,
                    CommonHttpManager.encryptParams("app/qk_protocol/lucky_treasure_rule.html"), "");
            ruleDialog.setupWindow();
            ruleDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        ruleDialog.showWindow();
    }

    /**
     * Decodes an SVGA asset and plays it in ivSvga, replacing its drawable and callback. The
     * decode is asynchronous, so the old image stays until it completes. When playback finishes, a
     * 200 ms fade-out runs on the view; errors are only logged.
     */
    public void playSvga(String pathFile, SVGAImageView ivSvga) {
        try {
            ivSvga.clearAnimation();
            new SVGAParser(getContext()).decodeFromAssets(pathFile, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    LogUtil.info(TAG, "playSVGA onComplete");
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    ivSvga.setImageDrawable(drawable);
                    ivSvga.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                            AlphaAnimation alpha = new AlphaAnimation(1f, 0);
                            alpha.setDuration(200);
                            alpha.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    LogUtil.info(TAG, "playSVGA onFinished");
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                }
                            });
                            ivSvga.startAnimation(alpha);
                        }

                        @Override
                        public void onPause() {
                            LogUtil.info(TAG, "playSVGA onPause");
                        }

                        @Override
                        public void onRepeat() {
                        }

                        @Override
                        public void onStep(int i, double v) {
                        }
                    });
                    ivSvga.startAnimation();
                }

                @Override
                public void onError() {
                    LogUtil.info(TAG, "playSVGA onError");
                }
            }, null);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.info(TAG, "playSVGA Exception");
        }
    }

    /**
     * Shows the shared SVGA dialog for one loop of the named asset and reports to the callback
     * when the dialog is cancelled. The fade-out finish, a parse error and an exception all call
     * cancel, so callback.onResult(true) runs in each case and the draw result is still applied.
     * The listeners are set again on each call, so only the latest callback is bound.
     */
    public final Dialog showSvgaDialog(String name, AnimationCallback callback) {
        if (svgaDialog == null) {
            svgaDialog = new BaseDialog(activity, false, R.layout.live_view_lucky_draw_svga);
            svgaDialog.initWindow(true, false);
        }
        svgaDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.onResult(true);
            }
        });
        svgaDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    SVGAImageView view = svgaDialog.findViewById(R.id.iv_svga);
                    // A single loop makes onFinished fire once and end the dialog.
                    view.setLoops(1);
                    new SVGAParser(svgaDialog.getContext()).decodeFromAssets(name, new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            LogUtil.info(TAG, "showSVGA onComplete");
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            view.setImageDrawable(drawable);
                            view.setCallback(new SVGACallback() {
                                @Override
                                public void onFinished() {
                                    AlphaAnimation alpha = new AlphaAnimation(1f, 0);
                                    alpha.setDuration(200);
                                    alpha.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            LogUtil.info(TAG, "showSVGA onFinished");
                                            // cancel is used rather than dismiss, because only
                                            // cancel invokes the OnCancelListener that delivers
                                            // the callback.
                                            svgaDialog.cancel();
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                    view.startAnimation(alpha);
                                }

                                @Override
                                public void onPause() {
                                    LogUtil.info(TAG, "showSVGA onPause");
                                }

                                @Override
                                public void onRepeat() {
                                }

                                @Override
                                public void onStep(int i, double v) {
                                }
                            });
                            view.startAnimation();
                        }

                        @Override
                        public void onError() {
                            LogUtil.info(TAG, "showSVGA onError");
                            svgaDialog.cancel();
                        }
                    }, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.info(TAG, "showSVGA Exception");
                    svgaDialog.cancel();
                }
            }
        });
        svgaDialog.show();
        return svgaDialog;
    }

    /**
     * Set by drawLucky and cleared by LuckyDrawTask.loadEnd; it prevents overlapping draws.
     */
    public boolean drawing;

    /**
     * Read by dismiss: when true, the seat dialog opens after this dialog closes.
     */
    public boolean needClose;

    public void showAwardDialog() {
        awardDialog.bindAward(awardInfo);
    }

    /**
     * Opens the ticket progress dialog with the requested count and the tickets held, passing this
     * dialog along.
     */
    public final void requestAugury(int count, int num) {
        ticketDialog.showProgress(this, count, num);
    }

    /**
     * Drives the repeat-send countdown with handler message 107, one tick per second. A positive
     * time restarts the countdown, shows the hit body and starts the arc for that many seconds.
     * Removing pending 107 messages first keeps only one tick queued. Trace: 5 shows the body with
     * a 5000 ms arc; four calls with -1 give 4, 3, 2, 1 and each re-queues; the fifth gives 0,
     * which stops and hides it.
     */
    public void setHitCountdown(int time) {
        modeView.handler.removeMessages(107);
        // -1 counts the running countdown down by one second
        if (time == -1) {
            --countdown;
        } else {
            countdown = time;
        }
        if (countdown > 0) {
            if (time > 0) {
                giftHitBody.setVisibility(View.VISIBLE);

                giftHitView.setTime(time * 1000);
                giftHitView.start();
            }

            modeView.handler.sendEmptyMessageDelayed(107, 1000);
        } else {
            giftHitView.stop();
            giftHitBody.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the repeat-send views; if the layout has no hit body it returns early and leaves those
     * fields null.
     */
    public final void initHitView() {
        giftHitBody = findViewById(R.id.v_gift_hit_body);
        if (giftHitBody == null) {
            return;
        }
        findViewById(R.id.v_gift_hit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends the last gift with fast set to true.
                sendGift(pendingGift, true);
            }
        });

        giftHitView = findViewById(R.id.v_gift_hit_progress);
        giftHitView.setupArc(0xFFFF7C66, 0xFFFF1563,
                ScreenUtil.dp2px(65.0F), ScreenUtil.dp2px(1.0F),
                ScreenUtil.dp2px(4.0F), 5, 360);
        giftHitIcon = findViewById(R.id.iv_gift_hit);
        giftHitCount = findViewById(R.id.tv_gift_hit_count);

        giftHitGoldIcon = findViewById(R.id.v_gift_hit_gold_icon);
        giftHitGold = findViewById(R.id.tv_gift_hit_gold);
    }

    /**
     * GiveResultHandler calls this on an OK result. It starts the countdown from the gift's
     * hit_time, or 5 seconds when that is 0. It shows the result icon, or the gift's url if the
     * icon is empty, and the count. It then replaces the ticket count with the server's magicNum
     * and shows gold when price_type is 0, diamond otherwise.
     */
    public synchronized void onGiftSent(LiveGiveBean bean, LiveGiveResultBean rst) {
        int timeout = bean.gift.hit_time;
        if (timeout == 0) {
            setHitCountdown(5);
        } else {
            setHitCountdown(timeout);
        }
        ImageUtil.loadFitCenter(giftHitIcon, TextUtils.isEmpty(rst.icon) ? bean.gift.url : rst.icon);
        giftHitCount.setText("x" + bean.gift.count);

        // parseInt throws on a non-numeric magicNum; GiveResultHandler catches the exception, and
        // the balance lines below are skipped.
        awardInfo.num = Integer.parseInt(rst.magicNum);
        showNum(awardInfo.num);

        awardInfo.gold = rst.gold + "";

        if (bean.gift.price_type == 0) {
            giftHitGoldIcon.setBackgroundResource(R.drawable.live_ic_gold_live_gift);
            giftHitGold.setText(String.valueOf(rst.gold));
        } else {
            giftHitGoldIcon.setBackgroundResource(R.drawable.live_ic_diamond);
            giftHitGold.setText(String.valueOf(rst.diamond));
        }
    }

    /**
     * Stores num into awardInfo and shows it with a cap: 999 shows as is, and 1000 or more shows
     * as 999+.
     */
    public final void showNum(int num) {
        awardInfo.num = num;
        if (awardInfo.num >= 1000) {
            numText.setText("：999+");
        } else {
            numText.setText("：" + awardInfo.num);
        }
    }

    /**
     * Merges pushed award info. While a draw animation is pending (appendResults), new results go
     * to the front of resultList; otherwise they go straight to the adapter. Unless isTask is set,
     * it also replaces luck_award and updates the progress the same way loadAward does.
     */
    public void applyAward(LiveLuckyAwardBean info, boolean isTask) {
        if (info != null) {
            if (appendResults) {
                if (info.result_list != null && info.result_list.size() > 0) {
                    resultList.addAll(0, info.result_list);
                }
            } else {
                resultAdapter.addResults(info.result_list);
            }
            if (!isTask) {
                if (awardInfo != null) {
                    awardInfo.luck_award = info.luck_award;
                    if (info.luck_award != null && info.luck_award.total_luck_num > 0) {
                        int progres = info.luck_award.cur_luck_num * 10000 / info.luck_award.total_luck_num;
                        progressBar.setFirstProgress(progres, 10000L);
                        luckValueText.setText("魔法值" + awardInfo.luck_award.cur_luck_num + "/" + awardInfo.luck_award.total_luck_num);
                    }
                }
            }
        }
    }

    /**
     * Refreshes the boosted-mode timer from luck_end_tms and the room's clock. remain truncates
     * toward zero: 2500 ms left shows 2s, and -500 ms also gives 0, so the boosted mode stays on
     * until a full second past the end. Exceptions, such as awardInfo still being null, are
     * ignored.
     */
    public void updateCountdown() {
        try {
            if (awardInfo.luck_award != null) {
                int remain = (int) ((awardInfo.luck_award.luck_end_tms - modeView.getSysTms()) / 1000);
                if (remain >= 0) {
                    timeText.setText(remain + "s");
                    luckNameText.setText(awardInfo.luck_award.name);
                    luckMultipleText.setText(awardInfo.luck_award.luck_multiple + "倍");
                    switchMode(true);
                } else {
                    switchMode(false);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * After closing, opens the seat dialog when needClose is set and logs a close event with type
     * 0.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (needClose) {
            modeView.roomFunc.showSeatDialog();
        }
        Map<String, String> stats = new HashMap<>();
        stats.put("room_id", String.valueOf(modeView.roomInfo.id));
        stats.put("type", "0");
        EventLogger.logEventWithParams("game_magic_world_open_close_popup", stats);
    }

    /**
     * Logs an open event with type 1 after showing.
     */
    @Override
    public void show() {
        super.show();

        Map<String, String> stats = new HashMap<>();
        stats.put("room_id", String.valueOf(modeView.roomInfo.id));
        stats.put("type", "1");
        EventLogger.logEventWithParams("game_magic_world_open_close_popup", stats);
    }

    /**
     * Maps draw counts to tracking labels: 10 gives 2, 50 gives 3, and anything else, including 1,
     * gives 1.
     */
    public String getAugurySlot(int times) {
        if (times == 10) {
            return "2";
        }
        if (times == 50) {
            return "3";
        }
        return "1";
    }
}
