/*
 * Drives the party-room screen with a two-, five- or eight-seat layout, chosen by
 * roomInfo.roomMode. It binds one set of per-seat view arrays for each layout and redraws seats
 * from roomInfo.seat, and it reacts to push messages in onLiveMessage. While the user holds a
 * seat, a self-rescheduling handler message polls the server, and local mic and seat state is
 * corrected from the reply. Seat joins, leaves and mute changes go through apiManager on pool
 * threads, and their results come back to the UI through runOnUi. Shared flags such as linking,
 * wantMuted and micSyncing gate these paths, so the order in which they are set matters.
 */
package com.qk.live.room;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.qk.lib.common.view.SVGAFrescoView;
import com.qk.live.R;
import com.qk.live.adapter.LiveSpaceSideAdapter;
import com.qk.live.adapter.LiveSpaceUserOnlineAdapter;
import com.qk.live.bean.LiveCallStateBean;
import com.qk.live.bean.LiveRoomBean;
import com.qk.live.bean.LiveRoomSeatBean;
import com.qk.live.bean.LiveSpaceMoreBean;
import com.qk.live.bean.LiveSpaceMoreLineClass;
import com.qk.live.bean.LiveSpaceRecommendBean;
import com.qk.live.bean.LiveUserBean;
import com.qk.live.room.msg.LiveEffectMsg;
import com.qk.live.view.SVGALiveVolumeView;
import com.qk.live.view.SideSlipLiveView;
import com.qk.live.view.dialog.LivePartyRankDialog;
import com.qk.live.view.dialog.LiveSpaceOnlineDialog;
import com.qk.live.view.dialog.LiveSpaceRoomModeSettingDialog;
import com.qk.live.view.dialog.LiveSpaceRoomSettingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.ConfirmDialog;
import unnamed.HttpLoadHelper;
import unnamed.ChannelInfo;
import unnamed.EventLogger;
import unnamed.LogUtil;
import unnamed.ThreadPoolUtil;
import unnamed.LiveSpaceMoreDialog;
import unnamed.SpaceGiftDialog;
import unnamed.LiveControl;
import unnamed.TypedResultCallback;
import unnamed.ImageUtil;
import unnamed.LiveMessage;
import unnamed.PermissionUtils;
import unnamed.ClickListener;
import unnamed.StringResultCallback;
import unnamed.BaseDialog;
import unnamed.LiveDialogs;
import unnamed.LiveRoomEntry;
import unnamed.LiveRoomManager;
import unnamed.UserSession;
import unnamed.TapCounterTouchListener;
import unnamed.ScreenUtil;
import unnamed.RecyclerUtil;
import unnamed.ToastUtil;
import unnamed.ColorCache;

public class LiveModeViewSpace extends LiveModeView {

	/**
	 * Containers for the three seat layouts. updateSeatLayout keeps exactly one of them visible,
	 * matching roomMode 2, 5 or 8.
	 */
	public View seatEightLayout, seatFiveLayout, seatTwoLayout;
	/**
	 * Each per-seat array below holds views in seat order, so element i belongs to the seat whose
	 * index is i. The five arrays have 5 entries, the two arrays 2 and the eight arrays 8, and
	 * refreshSeatView picks the array set by roomMode.
	 */
	public View[] seatViewsEight;
	public View[] seatViewsFive;
	public View[] seatViewsTwo;

	public SVGAFrescoView[] seatHeadDecorateFive;
	public SVGAFrescoView[] seatHeadDecorateTwo;
	public SVGAFrescoView[] seatHeadDecorateEight;
	public SVGAFrescoView[] seatHeadFrameFive;
	public SVGAFrescoView[] seatHeadFrameTwo;
	public SVGAFrescoView[] seatHeadFrameEight;

	public SimpleDraweeView[] seatHeadFive;
	public SimpleDraweeView[] seatHeadTwo;
	public SimpleDraweeView[] seatHeadEight;

	public TextView[] seatNameEight, seatNameFive, seatNameTwo;

	public SVGALiveVolumeView[] volumeFive, volumeTwo, volumeEight;
	public View[] callMicStateFive, callMicStateTwo, callMicStateEight;

	public View[] stationEight, stationFive, stationTwo;
	public ImageView anchorGameIcon;
	public SimpleDraweeView anchorExpressionView;
	public View anchorPointView;

	public ImageView[] gameIconFive, gameIconTwo, gameIconEight;
	public ImageView noticeNameIcon;
	public ImageView anchorPointIcon;

	public SimpleDraweeView[] expressionFive, expressionTwo, expressionEight;

	public View hotMoreView;
	public SideSlipLiveView sideSlipView;
	public ImageView sideChangeIcon;
	public RecyclerView sideList;
	public LiveSpaceSideAdapter sideAdapter;

	public TextView onlineNumText;
	public RecyclerView onlineUserList;
	public LiveSpaceUserOnlineAdapter onlineUserAdapter;

	public View anchorCallView;

	public LiveSpaceMoreDialog micMenuDialog;
	public LivePartyRankDialog partyRankDialog;
	public LiveSpaceRoomSettingDialog roomSettingDialog;
	public LiveSpaceRoomModeSettingDialog roomModeDialog;
	public LiveSpaceOnlineDialog onlineDialog;
	public SpaceGiftDialog interactDialog;
	public SVGAImageView changeSvgaView;
	/**
	 * Holds the label of the last audited item named in a type 26 message. When a message carries
	 * both a title and a cover, the cover label is the one shown.
	 */
	public String auditItemName = null;
	public TextView roomIdText;

	/**
	 * Millisecond timestamps used to throttle the invite action (4000 ms) and the side-list
	 * refresh (3000 ms).
	 */
	public long lastGameTime, lastSideChangeTime;
	/**
	 * Set while an invite request is in flight, so a second tap is ignored until loadEnd clears
	 * it.
	 */
	public boolean gameRequesting;
	/**
	 * Zero-based seat the user chose to apply for. refreshDecor sends applySeatIndex + 1 to the
	 * server.
	 */
	public int applySeatIndex;

	public LiveModeViewSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Assigns the field and returns the same value, so the call can be used inside an expression.
	 */
	public static int setApplySeatIndex(LiveModeViewSpace space, int index) {
		space.applySeatIndex = index;
		return index;
	}

	/**
	 * Returns the current online dialog, which may be null until one of the online views is
	 * clicked.
	 */
	public static LiveSpaceOnlineDialog getOnlineDialog(LiveModeViewSpace space) {
		return space.onlineDialog;
	}

	/**
	 * Replaces the online dialog and returns it, so the click handlers in initViews reuse the new
	 * instance.
	 */
	public static LiveSpaceOnlineDialog setOnlineDialog(LiveModeViewSpace space, LiveSpaceOnlineDialog dialog) {
		space.onlineDialog = dialog;
		return dialog;
	}

	/**
	 * With the pattern 0.0, one decimal place is always shown: 12.345 formats as 12.3 and 7 as
	 * 7.0.
	 */
	public DecimalFormat decimalFormat = new DecimalFormat("0.0");

	/**
	 * Fetches room extras (share data, counts, heat, welcome text, guide flag) and applies them in
	 * loadOK, which receives the object that loadData returned.
	 */
	private void getMoreInfo() {
		new HttpLoadHelper(activity, false) {

			@Override
			public Object loadData() {
				return apiManager.getSpaceMoreInfo();
			}

			@Override
			public void loadOK(View v, Object obj) {
				// Drops the reply if the view is no longer active, so a late response never writes
				// into a torn-down room.
				if (!checkActive())
					return;
				final LiveSpaceMoreBean bean = (LiveSpaceMoreBean) obj;
				roomInfo.shareTitle = bean.shareTitle;
				roomInfo.shareContent = bean.shareContent;
				roomInfo.shareUrl = bean.shareUrl;
				roomInfo.userCount = bean.userNum;
				roomInfo.callApplyCount = bean.applyNum;
				roomInfo.shareHeatText = bean.shareHeartText;
				roomInfo.shareHeatNum = bean.shareHeartNum;
				roomInfo.spacePwd = bean.pwd;

				if (ownRoom) {
					refreshCallCount();
				}
				// Counts above 9999 are capped for display: 10000 shows as 9999+, while 9999 stays
				// 9999.
				onlineNumText.setText(roomInfo.userCount > 9999 ? "9999+" : (roomInfo.userCount + ""));
				// The list is replaced only when it has six or more users. A share entry is then
				// appended, so six users become seven rows, the last being the share icon. Shorter
				// lists leave the adapter as it was.
				if (bean.list != null && bean.list.size() >= 6) {
					LiveSpaceMoreLineClass s = new LiveSpaceMoreLineClass();
					s.iconBg = R.drawable.live_ic_space_share;
					bean.list.add(s);
					onlineUserAdapter.loadData(bean.list);
				}

				// A heat level of zero or less is shown as level 1, while the heat value is passed
				// through unchanged.
				liveInfoHelper.setHeatLevel(bean.heatLevel > 0 ? bean.heatLevel : 1, bean.heatValue);

				// A non-empty welcome text is stored and added to the message panel as a type 4
				// message in the theme color.
				if (!TextUtils.isEmpty(bean.msgUser)) {
					roomInfo.msgUser = bean.msgUser;
					LiveMessage _msg = new LiveMessage();
					_msg.type = 4;
					_msg.content = bean.msgUser;
					_msg.textColor = ColorCache.getThemeColor();
					msgPanel.addMessage(_msg);
				}
				if (!TextUtils.isEmpty(bean.hotSpeak)) {
					roomInfo.hotSpeak = bean.hotSpeak;
					chatPanel.setHotSpeak(roomInfo.hotSpeak);
				}
				// Visitors always get the notice board. With the guide flag they get it after the
				// guide dialog returns; otherwise it opens 1000 ms after loading. The owner never
				// gets it from here.
				if (bean.showGuide == 1) {
					LiveDialogs.showSpaceGuideDialog(activity, ownRoom, new StringResultCallback() {

						@Override
						public void result(String value) {
							if (!ownRoom) {
								showNoticeBoard(false);
							}
						}
					}).show();
				} else {
					if (!ownRoom) {
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								showNoticeBoard(false);
							}
						}, 1000);
					}
				}
			}
		};
	}

	/**
	 * Returns the first seat whose isMySeat is true, or null. A null roomInfo.seat throws inside
	 * the try and also ends as null.
	 */
	private LiveRoomSeatBean getMySeat() {
		try {
			for (LiveRoomSeatBean item : roomInfo.seat) {
				if (item.isMySeat()) {
					return item;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends an invite of the given type, with a cooldown and an in-flight guard. If the last
	 * success was at t=10000 ms, a call at 13000 ms is refused because 3000 < 4000.
	 */
	@Override
	public void onDialogShow(Dialog dialog, final int type) {
		if (System.currentTimeMillis() - lastGameTime < 4000) {
			ToastUtil.show("请稍后再发哦~");
			return;
		}
		if (gameRequesting) {
			return;
		}
		gameRequesting = true;
		new HttpLoadHelper(activity, false, "游戏中...") {

			@Override
			public Object loadData() {
				return apiManager.inviteUser(type);
			}

			@Override
			public void loadOK(View v, Object obj) {
				boolean success = (Boolean) obj;
				if (success) {
					// The cooldown starts only on success, so a failed request can be retried at
					// once.
					lastGameTime = System.currentTimeMillis();
				}
			}

			@Override
			public void loadEnd(View v, Object obj) {
				// Cleared in loadEnd rather than loadOK, so the guard also lifts after a failed
				// request.
				gameRequesting = false;
			}
		};
	}

	/**
	 * Accepts a gift effect only when its target uid sits on a seat. It fills the one-based target
	 * position, and the sender position, or -1 when the sender has no seat, for the effect layer.
	 */
	@Override
	public boolean filterEffect(LiveEffectMsg em) {
		if (em.desUid == 0) {
			return false;
		}

		LiveRoomSeatBean bean = findSeat(em.desUid);
		if (bean != null) {
			em.giftDesIndex = bean.getOrder();
			bean = findSeat(em.uid);
			if (bean != null) {
				em.giftSrcIndex = bean.getOrder();
			} else {
				em.giftSrcIndex = -1;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Rebuilds the whole seat area from roomInfo. Passing change=true keeps the current wantMuted;
	 * false adopts the busy flag of my seat as the starting mute wish.
	 */
	@Override
	public void setupLayout(boolean change) {
		syncSpaceMin();
		refreshChat();
		updateTitle();
		if (!change) {
			LiveUserBean bean = getMySeat();
			if (bean != null) {
				wantMuted = bean.isBusy;
			}
		}
		// The layout is switched before the seats are redrawn, so the visible container matches
		// the arrays refreshSeatView writes into.
		updateSeatLayout();
		for (LiveRoomSeatBean seatBean : roomInfo.seat) {
			// Seat state is reconciled before the view is drawn, because updateMySeatState may
			// reset my seat or start the sync loop first.
			updateMySeatState(seatBean);
			refreshSeatView(seatBean);
		}
		refreshCallCount();
	}

	/**
	 * Swaps in freshly loaded room details while keeping data the detail reply lacks. getMySeat
	 * still reads the old roomInfo here, so my uid is written into the same index of the new seat
	 * array.
	 */
	@Override
	public void onRoomInfoLoaded(LiveRoomBean roomDetail) {
		try {
			if (getMySeat() != null)
				roomDetail.seat[getMySeat().index].uid = UserSession.getUid();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Share fields come from getMoreInfo, not from the room detail, so they are copied across
		// before the old object is dropped.
		roomDetail.shareHeatText = roomInfo.shareHeatText;
		roomDetail.shareHeatNum = roomInfo.shareHeatNum;
		roomDetail.shareTitle = roomInfo.shareTitle;
		roomDetail.shareContent = roomInfo.shareContent;
		roomInfo = roomDetail;
		apiManager.currentRoom = roomInfo;
		// change=true keeps the user's current mute wish instead of re-reading it from the new
		// seat data.
		setupLayout(true);
		LogUtil.info(tag, "onRecoverLive success");
	}

	/**
	 * Enters the seated state for my seat: it sets linking, joins the call, opens the mic only
	 * when neither my wish nor the server mutes it, and starts the 104 poll.
	 */
	public synchronized void startMySeatSync(LiveRoomSeatBean bean) {
		wantMuted = bean.isBusy;
		linking = true;
		applyingMic = false;
		LiveControl.callIn();
		setCallMic((!wantMuted && !bean.isMute), true);
		musicBarShown = true;
		// With no interval received from the server yet, polling defaults to every 10 seconds.
		if (lastTime <= 0) {
			lastTime = 10 * 1000;
		}
		handler.sendEmptyMessageDelayed(104, lastTime);
		LogUtil.info(tag, "启动我的连麦状态更新");
	}

	/**
	 * Leaves my seat. When isForce is true the server is asked first, using the one-based seat
	 * index + 1; when it is false only local state is torn down, as after a server-side removal.
	 */
	public synchronized void leaveSeat(boolean isForce, boolean locked, final int index) {
		if (!linking) {
			return;
		}
		// linking is cleared before any work, so a second call returns early and the 104 poll
		// stops on its next check.
		linking = false;

		if (isForce) {
			showLoading("正在下麦...", false);
			ThreadPoolUtil.execute(new Runnable() {
				@Override
				public void run() {
					if (apiManager.requestLeaveSeat(index + 1)) {
						if (!checkActive()) {
							return;
						}
						runOnUi(new Runnable() {

							@Override
							public void run() {
								try {
									wantMuted = false;
									setCallMic(false, true);
									// The room owner keeps the call and only closes the mic, while
									// a visitor leaves the call entirely.
									if (ownRoom) {
										LiveControl.closeMic();
									} else {
										LiveControl.callOut();
									}
									ToastUtil.show("已下麦");

									LiveRoomSeatBean callSeat = getMySeat();
									if (callSeat != null) {
										callSeat.reset();
										refreshSeatView(callSeat);
									}

									refreshCallCount();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						cancelLoading();
					} else {
						// On server failure the seated state is restored, so the user can try
						// again.
						linking = true;
						ToastUtil.show("下麦失败");
						hideLoading();
					}
				}
			});
		} else {
			wantMuted = false;
			setCallMic(false, true);
			LiveControl.callOut();
			ToastUtil.show("已下麦");
			LiveRoomSeatBean callSeat = getMySeat();
			if (callSeat != null) {
				callSeat.reset();
				refreshSeatView(callSeat);
			}
			refreshCallCount();
		}
	}

	public final void refreshBase() {
		initRoom();
	}

	/**
	 * Looks up every per-seat view for all three layouts and wires tap, double-tap and long-press
	 * on each seat head. It must run before any refreshSeatView call, because those index into
	 * these arrays.
	 */
	@SuppressLint("ClickableViewAccessibility")
	public final void bindSeatViews() {
		seatEightLayout = findViewById(R.id.v_seat_eight);
		seatFiveLayout = findViewById(R.id.v_seat_five);
		seatTwoLayout = findViewById(R.id.v_seat_two);
		anchorGameIcon = (ImageView) findViewById(R.id.iv_anchor_game);
		anchorExpressionView = (SimpleDraweeView) findViewById(R.id.iv_anchor_expression);
		anchorPointView = findViewById(R.id.v_anchor_point);
		anchorPointIcon = (ImageView) findViewById(R.id.iv_anchor_point);
		noticeNameIcon = (ImageView) findViewById(R.id.iv_notice_name);
		seatViewsFive = new View[] { findViewById(R.id.v_seat_five_1), findViewById(R.id.v_seat_five_2), findViewById(R.id.v_seat_five_3), findViewById(R.id.v_seat_five_4), findViewById(R.id.v_seat_five_5) };
		seatViewsTwo = new View[] { findViewById(R.id.v_seat_two_1), findViewById(R.id.v_seat_two_2) };
		seatViewsEight = new View[] { findViewById(R.id.v_seat_eight_1), findViewById(R.id.v_seat_eight_2), findViewById(R.id.v_seat_eight_3), findViewById(R.id.v_seat_eight_4), findViewById(R.id.v_seat_eight_5), findViewById(R.id.v_seat_eight_6), findViewById(R.id.v_seat_eight_7), findViewById(R.id.v_seat_eight_8) };
		seatHeadFive = new SimpleDraweeView[] { (SimpleDraweeView) findViewById(R.id.iv_seat_head_five_1),
				(SimpleDraweeView) findViewById(R.id.iv_seat_head_five_2),
				(SimpleDraweeView) findViewById(R.id.iv_seat_head_five_3),
				(SimpleDraweeView) findViewById(R.id.iv_seat_head_five_4),
				(SimpleDraweeView) findViewById(R.id.iv_seat_head_five_5) };
		seatHeadEight = new SimpleDraweeView[] { (SimpleDraweeView) findViewById(R.id.iv_seat_head_eight_1),
				(SimpleDraweeView) findViewById(R.id.iv_seat_head_eight_2),
				(SimpleDraweeView) findViewById(R.id.iv_seat_head_eight_3),
				(SimpleDraweeView) findViewById(R.id.iv_seat_head_eight_4),
				(SimpleDraweeView) findViewById(R.id.iv_seat_head_eight_5),
				(SimpleDraweeView) findViewById(R.id.iv_seat_head_eight_6),
				(SimpleDraweeView) findViewById(R.id.iv_seat_head_eight_7),
				(SimpleDraweeView) findViewById(R.id.iv_seat_head_eight_8) };
		seatHeadTwo = new SimpleDraweeView[] { (SimpleDraweeView) findViewById(R.id.iv_seat_head_two_1),
				(SimpleDraweeView) findViewById(R.id.iv_seat_head_two_2) };

		seatHeadFrameFive = new SVGAFrescoView[] { (SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_five_1),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_five_2),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_five_3),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_five_4),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_five_5) };
		seatHeadFrameTwo = new SVGAFrescoView[] { (SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_two_1),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_two_2) };
		seatHeadFrameEight = new SVGAFrescoView[] { (SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_eight_1),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_eight_2),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_eight_3),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_eight_4),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_eight_5),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_eight_6),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_eight_7),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_frame_eight_8) };
		seatHeadDecorateFive = new SVGAFrescoView[] { (SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_five_1),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_five_2),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_five_3),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_five_4),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_five_5) };
		seatHeadDecorateTwo = new SVGAFrescoView[] { (SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_two_1),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_two_2) };
		seatHeadDecorateEight = new SVGAFrescoView[] { (SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_eight_1),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_eight_2),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_eight_3),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_eight_4),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_eight_5),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_eight_6),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_eight_7),
				(SVGAFrescoView) findViewById(R.id.iv_seat_head_decorate_eight_8) };

		stationEight = new View[] { findViewById(R.id.v_seat_station_eight_1),
				findViewById(R.id.v_seat_station_eight_2),
				findViewById(R.id.v_seat_station_eight_3),
				findViewById(R.id.v_seat_station_eight_4),
				findViewById(R.id.v_seat_station_eight_5),
				findViewById(R.id.v_seat_station_eight_6),
				findViewById(R.id.v_seat_station_eight_7),
				findViewById(R.id.v_seat_station_eight_8) };
		stationFive = new View[] { findViewById(R.id.v_seat_station_five_1),
				findViewById(R.id.v_seat_station_five_2),
				findViewById(R.id.v_seat_station_five_3),
				findViewById(R.id.v_seat_station_five_4),
				findViewById(R.id.v_seat_station_five_5) };
		stationTwo = new View[] { findViewById(R.id.v_seat_station_two_1), findViewById(R.id.v_seat_station_two_2) };

		// Seat heads in the five-seat layout. The two- and eight-seat loops below repeat this
		// wiring with their own arrays.
		for (int i = 0; i < 5; i++) {
			final int seatIndex = i;
			seatHeadFive[i].setOnTouchListener(new TapCounterTouchListener(new TapCounterTouchListener.TapCallbackAdapter() {
				@Override
				public void onSingleTap() {
					onSeatClicked(seatIndex);
				}

				@Override
				public void onDoubleTap() {
					LiveRoomSeatBean[] seat = roomInfo.seat;
					// The length check skips a double tap when the current seat data is for
					// another layout, so seat[seatIndex] cannot point at a different seat count.
					if (seat != null && seat.length == 5) {
						final LiveRoomSeatBean bean = seat[seatIndex];
						fetchSeatInfo(bean, new StringResultCallback() {

							@Override
							public void result(String value) {
								effectManager.shakeView(seatHeadFive[seatIndex]);
								// The frame and decoration shake only when the seat has one set,
								// so an empty overlay does not move.
								if(!TextUtils.isEmpty(bean.headFrame))
								effectManager.shakeView(seatHeadFrameFive[seatIndex]);
								if(!TextUtils.isEmpty(bean.headDecorate))
								effectManager.shakeView(seatHeadDecorateFive[seatIndex]);
							}
						});
					}
				}
			}));
			final int index = i;
			// Long-press first goes to the room manager hook, which opens a query dialog for an
			// occupied seat (state 2). When bindLongClick returns false, a fallback listener that
			// mentions the seat user's name in the chat is installed instead.
			if(!LiveRoomManager.getInstance().bindLongClick(seatHeadFive[i], new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					LiveRoomSeatBean bean = roomInfo.seat[index];
					if (bean != null && bean.state == 2) {
						LiveRoomManager.getInstance().queryWithDialog(activity, bean.uid, bean.name);
					}
					return false;
				}
			})){
			final int seatIndex2 = i;
			seatHeadFive[i].setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					LiveUserBean bean = roomInfo.seat[seatIndex2];
					chatPanel.mentionUser(bean.name);
					// Returning true consumes the long press, so it does not also fall through as
					// a click.
					return true;
				}
			});}
		}

		// Two-seat layout, wired the same way as the five-seat loop, with a length check of 2.
		for (int i = 0; i < 2; i++) {
			final int seatIndex = i;
			seatHeadTwo[i].setOnTouchListener(new TapCounterTouchListener(new TapCounterTouchListener.TapCallbackAdapter() {
				@Override
				public void onSingleTap() {
					onSeatClicked(seatIndex);
				}

				@Override
				public void onDoubleTap() {
					LiveRoomSeatBean[] seat = roomInfo.seat;
					if (seat != null && seat.length == 2) {
						final LiveRoomSeatBean bean = seat[seatIndex];
						fetchSeatInfo(bean, new StringResultCallback() {

							@Override
							public void result(String value) {
								effectManager.shakeView(seatHeadTwo[seatIndex]);
								if(!TextUtils.isEmpty(bean.headFrame))
								effectManager.shakeView(seatHeadFrameTwo[seatIndex]);
								if(!TextUtils.isEmpty(bean.headDecorate))
								effectManager.shakeView(seatHeadDecorateTwo[seatIndex]);
							}
						});
					}
				}
			}));
			final int index = i;
			if(!LiveRoomManager.getInstance().bindLongClick(seatHeadTwo[index], new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					LiveRoomSeatBean bean = roomInfo.seat[index];
					if (bean != null && bean.state == 2) {
						LiveRoomManager.getInstance().queryWithDialog(activity, bean.uid, bean.name);
					}
					return false;
				}
			})){
				final int seatIndex2 = i;
				seatHeadTwo[i].setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						LiveUserBean bean = roomInfo.seat[seatIndex2];
						chatPanel.mentionUser(bean.name);
						return true;
					}
				});}
		}

		// Eight-seat layout, wired the same way, with a length check of 8.
		for (int i = 0; i < 8; i++) {
			final int seatIndex = i;
			seatHeadEight[i].setOnTouchListener(new TapCounterTouchListener(new TapCounterTouchListener.TapCallbackAdapter() {
				@Override
				public void onSingleTap() {
					onSeatClicked(seatIndex);
				}

				@Override
				public void onDoubleTap() {
					LiveRoomSeatBean[] seat = roomInfo.seat;
					if (seat != null && seat.length == 8) {
						final LiveRoomSeatBean bean = seat[seatIndex];
						fetchSeatInfo(bean, new StringResultCallback() {

							@Override
							public void result(String value) {
								effectManager.shakeView(seatHeadEight[seatIndex]);
								if(!TextUtils.isEmpty(bean.headFrame))
								effectManager.shakeView(seatHeadFrameEight[seatIndex]);
								if(!TextUtils.isEmpty(bean.headDecorate))
								effectManager.shakeView(seatHeadDecorateEight[seatIndex]);
							}
						});
					}
				}
			}));
			final int index = i;
			if(!LiveRoomManager.getInstance().bindLongClick(seatHeadEight[index], new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					LiveRoomSeatBean bean = roomInfo.seat[index];
					if (bean != null && bean.state == 2) {
						LiveRoomManager.getInstance().queryWithDialog(activity, bean.uid, bean.name);
					}
					return false;
				}
			})){
				final int seatIndex2 = i;
				seatHeadEight[i].setOnLongClickListener(new OnLongClickListener() {
					
					@Override
					public boolean onLongClick(View v) {
						LiveUserBean bean = roomInfo.seat[seatIndex2];
						chatPanel.mentionUser(bean.name);
						return true;
					}
				});}
		}

		seatNameFive = new TextView[] { (TextView) findViewById(R.id.tv_seat_name_five_1),
				(TextView) findViewById(R.id.tv_seat_name_five_2),
				(TextView) findViewById(R.id.tv_seat_name_five_3),
				(TextView) findViewById(R.id.tv_seat_name_five_4),
				(TextView) findViewById(R.id.tv_seat_name_five_5) };

		seatNameTwo = new TextView[] { (TextView) findViewById(R.id.tv_seat_name_two_1),
				(TextView) findViewById(R.id.tv_seat_name_two_2) };

		seatNameEight = new TextView[] { (TextView) findViewById(R.id.tv_seat_name_eight_1),
				(TextView) findViewById(R.id.tv_seat_name_eight_2),
				(TextView) findViewById(R.id.tv_seat_name_eight_3),
				(TextView) findViewById(R.id.tv_seat_name_eight_4),
				(TextView) findViewById(R.id.tv_seat_name_eight_5),
				(TextView) findViewById(R.id.tv_seat_name_eight_6),
				(TextView) findViewById(R.id.tv_seat_name_eight_7),
				(TextView) findViewById(R.id.tv_seat_name_eight_8) };

		volumeFive = new SVGALiveVolumeView[] { (SVGALiveVolumeView) findViewById(R.id.v_call_mic_volume_five_1),
				(SVGALiveVolumeView) findViewById(R.id.v_call_mic_volume_five_2),
				(SVGALiveVolumeView) findViewById(R.id.v_call_mic_volume_five_3),
				(SVGALiveVolumeView) findViewById(R.id.v_call_mic_volume_five_4),
				(SVGALiveVolumeView) findViewById(R.id.v_call_mic_volume_five_5) };
		// Five- and two-seat volume views share one size pair. The smaller eight-seat views use 44
		// and 62.
		for (SVGALiveVolumeView view : volumeFive) {
			view.configureVolume(52, 72);
		}
		volumeEight = new SVGALiveVolumeView[] { (SVGALiveVolumeView) findViewById(R.id.v_call_mic_volume_eight_1),
				(SVGALiveVolumeView) findViewById(R.id.v_call_mic_volume_eight_2),
				(SVGALiveVolumeView) findViewById(R.id.v_call_mic_volume_eight_3),
				(SVGALiveVolumeView) findViewById(R.id.v_call_mic_volume_eight_4),
				(SVGALiveVolumeView) findViewById(R.id.v_call_mic_volume_eight_5),
				(SVGALiveVolumeView) findViewById(R.id.v_call_mic_volume_eight_6),
				(SVGALiveVolumeView) findViewById(R.id.v_call_mic_volume_eight_7),
				(SVGALiveVolumeView) findViewById(R.id.v_call_mic_volume_eight_8)};
		for (SVGALiveVolumeView view : volumeEight) {
			view.configureVolume(44, 62);
		}

		volumeTwo = new SVGALiveVolumeView[] { (SVGALiveVolumeView) findViewById(R.id.v_call_mic_volume_two_1),
				(SVGALiveVolumeView) findViewById(R.id.v_call_mic_volume_two_2) };
		for (SVGALiveVolumeView view : volumeTwo) {
			view.configureVolume(52, 72);
		}

		callMicStateFive = new View[] { findViewById(R.id.v_call_mic_state_five_1),
				findViewById(R.id.v_call_mic_state_five_2),
				findViewById(R.id.v_call_mic_state_five_3),
				findViewById(R.id.v_call_mic_state_five_4),
				findViewById(R.id.v_call_mic_state_five_5) };

		callMicStateEight = new View[] { findViewById(R.id.v_call_mic_state_eight_1),
				findViewById(R.id.v_call_mic_state_eight_2),
				findViewById(R.id.v_call_mic_state_eight_3),
				findViewById(R.id.v_call_mic_state_eight_4),
				findViewById(R.id.v_call_mic_state_eight_5),
				findViewById(R.id.v_call_mic_state_eight_6),
				findViewById(R.id.v_call_mic_state_eight_7),
				findViewById(R.id.v_call_mic_state_eight_8)};
		callMicStateTwo = new View[] { findViewById(R.id.v_call_mic_state_two_1),
				findViewById(R.id.v_call_mic_state_two_2) };

		gameIconFive = new ImageView[] { (ImageView) findViewById(R.id.iv_game_five_1),
				(ImageView) findViewById(R.id.iv_game_five_2),
				(ImageView) findViewById(R.id.iv_game_five_3),
				(ImageView) findViewById(R.id.iv_game_five_4),
				(ImageView) findViewById(R.id.iv_game_five_5) };

		gameIconEight = new ImageView[] { (ImageView) findViewById(R.id.iv_game_eight_1),
				(ImageView) findViewById(R.id.iv_game_eight_2),
				(ImageView) findViewById(R.id.iv_game_eight_3),
				(ImageView) findViewById(R.id.iv_game_eight_4),
				(ImageView) findViewById(R.id.iv_game_eight_5),
				(ImageView) findViewById(R.id.iv_game_eight_6),
				(ImageView) findViewById(R.id.iv_game_eight_7),
				(ImageView) findViewById(R.id.iv_game_eight_8)};
		gameIconTwo = new ImageView[] { (ImageView) findViewById(R.id.iv_game_two_1),
				(ImageView) findViewById(R.id.iv_game_two_2) };

		expressionFive = new SimpleDraweeView[] { (SimpleDraweeView) findViewById(R.id.iv_expression_five_1),
				(SimpleDraweeView) findViewById(R.id.iv_expression_five_2),
				(SimpleDraweeView) findViewById(R.id.iv_expression_five_3),
				(SimpleDraweeView) findViewById(R.id.iv_expression_five_4),
				(SimpleDraweeView) findViewById(R.id.iv_expression_five_5) };
		expressionEight = new SimpleDraweeView[] { (SimpleDraweeView) findViewById(R.id.iv_expression_eight_1),
				(SimpleDraweeView) findViewById(R.id.iv_expression_eight_2),
				(SimpleDraweeView) findViewById(R.id.iv_expression_eight_3),
				(SimpleDraweeView) findViewById(R.id.iv_expression_eight_4),
				(SimpleDraweeView) findViewById(R.id.iv_expression_eight_5),
				(SimpleDraweeView) findViewById(R.id.iv_expression_eight_6),
				(SimpleDraweeView) findViewById(R.id.iv_expression_eight_7),
				(SimpleDraweeView) findViewById(R.id.iv_expression_eight_8)};
		expressionTwo = new SimpleDraweeView[] { (SimpleDraweeView) findViewById(R.id.iv_expression_two_1),
				(SimpleDraweeView) findViewById(R.id.iv_expression_two_2) };
		hotMoreView = findViewById(R.id.v_hot_more);
		sideSlipView = (SideSlipLiveView) findViewById(R.id.v_live_hot_side);
		sideChangeIcon = (ImageView) findViewById(R.id.iv_side_change);
		sideList = (RecyclerView) findViewById(R.id.rcv_side);

		anchorCallView = findViewById(R.id.v_anchor_call);
		// Plays the mode-change animation triggered by push type 2064.
		changeSvgaView = (SVGAImageView) findViewById(R.id.live_iv_change_svga);
	}

	/**
	 * Public entry point that reloads the room extras through getMoreInfo.
	 */
	public void refreshMoreInfo() {
		getMoreInfo();
	}


	/**
	 * Opens the bulletin panel and styles it by room mode: mode 2 gets its own background and text
	 * color, and every other mode gets the five-seat style. The first argument is not read here.
	 */
	public void showNoticeBoard(boolean first) {
		EventLogger.logEventWithParam("space_station_click_wall_btn", "room_id", String.valueOf(roomInfo.id));
		View bulletin = findViewById(R.id.v_bulletin_base);
		ImageView noticeNameBg = (ImageView) bulletin.findViewById(R.id.iv_notice_name_bg);
		View spaceNoticeBg = bulletin.findViewById(R.id.v_space_notice_bg);
		TextView titleText = (TextView) bulletin.findViewById(R.id.tv_title);
		bulletinView = (TextView) bulletin.findViewById(R.id.tv_notice);
		if (roomInfo.roomMode == 2) {
			spaceNoticeBg.setBackgroundResource(R.drawable.live_bg_notice_two);
			bulletinView.setTextColor(0xffa21e73);
		} else {
			spaceNoticeBg.setBackgroundResource(R.drawable.live_bg_notice_five);
			bulletinView.setTextColor(0xff1e4fb0);
		}


		// Closing hides the panel and puts it back at its starting spot, 210 dp in from the right
		// edge and 90 dp from the top.
		findViewById(R.id.v_bulletin_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventLogger.logEventWithParam("space_station_click_wall_close", "room_id", String.valueOf(roomInfo.id));
				bulletin.setVisibility(View.GONE);
				bulletin.setX(ScreenUtil.screenWidth - ScreenUtil.dp2px(210));
				bulletin.setY(ScreenUtil.dp2px(90));
			}
		});

		bulletin.setVisibility(View.VISIBLE);
		// Content is filled after the panel is visible, from roomInfo via refreshBulletin.
		refreshBulletin();
	}

	/**
	 * Pushes my current mute wish for my seat to the server. Taps less than 100 ms apart are
	 * rejected, and nothing happens without a seat.
	 */
	public synchronized void requestMicToggle() {
		if (!checkActive()) {
			return;
		}
		long nowTms = System.currentTimeMillis();
		if (nowTms - lastClickTime < 100) {
			ToastUtil.show("操作过快，请稍后重试");
			return;
		}
		lastClickTime = nowTms;
		LiveRoomSeatBean bean = getMySeat();
		if (bean != null) {
			runMicOperation(new SeatResultCallback(this,bean));
		}
	}

	/**
	 * Posts a HeartbeatScheduler built with count, using count itself as the delay in
	 * milliseconds, so a count of 5000 fires after 5 s.
	 */
	@Override
	public void setRoomMode(int count) {
		try {
			handler.postDelayed(new HeartbeatScheduler(this,count), count);
			LogUtil.info(tag, "heartbeat " + count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the menu variant for the user. The owner gets 2 or 1 depending on isQK. A super admin
	 * visitor keeps 3. Other visitors get 7 while live, 4 for role 3, and otherwise 5.
	 */
	public void showMoreDialog() {
		if(!checkActive()){
			return;
		}
		int type = 3;
		if (ownRoom) {
			if (roomInfo.isQK) {
				type = 2;
			} else {
				type = 1;
			}
		} else {
			if (!UserSession.isSuperAdmin()) {
				if (live) {
					type = 7;
				} else {
					if (roomInfo.role == 3) {
						type = 4;
					} else {
						type = 5;
					}
				}
			}
		}
		// The menu dialog is rebuilt only when the user type changes. panelIndex holds the type of
		// the last dialog built. Otherwise the same dialog is refreshed and shown again.
		if (micMenuDialog == null || panelIndex != type) {
			panelIndex = type;
			micMenuDialog = new LiveSpaceMoreDialog(activity, type, this);
			micMenuDialog.show();
		} else {
			micMenuDialog.updateMicItem();
			micMenuDialog.onInitFinished();
			micMenuDialog.show();
		}
	}

	@Override
	public void initParams(LiveRoomActivity activity, LiveRoomFragment fragment) {
		super.initParams(activity, fragment);
		refreshBase();
	}

	/**
	 * Handles a single tap on a zero-based seat. It logs the tap with a status of 1 for occupied
	 * and 0 otherwise, plus the seat's order number.
	 */
	public final void onSeatClicked(int index) {
		LiveRoomSeatBean bean = roomInfo.seat[index];
		Map<String, String> params = new HashMap<String, String>();
		params.put("room_id", "" + LiveRoomManager.getInstance().getRoomShowId());
		params.put("status", bean.state == 2 ? "1" : "0");
		params.put("num", "" + bean.getOrder());
		EventLogger.logEventWithParams("space_station_click_seat", params);
		// A super admin never gets the seat menu. An occupied seat opens the user card, and empty
		// or locked seats only show a toast.
		if (UserSession.isSuperAdmin()) {
			if (bean.state == 2) {
				openUserCardWithInfo(bean.uid, bean.name, bean.head, bean.role);
			} else if (bean.state == 0) {
				ToastUtil.show("超管不可上麦");
			} else if (bean.state == 1) {
				ToastUtil.show("该麦位已锁定");
			}
			return;
		}
		// Visitors cannot act on a locked seat (state 1). The owner still reaches the menu to
		// unlock it.
		if (bean.state == 1 && !ownRoom) {
			ToastUtil.show("座位已加锁。请联系站长开启");
			return;
		}
		// The dialog is given the one-based seat number (index + 1) along with the seat bean.
		liveInfoHelper.showSeatActionDialog(ownRoom, index + 1, bean, new SeatActionCallback(this, bean, index));
	}

	// 101: effect tick, 104: my seat state sync, 105: volume refresh
	@Override
	public void handleMsg(Message message) {
		if (!checkActive()) {
			return;
		}
		int what = message.what;
		// Type 106 resets the room type through setRoomType(-1). Unknown types are ignored.
		if (what != 101) {
			switch (what) {
				case 104:
					// Each round runs on a pool thread and schedules the next round itself, so
					// exactly one poll chain runs for as long as linking stays true.
					if (linking) {
						LogUtil.info(tag, "我的连麦状态更新");
						ThreadPoolUtil.execute(new Runnable() {
							@Override
							public void run() {
								try {
									LiveCallStateBean state = apiManager.getCallState(roomInfo.id, wantMuted);
									// linking is checked again after the network call, because
									// leaveSeat may have run while it was pending. Returning here
									// skips the reschedule at the end and ends the chain.
									if (!checkActive() || !linking) {
										LogUtil.info(tag, "我的连麦状态更新 : 停止");
										return;
									}
									if (state != null) {
										// The server sends its next interval in seconds. A time of
										// 15 makes the next poll come 15000 ms later.
										lastTime = state.time * 1000;
										// State 0 means the server no longer has me on a seat. The
										// local state is brought in line with a local leave on
										// the UI thread.
										if (state.state == 0) {
											LogUtil.info(tag, "我的连麦状态更新 : 纠正为已下麦");
											runOnUi(new Runnable() {
												@Override
												public void run() {
													try {
														leaveSeat(false, true, 0);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
										} else {
											final LiveRoomSeatBean mySeat = getMySeat();
											if (mySeat != null) {
												// Only a difference in server mute is corrected
												// locally. The busy flag is handled by
												// updateMySeatState through runMicOperation.
												if (mySeat.isMute != state.isMute) {
													mySeat.isMute = state.isMute;
													LogUtil.info(tag, "我的连麦状态更新 : 纠正为" + (state.isMute ? "被禁音" : "未禁音"));
													runOnUi(new Runnable() {
														@Override
														public void run() {
															try {
																updateMySeatState(mySeat);
																refreshSeatView(mySeat);
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													});
												} else {
													LogUtil.info(tag, "我的连麦状态更新 : 无需纠正");
												}
											} else {
												LogUtil.info(tag, "我的连麦状态更新 : 无需纠正");
											}
										}
									} else {
										LogUtil.info(tag, "我的连麦状态更新 : 失败");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Still runs after a failed or thrown request. A non-positive
								// interval falls back to 10000 ms, so the chain does not stall.
								handler.sendEmptyMessageDelayed(104, lastTime <= 0 ? 10000 : lastTime);
							}
						});
						break;
					}
					LogUtil.info(tag, "我的连麦状态更新 : 停止");
					break;
				case 105:
					refreshVolumes();
					audioHelper.tick();
					// Volumes and the audio helper are refreshed every 500 ms for as long as the
					// view is active.
					handler.sendEmptyMessageDelayed(105, 500);
					break;
				case 106:
					setRoomType(-1);
					break;
				default:
					break;
			}
		} else {
			// The effect queue is resumed or paused every 200 ms to follow effectReady, so
			// flipping the flag takes effect within one tick.
			if (effectReady) {
				effectManager.resume();
			} else {
				effectManager.pause();
			}
			handler.sendEmptyMessageDelayed(101, 200);
		}
	}

	@Override
	public void initViews() {
		super.initViews();

		// Seat views are bound right after the base views, because the listeners below and all
		// later refreshes rely on the arrays.
		activity.setFlagH(false);
		bindSeatViews();
		findViewById(R.id.ll_notice_board).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showNoticeBoard(false);
			}
		});

		findViewById(R.id.v_more).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventLogger.logEventWithParam("live_room_click_more", "room_id", String.valueOf(roomInfo.id));
				showMoreDialog();
			}
		});
		followView.setVisibility(View.VISIBLE);
		// A follow state of 1 or less shows the follow button; higher values show the followed
		// style.
		if (roomInfo.followState <= 1) {
			followView.setBackgroundResource(R.drawable.common_bg_theme_gradient_round);
			followView.setTextColor(activity.getResources().getColor(R.color.common_theme_btn_text_n));
			followView.setText("关注");
		} else {
			followView.setBackgroundResource(R.drawable.live_shape_mode_music_top_bg);
			followView.setTextColor(0x80ffffff);
			followView.setText("已关注");
		}
		followView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				followRoom();
			}
		});

		findViewById(R.id.v_online).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventLogger.logEventWithParam("space_station_click_audit_panel", "room_id", String.valueOf(roomInfo.id));
				// The online dialog is created lazily and reused. It is always rebound to this
				// view and reloaded from page 0 before showing.
				if (onlineDialog == null) {
					onlineDialog = new LiveSpaceOnlineDialog();
				}
				onlineDialog.setMode(LiveModeViewSpace.this);
				onlineDialog.loadOnlineUsers(0);
				onlineDialog.show(activity);
			}
		});

		findViewById(R.id.v_space_gift).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onRoomShown();
			}
		});

		RecyclerUtil.createVerticalLinear(sideList, true);
		// Tapping a recommended room switches to it with an empty password. The owner is never
		// allowed to switch, and a seated visitor must leave the seat first.
		sideAdapter = new LiveSpaceSideAdapter(activity, new TypedResultCallback<Long>() {

			@Override
			public void result(Long value) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("room_id", String.valueOf(roomInfo.id));
				params.put("type", "4");
				params.put("user_id", String.valueOf(value));
				EventLogger.logEventWithParams("space_station_click_close_sidebar_btn", params);
				if (ownRoom) {
					ToastUtil.show("站长不支持切换房间");
				} else {
					if (linking) {
						ToastUtil.show("请先下麦再切换房间");
					} else {
						LiveRoomEntry.enterRoomWithPassword(activity, value, "");
					}
				}
			}
		});

		sideList.setAdapter(sideAdapter);
		// The side panel is sized at 338 dp.
		sideSlipView.setSizes(ScreenUtil.dp2px(338), 0);

		findViewById(R.id.v_space_close).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventLogger.logEventWithParam("space_station_click_close", "room_id", String.valueOf(roomInfo.id));
				if (ownRoom) {
					onExitClick(false);
				} else {
					// When the side list was in its first, expanded state, it is slid out and in
					// again. After 400 ms it is marked collapsed and slid out, so later hides load
					// recommendations.
					if (sideExpanded) {
						hotMoreView.setVisibility(View.INVISIBLE);
						sideSlipView.slideOut();
						sideSlipView.slideIn();
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								sideExpanded = false;
								hotMoreView.setVisibility(View.VISIBLE);
								sideSlipView.slideOut();
							}
						}, 400);
					} else {
						hotMoreView.setVisibility(View.VISIBLE);
						sideSlipView.slideOut();
					}
				}
			}
		});

		sideSlipView.setOpenBack(new SideSlipLiveView.OpenListener() {

			@Override
			public void onShown() {
				// Only shows after the first collapse are logged. The "more" view hides slightly
				// later, at 450 ms instead of 400, in that case.
				if (!sideExpanded) {
					Map<String, String> params = new HashMap<String, String>();
					params.put("room_id", String.valueOf(roomInfo.id));
					params.put("type", "0");
					EventLogger.logEventWithParams("space_station_click_close_sidebar_btn", params);
				}
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						hotMoreView.setVisibility(View.GONE);
					}
				}, sideExpanded ? 400 : 450);
			}

			@Override
			public void onHidden() {
				// Recommendations reload each time the panel hides after the first collapse.
				if (!sideExpanded) {
					loadRecommendList();
				}
			}
		});

		findViewById(R.id.tv_more_other).setOnClickListener(new ClickListener() {
			@Override
			public void onClicked(View v) {
				sideSlipView.slideIn();
			}
		});

		findViewById(R.id.v_side_change).setOnClickListener(new ClickListener() {
			@Override
			public void onClicked(View v) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("room_id", String.valueOf(roomInfo.id));
				params.put("type", "3");
				EventLogger.logEventWithParams("space_station_click_close_sidebar_btn", params);
				// Refresh is throttled to once per 3000 ms. Within that window the icon does not
				// spin and nothing loads.
				if (System.currentTimeMillis() - lastSideChangeTime < 3000) {
					ToastUtil.show("换的太快啦，先听听他们在聊什么吧~");
					return;
				}
				lastSideChangeTime = System.currentTimeMillis();

				// Spins the refresh icon one full turn backwards, from 360 to 0 degrees, over 500
				// ms at constant speed.
				ObjectAnimator animator = ObjectAnimator.ofFloat(sideChangeIcon, "rotation", 360, 0);
				animator.setInterpolator(new LinearInterpolator());
				animator.setDuration(500);
				animator.start();
				loadRecommendList();
			}
		});

		findViewById(R.id.v_close_min).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				minimize();
			}
		});

		// Only the owner sees the apply-list entry and music panel. Follow is hidden because
		// owners do not follow their own room.
		if (ownRoom) {
			anchorCallView.setVisibility(View.VISIBLE);
			musicPanel.setRootVisibility(View.VISIBLE);
			followView.setVisibility(View.GONE);
		} else {
			anchorCallView.setVisibility(View.GONE);
			musicPanel.setRootVisibility(View.GONE);
		}

		anchorCallView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventLogger.logEvent("space_station_click_apply_seat_btn");
				liveInfoHelper.showSpaceCallList();
			}
		});

		onlineNumText = (TextView) findViewById(R.id.tv_online_num);
		onlineUserList = (RecyclerView) findViewById(R.id.rcv_user_online);
		LinearLayoutManager _mgr = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
		_mgr.setStackFromEnd(false);
		onlineUserList.setLayoutManager(_mgr);
		onlineUserAdapter = new LiveSpaceUserOnlineAdapter(activity, new StringResultCallback() {

			@Override
			public void result(String value) {
				// An adapter value of 6 opens sharing; any other value opens the online dialog.
				// The value must be numeric, or parseInt throws.
				if (Integer.parseInt(value) == 6) {
					openShare("space_station_click_audit_panel_share");
				} else {
					EventLogger.logEventWithParam("space_station_click_audit_panel", "room_id", String.valueOf(roomInfo.id));
					if (onlineDialog == null) {
						onlineDialog = new LiveSpaceOnlineDialog();
					}
					onlineDialog.setMode(LiveModeViewSpace.this);
					onlineDialog.loadOnlineUsers(0);
					onlineDialog.show(activity);
				}
			}
		});
		onlineUserList.setAdapter(onlineUserAdapter);
	}

	/**
	 * Shows the user card for uid with the given type. An open rank dialog is dismissed first, so
	 * the card is not stacked under it.
	 */
	public void openUserCard(long uid, int type) {
		if (!checkActive()) {
			return;
		}
		if (partyRankDialog != null) {
			partyRankDialog.dismiss();
		}
		roomFunc.showUserCard(uid, null, null, type, false, null);
	}

	/**
	 * Same as openUserCard, but it passes the known name and avatar so the card can show them at
	 * once.
	 */
	public void openUserCardWithInfo(long uid, String name, String head, int type) {
		if (!checkActive()) {
			return;
		}
		if (partyRankDialog != null) {
			partyRankDialog.dismiss();
		}
		roomFunc.showUserCard(uid, name, head, type, false, null);
	}

	/**
	 * Sends my mute wish (busy flag) to the server for my seat. It runs only while seated and only
	 * when no sync is in flight, and cb is called on the pool thread only on success.
	 */
	public synchronized void runMicOperation(final StringResultCallback cb) {
		if (!checkActive()) {
			return;
		}
		if(!linking){
			return;
		}
		if(micSyncing){
			return ;
		}
		micSyncing = true;
		// The wish is captured before the request, so a change made during the request can be
		// detected afterwards.
		final boolean _wantMuted = wantMuted;

		ThreadPoolUtil.execute(new Runnable() {
			@Override
			public void run() {
				LiveRoomSeatBean callSeat = getMySeat();
				// The seat is sent one-based (index + 1), or 0 when my seat cannot be found.
				boolean ret = apiManager.updateSeatBusy(callSeat != null ? callSeat.index + 1 : 0, _wantMuted ? 1 : 0);
				// Cleared before the callback, so syncSelfMic below can start a new sync right
				// away.
				micSyncing = false;
				if (ret) {
					cb.result("");
					// If the user toggled again while the request was pending, the newer wish is
					// sent with another sync.
					if(wantMuted != _wantMuted){
						syncSelfMic();
					}
				}
			}
		});
	}

	/**
	 * True until the side list is first collapsed through the close button. It suppresses logging
	 * and recommendation loads in the slide callbacks.
	 */
	public boolean sideExpanded = true;
	/**
	 * Page sent to the recommendation request. It moves from 0 to 1 after the first success and
	 * then stays at 1.
	 */
	public int recommendPage = 0;

	@Override
	public void initCloseButton() {
		super.initCloseButton();
		titleView = (TextView) findViewById(R.id.tv_room_title);
		roomIdText = (TextView) findViewById(R.id.tv_room_id);

		titleView.setText(roomInfo.title);
		roomIdText.setText("ID:" + roomInfo.roomId);

		// Admins and super admins can tap the title for a dialog with the live duration, title and
		// cover.
		if (UserSession.isSuperAdmin() || (UserSession.isAdmin())) {
			titleView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					StringBuffer sb = new StringBuffer();

					// Elapsed time is formatted as HH:MM:SS. For 3725 s, hour 1, min 2 and sec 5
					// give 01:02:05. Hours of 10 or more print without padding, and a non-positive
					// span omits the line.
					int seconds = (int) ((getSysTms() - roomInfo.start) / 1000);
					if (seconds > 0) {
						int hour = (seconds) / 3600;
						int min = (seconds) / 60 % 60;
						int sec = seconds % 60;
						StringBuilder timeCount = new StringBuilder();
						if (hour > 0) {
							timeCount.append(hour < 10 ? "0" + hour : hour).append(":");
						} else {
							timeCount.append("00:");
						}
						timeCount.append(min < 10 ? "0" + min : min).append(":").append(sec < 10 ? "0" + sec : sec);
						sb.append("直播时长: " + timeCount.toString() + "\n\n");
					}

					sb.append("直播标题: " + roomInfo.title);
					BaseDialog dialog2 = new BaseDialog(activity, true, R.layout.live_dialog_super_room, true, 0,
							"超管可查看的房间信息", sb.toString(), null, true, null, null, null, null, true);
					View cover = dialog2.findViewById(R.id.iv_cover);
					ImageUtil.loadWithNoImage(cover, roomInfo.coverUrl);
					dialog2.show();
				}
			});
		}

	}

	/**
	 * Reports this room's minimised-window setting, roomInfo.spaceMin, to apiManager for roomId.
	 */
	public synchronized void syncSpaceMin() {
		apiManager.notifyRoomStatus(roomId, roomInfo.spaceMin);
	}

	public final void updatePoints() {
	}

	public final void updateMySeatState(final LiveRoomSeatBean bean) {
		if (linking) {
			if (bean.isMySeat()) {
				// The server no longer shows my seat as occupied, so local seated state is dropped
				// without another server call.
				if (bean.state != 2) {
					leaveSeat(false, true, bean.index);
				} else {
					LiveControl.updatePcCheck(bean.uid, bean.qid);
					// The busy flag differs from my wish, so my wish is pushed to the server, and
					// the bean is updated only after the server accepts it.
					if (bean.isBusy != wantMuted) {
						runMicOperation(new StringResultCallback() {

							@Override
							public void result(String value) {
								bean.isBusy = wantMuted;
								LogUtil.info(tag, "纠正忙碌状态 : " + wantMuted);
							}
						});
					}
					if (bean.isMute) {
						setCallMic(false, false);
					} else {
						if (!wantMuted) {
							setCallMic(true, false);
						}
					}

				}

			}
		} else {
			if (bean.isMySeat()) {
				startMySeatSync(bean);
			}
		}

	}

	/**
	 * Shows the container for mode 2, 5 or 8 and sets the notice icon. The eight-seat mode reuses
	 * the five-seat icon, and any other mode leaves the views unchanged.
	 */
	public final void updateSeatLayout() {
		if (roomInfo.roomMode == 2) {
			seatTwoLayout.setVisibility(View.VISIBLE);
			seatFiveLayout.setVisibility(View.GONE);
			seatEightLayout.setVisibility(View.GONE);
			noticeNameIcon.setImageResource(R.drawable.live_ic_space_two_notice);
		} else if (roomInfo.roomMode == 5) {
			seatFiveLayout.setVisibility(View.VISIBLE);
			seatTwoLayout.setVisibility(View.GONE);
			seatEightLayout.setVisibility(View.GONE);
			noticeNameIcon.setImageResource(R.drawable.live_ic_space_five_notice);
		} else if (roomInfo.roomMode == 8) {
			seatEightLayout.setVisibility(View.VISIBLE);
			seatTwoLayout.setVisibility(View.GONE);
			seatFiveLayout.setVisibility(View.GONE);
			noticeNameIcon.setImageResource(R.drawable.live_ic_space_five_notice);

		}
	}

	/**
	 * Loads the seat user's data for a double tap and then calls callback. The params always name
	 * the room and the host uid (roomInfo.uid), with type 1.
	 */
	public final void fetchSeatInfo(LiveRoomSeatBean bean, StringResultCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("room_id", String.valueOf(roomInfo.id));
		params.put("user_id", String.valueOf(roomInfo.uid));
		params.put("type", "1");
		new SeatUserLoadTask(this, activity, false, bean, callback, params);
	}

	@Override
	public void onLiveMessage(final LiveMessage msg) {
		if (!checkActive()) {
			return;
		}

		try {
			// Types 1 to 20 go to the UI thread, where 10 plays an expression on seat msg.index
			// and 13 shakes the target's seat. Every one of them is then passed to onMessage.
			if (msg.type >= 1 && msg.type <= 20) {
				runOnUi(new Runnable() {

					@Override
					public void run() {
						try {
							if (msg.type == 10) {
								playExpression(msg.index, msg.content);
							}
							if (msg.type == 13) {
								if (roomInfo.seat != null && roomInfo.seat.length > 0) {
									clearUserHead(msg);
								}
							}
							onMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else if (msg.type >= 21 && msg.type <= 30
					|| msg.type >= 2001 && msg.type <= 3000) {
				switch (msg.type) {
					case 2012:
						if (isHostUid(msg.uid)) {
							runOnUi(new Runnable() {

								@Override
								public void run() {
									try {
										setHeadFrame(msg.headFrame);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
						break;
					case 2016:
						runOnUi(new Runnable() {

							@Override
							public void run() {
								try {
									if (handleEffectMsg(msg)) {
										msgPanel.refreshIfFollowing();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						break;
					case 26:
						runOnUi(new Runnable() {

							@Override
							public void run() {
								// Title and cover are applied whether or not the audit passed.
								// Only the owner sees a dialog, and it names the last item
								// present: the cover when both came.
								if (msg.passed) {
									if (!TextUtils.isEmpty(msg.content)) {
										roomInfo.title = msg.content;
										updateTitle();
										auditItemName = "房间标题";
									}
									if (!TextUtils.isEmpty(msg.coverUrl)) {
										roomInfo.coverUrl = msg.coverUrl;
										auditItemName = "房间封面";
									}
									if (ownRoom) {
										new ConfirmDialog(activity, true, "", auditItemName + "审核通过", "确定").show();
									}
								} else {
									if (!TextUtils.isEmpty(msg.content)) {
										roomInfo.title = msg.content;
										updateTitle();
										auditItemName = "房间标题";
									}

									if (!TextUtils.isEmpty(msg.coverUrl)) {
										roomInfo.coverUrl = msg.coverUrl;
										auditItemName = "房间封面";
									}
									if (ownRoom) {
										new ConfirmDialog(
												activity,
												true,
												"",
												auditItemName + "审核未通过" + "，请重新提交", "确定").show();
									}
								}
							}
						});
						break;
					case 2008:
						roomInfo.bulletin = msg.content;
						refreshBulletin();
						break;
					case 2033:
						runOnUi(new Runnable() {

							@Override
							public void run() {
								// With a notice title the title is only stored; without one, the
								// notice board opens.
								if (msg.hasNoticeTitle) {
									roomInfo.partyNoticeTitle = msg.noticeTitle;
								} else {
									showNoticeBoard(false);
								}
							}
						});
						break;
					case 2031:
						// Applies only to the current host. Other uids make the whole method
						// return.
						if (msg.uid != roomInfo.uid) {
							return;
						}
						roomInfo.name = msg.name;
						roomInfo.head = msg.head;
						roomInfo.headFrame = msg.headFrame;
						roomInfo.headDecorate = msg.headDecorate;
						roomInfo.anchorUserLevel = msg.userLevel;
						runOnUi(new Runnable() {

							@Override
							public void run() {
								try {
									syncSpaceMin();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

						break;
					case 2009:
						roomInfo.points = msg.points;
						updatePoints();
						break;
					case 23:
						// The close URL is kept only on the special channel, for the owner, or for
						// role 1. Every user then leaves with a room-closed message.
						if (ChannelInfo.isSpecialChannel || ownRoom || roomInfo.role == 1) {
							pendingUrl = msg.content;
						}
						exitRoom("房间已关闭", true);
						LogUtil.info(tag, "exit : msg.type == 23");
						break;
					case 21:
						// Only notice types 1 and 3 are queued; the others are dropped.
						if (msg.noticeType == 1 || msg.noticeType == 3)
							mainHelper.enqueueNotice(msg);
						break;
					case 2018:
						runOnUi(new Runnable() {

							@Override
							public void run() {
								try {
									danmuHelper.show(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						break;
					case 2019:
						runOnUi(new Runnable() {

							@Override
							public void run() {
								try {
									audioHelper.addPacket(msg.redPacket);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						break;
					case 2020:
						runOnUi(new Runnable() {

							@Override
							public void run() {
								try {
									liveInfoHelper.setHeatLevel(msg.heatLevel, msg.heatValue);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						break;
					case 29:
						// Host change. The follow state for the new host is fetched on a pool
						// thread, the host fields are replaced, points are reset to 0, and then
						// the title, chat and apply count are redrawn on the UI thread.
						ThreadPoolUtil.execute(new Runnable() {
							@Override
							public void run() {
								final int res = LiveRoomManager.getInstance().getStateCode(msg.uid);
								if (!checkActive()) {
									return;
								}
								try {
									roomInfo.followState = res;
									roomInfo.uid = msg.uid;
									roomInfo.qid = msg.qid;
									// PC-check data is refreshed only when this client is not
									// live.
									if (!live) {
										LiveControl.updatePcCheck(msg.uid, msg.qid);
									}
									roomInfo.name = msg.name;
									roomInfo.head = msg.head;
									roomInfo.headFrame = msg.headFrame;
									roomInfo.headDecorate = msg.headDecorate;
									roomInfo.callApplyCount = msg.count;
									roomInfo.anchorUserLevel = msg.userLevel;
									roomInfo.points = 0;
									runOnUi(new Runnable() {

										@Override
										public void run() {
											try {
												updateTitle();
												syncSpaceMin();
												refreshChat();
												refreshCallCount();
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						break;
					case 2063:
						runOnUi(new Runnable() {

							@Override
							public void run() {
								roomInfo.userCount = msg.count;
								onlineNumText.setText(roomInfo.userCount > 9999 ? "9999+" : ("" + roomInfo.userCount));
							}
						});
						break;
					case 2064:
						runOnUi(new Runnable() {

							@Override
							public void run() {
								// A mode change plays the owner or visitor animation, switches
								// layout and gift views, and reports the new spaceMin. Nothing
								// happens when the mode is unchanged.
								if (roomInfo.roomMode != msg.roomMode) {
									if (ownRoom) {
										playSvgaFromAssets(changeSvgaView, "live_change_anchor.svga");
									} else {
										playSvgaFromAssets(changeSvgaView, "live_change_user.svga");
									}
									roomInfo.roomMode = msg.roomMode;
									updateSeatLayout();
									effectManager.initSmallGiftViews();
									roomInfo.spaceMin = msg.spaceMin;
									apiManager.notifyRoomStatus(roomId, roomInfo.spaceMin);
								}
								// Seats are rebuilt only for 1 to 8 entries. The array is sized by
								// the current roomMode and filled in message order, so in mode 5
								// with five seats, entries 0 to 4 are replaced.
								if (msg.seats != null && msg.seats.size() > 0 && msg.seats.size() <= 8) {
									LiveModeViewSpace.this.runOnUi(new Runnable() {

										@Override
										public void run() {
											try {
												roomInfo.seat = new LiveRoomSeatBean[roomInfo.roomMode];
												LogUtil.info("麦位长度", "" + msg.seats.size());
												for (int i = 0; i < msg.seats.size(); i++) {
													LiveRoomSeatBean seat = msg.seats.get(i);
													roomInfo.seat[i] = seat;
													updateMySeatState(seat);
													refreshSeatView(seat);
													refreshCallCount();
												}

											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
								}
							}
						});
						break;
					case 2065:
						runOnUi(new Runnable() {

							@Override
							public void run() {
								// Same rule as getMoreInfo: six or more users get a trailing share
								// entry, and shorter lists are ignored.
								if (msg.onlineUsers != null && msg.onlineUsers.size() >= 6) {
									LiveSpaceMoreLineClass s = new LiveSpaceMoreLineClass();
									s.iconBg = R.drawable.live_ic_space_share;
									msg.onlineUsers.add(s);
									onlineUserAdapter.loadData(msg.onlineUsers);
								}
							}
						});
						break;
					case 2059:
						runOnUi(new Runnable() {

							@Override
							public void run() {
								roomFunc.handleMessage(msg);
							}
						});
						break;
					case 2060:
						runOnUi(new Runnable() {
							@Override
							public void run() {
								roomFunc.showTip(msg.content);
							}
						});
						break;
					default:
						break;
				}
			} else if (msg.type >= 31 && msg.type <= 1000) {
				switch (msg.type) {
					case 31:
						chatPanel.muteEndTime = msg.time;
						break;
					case 32:
						exitRoom("你已被踢出房间", false);
						LogUtil.info(tag, "exit : 8");
						break;
					case 33:
						runOnUi(new Runnable() {
							@Override
							public void run() {
								try {
									// The decline button only closes the dialog. Accepting calls
									// apiManager.acceptSeatInvite on a pool thread.
									new ConfirmDialog(activity, true, null, msg.name + "邀请你上麦,是否接受？", "拒绝", "同意", new OnClickListener() {

										@Override
										public void onClick(View v) {
											ThreadPoolUtil.execute(new Runnable() {
												@Override
												public void run() {
													try {
														apiManager.acceptSeatInvite();
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
										}
									}, true).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						break;
					case 34:
						runOnUi(new Runnable() {

							@Override
							public void run() {
								try {
									showNotice(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						break;
					case 35:
						roomInfo.role = msg.role;
						break;
					case 36:
						UserSession.setLevel(msg.userLevel);
						break;
					case 37:
						roomInfo.callApplyCount = msg.count;
						// The apply count is stored for everyone, but it is redrawn only for the
						// owner or while live.
						if (live || ownRoom) {
							runOnUi(new Runnable() {

								@Override
								public void run() {
									try {
										refreshCallCount();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
						break;
					case 38:
						// Shown only while the mic is on. The only button closes it through
						// setAnchorMic(false).
						if (callMicOn) {
							runOnUi(new Runnable() {
								@Override
								public void run() {
									try {
										new ConfirmDialog(activity, false, null, "已打开PC端直播，请关闭麦克风", "关闭麦克风", new OnClickListener() {

											@Override
											public void onClick(View v) {
												setAnchorMic(false);
											}
										}, true).show();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
						break;
					case 51:
						confirmLiveStart();
						break;
					case 54:
						runOnUi(new Runnable() {

							@Override
							public void run() {

								// Queues a one-off SVGA effect built from the message and starts
								// the queue.
								LiveEffectMsg em = new LiveEffectMsg(4);
								em.svgaUrl = msg.svgaUrl;
								em.svgaName = msg.svgaName;
								effectQueue.add(em);
								playEffectQueue(false);

							}
						});
						break;
					default:
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plays an SVGA asset once in the given view. Decoding finishes in onComplete, where the
	 * drawable is set and started.
	 */
	public void playSvgaFromAssets(final SVGAImageView svga, String url) {
		svga.setLoops(1);
		SVGAParser parser = new SVGAParser(activity);
		parser.decodeFromAssets(url, new SVGAParser.ParseCompletion() {
			@Override
			public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
				svga.setImageDrawable(new SVGADrawable(svgaVideoEntity));
				svga.startAnimation();
				// The last frame stays after the view detaches instead of being cleared.
				svga.setClearsAfterDetached(false);
				svga.setCallback(new SVGACallback() {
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
	}

	/**
	 * Starts the extras request and shows the bottom bar after the base sub-views exist.
	 */
	@Override
	public void initSubViews() {
		super.initSubViews();
		refreshMoreInfo();
		showBottomBar();
	}

	/**
	 * Requests one page of recommended rooms. The adapter gets the list 600 ms after loadOK, and
	 * only if sideAdapter still exists.
	 */
	public final void loadRecommendList() {
		new HttpLoadHelper(activity, false) {

			@Override
			public Object loadData() {
				return apiManager.getSpaceRecommend(recommendPage);
			}

			@Override
			public void loadOK(View v, Object obj) {
				if (recommendPage == 0) {
					recommendPage = 1;
				}
				final LiveSpaceRecommendBean bean = (LiveSpaceRecommendBean) obj;
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (sideAdapter != null) {
							sideAdapter.loadData(bean.list);
						}
					}
				}, 600);
			}
		};
	}

	public synchronized void refreshChat() {
		chatPanel.refresh();
	}

	/**
	 * Draws one seat into the layout for the current roomMode at seat.index. Empty (0) and locked
	 * (1) seats show a placeholder, and occupied (2) seats show the user. The mic list is synced
	 * afterwards in every case.
	 */
	public final synchronized void refreshSeatView(LiveRoomSeatBean seat) {
		switch (seat.state) {
			case 0:
			case 1:
				if (roomInfo.roomMode == 2) {
					ImageUtil.clearImage(seatHeadTwo[seat.index]);
					seatHeadTwo[seat.index]
							.setBackgroundResource(seat.state == 0 ? R.drawable.live_ic_space_seat
									: R.drawable.live_ic_space_seat_lock);
					seatHeadFrameTwo[seat.index].clear();
					seatHeadDecorateTwo[seat.index].clear();
					// The label uses the one-based order: the seat at index 2 with order 3 reads
					// 3号麦.
					seatNameTwo[seat.index].setText("" + seat.getOrder() + "号麦");
					stationTwo[seat.index].setVisibility(View.GONE);
					volumeTwo[seat.index].stop();
					// Clearing the tag detaches the volume view from any previous speaker.
					volumeTwo[seat.index].setTag(null);
					updateMicIcon(callMicStateTwo[seat.index], null, seat.isBusy, seat.isMute, seat.uid == UserSession.getUid());
				} else if (roomInfo.roomMode == 5) {
					ImageUtil.clearImage(seatHeadFive[seat.index]);
					seatHeadFive[seat.index]
							.setBackgroundResource(seat.state == 0 ? R.drawable.live_ic_space_seat
									: R.drawable.live_ic_space_seat_lock);
					seatHeadFrameFive[seat.index].clear();
					seatHeadDecorateFive[seat.index].clear();
					seatNameFive[seat.index].setText("" + seat.getOrder() + "号麦");
					stationFive[seat.index].setVisibility(View.GONE);
					volumeFive[seat.index].stop();
					volumeFive[seat.index].setTag(null);
					updateMicIcon(callMicStateFive[seat.index], null, seat.isBusy, seat.isMute, seat.uid == UserSession.getUid());
				} else if (roomInfo.roomMode == 8) {
					ImageUtil.clearImage(seatHeadEight[seat.index]);
					seatHeadEight[seat.index]
							.setBackgroundResource(seat.state == 0 ? R.drawable.live_ic_space_seat
									: R.drawable.live_ic_space_seat_lock);
					seatHeadFrameEight[seat.index].clear();
					seatHeadDecorateEight[seat.index].clear();
					seatNameEight[seat.index].setText("" + seat.getOrder() + "号麦");
					stationEight[seat.index].setVisibility(View.GONE);
					volumeEight[seat.index].stop();
					volumeEight[seat.index].setTag(null);
					updateMicIcon(callMicStateEight[seat.index], null, seat.isBusy, seat.isMute, seat.uid == UserSession.getUid());
				}
				break;
			case 2:
				if (roomInfo.roomMode == 2) {
					ImageUtil.loadHeadCircle(seatHeadTwo[seat.index], seat.head);
					seatHeadTwo[seat.index].setBackgroundResource(R.drawable.common_shape_white_oval);
					seatHeadFrameTwo[seat.index].loadImage(seat.headFrame, ImageView.ScaleType.FIT_CENTER);
					seatHeadDecorateTwo[seat.index].loadImage(seat.headDecorate, ImageView.ScaleType.FIT_CENTER);
					seatNameTwo[seat.index].setText(seat.name);
					callMicStateTwo[seat.index].setVisibility(View.VISIBLE);
					// The station badge is shown only when the seat user's uid equals roomId.
					if (seat.uid == roomId) {
						stationTwo[seat.index].setVisibility(View.VISIBLE);
					}
					volumeTwo[seat.index].setVideoUrl(seat.sound);
					// The volume view is tagged with the stream id, qid, or with the uid as text
					// when qid is empty.
					volumeTwo[seat.index].setTag(TextUtils.isEmpty(seat.qid) ? Long.toString(seat.uid) : seat.qid);
					updateMicIcon(callMicStateTwo[seat.index], null, seat.isBusy, seat.isMute, seat.uid == UserSession.getUid());
				} else if (roomInfo.roomMode == 5) {
					ImageUtil.loadHeadCircle(seatHeadFive[seat.index], seat.head);
					seatHeadFive[seat.index].setBackgroundResource(R.drawable.common_shape_white_oval);
					seatHeadFrameFive[seat.index].loadImage(seat.headFrame, ImageView.ScaleType.FIT_CENTER);
					seatHeadDecorateFive[seat.index].loadImage(seat.headDecorate, ImageView.ScaleType.FIT_CENTER);
					seatNameFive[seat.index].setText(seat.name);
					callMicStateFive[seat.index].setVisibility(View.VISIBLE);
					if (seat.uid == roomId) {
						stationFive[seat.index].setVisibility(View.VISIBLE);
					}
					volumeFive[seat.index].setVideoUrl(seat.sound);
					volumeFive[seat.index].setTag(TextUtils.isEmpty(seat.qid) ? Long.toString(seat.uid) : seat.qid);
					updateMicIcon(callMicStateFive[seat.index], null, seat.isBusy, seat.isMute, seat.uid == UserSession.getUid());
				} else if (roomInfo.roomMode == 8) {
					ImageUtil.loadHeadCircle(seatHeadEight[seat.index], seat.head);
					seatHeadEight[seat.index].setBackgroundResource(R.drawable.common_shape_white_oval);
					seatHeadFrameEight[seat.index].loadImage(seat.headFrame, ImageView.ScaleType.FIT_CENTER);
					seatHeadDecorateEight[seat.index].loadImage(seat.headDecorate, ImageView.ScaleType.FIT_CENTER);
					seatNameEight[seat.index].setText(seat.name);
					callMicStateEight[seat.index].setVisibility(View.VISIBLE);
					if (seat.uid == roomId) {
						stationEight[seat.index].setVisibility(View.VISIBLE);
					}
					volumeEight[seat.index].setVideoUrl(seat.sound);
					volumeEight[seat.index].setTag(TextUtils.isEmpty(seat.qid) ? Long.toString(seat.uid) : seat.qid);
					updateMicIcon(callMicStateEight[seat.index], null, seat.isBusy, seat.isMute, seat.uid == UserSession.getUid());
				}
				break;
			default:
				break;
		}
		syncMicList();
	}

	/**
	 * Shakes the seat head of msg.targetUid in the current layout, with its frame and decoration
	 * when set. The view index is getOrder() - 1, so order 1 maps to element 0.
	 */
	public final void clearUserHead(LiveMessage msg) {
		if (roomInfo.roomMode == 2) {
			for (int i = 0; i < roomInfo.seat.length; i++) {
				LiveRoomSeatBean seat = roomInfo.seat[i];
				if (seat.uid == msg.targetUid) {
					effectManager.shakeView(seatHeadTwo[seat.getOrder() - 1]);
					if(!TextUtils.isEmpty(seat.headFrame))
					effectManager.shakeView(seatHeadFrameTwo[seat.getOrder() - 1]);
					if(!TextUtils.isEmpty(seat.headDecorate))
					effectManager.shakeView(seatHeadDecorateTwo[seat.getOrder() - 1]);
				}
			}
		}
		if (roomInfo.roomMode == 5) {
			for (int i = 0; i < roomInfo.seat.length; i++) {
				LiveRoomSeatBean seat = roomInfo.seat[i];
				if (seat.uid == msg.targetUid) {
					effectManager.shakeView(seatHeadFive[seat.getOrder() - 1]);
					if(!TextUtils.isEmpty(seat.headFrame))
					effectManager.shakeView(seatHeadFrameFive[seat.getOrder() - 1]);
					if(!TextUtils.isEmpty(seat.headDecorate))
					effectManager.shakeView(seatHeadDecorateFive[seat.getOrder() - 1]);
				}
			}
		}
		if (roomInfo.roomMode == 8) {
			for (int i = 0; i < roomInfo.seat.length; i++) {
				LiveRoomSeatBean seat = roomInfo.seat[i];
				if (seat.uid == msg.targetUid) {
					effectManager.shakeView(seatHeadEight[seat.getOrder() - 1]);
					if(!TextUtils.isEmpty(seat.headFrame))
					effectManager.shakeView(seatHeadFrameEight[seat.getOrder() - 1]);
					if(!TextUtils.isEmpty(seat.headDecorate))
					effectManager.shakeView(seatHeadDecorateEight[seat.getOrder() - 1]);
				}
			}
		}
	}

	/**
	 * Updates each volume view from the qid of the same seat. It expects roomInfo.seat to hold at
	 * least as many entries as the layout, 5, 2 or 8.
	 */
	public void refreshVolumes() {
		if (roomInfo.roomMode == 5) {
			for (int i = 0; i < 5; i++) {
				updateVolumeView(volumeFive[i], roomInfo.seat[i].qid);
			}
		} else if (roomInfo.roomMode == 2) {
			for (int i = 0; i < 2; i++) {
				updateVolumeView(volumeTwo[i], roomInfo.seat[i].qid);
			}
		} else if (roomInfo.roomMode == 8) {
			for (int i = 0; i < 8; i++) {
				updateVolumeView(volumeEight[i], roomInfo.seat[i].qid);
			}
		}

	}

	/**
	 * Shows an expression on a one-based seat for 5 seconds. Index 0 or less does nothing, and
	 * seat 3 uses element 2 of the layout's array.
	 */
	public final void playExpression(int index, String gifUrl) {
		if (index < 0) {
			return;
		}
		SimpleDraweeView expressionView = null;
		if (index != 0) {
			if (roomInfo.roomMode == 5) {
				expressionView = expressionFive[index - 1];
			} else if (roomInfo.roomMode == 2) {
				expressionView = expressionTwo[index - 1];
			} else if (roomInfo.roomMode == 8) {
				expressionView = expressionEight[index - 1];
			}

			ImageUtil.loadSimple(expressionView, gifUrl);
			// A move of zero distance serves only as a 5000 ms timer. Its end listener clears the
			// image.
			TranslateAnimation mShowAction = new TranslateAnimation(
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
					Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
			mShowAction.setDuration(5000);
			if (expressionView != null) {
				expressionView.startAnimation(mShowAction);
			}
			final SimpleDraweeView target = expressionView;
			mShowAction.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					ImageUtil.clearImage(target);

				}
			});

		}
	}

	/**
	 * Shows the room mode dialog, then fills it 200 ms later with the current mode and password,
	 * using an empty string when no password is set.
	 */
	public void showRoomModeDialog() {
		if (!checkActive()) {
			return;
		}
		if (roomModeDialog == null) {
			roomModeDialog = new LiveSpaceRoomModeSettingDialog();
		}

		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				roomModeDialog.applyRoomMode(roomInfo.roomMode, TextUtils.isEmpty(roomInfo.spacePwd) ? "" : roomInfo.spacePwd);
			}
		}, 200);
		roomModeDialog.show(activity);
	}

	/**
	 * Reuses one settings dialog, loads it for the current mode, then shows it.
	 */
	public void showRoomSettingDialog() {
		if (!checkActive()) {
			return;
		}
		if (roomSettingDialog == null) {
			roomSettingDialog = new LiveSpaceRoomSettingDialog();
		}
		roomSettingDialog.loadTitleNotice(roomInfo.roomMode);
		roomSettingDialog.show(activity);
	}

	/**
	 * Opens the interaction panel with every occupied seat except my own and uid 0. Picking a user
	 * opens their card with type 4.
	 */
	@Override
	public void onRoomShown() {
		EventLogger.logEventWithParam("space_station_interact_btn", "room_id", String.valueOf(roomInfo.id));
		if (interactDialog == null) {
			interactDialog = new SpaceGiftDialog(activity, true);
			interactDialog.setCallback(new TypedResultCallback<Long>() {

				@Override
				public void result(Long value) {
					openUserCard(value, 4);
				}
			});
		}
		List<LiveRoomSeatBean> list = new ArrayList<LiveRoomSeatBean>();
		if (roomInfo.seat != null && roomInfo.seat.length > 0) {
			for (int i = 0; i < roomInfo.seat.length; i++) {
				LiveRoomSeatBean seat = roomInfo.seat[i];
				if (seat.state == 2 && seat.uid != 0 && seat.uid != UserSession.getUid()) {
					list.add(seat);
				}
			}
		}
		// only the first listed seat starts checked
		for (int i = 0; i < list.size(); i++) {
			list.get(i).isChecked = i == 0;
		}
		interactDialog.loadPanelData(list);
		interactDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The menu dialog gets the result before the base class does.
		if (micMenuDialog != null) {
			micMenuDialog.forwardActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens or closes the owner's mic through LiveControl and sets callMicOn and wantMuted to
	 * match. A failed call only shows a toast and changes no state.
	 */
	@Override
	public void setAnchorMic(final boolean open) {
		if (open) {
			if (LiveControl.openMic()) {
				callMicOn = true;
				wantMuted = false;
				// While PC mode is checked the mute wish is not pushed and no toast appears.
				if (!LiveControl.isPcChecked()) {
					setAnchorMicMute(1);
					ToastUtil.show("已打开麦克风");
				}
			} else {
				ToastUtil.show("打开麦克风失败");
			}
		} else {
			if (LiveControl.closeMic()) {
				callMicOn = false;
				wantMuted = true;
				if (!LiveControl.isPcChecked()) {
					setAnchorMicMute(2);
					ToastUtil.show("已关闭麦克风");
				}
			} else {
				ToastUtil.show("关闭麦克风失败");
			}
		}
	}

	/**
	 * Delegates to requestMicToggle, which pushes the wantMuted value setAnchorMic has just set.
	 */
	public void setAnchorMicMute(final int mute) {
		requestMicToggle();
	}

	/**
	 * Requests a seat at applySeatIndex + 1. The owner joins directly, while a visitor sends an
	 * application to the owner.
	 */
	@Override
	public void refreshDecor() {
		if (!checkActive()) {
			return;
		}
		// Record-audio permission is required first unless an application is already under way.
		// Without permission the method stops, and the request uses code 101.
		if (!applyingMic) {
			if (!PermissionUtils.requestRecordAudioPermission(activity, 101, true)) {
				return;
			}
		}

		if (ownRoom) {
			new HttpLoadHelper(activity, "申请中..") {

				@Override
				public Object loadData() {
					return apiManager.anchorJoinSeat(applySeatIndex + 1);
				}

				@Override
				public void loadOK(View v, Object obj) {

				}
			};
		} else {
			new HttpLoadHelper(activity, "申请中..") {

				@Override
				public Object loadData() {
					return apiManager.applySeat(applySeatIndex + 1);
				}

				@Override
				public void loadOK(View v, Object obj) {
					if ((Boolean) obj) {
						// The application toast is skipped when the user is already seated.
						if (!linking) {
							ToastUtil.show("已向站长发起申请");
						}

					}
				}
			};
		}
	}

	@Override
	public synchronized void onMicChanged(boolean requested, boolean start) {

	}

}
