/*
 * Shows a live-room red packet as a card dialog that flips from an unopened card to an opened card
 * and can slide over to a panel listing who grabbed it. showRedPacket hands a LiveRedPacketBean to
 * bindBean, which fills and colours both cards, and then shows the dialog. Tapping the grab button
 * sends a grab request. On success the cards flip and the result is filled in; on failure the
 * result code picks a prompt or follow-up action. currentBean is the shared state read by every
 * click handler, animation listener and dismiss, so showRedPacket must run before any of them
 * fire.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.SVGAFrescoView;
import com.qk.live.R;
import com.qk.live.bean.LiveGrabRedPacketBean;
import com.qk.live.bean.LiveRedPacketBean;
import com.qk.live.bean.LiveRedPacketRecordBean;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.redpacket.LiveRedPacketRecordAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The view state goes 0 (unopened card), 1 (opened card) or 2 (record panel), set through
 * setViewState from animation end listeners.
 */
public class LiveRedPacketDialog extends BaseDialog {
    private static final String TAG = LiveRedPacketDialog.class.getSimpleName();

    private LiveModeView modeView;
    /**
     * Receives the captcha check when a grab attempt returns -1002.
     */
    private LiveRedPacketManager callback;

    /**
     * The flip pair is retargeted by showOpenView before each flip: the out set plays on the
     * unopened card and the in set on the opened card.
     */
    private AnimatorSet animSetOut, animSetIn;
    /**
     * The Right pair slides the record panel away and brings a card back; the Left pair does the
     * reverse.
     */
    private TranslateAnimation recordRightOut, recordRightIn;
    private TranslateAnimation recordLeftOut, recordLeftIn;

    private View recordBodyView;//战绩界面
    private View rpView, rpOpenView;//卡片背面 卡片正面
    private TextView goldNullText;//金币不足提示
    private View goldView, awardView;//金币卡片 礼物卡片
    private ImageView skinImage, headStrokeImage, headImage;//卡片背面 边框 头像
    private TextView typeText, nameText;//卡片背面 红包类型 红包名字（id）
    private ImageView skinOpenImage, headStrokeOpenImage, headOpenImage;//卡片正面 边框 头像
    private TextView typeOpenText, nameOpenText;//卡片正面 红包类型 红包名字（id）
    private TextView desText;//卡片正面 描述
    private ImageView grabImage;//卡片正面 拆红包按钮
    private ImageView recordOpenImage, recordImage;//看战绩图标
    private TextView goldText, goldUnitText;//卡片背面 金币卡片 金币数量 金币文字
    private SVGAFrescoView awardImage;//卡片背面 礼物卡片 礼物图片
    private TextView awardText;//卡片背面 礼物卡片 礼物描述
    private TextView goldTotalText;//卡片正面 总金币数
    private TextView luckNameText;//卡片正面 当前运气最佳姓名
    private TextView luckGoldText;//卡片正面 当前运气最佳金币数量
    private TextView recordOpenText, recordText;//看战绩按钮 拆红包界面看战绩按钮
    private ImageView recordBackImage;//红包战绩界面 返回按钮
    private RecyclerView recordRecyclerView;//红包战绩界面 战绩列表
    private LiveRedPacketRecordAdapter recordAdapter;

    /**
     * These are grouped only so applyTextColors can recolour them in one pass per packet.
     */
    private TextView[] redTexts, goldTexts;//红色文本 金色文本
    private ImageView[] statusImages;//拆开状态颜色 未拆开状态颜色

    /**
     * Set by bindBean; isGrab on it records whether the opened card is the one currently in use.
     */
    private LiveRedPacketBean currentBean;

    /**
     * The layout is inflated by the base class from modeView.activity, so each findViewById below
     * depends on that layout containing the id.
     */
    public LiveRedPacketDialog(LiveModeView modeView, LiveRedPacketManager callback) {
        super(modeView.activity, false, R.layout.live_dialog_red_packet_new);
        LogUtil.info(TAG, "LiveRedPacketDialog init");
        this.modeView = modeView;
        this.callback = callback;
        initWindow();
        recordBodyView = findViewById(R.id.v_body_record);
        //卡片
        rpView = findViewById(R.id.v_rp);
        rpOpenView = findViewById(R.id.v_rp_open);
        goldNullText = findViewById(R.id.tv_gold_null);
        goldView = findViewById(R.id.v_gold);
        awardView = findViewById(R.id.v_award);
        skinImage = findViewById(R.id.iv_skin);
        headStrokeImage = findViewById(R.id.iv_head_stroke);
        headImage = findViewById(R.id.iv_head);
        typeText = findViewById(R.id.tv_type);
        nameText = findViewById(R.id.tv_name);
        skinOpenImage = findViewById(R.id.iv_skin_open);
        headStrokeOpenImage = findViewById(R.id.iv_head_stroke_open);
        headOpenImage = findViewById(R.id.iv_head_open);
        typeOpenText = findViewById(R.id.tv_type_open);
        nameOpenText = findViewById(R.id.tv_name_open);
        desText = findViewById(R.id.tv_des);
        grabImage = findViewById(R.id.iv_grap);
        recordOpenImage = findViewById(R.id.iv_record_open);
        recordOpenText = findViewById(R.id.tv_record_open);
        recordText = findViewById(R.id.tv_record);
        recordImage = findViewById(R.id.iv_record);
        goldText = findViewById(R.id.tv_gold);
        goldUnitText = findViewById(R.id.tv_gold_unit);
        awardImage = findViewById(R.id.iv_award);
        awardText = findViewById(R.id.tv_award);
        goldTotalText = findViewById(R.id.tv_gold_total);
        luckNameText = findViewById(R.id.tv_luck_name);
        luckGoldText = findViewById(R.id.tv_luck_gold);
        //战绩界面
        recordBackImage = findViewById(R.id.iv_record_back);
        recordRecyclerView = findViewById(R.id.rv_record);
        //看战绩入口是否可用
        if (this.modeView.isLiveAndOpenVip) {
            recordImage.setVisibility(View.VISIBLE);
            recordText.setEnabled(true);
            recordText.setText("看看大家的手气");
        } else {
            recordImage.setVisibility(View.GONE);
            recordText.setEnabled(false);
            recordText.setText("快来试试手气吧");
        }
        //红色文本
        redTexts = new TextView[]{typeText, nameText, desText, goldTotalText, luckNameText, luckGoldText,
                recordText, typeOpenText, nameOpenText, recordOpenText};
        //金色文本
        goldTexts = new TextView[]{goldNullText, goldText, goldUnitText, awardText};
        //拆开状态颜色 未拆开状态颜色
        statusImages = new ImageView[]{headStrokeOpenImage, headStrokeImage, recordOpenImage, recordImage};
        RecyclerUtil.createVerticalLinear(recordRecyclerView, true);
        // The adapter lives for the whole dialog and is refilled by loadRecordList for each
        // packet.
        recordAdapter = new LiveRedPacketRecordAdapter((BaseActivity) activity, this.modeView);
        recordRecyclerView.setAdapter(recordAdapter);
        // The animations must exist before any click or showRedPacket can start them.
        initAnimations();
        initCameraDistance();

        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A uid of zero or less has no user to send a gift to, so the tap is ignored.
                if (currentBean.uid <= 0) {
                    return;
                }
                // Passes 2 when the packet's uid equals the room id and 4 otherwise, using the
                // bean's name and head for the gift target.
                modeView.roomFunc.sendGiftToUserNamed(currentBean.uid, currentBean.name, currentBean.head,
                        modeView.roomId == currentBean.uid ? 2 : 4, false);
            }
        });
        headOpenImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentBean.uid <= 0) {
                    return;
                }
                modeView.roomFunc.sendGiftToUserNamed(currentBean.uid, currentBean.name, currentBean.head,
                        modeView.roomId == currentBean.uid ? 2 : 4, false);
            }
        });
        recordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecordList();
            }
        });
        recordOpenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecordList();
            }
        });
        recordBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLuck();
            }
        });
        grabImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the grab click with status "1"; dismiss logs the same event with status
                // "0", and type is "2" for packets with priority above zero and "1" otherwise.
                Map<String, String> params = new HashMap<>();
                params.put("room_id", Long.toString(modeView.roomInfo.id));
                params.put("type", currentBean.priority > 0 ? "2" : "1");
                params.put("status", "1");
                EventLogger.logEventWithParams("live_room_click_snatch_envelope_btn", params);
                grabRedPacket();
            }
        });
    }

    private void showOpenView() {
        // The opened card must be visible before the in animation starts, or its half of the flip
        // would not be drawn.
        rpOpenView.setVisibility(View.VISIBLE);
        animSetOut.setTarget(rpView);
        animSetIn.setTarget(rpOpenView);
        animSetOut.start();
        // When animSetIn ends its listener calls setViewState(1), which hides the unopened card
        // for good.
        animSetIn.start();
    }

    /**
     * Either the award card or the empty-result hint is shown; the gold card is always hidden, so
     * a gift packet never shows gold.
     */
    private void setAwardVisible(boolean visible) {
        if (visible) {
            goldNullText.setVisibility(View.GONE);
            awardView.setVisibility(View.VISIBLE);
        } else {
            goldNullText.setVisibility(View.VISIBLE);
            awardView.setVisibility(View.GONE);
        }
        goldView.setVisibility(View.GONE);
    }

    /**
     * Mirrors setAwardVisible for gold packets and always hides the award card.
     */
    private void setGoldVisible(boolean visible) {
        if (visible) {
            goldNullText.setVisibility(View.GONE);
            goldView.setVisibility(View.VISIBLE);
        } else {
            goldNullText.setVisibility(View.VISIBLE);
            goldView.setVisibility(View.GONE);
        }
        awardView.setVisibility(View.GONE);
    }

    /**
     * Slides out whichever card isGrab says is current while the panel slides in; recordLeftIn's
     * listener then sets state 2 to hide both cards.
     */
    private void animateRecordIn() {
        recordBodyView.setVisibility(View.VISIBLE);
        recordBodyView.startAnimation(recordLeftIn);
        if (currentBean.isGrab) {
            rpOpenView.startAnimation(recordLeftOut);
        } else {
            rpView.startAnimation(recordLeftOut);
        }
    }

    /**
     * The card is made visible so it is drawn while it slides back in; the panel stays visible
     * until recordRightIn's listener resets the state.
     */
    private void animateRecordOut() {
        recordBodyView.startAnimation(recordRightOut);
        if (currentBean.isGrab) {
            rpOpenView.startAnimation(recordRightIn);
            rpOpenView.setVisibility(View.VISIBLE);
        } else {
            rpView.startAnimation(recordRightIn);
            rpView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true shows the opened card and hides the unopened one, false the reverse; both hide the
     * record panel.
     */
    private void setRpVisible(boolean visible) {
        recordBodyView.setVisibility(View.GONE);
        rpView.setVisibility(visible ? View.GONE : View.VISIBLE);
        rpOpenView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @SuppressLint("ResourceType")
    private void initAnimations() {
        // The casts assume each animator resource has an AnimatorSet root and each animation
        // resource a TranslateAnimation root.
        animSetOut = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.anim.live_animator_red_packet_anim_out);
        animSetIn = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.anim.live_animator_red_packet_anim_in);
        recordRightOut = (TranslateAnimation) AnimationUtils.loadAnimation(activity, R.anim.live_animator_red_packet_record_right_out);
        recordRightIn = (TranslateAnimation) AnimationUtils.loadAnimation(activity, R.anim.live_animator_red_packet_record_right_in);
        recordLeftOut = (TranslateAnimation) AnimationUtils.loadAnimation(activity, R.anim.live_animator_red_packet_record_left_out);
        recordLeftIn = (TranslateAnimation) AnimationUtils.loadAnimation(activity, R.anim.live_animator_red_packet_record_left_in);
        animSetIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Fires only after the flip, so the unopened card stays visible until the rotation
                // is done.
                setViewState(1);
            }
        });
        recordRightIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Returns to the card the panel was opened from: state 1 after a successful grab,
                // state 0 otherwise.
                if (currentBean.isGrab) {
                    setViewState(1);
                } else {
                    setViewState(0);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        recordLeftIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the panel has slid in, both cards are hidden so they take no touches behind
                // it.
                setViewState(2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * A camera far from the card keeps the rotationY flip from bulging toward the viewer; scaling
     * by density keeps the same look across screens.
     */
    private void initCameraDistance() {
        int distance = 16000;
        // For example a density of 3.0 gives 3.0 × 16000 = 48000 for both cards.
        float scale = activity.getResources().getDisplayMetrics().density * distance;
        rpView.setCameraDistance(scale);
        rpOpenView.setCameraDistance(scale);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Releases the skin images loaded by bindBean before logging the close with status "0".
        ImageUtil.clearImages(skinImage, skinOpenImage);
        Map<String, String> map = new HashMap<>();
        map.put("room_id", Long.toString(modeView.roomInfo.id));
        map.put("type", currentBean.priority > 0 ? "2" : "1");
        map.put("status", "0");
        EventLogger.logEventWithParams("live_room_click_snatch_envelope_btn", map);
    }

    private void applyTextColors() {
        // The packet's colour strings are parsed, with the dialog's resource colours passed as the
        // fallback values.
        int textColor = AppUtils.parseColorOrDefault(currentBean.text_color, activity.getResources().getColor(R.color.live_text_red_packet));
        int backColor = AppUtils.parseColorOrDefault(currentBean.gold_text_color, activity.getResources().getColor(R.color.live_bg_red_packet));
        for (TextView textView : redTexts) {
            textView.setTextColor(textColor);
        }
        for (TextView textView : goldTexts) {
            textView.setTextColor(backColor);
        }
        // The status icons are tinted with the text colour, not the gold colour.
        for (ImageView imageView : statusImages) {
            LiveRedPacketManager.tintView(imageView, textColor);
        }
    }

    /**
     * Any other value leaves all three views as they are.
     */
    private void setViewState(int state) {
        if (state == 0) {
            setRpVisible(false);
        } else if (state == 1) {
            setRpVisible(true);
        } else if (state == 2) {
            rpView.setVisibility(View.GONE);
            rpOpenView.setVisibility(View.GONE);
            recordBodyView.setVisibility(View.VISIBLE);
        }
    }

    public void grabRedPacket() {

        Map<String, String> params = new HashMap<>();
        params.put("from", "直播间_抢红包");
        params.put("room_id", modeView.roomInfo.id + "");
        // When requireLogin returns true the user is sent to log in, tagged with this room, and no
        // request is made.
        if (modeView.requireLogin(null, null, null, params)) {
            return;
        }

        new HttpLoadHelper((BaseActivity) activity, false) {
            @Override
            public Object loadData() {
                // The packet id comes from currentBean, so a grab always targets the packet last
                // bound.
                return LiveRoomManager.getInstance().grabRedPacket(currentBean.id);
            }

            @Override
            public void loadOK(View view, Object result) {
                LiveGrabRedPacketBean data = (LiveGrabRedPacketBean) result;
                if (data.isOK()) {
                    showOpenView();
                    // Example: a gift packet with grab_num 0 calls setAwardVisible(false), so only
                    // the empty-result hint shows and no image is loaded.
                    if (currentBean.priority > 0) {//礼物红包
                        setAwardVisible(data.grab_num > 0);
                        if (data.grab_num > 0) {//礼物
                            awardImage.loadImage(data.grab_gift, ImageView.ScaleType.FIT_CENTER);
                            awardText.setText(data.grab_name + "x" + data.grab_num);
                        }
                    } else {//金币红包
                        setGoldVisible(data.gold > 0);
                        if (data.gold > 0) {//金币
                            goldText.setText(Integer.toString(data.gold));
                        }
                    }
                    goldTotalText.setText("共" + data.total_gold + "金币");
                    luckNameText.setText("当前运气最佳：" + data.luck_name);
                    luckGoldText.setText("获得" + data.luck_gold + "金币");
                    // A grab that also followed the host sets followState to 2 and hides the
                    // room's follow button.
                    if (data.follow) {
                        modeView.roomInfo.followState = 2;
                        modeView.followView.setVisibility(View.GONE);
                    }
                    // Set only on success; the record animations read it to decide which card to
                    // slide.
                    currentBean.isGrab = true;
                } else {
                    switch (data.getRC()) {
                        case -1001://倒计时未结束
                            ToastUtil.show("倒计时未结束");
                            break;
                        case -1002://需要过验证码
                            // Passes the flag's previous value and then sets it, so the first
                            // -1002 passes false and every later one passes true.
                            callback.checkGeetest(currentBean.isGeetest);
                            currentBean.isGeetest = true;
                            break;
                        case -1003://需要绑定手机
                            new ConfirmDialog(LiveRedPacketDialog.this.activity, true, true, "友情提示",
                                    "绑定手机号才能抢红包哦～",
                                    "去绑定",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            CommonJump.jumpToHome(modeView.activity);
                                        }
                                    },
                                    true
                            ).show();
                            break;
                        case -1004://需要关注
                            ToastUtil.show("关注主播可领取关注红包");
                            break;
                        case -1005://需要送礼
                            ToastUtil.show("送礼可领取礼物红包");
                            modeView.roomFunc.refreshGiftState();
                            // After the toast the gift state is refreshed and the gift panel is
                            // opened so the user can qualify.
                            modeView.sendGift(1, 0L);
                            break;
                        case -1006://需要加入粉丝团
                            ToastUtil.show("加入粉丝团可领取粉丝团红包");
                            // Opens the fan club dialog and refreshes the room panels so the user
                            // can join.
                            modeView.roomFunc.showFansClubDialog(true);
                            modeView.refreshRoomPanels();
                            break;
                        case -1007:
                            data.promptError();
                            break;
                    }
                }
            }
        };
    }

    /**
     * The panel starts sliding away first; the luck labels are then overwritten with the top name
     * and gold held by the record adapter.
     */
    private void refreshLuck() {
        animateRecordOut();
        luckNameText.setText("当前运气最佳：" + recordAdapter.topName);
        luckGoldText.setText("获得" + recordAdapter.topGold + "金币");
    }

    /**
     * The panel only slides in after a successful load; a failed load leaves the current card in
     * place.
     */
    private void loadRecordList() {
        new HttpLoadHelper((BaseActivity) activity, false) {
            @Override
            public Object loadData() {
                return LiveRoomManager.getInstance().getRedPacketRecord(currentBean.id);
            }

            @Override
            public void loadOK(View view, Object result) {
                LiveRedPacketRecordBean data = (LiveRedPacketRecordBean) result;
                if (data.isOK()) {
                    animateRecordIn();
                    // The panel animation starts before the list is bound, so the rows fill in
                    // while it slides.
                    recordAdapter.bindData(data.list, currentBean);
                }
            }
        };
    }

    public void showRedPacket(LiveRedPacketBean bean) {
        // When the room view is not active the dialog is not shown and the bean keeps its state.
        if (!modeView.checkActive()) {
            return;
        }
        bindBean(bean);
        show();
        // Marks the bean as shown by setting state to 4 once the dialog is up.
        bean.state = 4;
        // Cancels any slide left over from a previous packet so the views keep the visibility
        // bindBean just set.
        rpView.clearAnimation();
        rpOpenView.clearAnimation();
        recordBodyView.clearAnimation();
        // A zero-length 0 to 0 rotation resets the rotationY a previous flip left on the unopened
        // card.
        ObjectAnimator.ofFloat(rpView, "rotationY", 0.0f, 0.0f).setDuration(0).start();
    }

    private void bindBean(LiveRedPacketBean bean) {
        currentBean = bean;
        // State 0 puts the unopened card in front and hides the other views, so a reused dialog
        // never opens on the last packet's result or panel.
        setViewState(0);
        applyTextColors();
        //卡片背面
        typeText.setText(bean.type_name);
        ImageUtil.loadHeadCircle(headImage, bean.head);
        // Gift packets (priority above zero) show source_des; other packets show the sender's name
        // followed by the red-packet suffix.
        nameText.setText(bean.priority > 0 ? bean.source_des : bean.name + "的红包");
        //卡片正面
        typeOpenText.setText(bean.type_name);
        ImageUtil.loadHeadCircle(headOpenImage, bean.head);
        nameOpenText.setText(bean.priority > 0 ? bean.source_des : bean.name + "的红包");
        // An empty URL falls back to the bundled skin; both paths round the corners to 15 dp.
        if (!TextUtils.isEmpty(currentBean.url)) {
            ImageUtil.loadRounded(skinImage, currentBean.url, ScreenUtil.dp2px(15.0f));
        } else {
            ImageUtil.loadResourceWithRadius(skinImage, R.drawable.live_bg_red_packet, ScreenUtil.dp2px(15.0f));
        }
        if (!TextUtils.isEmpty(currentBean.open_url)) {
            ImageUtil.loadRounded(skinOpenImage, currentBean.open_url, ScreenUtil.dp2px(15.0f));
        } else {
            ImageUtil.loadResourceWithRadius(skinOpenImage, R.drawable.live_bg_red_packet_open, ScreenUtil.dp2px(15.0f));
        }
        desText.setText(bean.des);
        // Gift packets hide the total and luck labels on the opened card, so only gold packets
        // show them.
        if (bean.priority > 0) {//礼物红包
            goldTotalText.setVisibility(View.GONE);
            luckNameText.setVisibility(View.GONE);
            luckGoldText.setVisibility(View.GONE);
        } else {//金币红包
            goldTotalText.setVisibility(View.VISIBLE);
            luckNameText.setVisibility(View.VISIBLE);
            luckGoldText.setVisibility(View.VISIBLE);
        }
    }
}
