/*
 * Runs the screen of one live audio room, for either the room's owner or a listener. isIntentValid
 * reads the room uid and creates the static room info. initListeners binds the views.
 * onContentReady, once audio permission is granted, starts loading in the background. Room and
 * audio events then arrive through the LiveRoomCallback and ChatItemCallback methods, which update
 * room fields and pass view work to the UI thread through runnables. Chat messages feed a capped
 * chat list, a two-slot gift effect queue driven by a 500 ms handler tick, and a queue of
 * full-screen big-gift dialogs. finishRoom and onDestroy share the finished flag, so teardown runs
 * once and most entry points return early after it.
 */
package com.qk.qingka.module.live;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.MyBaseActivity;
import com.qk.qingka.R;
import com.qk.qingka.module.pay.ChargeActivity;
import com.qk.qingka.module.pay.DHFanBuyActivity;
import com.qk.qingka.module.profile.ProfileActivity;
import com.qk.qingka.view.StrokeTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AddMessageRunnable;
import unnamed.BigGift31ShowListener;
import unnamed.BigGift32ShowListener;
import unnamed.BigGift33ShowListener;
import unnamed.BigGiftCancelListener;
import unnamed.CallApplyTask;
import unnamed.CallCountRunnable;
import unnamed.ChargeClickListener;
import unnamed.ChatAdapter;
import unnamed.ChatCancelListener;
import unnamed.ChatEditorActionListener;
import unnamed.ChatItemCallback;
import unnamed.ChatMessage;
import unnamed.ChatOutClickListener;
import unnamed.ChatSendClickListener;
import unnamed.ChatShowListener;
import unnamed.DisplayUtil;
import unnamed.EffectCountAnimationListener;
import unnamed.EffectExitAnimationListener;
import unnamed.EnterRoomTask;
import unnamed.ExitConfirmListener;
import unnamed.FinishRoomRunnable;
import unnamed.FollowAnchorTask;
import unnamed.GiftInfo;
import unnamed.GiftItemClickListener;
import unnamed.GiftOutClickListener;
import unnamed.ImageUtil;
import unnamed.LeaveRoomTask;
import unnamed.LiveAudio;
import unnamed.LiveChatList;
import unnamed.LivePresenter;
import unnamed.LiveRoomCallback;
import unnamed.LiveRoomInfo;
import unnamed.LoadRoomTask;
import unnamed.LogUtil;
import unnamed.MenuLayoutChangeListener;
import unnamed.MicDownTask;
import unnamed.MicSlotClickListener;
import unnamed.MicUpdateRunnable;
import unnamed.MicUser;
import unnamed.NoticeAnimationListener;
import unnamed.NoticeRunnable;
import unnamed.OwnerEnterRunnable;
import unnamed.RankUpdateRunnable;
import unnamed.ReportDialogFactory;
import unnamed.ReportItemListener;
import unnamed.RetryEnterRoomRunnable;
import unnamed.RoomEventRunnable;
import unnamed.RoomMessageRunnable;
import unnamed.SendGiftTask;
import unnamed.ShareCancelClickListener;
import unnamed.ShareOutClickListener;
import unnamed.SinaShareListener;
import unnamed.StatsUtil;
import unnamed.StatusBarUtil;
import unnamed.SuperItemListener;
import unnamed.ToastUtil;
import unnamed.UrlUtil;
import unnamed.UserCountRunnable;
import unnamed.UserInfoTask;
import unnamed.UserSession;
import unnamed.ViewUtils;
import unnamed.VoiceRecorder;
import unnamed.WechatCircleShareListener;
import unnamed.WechatFriendShareListener;
import unnamed.ThreadPoolUtil;

public class LiveActivity extends MyBaseActivity implements ChatItemCallback, LiveRoomCallback {

	/**
	 * Public and static, so it can be reached without an instance. A fresh one is created for
	 * every valid launch, and onDestroy sets it back to null.
	 */
	public static LiveRoomInfo room;
	/**
	 * Number of hotline mic slots. The slot view arrays are sized from this value but filled from
	 * four fixed view ids, so the two must agree.
	 */
	public static int micSlotCount = 4;

	/**
	 * Handler message code for the gift effect tick. handleMessage reposts it to itself every 500
	 * ms.
	 */
	private final int MSG_EFFECT = 1;

	private LivePresenter presenter = LivePresenter.getInstance();
	private boolean isOwner;
	private long roomUid;
	/**
	 * Set once by finishRoom or onDestroy. It is never cleared, so later callbacks and clicks
	 * become no-ops.
	 */
	private boolean finished;

	private View rootView;
	private SimpleDraweeView anchorHead;
	private TextView anchorName;
	private View[] micSlots;
	private SimpleDraweeView[] micHeads;
	private View[] micMutes;
	private TextView[] micNames;
	private View micTop;
	private ImageView callIcon;
	private TextView callApplyCount;
	private TextView callText;
	private boolean onMic;
	/**
	 * Marks a pending hotline application for a listener. It switches the call button between the
	 * apply and cancel states, and refreshMicSlots clears it when the user shows up on a mic.
	 */
	private boolean applying;
	private View followAnchorView;
	private TextView userCountText;
	private View rankNoView;
	private View rankView;
	private SimpleDraweeView[] rankHeads;
	private View noticeView;
	private TextView noticeText;
	private String notice;
	private int noticeCount;
	/**
	 * Allows only one big-gift dialog at a time. showBigGift takes it with compareAndSet.
	 */
	private AtomicBoolean bigGiftRunning = new AtomicBoolean(false);
	private ListView chatList;
	private ChatAdapter chatAdapter;
	private List<ChatMessage> chatMessages;
	/**
	 * While true, each added chat message trims the list and scrolls it to the end.
	 */
	private boolean scrollToBottom = true;
	private long roomTime;
	private int ticks;
	private long lastAddTime;
	private List<ChatMessage> bigGiftQueue;
	/**
	 * Pending small gift effects in arrival order. Only the head is considered on each tick, and
	 * addChatMessage caps the queue at 200 entries.
	 */
	private List<ChatMessage> effectQueue;
	private boolean effectsEnabled = true;
	private View[] effectLayouts;
	private SimpleDraweeView[] effectHeads;
	private TextView[] effectNames;
	private SimpleDraweeView[] effectGifts;
	private TextView[] effectGiftNames;
	private StrokeTextView[] effectCounts;
	/**
	 * Effect slot 0. Its state is 0 when idle, 1 when the slide-in is shown, 2 when the count
	 * pops, 3 to 5 while holding, and 6 on exit. After 6 the slot is reset.
	 */
	private ChatMessage effectMessage0;
	private int effectState0;
	private ChatMessage effectMessage1;
	private int effectState1;
	/**
	 * Remembers that onPause switched effects off, so onResume turns them back on only if they had
	 * been on.
	 */
	private boolean pausedEffects;
	private Dialog bigGiftDialog;
	private View bigGiftLayout;
	private View bigGiftBg;
	private SimpleDraweeView bigGiftHead;
	private TextView bigGiftText;
	private ImageView bigGiftImage;
	private ImageView bigGiftBgImage;
	private View menuView;
	private SimpleDraweeView lastGiftHead;
	private TextView lastGiftName;
	private View effectSwitchIcon;
	private TextView effectSwitchText;
	private Dialog giftDialog;
	private View[] giftItems;
	private SimpleDraweeView[] giftIcons;
	private TextView[] giftNames;
	private TextView[] giftFreeTexts;
	private TextView[] giftPrices;
	private View[] giftPriceLines;
	private TextView myGoldText;
	private Dialog shareDialog;
	private Dialog reportDialog;
	private Dialog chatDialog;
	private EditText chatEdit;
	private Dialog userCardDialog;
	private Dialog superDialog;
	private Dialog superActionDialog;
	/**
	 * Blocks a second gift send while one is in flight. sendGiftInternal sets it and does not
	 * clear it.
	 */
	private boolean giftBusy;
	/**
	 * Failed enter attempts so far. onEnterRoomResult allows two retries before giving up.
	 */
	private int enterRetryCount;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContent(R.layout.activity_live);
		StatusBarUtil.setup(this, false);
		// Keeps the display on for as long as this window is visible during the live session.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override protected boolean isIntentValid(Intent it) {
		// A missing or zero uid extra ends the activity before any room state is created.
		roomUid = it.getLongExtra("uid", 0);
		if (roomUid == 0) {
			ToastUtil.show("主播id错误");
			finish();
			return false;
		}
		// The viewer is the owner when the room uid equals the logged-in uid. This flag picks the
		// owner or listener layout and behaviour throughout.
		isOwner = roomUid == UserSession.getUid();
		// Replaces any previous static room, so state from an earlier room does not carry over.
		// Only the title is known at this point, and the rest is filled in by loading.
		room = new LiveRoomInfo();
		room.title = it.getStringExtra("title");
		return true;
	}

	/**
	 * One tick of the gift effect scheduler. It assigns the queue head to a slot, draws each slot
	 * for its current state, then advances both states. Each gift therefore occupies a slot for
	 * six ticks, which is about 3 seconds at 500 ms per tick.
	 */
	@Override protected void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_EFFECT: // 礼物特效
			// If the activity has finished, the room is gone or the queue is null, the tick is not
			// reposted and the loop stops.
			if (!finished && room != null && effectQueue != null) {
				if (effectsEnabled) {
					try {
						// 按顺序加入特效
						if (effectQueue.size() > 0) {
							ChatMessage cmOrder = effectQueue.get(0);
							// A queued gift whose id is not in room.gifts is dropped. Without
							// this, showEffect would fail when it looks up the gift name and icon.
							if (room.gifts.containsKey(cmOrder.giftId)) {
								// A repeat gift from the same sender and gift id joins the slot
								// that is already showing it rather than taking a new one.
								if (effectMessage0 != null && effectMessage0.uid == cmOrder.uid && effectMessage0.giftId == cmOrder.giftId) {
									// The combo only restarts once the slot is past its count pop
									// (states 3 to 6). It resets to 2 so the new count pops and
									// the hold starts over. In states 1 or 2 the head stays queued
									// and blocks the gifts behind it until the next tick. Example:
									// gift A enters in state 1, the tick advances it to 2, and a
									// repeat of A waits one tick. At state 3 the repeat replaces
									// it and pops "x" plus its count.
									if (effectState0 > 2 && effectState0 <= 6) {
										effectMessage0 = cmOrder;
										effectState0 = 2;
										effectQueue.remove(0);
									}
								} else if (effectMessage1 != null && effectMessage1.uid == cmOrder.uid && effectMessage1.giftId == cmOrder.giftId) {
									if (effectState1 > 2 && effectState1 <= 6) {
										effectMessage1 = cmOrder;
										effectState1 = 2;
										effectQueue.remove(0);
									}
								} else if (effectState0 == 0) {
									effectMessage0 = cmOrder;
									effectState0 = 1;
									effectQueue.remove(0);
								} else if (effectState1 == 0) {
									effectMessage1 = cmOrder;
									effectState1 = 1;
									effectQueue.remove(0);
								}
							} else {
								effectQueue.remove(0);
							}
						}
						// 显示特效
						showEffect(0, effectState0, effectMessage0);
						showEffect(1, effectState1, effectMessage1);
						// 阶段管理
						if (effectState0 > 0) {
							if (++effectState0 > 6) {
								effectState0 = 0;
								effectMessage0 = null;
							}
						}
						if (effectState1 > 0) {
							if (++effectState1 > 6) {
								effectState1 = 0;
								effectMessage1 = null;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (effectMessage0 != null) {
						effectMessage0 = null;
						effectState0 = 0;
						effectLayouts[0].setVisibility(View.GONE);
						effectGifts[0].clearAnimation();
						effectLayouts[0].clearAnimation();
					}
					if (effectMessage1 != null) {
						effectMessage1 = null;
						effectState1 = 0;
						effectLayouts[1].setVisibility(View.GONE);
						effectGifts[1].clearAnimation();
						effectLayouts[1].clearAnimation();
					}
				}
				// This repost sits outside the try, so an exception in one tick does not stop the
				// loop.
				handler.sendEmptyMessageDelayed(MSG_EFFECT, 500);
			}
			break;
		}
	}

	/**
	 * Binds all views and listeners. It relies on room having been created by isIntentValid,
	 * because the top bar reads room.title.
	 */
	@Override protected void initListeners() {
		setupTopBar(room.title, true, 0);
		// Owners see a close button and listeners see a report button. The super button stays
		// hidden until refreshRoomView sees role 1.
		findViewById(R.id.v_report).setVisibility(isOwner ? View.GONE : View.VISIBLE);
		findViewById(R.id.v_super).setVisibility(View.GONE);
		findViewById(R.id.v_close).setVisibility(isOwner ? View.VISIBLE : View.GONE);
		// Area Top ***************************************************************
		rootView = findViewById(R.id.v_top);
		anchorHead = (SimpleDraweeView) findViewById(R.id.iv_anchor_head);
		anchorName = (TextView) findViewById(R.id.tv_anchor_name);
		// Area Call **************************************************************
		micSlots = new View[micSlotCount];
		micSlots[0] = findViewById(R.id.v_call_1);
		micSlots[1] = findViewById(R.id.v_call_2);
		micSlots[2] = findViewById(R.id.v_call_3);
		micSlots[3] = findViewById(R.id.v_call_4);
		// Every slot starts hidden, and refreshMicSlots shows one slot for each mic user.
		for (int i = 0; i < micSlotCount; i++) {
			micSlots[i].setOnClickListener(new MicSlotClickListener(this, i));
			micSlots[i].setVisibility(View.GONE);
		}
		micHeads = new SimpleDraweeView[micSlotCount];
		micHeads[0] = (SimpleDraweeView) findViewById(R.id.iv_call_head_1);
		micHeads[1] = (SimpleDraweeView) findViewById(R.id.iv_call_head_2);
		micHeads[2] = (SimpleDraweeView) findViewById(R.id.iv_call_head_3);
		micHeads[3] = (SimpleDraweeView) findViewById(R.id.iv_call_head_4);
		micMutes = new View[micSlotCount];
		micMutes[0] = findViewById(R.id.iv_call_mute_1);
		micMutes[1] = findViewById(R.id.iv_call_mute_2);
		micMutes[2] = findViewById(R.id.iv_call_mute_3);
		micMutes[3] = findViewById(R.id.iv_call_mute_4);
		micNames = new TextView[micSlotCount];
		micNames[0] = (TextView) findViewById(R.id.tv_call_name_1);
		micNames[1] = (TextView) findViewById(R.id.tv_call_name_2);
		micNames[2] = (TextView) findViewById(R.id.tv_call_name_3);
		micNames[3] = (TextView) findViewById(R.id.tv_call_name_4);
		
		micTop = findViewById(R.id.v_call_top);
		callIcon = (ImageView) findViewById(R.id.iv_call);
		callApplyCount = (TextView) findViewById(R.id.tv_call_apply_count);
		callApplyCount.setText("");
		callText = (TextView) findViewById(R.id.tv_call);
		// Area Anchor ************************************************************
		followAnchorView = findViewById(R.id.v_follow_anchor);
		followAnchorView.setVisibility(View.GONE);
		// Area Count *************************************************************
		userCountText = (TextView) findViewById(R.id.tv_user_count);
		// Area Rank **************************************************************
		rankNoView = findViewById(R.id.v_rank_no);
		rankNoView.setVisibility(View.GONE);
		rankView = findViewById(R.id.v_rank);
		rankView.setVisibility(View.GONE);
		rankHeads = new SimpleDraweeView[3];
		rankHeads[0] = (SimpleDraweeView) findViewById(R.id.iv_rank_1);
		rankHeads[1] = (SimpleDraweeView) findViewById(R.id.iv_rank_2);
		rankHeads[2] = (SimpleDraweeView) findViewById(R.id.iv_rank_3);
		// Area Notice ************************************************************
		noticeView = findViewById(R.id.v_notice);
		noticeView.setVisibility(View.GONE);
		noticeText = (TextView) findViewById(R.id.tv_notice);
		noticeText.setVisibility(View.GONE);
		// Area List **************************************************************
		chatList = (ListView) findViewById(R.id.lv_list);
		chatAdapter = new ChatAdapter(this, this);
		chatList.setAdapter(chatAdapter);
		// The scroll listener receives this activity and is what controls chat auto-scroll while
		// the user scrolls.
		chatList.setOnScrollListener(new LiveChatList(this));
		// Effects ******************************************************************
		effectLayouts = new View[2];
		effectLayouts[0] = findViewById(R.id.v_effect_1);
		effectLayouts[0].setVisibility(View.GONE);
		effectLayouts[1] = findViewById(R.id.v_effect_2);
		effectLayouts[1].setVisibility(View.GONE);
		effectHeads = new SimpleDraweeView[2];
		effectHeads[0] = (SimpleDraweeView) findViewById(R.id.iv_effect_head_1);
		effectHeads[1] = (SimpleDraweeView) findViewById(R.id.iv_effect_head_2);
		effectGifts = new SimpleDraweeView[2];
		effectGifts[0] = (SimpleDraweeView) findViewById(R.id.iv_effect_gift_1);
		effectGifts[1] = (SimpleDraweeView) findViewById(R.id.iv_effect_gift_2);
		effectNames = new TextView[2];
		effectNames[0] = (TextView) findViewById(R.id.tv_effect_name_1);
		effectNames[1] = (TextView) findViewById(R.id.tv_effect_name_2);
		effectGiftNames = new TextView[2];
		effectGiftNames[0] = (TextView) findViewById(R.id.tv_effect_gift_1);
		effectGiftNames[1] = (TextView) findViewById(R.id.tv_effect_gift_2);
		effectCounts = new StrokeTextView[2];
		effectCounts[0] = (StrokeTextView) findViewById(R.id.tv_effect_count_1);
		effectCounts[0].setStroke(2, 0xffb26000);
		effectCounts[1] = (StrokeTextView) findViewById(R.id.tv_effect_count_2);
		effectCounts[1].setStroke(2, 0xffb26000);
		// Popup ****************************************************************
		menuView = findViewById(R.id.v_menu);
		menuView.addOnLayoutChangeListener(new MenuLayoutChangeListener(this));
		// Owners get the effect on/off switch, and listeners get the give and last-gift buttons.
		// effectSwitchIcon and lastGiftHead are therefore only assigned for the side that uses
		// them.
		if (isOwner) {
			findViewById(R.id.v_give).setVisibility(View.GONE);
			findViewById(R.id.v_last_gift).setVisibility(View.GONE);
			findViewById(R.id.v_effect).setVisibility(View.VISIBLE);
			effectSwitchIcon = findViewById(R.id.iv_effect_switch);
			effectSwitchIcon.setBackgroundResource(R.drawable.ic_live_effect_off);
			effectSwitchText = (TextView) findViewById(R.id.tv_effect_switch);
			effectSwitchText.setText("屏蔽礼物特效");
		} else {
			findViewById(R.id.v_effect).setVisibility(View.GONE);
			findViewById(R.id.v_give).setVisibility(View.VISIBLE);
			findViewById(R.id.v_last_gift).setVisibility(View.VISIBLE);
			lastGiftHead = (SimpleDraweeView) findViewById(R.id.iv_last_gift);
			lastGiftName = (TextView) findViewById(R.id.tv_last_gift);
		}
		// Edit *****************************************************************
		chatDialog = new Dialog(self, R.style.DialogTheme);
		Window win = chatDialog.getWindow();
		win.setContentView(R.layout.dialog_live_edit);
		win.setDimAmount(0f);
		win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		win.setWindowAnimations(0);
		chatDialog.findViewById(R.id.v_out).setOnClickListener(new ChatOutClickListener(this));
		chatEdit = (EditText) chatDialog.findViewById(R.id.edt_chat);
		chatEdit.setOnEditorActionListener(new ChatEditorActionListener(this));
		chatDialog.findViewById(R.id.v_send).setOnClickListener(new ChatSendClickListener(this));
		chatDialog.setOnShowListener(new ChatShowListener(this));
		chatDialog.setOnCancelListener(new ChatCancelListener(this));
	}

	/**
	 * Starts loading only when LiveAudio reports permission. Otherwise onRequestPermissionsResult
	 * calls this again once every permission is granted.
	 */
	@Override protected void onContentReady() {
		if (LiveAudio.checkPermission(self)) {
			refreshMicSlots();
			refreshCallButton();
			showProgress(null, null, false);
			// Loading runs on the thread pool behind a progress dialog, and the loaded room
			// reaches the screen through refreshRoomView.
			ThreadPoolUtil.execute(new LoadRoomTask(this));
		}
	}

	private void enterRoomFlow() {
		ThreadPoolUtil.execute(new EnterRoomTask(this));
	}

	private void scrollChatToEnd() {
		if (chatList != null && chatAdapter != null) {
			// Selecting the last adapter position scrolls the chat to its newest message. An empty
			// adapter gives position -1.
			chatList.setSelection(chatAdapter.getCount() - 1);
		}
	}

	/**
	 * Copies the loaded room info into the top bar, the mic slots, the call button, the rank area
	 * and the listener count.
	 */
	private void refreshRoomView() {
		// 直播标题
		if (!TextUtils.isEmpty(room.title)) {
			((TextView) findViewById(R.id.tv_title)).setText(room.title);
		}
		// Role 1 swaps the report button for the super-action button.
		if (room.role == 1) {
			findViewById(R.id.v_report).setVisibility(View.GONE);
			findViewById(R.id.v_super).setVisibility(View.VISIBLE);
		}
		// 头像
		ImageUtil.loadHeadCircle(anchorHead, room.anchorHead);
		// 昵称
		if (!TextUtils.isEmpty(room.anchorName)) {
			anchorName.setText(room.anchorName);
		}
		// 旁听者区域
		refreshMicSlots();
		refreshCallButton();
		refreshRankArea();
		// 主播区域
		if (!isOwner) {
			// The follow button stays tappable only while followState is 0 or 1.
			followAnchorView.setEnabled(room.followState <= 1);
			followAnchorView.setVisibility(View.VISIBLE);
			// 上次送的礼物
			if (room.lastGiftId > 0) {
				ImageUtil.loadImage(lastGiftHead, room.gifts.get(room.lastGiftId).icon, 0, 0);
				lastGiftName.setText(room.gifts.get(room.lastGiftId).name);
			}
		}
		userCountText.setText("旁听  " + room.listenerCount);
	}

	/**
	 * Syncs the mic slots with room.micUsers and moves the local user on or off the mic when their
	 * presence changes.
	 */
	private void refreshMicSlots() {
		if (finished || room == null) {
			return;
		}
		// An empty or null list hides every slot. If the user was on the mic, they are taken off
		// it locally as well.
		if (room.micUsers == null || room.micUsers.size() == 0) {
			for (int i = 0; i < micSlotCount; i++) {
				micSlots[i].setVisibility(View.GONE);
			}
			micTop.setVisibility(View.VISIBLE);
			if (onMic) {
				onMic = false;
				leaveMic();
			}
			return;
		}
		int micCount = room.micUsers.size();
		boolean mute = false;
		boolean onTheMic = false;
		// Only the first micSlotCount users are shown, and any extra users are ignored. Unused
		// slots get the placeholder head and an empty name.
		for (int i = 0; i < micSlotCount; i++) {
			if (i < micCount) {
				MicUser mu = room.micUsers.get(i);
				ImageUtil.loadHeadCircle(micHeads[i], mu.head);
				micMutes[i].setVisibility(mu.muted ? View.VISIBLE : View.GONE);
				if (mu.uid == UserSession.getUid()) {
					mute = mu.muted;
				}
				micNames[i].setText(mu.name);
				micSlots[i].setVisibility(View.VISIBLE);
				if (room.micUsers.get(i).uid == UserSession.getUid()) {
					onTheMic = true;
				}
			} else {
				micHeads[i].setImageResource(R.drawable.ic_login_head);
				micNames[i].setText("");
				micSlots[i].setVisibility(View.GONE);
			}
		}
		// The top call area stays visible while a slot is free. For example, 3 users in 4 slots
		// leaves it visible, and 4 users hides it.
		micTop.setVisibility(micCount < micSlotCount ? View.VISIBLE : View.GONE);
		// A change in whether the user is listed drives joining or leaving. Joining also clears
		// the pending application.
		if (onMic != onTheMic) {
			onMic = onTheMic;
			if (onMic) {
				applying = false;
				showMicPermission();
			} else {
				leaveMic();
			}
		} else if (onTheMic) {
			if (mute) {
				LiveAudio.closeMic();
			} else {
				LiveAudio.openMic();
			}
		}
	}

	/**
	 * Owners see the select icon with the pending application count. Listeners see leave, cancel
	 * or apply, depending on onMic and applying.
	 */
	private void refreshCallButton() {
		if (isOwner) {
			callIcon.setImageResource(R.drawable.ic_live_call_select);
			callApplyCount.setText(room.applyCount + "人");
			callText.setText("选人");
		} else if (onMic) {
			callIcon.setImageResource(R.drawable.ic_live_call_close);
			callText.setText("离开热线");
		} else {
			if (applying) {
				callIcon.setImageResource(R.drawable.ic_live_call_cancel);
				callText.setText("取消");
			} else {
				callIcon.setImageResource(R.drawable.ic_live_call_apply);
				callText.setText("参与热线");
			}
		}
	}

	/**
	 * Shows up to three contributor heads. With none, or after finishing, only listeners get the
	 * empty-rank prompt.
	 */
	private void refreshRankArea() {
		if (finished || room == null || room.rankUsers == null || room.rankUsers.size() == 0) {
			if (!isOwner) {
				rankNoView.setVisibility(View.VISIBLE);
			}
		} else {
			rankNoView.setVisibility(View.GONE);
			int rankCount = room.rankUsers.size();
			// Positions beyond rankCount are reset to the placeholder and hidden, so a shorter
			// list leaves no stale heads behind.
			for (int i = 0; i < 3; i++) {
				if (i < rankCount) {
					ImageUtil.loadHeadCircle(rankHeads[i], room.rankUsers.get(i).head);
					rankHeads[i].setVisibility(View.VISIBLE);
				} else {
					rankHeads[i].setImageResource(R.drawable.ic_login_head);
					rankHeads[i].setVisibility(View.GONE);
				}
			}
			rankView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Scrolls the notice text across once over 10 s.
	 */
	private void startNoticeMarquee() {
		final String _notice = notice;
		// The animation starts one parent width to the right and ends one text width to the left,
		// so the text enters fully from the right edge and leaves fully off the left edge.
		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		anim.setDuration(10000L);
		anim.setInterpolator(new LinearInterpolator());
		// The listener gets the notice captured when the scroll started, even if onMessage
		// replaces notice while it is scrolling.
		anim.setAnimationListener(new NoticeAnimationListener(this, _notice));
		noticeText.clearAnimation();
		noticeText.setText(_notice);
		noticeText.startAnimation(anim);
		noticeText.setVisibility(View.VISIBLE);
	}

	/**
	 * Synchronized on the activity, sharing the lock with leaveMic, showNoticeBar,
	 * sendGiftInternal and finishRoom.
	 */
	private synchronized void addChatMessage(ChatMessage cm) {
		// Gift messages (type 1) only queue effects while effects are enabled. The chat line is
		// still added either way.
		if (cm.type == 1 && effectsEnabled) {
			// Gift ids 31 to 33 go to the big-gift dialog queue, and all other gifts go to the
			// two-slot effect queue.
			if (cm.giftId >= 31 && cm.giftId <= 33) {
				bigGiftQueue.add(cm);
				showBigGift();
			} else {
				// Beyond 200 pending effects, new gift effects are dropped. The chat line is still
				// added.
				if (effectQueue.size() < 200) {
					effectQueue.add(cm);
				}
			}
		}
		cm.content = ViewUtils.format(cm.content);
		chatMessages.add(cm);
		// The list is trimmed and scrolled when following the bottom, when it has grown past 300,
		// or when lastAddTime is at least 10 s old. Any of these also turns following back on.
		// Example: with the user scrolled up, the 301st message still triggers a trim.
		if (scrollToBottom || chatMessages.size() > 300 || lastAddTime + 10000 <= System.currentTimeMillis()) {
			scrollToBottom = true;
			// Trimming keeps only the newest 50 messages.
			while (chatMessages.size() > 50) {
				chatMessages.remove(0);
			}
			chatAdapter.notifyDataSetChanged();
			scrollChatToEnd();
		} else {
			chatAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Opens the local mic before joining. A failure at either step shows the same failure toast.
	 */
	private void showMicPermission() {
		if (LiveAudio.openMic()) {
			if (LiveAudio.joinMic()) {
				ToastUtil.show("正在上麦");
			} else {
				ToastUtil.show("上麦失败");
			}
		} else {
			ToastUtil.show("上麦失败");
		}
	}

	/**
	 * Closes the mic, then leaves it. On a failure the progress from onClickCall is dismissed
	 * here. On success it stays up until onMicDownResult.
	 */
	private synchronized void leaveMic() {
		if (LiveAudio.closeMic()) {
			if (!LiveAudio.leaveMic()) {
				ToastUtil.show("下麦失败");
				dismissProgressDelayed();
			}
		} else {
			ToastUtil.show("下麦失败");
			dismissProgressDelayed();
		}
	}

	private synchronized void showNoticeBar() {
		// Starts the marquee only when the bar is hidden, so repeated calls while a notice is
		// showing do not restart it.
		if (noticeView.getVisibility() == View.GONE) {
			noticeView.setVisibility(View.VISIBLE);
			startNoticeMarquee();
		}
	}

	private synchronized void sendGiftInternal(GiftInfo giftInfo, int type) {
		if (!finished && room != null && giftInfo != null) {
			// The charge screen opens only when gold is below the price and no free sends remain.
			// Example: with 50 gold, a 100-price gift with freeCount 0 opens charge, but with
			// freeCount 2 it is sent.
			if (UserSession.getGold() < giftInfo.price && giftInfo.freeCount == 0) {
				openActivity(ChargeActivity.class);
			} else if (!giftBusy) {
				giftBusy = true;
				ThreadPoolUtil.execute(new SendGiftTask(this, giftInfo, type));
			}
		}
	}

	/**
	 * Draws one effect slot i for a state in the 0 to 6 cycle set by handleMessage. State 0 and
	 * states 3 to 5 draw nothing.
	 */
	private void showEffect(int i, int group, ChatMessage msg) {
		switch (group) {
		// Fills the slot from the message and its gift, hides the count, and slides the row in
		// from one width to the left over 400 ms.
		case 1:
			ImageUtil.loadHeadCircle(effectHeads[i], msg.head);
			effectNames[i].setText(msg.name);
			GiftInfo gift = room.gifts.get(msg.giftId);
			effectGiftNames[i].setText("送出 " + gift.name);
			ImageUtil.loadImage(effectGifts[i], gift.icon, 0, 0);
			effectCounts[i].setVisibility(View.GONE);
			// 动画
			TranslateAnimation anim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, -1f,
					Animation.RELATIVE_TO_SELF, +0f,
					Animation.RELATIVE_TO_SELF, +0f,
					Animation.RELATIVE_TO_SELF, +0f);
			anim.setDuration(400L);
			anim.setInterpolator(new DecelerateInterpolator());
			effectLayouts[i].startAnimation(anim);
			effectLayouts[i].setVisibility(View.VISIBLE);
			break;
		// Pops the count label from 2.5x down to 0.25x around its centre in 100 ms.
		case 2:
			ScaleAnimation anim2 = new ScaleAnimation(
					2.5f, 0.25f, 2.5f, 0.25f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			anim2.setDuration(100L);
			anim2.setInterpolator(new AccelerateDecelerateInterpolator());
			anim2.setAnimationListener(new EffectCountAnimationListener(this, i));
			effectCounts[i].setText("x" + msg.giftCount);
			effectCounts[i].startAnimation(anim2);
			effectCounts[i].setVisibility(View.VISIBLE);
			break;
		case 3:
		case 4:
		case 5:
			break;
		// Lifts the row 10 dp while fading it out over 400 ms. The exit listener receives the slot
		// index.
		case 6:
			AnimationSet anim6 = new AnimationSet(true);
			TranslateAnimation tAnim6 = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, +0.0f,
					Animation.RELATIVE_TO_SELF, +0.0f,
					Animation.RELATIVE_TO_SELF, +0.0f,
					Animation.ABSOLUTE, -DisplayUtil.dpToPx(10));
			AlphaAnimation aAnim6 = new AlphaAnimation(1.0f, 0.0f);
			anim6.addAnimation(tAnim6);
			anim6.addAnimation(aAnim6);
			anim6.setDuration(400L);
			anim6.setAnimationListener(new EffectExitAnimationListener(this, i));
			effectLayouts[i].startAnimation(anim6);
			break;
		}
	}

	/**
	 * Shows the next queued big gift as a full-screen dialog if none is showing.
	 */
	private void showBigGift() {
		try {
			// Only the caller that flips the flag from false to true proceeds. The flag stays set
			// once a dialog is shown, and this method clears it only when the queue is empty.
			if (bigGiftRunning.compareAndSet(false, true)) {
				if (bigGiftQueue.size() == 0) {
					bigGiftRunning.set(false);
				} else {
					ChatMessage cmBigGift = bigGiftQueue.remove(0);
					// The dialog and its views are built once and reused for every later big gift.
					if (bigGiftDialog == null) {
						bigGiftDialog = new Dialog(self, R.style.DialogTheme);
						Window win = bigGiftDialog.getWindow();
						win.setContentView(R.layout.dialog_live_big_gift);
						win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						win.setWindowAnimations(0);
						// Back cannot dismiss it, so the big gift plays to the end.
						bigGiftDialog.setCancelable(false);
						bigGiftDialog.setOnCancelListener(new BigGiftCancelListener(this));
						bigGiftBg = bigGiftDialog.findViewById(R.id.v_bg);
						bigGiftLayout = bigGiftDialog.findViewById(R.id.v_gift);
						bigGiftHead = (SimpleDraweeView) bigGiftDialog.findViewById(R.id.iv_head);
						bigGiftText = (TextView) bigGiftDialog.findViewById(R.id.tv_gift);
						bigGiftImage = (ImageView) bigGiftDialog.findViewById(R.id.iv_gift);
						bigGiftBgImage = (ImageView) bigGiftDialog.findViewById(R.id.iv_gift_bg);
					}
					ImageUtil.loadHeadCircle(bigGiftHead, cmBigGift.head);
					bigGiftText.setText(cmBigGift.name + "送了一个" + room.gifts.get(cmBigGift.giftId).name);
					// The gift layout and the background image start hidden on every reuse. The
					// show listener chosen below sets up that gift's animation.
					bigGiftLayout.setVisibility(View.GONE);
					bigGiftBgImage.setVisibility(View.GONE);
					if (cmBigGift.giftId == 31) {
						bigGiftImage.setImageResource(R.drawable.ic_live_big_gift_31_0);
						bigGiftDialog.setOnShowListener(new BigGift31ShowListener(this));
					} else if (cmBigGift.giftId == 32) {
						bigGiftImage.setImageResource(R.drawable.anim_live_big_gift_32);
						bigGiftDialog.setOnShowListener(new BigGift32ShowListener(this));
					} else if (cmBigGift.giftId == 33) {
						bigGiftImage.setImageResource(R.drawable.anim_live_big_gift_33);
						bigGiftDialog.setOnShowListener(new BigGift33ShowListener(this));
					}
					bigGiftDialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignores uid 0 and the user's own uid. Owners open the profile screen directly, and listeners
	 * load the user's info in the background behind a progress dialog.
	 */
	private void openProfileInternal(long uid, boolean sa) {
		if (finished || room == null) {
			return;
		}
		if (uid == 0 || uid == UserSession.getUid()) {
			return;
		}
		if (isOwner) {
			startActivity(new Intent(self, ProfileActivity.class)
					.putExtra("uid", uid));
		} else {
			showProgress(null, null, false);
			ThreadPoolUtil.execute(new UserInfoTask(this, uid, sa));
		}
	}

	/**
	 * Safe to call from any thread and more than once. The first call sets finished, detaches the
	 * audio callback so no further room events arrive, and posts the teardown to the UI thread.
	 */
	private synchronized void finishRoom(String message) {
		if (!finished) {
			finished = true;
			LiveAudio.callback = null;
			runOnUiThread(new FinishRoomRunnable(this, message));
		}
	}

	/**
	 * The report dialog lists two reasons, and ReportItemListener handles the selection.
	 */
	public void onClickReport(View v) {
		if (finished || room == null) {
			return;
		}
		List<String> items = new ArrayList<>();
		items.add("色情内容");
		items.add("政治敏感");
		ReportDialogFactory.createListDialog(self, true, 0, items, new ReportItemListener(this)).show();
	}
	
	/**
	 * The super-action dialog lists five actions, and SuperItemListener handles the selection.
	 */
	public void onClickSuper(View v) {
		if (finished || room == null) {
			return;
		}
		List<String> items = new ArrayList<>();
		items.add("警告主播");
		items.add("全房间通告");
		items.add("召唤机器人");
		items.add("封禁房间");
		items.add("关闭房间");
		ReportDialogFactory.createListDialog(self, true, 0, items, new SuperItemListener(this)).show();
	}

	public void onClickClose(View v) {
		finishActivity(false);
	}

	/**
	 * The owner opens the hotline selection screen. A listener on the mic leaves it. Otherwise the
	 * listener applies, or cancels a pending application, on the thread pool.
	 */
	public void onClickCall(View v) {
		if (finished || room == null) {
			return;
		}
		if (isOwner) {
			openActivity(LiveHotlineActivity.class);
		} else {
			if (onMic) {
				showProgress(null, "正在操作...", false);
				leaveMic();
			} else {
				// The stats event is chosen from applying before the task runs.
				StatsUtil.onEvent(applying ? "click_live_live_cancel" : "click_live_live_apply");
				showProgress(null, "正在操作...", false);
				ThreadPoolUtil.execute(new CallApplyTask(this));
			}
		}
	}
	
	public void onClickAnchor(View v) {
		if (finished || room == null) {
			return;
		}
		openProfileInternal(roomUid, false);
	}
	
	public void onClickFollowAnchor(View v) {
		if (finished || room == null) {
			return;
		}
		showProgress(null, "请稍候...", false);
		ThreadPoolUtil.execute(new FollowAnchorTask(this));
	}
	
	public void onClickShare(View v) {
		if (finished || room == null) {
			return;
		}
		// Built once. The share URL and summary are captured from the room at first open, so later
		// title changes are not reflected.
		if (shareDialog == null) {
			shareDialog = new Dialog(self, R.style.DialogTheme);
			Window win = shareDialog.getWindow();
			win.setContentView(R.layout.dialog_share);
			win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			shareDialog.findViewById(R.id.v_out).setOnClickListener(new ShareOutClickListener(this));
			shareDialog.findViewById(R.id.v_cancel).setOnClickListener(new ShareCancelClickListener(this));
			// create url
			String roomUrl = UrlUtil.getFullUrl("wap/live/share_live.htm") + "?id=" + room.id;
			// create content
			String summary = room.anchorName + "正在乐聊热线直播《" + room.title + "》";
			// share friend
			shareDialog.findViewById(R.id.v_wechat_friend).setOnClickListener(new WechatFriendShareListener(this, roomUrl, summary));
			// share circle
			shareDialog.findViewById(R.id.v_wechat_circle).setOnClickListener(new WechatCircleShareListener(this, roomUrl, summary));
			// share sina
			shareDialog.findViewById(R.id.v_sina).setOnClickListener(new SinaShareListener(this, roomUrl, summary));
		}
		shareDialog.show();
	}
	
	/**
	 * With contributors present it opens the rank screen. Otherwise listeners are sent to the gift
	 * dialog instead.
	 */
	public void onClickRank(View v) {
		if (finished || room == null) {
			return;
		}
		if (room.rankUsers != null && room.rankUsers.size() != 0) {
			StatsUtil.onEvent("click_live_live_rank");
			openActivity(LiveRankActivity.class);
		} else if (!isOwner) {
			onClickGive(null);
		}
	}
	
	public void onClickChat(View v) {
		if (finished || room == null) {
			return;
		}
		chatDialog.show();
	}
	
	/**
	 * The stats event fires before the finished check, so it is recorded even when the click is
	 * ignored.
	 */
	public void onClickGive(View v) {
		StatsUtil.onEvent("click_live_live_gift");
		if (finished || room == null) {
			return;
		}
		if (room.gifts == null || room.gifts.size() == 0) {
			ToastUtil.show("暂无可选礼物");
		} else {
			int giftCount = room.gifts.size();
			// The gift dialog is built on first open with arrays sized to the gift count at that
			// time. At most 12 gifts get tiles, in room.gifts iteration order.
			if (giftDialog == null) {
				giftDialog = new Dialog(self, R.style.DialogTheme);
				Window win = giftDialog.getWindow();
				win.setContentView(R.layout.dialog_live_gift);
				win.setDimAmount(0f);
				win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				win.setWindowAnimations(R.style.DialogBottomAnim);
				giftDialog.findViewById(R.id.v_out).setOnClickListener(new GiftOutClickListener(this));
				giftItems = new View[giftCount];
				giftIcons = new SimpleDraweeView[giftCount];
				giftNames = new TextView[giftCount];
				giftFreeTexts = new TextView[giftCount];
				giftPrices = new TextView[giftCount];
				giftPriceLines  = new View[giftCount];
				int[] itemIds = new int[]{
						R.id.v_1,
						R.id.v_2,
						R.id.v_3,
						R.id.v_4,
						R.id.v_5,
						R.id.v_6,
						R.id.v_7,
						R.id.v_8,
						R.id.v_9,
						R.id.v_10,
						R.id.v_11,
						R.id.v_12
				};
				int[] iconIds = new int[]{
						R.id.iv_1,
						R.id.iv_2,
						R.id.iv_3,
						R.id.iv_4,
						R.id.iv_5,
						R.id.iv_6,
						R.id.iv_7,
						R.id.iv_8,
						R.id.iv_9,
						R.id.iv_10,
						R.id.iv_11,
						R.id.iv_12
				};
				int[] nameIds = new int[]{
						R.id.tv_name_1,
						R.id.tv_name_2,
						R.id.tv_name_3,
						R.id.tv_name_4,
						R.id.tv_name_5,
						R.id.tv_name_6,
						R.id.tv_name_7,
						R.id.tv_name_8,
						R.id.tv_name_9,
						R.id.tv_name_10,
						R.id.tv_name_11,
						R.id.tv_name_12
				};
				int[] freeIds = new int[]{
						R.id.tv_free_1,
						R.id.tv_free_2,
						R.id.tv_free_3,
						R.id.tv_free_4,
						R.id.tv_free_5,
						R.id.tv_free_6,
						R.id.tv_free_7,
						R.id.tv_free_8,
						R.id.tv_free_9,
						R.id.tv_free_10,
						R.id.tv_free_11,
						R.id.tv_free_12
				};
				int[] priceIds = new int[]{
						R.id.tv_price_1,
						R.id.tv_price_2,
						R.id.tv_price_3,
						R.id.tv_price_4,
						R.id.tv_price_5,
						R.id.tv_price_6,
						R.id.tv_price_7,
						R.id.tv_price_8,
						R.id.tv_price_9,
						R.id.tv_price_10,
						R.id.tv_price_11,
						R.id.tv_price_12
				};
				int[] priceLineIds = new int[]{
						R.id.v_price_line_1,
						R.id.v_price_line_2,
						R.id.v_price_line_3,
						R.id.v_price_line_4,
						R.id.v_price_line_5,
						R.id.v_price_line_6,
						R.id.v_price_line_7,
						R.id.v_price_line_8,
						R.id.v_price_line_9,
						R.id.v_price_line_10,
						R.id.v_price_line_11,
						R.id.v_price_line_12
				};
				Iterator<Map.Entry<Long, GiftInfo>> iterator = room.gifts.entrySet().iterator();
				for (int i = 0; i < giftCount && i < itemIds.length; i++) {
					if (!iterator.hasNext()) {
						break;
					}
					final GiftInfo gift = iterator.next().getValue();
					giftItems[i] = giftDialog.findViewById(itemIds[i]);
					giftItems[i].setOnClickListener(new GiftItemClickListener(this, gift, i));
					giftIcons[i] = (SimpleDraweeView) giftDialog.findViewById(iconIds[i]);
					ImageUtil.loadImage(giftIcons[i], gift.icon, 0, 0);
					giftNames[i] = (TextView) giftDialog.findViewById(nameIds[i]);
					giftNames[i].setText(gift.name);
					giftFreeTexts[i] = (TextView) giftDialog.findViewById(freeIds[i]);
					giftPrices[i] = (TextView) giftDialog.findViewById(priceIds[i]);
					giftPrices[i].setText(Integer.toString(gift.price));
					giftPriceLines[i] = giftDialog.findViewById(priceLineIds[i]);
					if (gift.freeCount > 0) {
						giftFreeTexts[i].setText("免费" + gift.freeCount + "次");
						giftFreeTexts[i].setVisibility(View.VISIBLE);
						giftPriceLines[i].setVisibility(View.VISIBLE);
					} else {
						giftFreeTexts[i].setVisibility(View.GONE);
						giftPriceLines[i].setVisibility(View.GONE);
					}
				}
				// The more link appears only when there are 12 or more gifts.
				giftDialog.findViewById(R.id.v_gift_more).setVisibility(giftCount < 12 ? View.GONE : View.VISIBLE);
				myGoldText = (TextView) giftDialog.findViewById(R.id.tv_my_gold);
				giftDialog.findViewById(R.id.v_charge).setOnClickListener(new ChargeClickListener(this));
			}
			// Each open refreshes the free-use labels. Rows are matched by position in iteration
			// order, so this relies on the same order as the first build.
			Iterator<Map.Entry<Long, GiftInfo>> iterator = room.gifts.entrySet().iterator();
			for (int i = 0; i < giftCount && i < 12; i++) {
				if (!iterator.hasNext()) {
					break;
				}
				final GiftInfo gift = iterator.next().getValue();
				if (gift.freeCount > 0) {
					giftFreeTexts[i].setText("免费" + gift.freeCount + "次");
					giftFreeTexts[i].setVisibility(View.VISIBLE);
					giftPriceLines[i].setVisibility(View.VISIBLE);
				} else {
					giftFreeTexts[i].setVisibility(View.GONE);
					giftPriceLines[i].setVisibility(View.GONE);
				}
			}
			// Each open also refreshes the shown gold balance. onResume refreshes it too, after
			// returning from charging.
			myGoldText.setText(Integer.toString(UserSession.getGold()));
			giftDialog.show();
		}
	}
	
	public void onClickLastGift(View v) {
		if (finished || room == null) {
			return;
		}
		StatsUtil.onEvent("click_live_live_1gift");
		if (room.gifts != null && room.lastGiftId > 0) {
			final GiftInfo gift = room.gifts.get(room.lastGiftId);
			// Resends the last gift with type -1, taking the same charge and busy checks as any
			// other send.
			sendGiftInternal(gift, -1);
		}
	}
	
	public void onClickEffect(View v) {
		if (finished || room == null) {
			return;
		}
		// Toggles effects for the owner. The switch then shows the opposite action, and
		// handleMessage clears any slots on its next tick.
		effectsEnabled = !effectsEnabled;
		if (effectsEnabled) {
			effectSwitchIcon.setBackgroundResource(R.drawable.ic_live_effect_off);
			effectSwitchText.setText("屏蔽礼物特效");
		} else {
			effectSwitchIcon.setBackgroundResource(R.drawable.ic_live_effect_on);
			effectSwitchText.setText("开启礼物特效");
		}
	}

	/**
	 * Handles request code 7. Any denied permission ends the room. When all are granted, or the
	 * arrays are empty, onContentReady runs again.
	 */
	@Override public void onRequestPermissionsResult(int reqCode, String[] permis, int[] results) {
		switch (reqCode) {
		case 7:
			for (int i = 0; i < permis.length; i++) {
				if (results[i] != PackageManager.PERMISSION_GRANTED) {
					finishRoom("获取权限失败");
					LogUtil.assertLog(pageName, "exit : 9");
					return;
				}
			}
			onContentReady();
			break;
		}
	}

	/**
	 * Owners and listeners on the mic must confirm first. Other listeners leave in the background
	 * and the room closes at once with no message.
	 */
	@Override protected void finishActivity(boolean b) {
		if (isOwner || onMic) {
			String txt = isOwner ? "确认结束本次直播?" : "确认离开此直播间?";
			dialog = ReportDialogFactory.createConfirmDialog(self, true, null, null, txt, "取消", null, "确认", new ExitConfirmListener(this));
			dialog.show();
		} else {
			ThreadPoolUtil.execute(new LeaveRoomTask(this));
			finishRoom("");
			LogUtil.assertLog(pageName, "exit : 5");
		}
	}

	/**
	 * Kind 1 records the room time, and kinds 2 and 3 end the room with different messages.
	 */
	@Override public void onRoomEvent(int time, long timestamp) {
		switch (time) {
		case 1:
			roomTime = timestamp;
			break;
		case 2:
			finishRoom("房间已关闭");
			LogUtil.assertLog(pageName, "exit : 6");
			break;
		case 3:
			finishRoom("你已离开房间");
			LogUtil.assertLog(pageName, "exit : 7");
			break;
		}
	}

	/**
	 * View work is passed to runOnUiThread, so this callback can run off the UI thread. Room
	 * fields are updated on the calling thread before the runnable is posted.
	 */
	@Override public void onMessage(final ChatMessage cm) {
		if (finished || room == null) {
			return;
		}
		try {
			// Types up to 20 are chat lines, 21 to 30 are room updates, and types above 30 are
			// control events. Unlisted types in the last two ranges are ignored.
			if (cm.type <= 20) {
				runOnUiThread(new AddMessageRunnable(this, cm));
			} else if (cm.type <= 30) {
				switch (cm.type) {
				case 21: // 系统公告
					// A notice with count 10000 that arrives while a notice is already set is
					// parked in room.pendingNotice instead of replacing the current one.
					if (cm.noticeCount == 10000 && !TextUtils.isEmpty(notice)) {
						room.pendingNotice = cm.content;
					} else {
						notice = cm.content;
						noticeCount = cm.noticeCount;
					}
					runOnUiThread(new NoticeRunnable(this));
					break;
				case 22: // 更新热线
					room.micUsers = cm.micUsers;
					runOnUiThread(new MicUpdateRunnable(this));
					break;
				case 23: // 关闭房间
					finishRoom("房间已关闭");
					LogUtil.assertLog(pageName, "exit : 8");
					break;
				case 24: // 旁听人数
					room.listenerCount = cm.count;
					runOnUiThread(new UserCountRunnable(this));
					break;
				case 25: // 贡献排行
					room.rankUsers = cm.rankUsers;
					runOnUiThread(new RankUpdateRunnable(this));
					break;
				}
			} else {
				switch (cm.type) {
				case 31:
					roomTime = cm.time;
					break;
				case 32: // 踢出房间
					finishRoom("你已被踢出房间");
					LogUtil.assertLog(pageName, "exit : 8");
					break;
				case 33:
					runOnUiThread(new RoomEventRunnable(this));
					break;
				case 34:
					runOnUiThread(new RoomMessageRunnable(this, cm));
					break;
				case 35:
					room.role = cm.role;
					break;
				case 36:
					UserSession.setPower(cm.userState);
					break;
				case 37: // 更新热线人数
					room.applyCount = cm.count;
					runOnUiThread(new CallCountRunnable(this));
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override public void onClickUser(ChatMessage cm) {
		if (finished || room == null || cm == null) {
			return;
		}
		openProfileInternal(cm.uid, false);
	}

	/**
	 * Opens the fan purchase screen with request code 1, which onActivityResult handles.
	 */
	@Override public void onClickFanBuy() {
		startActivityForResult(new Intent(self, DHFanBuyActivity.class)
				.putExtra("uid", room.anchorUid)
				.putExtra("name", room.anchorName)
				.putExtra("head", room.anchorHead), 1);
	}

	@Override public void onStatusChanged(int code) {
	}

	/**
	 * Only code 0 is treated as failure. Other codes are ignored.
	 */
	@Override public void onJoinRoomResult(int code) {
		switch (code) {
		case 0:
			finishRoom("加入房间失败");
			LogUtil.assertLog(pageName, "exit : 14");
			break;
		}
	}

	/**
	 * Codes 0 and 2 end the room with different messages. Other codes are ignored.
	 */
	@Override public void onStartRoomResult(int code) {
		switch (code) {
		case 0:
			finishRoom("启动房间失败");
			LogUtil.assertLog(pageName, "exit : 10");
			break;
		case 2:
			finishRoom("启动房间错误");
			LogUtil.assertLog(pageName, "exit : 11");
			break;
		}
	}

	/**
	 * On success the owner continues after a 1 s delay and listeners continue straight away.
	 */
	@Override public void onEnterRoomResult(int code) {
		if (code == 1) {
			if (isOwner) {
				handler.postDelayed(new OwnerEnterRunnable(this), 1000L);
			} else {
				enterRoomFlow();
			}
		} else {
			// Failures retry twice, 1 s apart. The third failure ends the room, so there are three
			// attempts in total.
			if (enterRetryCount < 2) {
				enterRetryCount++;
				handler.postDelayed(new RetryEnterRoomRunnable(this), 1000L);
				LogUtil.assertLog(pageName, "enterRoom retry:" + enterRetryCount);
			} else {
				finishRoom(isOwner ? "创建房间失败，请稍候重试" : "进入房间失败，请稍候重试");
				LogUtil.assertLog(pageName, "exit : 13");
			}
		}
	}

	@Override public void onMicUpResult(int code) {
		ToastUtil.show(code == 1 ? "已上麦" : "上麦失败");
	}

	/**
	 * A successful mic-down while still marked on the mic clears the flag and finishes leaving on
	 * the thread pool. If already off the mic, it only confirms and dismisses the progress.
	 */
	@Override public void onMicDownResult(int code) {
		if (code == 1) {
			if (onMic) {
				onMic = false;
				ThreadPoolUtil.execute(new MicDownTask(this));
			} else {
				ToastUtil.show("已下麦");
				dismissProgressDelayed();
			}
		} else {
			ToastUtil.show("下麦失败");
			dismissProgressDelayed();
		}
	}

	/**
	 * Request 1 is the fan purchase. A positive uid in the result marks the fan entry as bought on
	 * the room.
	 */
	@Override protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		if (resCode == RESULT_OK) {
			switch (reqCode) {
			case 1:
				long gidBuy = data.getLongExtra("uid", 0);
				if (gidBuy > 0) {
					room.fanBought = true;
				}
				break;
			}
		}
	}

	@Override protected void onResume() {
		super.onResume();
		((AnimationDrawable) rootView.getBackground()).start();
		// Effects are restored only if onPause turned them off. An owner who switched them off
		// keeps them off.
		if (pausedEffects) {
			pausedEffects = false;
			effectsEnabled = true;
		}
		if (myGoldText != null) {
			myGoldText.setText(Integer.toString(UserSession.getGold()));
		}
	}

	@Override protected void onPause() {
		((AnimationDrawable) rootView.getBackground()).stop();
		// Switching effects off while paused makes the next tick clear both slots, and no new
		// effects are queued meanwhile.
		if (effectsEnabled) {
			pausedEffects = true;
			effectsEnabled = false;
		}
		super.onPause();
	}

	/**
	 * When finishRoom has not already run, this performs the full teardown here: it exits audio,
	 * stops the animations, cancels the big-gift dialog and stops the effect loop.
	 */
	@Override protected void onDestroy() {
		if (!finished) {
			finished = true;
			LiveAudio.callback = null;
			LiveAudio.exit();
			noticeText.clearAnimation();
			noticeText.setVisibility(View.GONE);
			if (bigGiftDialog != null) {
				bigGiftLayout.clearAnimation();
				bigGiftBgImage.clearAnimation();
				bigGiftDialog.cancel();
			}
			handler.removeMessages(MSG_EFFECT);
			VoiceRecorder.getInstance().currentId = 0L;
			VoiceRecorder.getInstance().currentData = null;
			// Clearing the static room also makes any handler tick that is still pending stop the
			// loop.
			room = null;
			presenter.currentId = 0;
			LogUtil.assertLog(pageName, "exit : 强制关闭");
		} else {
			LogUtil.assertLog(pageName, "exit : 已关闭");
		}
		super.onDestroy();
	}

}
