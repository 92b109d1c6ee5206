/*
 * Runs a random voice-matching screen. It shows a matching animation until a match message
 * arrives, then takes a call through a 60-second trial and, once both sides have liked each other,
 * an open-ended conversation. Input arrives as messages on the activity handler: match results
 * (what 1), SIP call states (4) and incoming likes (7). The handler is published through the
 * static CallController.handler, and the activity posts its own timer ticks (100, 101) to it.
 * applyState switches the layout between states 0, 1 and 2, and a headset receiver keeps
 * hands-free in step for the activity's lifetime.
 */
package com.qk.qingka.call;

import android.Manifest;
import unnamed.AppUtils;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.qingka.MyBaseActivity;
import com.qk.qingka.R;
import com.qk.qingka.service.CallService;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.pjsip.pjsua2.CallInfo;

import unnamed.CallController;
import unnamed.SipCallState;
import unnamed.SetCallPeerTask;
import unnamed.SendLikeTask;
import unnamed.SubmitReportTask;
import unnamed.CallPeer;
import unnamed.AvatarLoader;
import unnamed.TagParser;
import unnamed.UserSession;
import unnamed.ServiceManager;
import unnamed.SuliaoRecorder;
import unnamed.Logger;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;
import unnamed.ViewUtils;
import unnamed.ReportDialogFactory;
import unnamed.ItemClickListener;
import unnamed.SuliaoConfig;
import unnamed.ThreadPoolUtil;

/**
 * Acts as the report dialog's item listener, so a chosen reason comes back through onItemClick.
 */
public class SuliaoActivity extends MyBaseActivity implements ItemClickListener {
	private CallController callManager = CallController.getInstance();
	private HeadsetReceiver headsetReceiver;
	private View matchView;
	private ImageView snailView;
	private View matchPromptView;
	private TextView matchText;
	private Button matchButton;
	private TextView reportText;
	private TextView nameText;
	private View callView;
	private ImageView headView;
	private View hourHand;
	private View minuteHand;
	private View secondHand;
	private TextView timeText;
	private TextView[] emotionTexts;
	/**
	 * Picked once per activity instance. It selects which row of SuliaoConfig.emotionStyles
	 * colours the tag labels for every peer shown on this screen.
	 */
	private int emotionIndex = AppUtils.randomInRange(0, SuliaoConfig.emotionStyles.length - 1);
	private TextView promptText;
	private View changeView;
	private View likeView;
	private Button likeButton;
	private View handupView;
	private Button hfButton;

	private Dialog reportDialog;

	private boolean matching;
	private int callState; // 0-未通话,1-连麦中,2-已通话
	/**
	 * Start of the trial phase in wall-clock milliseconds. The countdown tick measures elapsed
	 * time from it, not by counting ticks.
	 */
	private long startTime2;
	/**
	 * Filled only from a match message. On a JSON error it keeps its previous value, because it is
	 * replaced only after every required field has been read.
	 */
	private CallPeer currentCall;
	private boolean liked;
	private long reportedUid;
	private boolean handsFree;
	/**
	 * Seconds of conversation in state 2. It is reset when that state is entered and bumped by
	 * each 101 tick.
	 */
	private int elapsedSeconds;

	/**
	 * The window flags let an incoming match show over the lock screen and keep the display on
	 * during a call. The headset receiver registered here is unregistered in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED // 屏幕锁定时显示
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
		initContent(R.layout.activity_suliao);
		headsetReceiver = new HeadsetReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.HEADSET_PLUG");
		registerReceiver(headsetReceiver, filter);
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		// A match result is ignored while CallService already holds a call. The side whose uid
		// equals src_uid places the call to des_uid; the other side only records the peer and
		// waits for the incoming call.
		case 1:
			if (CallService.currentCall == null) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					long srcUid = json.getLong("src_uid");
					long desUid = json.getLong("des_uid");
					String name = json.getString("name");
					int gender = json.getInt("gender");
					String head = json.getString("head");
					// Tags are optional, so a missing key yields an empty string instead of an
					// exception.
					String tags = json.optString("tags");
					currentCall = new CallPeer();
					currentCall.name = name;
					currentCall.gender = gender;
					currentCall.head = head;
					currentCall.tags = tags;
					if (srcUid == UserSession.getUid()) {
						currentCall.uid = desUid;
						callManager.peerUid = desUid;
						CallService.startCall(desUid);
					} else {
						currentCall.uid = srcUid;
						callManager.peerUid = srcUid;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 4:
			CallInfo callInfo = (CallInfo) msg.obj;
			int state = callInfo.getState().swigValue();
			String reason = callInfo.getLastReason();
			long uid = SipCallState.getUid(callInfo.getRemoteUri());
			Logger.d(pageName,
					"CallL updateCallState: uid " + uid + "  state " + callInfo.getStateText() + "  reason " + reason);

			// Intermediate SIP states (null, calling, incoming, early, connecting) are skipped.
			// Only a confirmed or disconnected call changes the screen.
			if (state != SipCallState.STATE_NULL && state != SipCallState.STATE_CALLING
					&& state != SipCallState.STATE_INCOMING && state != SipCallState.STATE_EARLY
					&& state != SipCallState.STATE_CONNECTING) {
				if (state == SipCallState.STATE_CONFIRMED) {
					applyState(1);
					AppUtils.vibrate(self, 1000L);
					handler.sendEmptyMessage(101);
				} else if (state == SipCallState.STATE_DISCONNECTED) {
					// After a hangup, a scorable peer sends the user to the score screen, and
					// scoring is flagged on the controller first. Otherwise matching restarts at
					// once.
					stopCall();
					if (currentCall != null && currentCall.scorable) {
						callManager.scoring = true;
						Intent intent = new Intent(this, CallScoreActivity.class);
						intent.putExtra("uid", currentCall.uid);
						intent.putExtra("name", currentCall.name);
						intent.putExtra("head", currentCall.head);
						startActivityForResult(intent, 0);
					} else {
						applyState(0);
						callManager.startMatch();
					}
				}
			}
			break;
		case 7:// 被喜欢的uid
			// The uid of the user who liked us must match the current peer during a call. The
			// conversation opens (state 2) only if this user has already liked back, making the
			// like mutual.
			if (callState > 0 && currentCall != null && currentCall.uid == (long) msg.obj) {
				AppUtils.vibrate(self, 1000L);
				likeButton.setBackgroundResource(R.drawable.btn_suliao_like_p);
				if (liked) {
					applyState(2);
				}
			}
			break;
		case 100: // 前60秒的通话进度倒计时
			// Returning here ends the tick chain, so the countdown stops once the call is gone or
			// the state has left the trial.
			if (CallService.currentCall == null || callState != 1) {
				return;
			}

			long useTime = System.currentTimeMillis() - startTime2;
			if (useTime >= 60000) {
				stopCall();
				applyState(0);
				callManager.startMatch();
				return;
			}

			// Whole seconds are mapped onto a 60-second dial. For example, useTime 15,500 ms gives
			// 15 * 360 / 60 = 90 degrees.
			int degree = (int) (useTime / 1000 * 360 / 60);
			RotateAnimation ra = new RotateAnimation(degree, degree, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5F);
			ra.setFillAfter(true);
			ra.setDuration(0L);
			secondHand.startAnimation(ra);

			// The label shows remaining seconds and hundredths. For example, leaveTime 5,070 gives
			// second 5 and hundredths 70 / 10 = 7, so the text is "00:05:07". It refreshes every
			// 25 ms.
			long leaveTime = 60000 - useTime;
			int second = (int) (leaveTime / 1000);
			int msmainSecond = (int) (leaveTime % 1000) / 10;
			String secondStr = second < 10 ? (":0" + second) : (":" + second);
			String msStr = msmainSecond < 10 ? (":0" + msmainSecond) : (":" + msmainSecond);
			timeText.setText("00" + secondStr + msStr);
			handler.sendEmptyMessageDelayed(100, 25);
			break;
		case 101: // 已通话秒数计时
			// The count-up only continues while the call is still in state 2. Any other state lets
			// the chain lapse.
			if (CallService.currentCall == null || callState != 2) {
				return;
			}

			elapsedSeconds++;
			timeText.setText(TimeFormatter.formatDuration(elapsedSeconds));
			handler.sendEmptyMessageDelayed(101, 1000);
			break;
		}
	}

	@Override
	protected void initViews() {
		matchView = findViewById(R.id.v_match);
		snailView = (ImageView) findViewById(R.id.iv_snail);
		matchPromptView = findViewById(R.id.v_match_prompt);
		matchText = (TextView) findViewById(R.id.tv_match);
		matchButton = (Button) findViewById(R.id.btn_match);
		reportText = (TextView) findViewById(R.id.tv_report);
		nameText = (TextView) findViewById(R.id.tv_name);
		callView = findViewById(R.id.v_suliao);
		headView = (ImageView) findViewById(R.id.iv_head);
		hourHand = findViewById(R.id.v_time_hour);
		minuteHand = findViewById(R.id.v_time_minute);
		secondHand = findViewById(R.id.v_time_second);
		timeText = (TextView) findViewById(R.id.tv_time);
		emotionTexts = new TextView[3];
		emotionTexts[0] = (TextView) findViewById(R.id.tv_emotion_1);
		emotionTexts[1] = (TextView) findViewById(R.id.tv_emotion_2);
		emotionTexts[2] = (TextView) findViewById(R.id.tv_emotion_3);
		promptText = (TextView) findViewById(R.id.tv_suliao_prompt);
		changeView = findViewById(R.id.v_suliao_change);
		likeView = findViewById(R.id.v_suliao_like);
		likeButton = (Button) findViewById(R.id.btn_suliao_like);
		handupView = findViewById(R.id.v_suliao_handup);
		hfButton = (Button) findViewById(R.id.btn_suliao_hf);
	}

	/**
	 * The handler must be published before matching can deliver results. Without audio permission,
	 * the screen shows the stopped-matching state, and the permission result later resumes
	 * registration.
	 */
	@Override
	protected void onContentReady() {
		ServiceManager.getInstance().prepareForCall();
		CallController.handler = handler;
		applyState(0);
		callManager.mode = 1;
		if (CallController.checkPermission(self)) {
			callManager.init();
			CallService.startRegister();
		} else {
			setMatching(false);
		}
	}

	/**
	 * State 0 resets the screen to matching and turns the speaker off. State 1 starts the trial
	 * clock. State 2 switches to the counted conversation.
	 */
	private void applyState(int state) {
		callState = state;
		if (state == 0) { // 未通话状态
			reportText.setVisibility(View.GONE);
			nameText.setText("");
			callView.setVisibility(View.GONE);
			setMatching(true);
			callManager.setActive(this, false);
			setHandsFree(false);
		} else {
			if (state == 1) { // 连麦状态
				ViewUtils.wakeUp(this);
				AppUtils.vibrate(this, 1000L);
				this.liked = false;
				likeButton.setEnabled(true);
				likeButton.setBackgroundResource(R.drawable.btn_suliao_like);
				startTime2 = System.currentTimeMillis();
				secondHand.clearAnimation();
				// The clock face is frozen at call start. For example, minute 20 gives 20 * 360 /
				// 60 = 120 degrees, and hour 15 gives 15 % 12 = 3, so 3 * 360 / 12 = 90 degrees
				// for the hour hand.
				int deg = TimeFormatter.getMinute(startTime2) * 360 / 60;
				RotateAnimation ra = new RotateAnimation(deg, deg, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5F);
				ra.setFillAfter(true);
				ra.setDuration(1L);
				minuteHand.startAnimation(ra);
				deg = TimeFormatter.getHour(startTime2) % 12 * 360 / 12;
				ra = new RotateAnimation(deg, deg, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5F);
				ra.setFillAfter(true);
				ra.setDuration(1L);
				hourHand.startAnimation(ra);
				// The first countdown tick is posted right away. Each tick then re-posts itself
				// until the trial ends.
				handler.sendEmptyMessage(100);

				reportText.setVisibility(View.VISIBLE);
				headView.setImageBitmap(null);
				headView.setVisibility(View.GONE);
				updateEmotions();
				promptText.setVisibility(View.VISIBLE);
				changeView.setVisibility(View.VISIBLE);
				likeView.setVisibility(View.VISIBLE);
				handupView.setVisibility(View.GONE);
			} else {
				elapsedSeconds = 0;
				// The pending trial countdown is dropped so it cannot end the call after the like
				// succeeded.
				handler.removeMessages(100);
				handler.sendEmptyMessage(101);
				AvatarLoader.loadInto(this, currentCall.head, true, headView, handler, true);
				headView.setVisibility(View.VISIBLE);
				promptText.setVisibility(View.GONE);
				changeView.setVisibility(View.GONE);
				likeView.setVisibility(View.GONE);
				handupView.setVisibility(View.VISIBLE);
				// The peer is recorded locally and sent off on a worker thread once the
				// conversation opens.
				SuliaoRecorder.getInstance().record(currentCall);
				long uid = currentCall.uid;
				ThreadPoolUtil.execute(new SetCallPeerTask(this, uid));
			}
			matchView.setVisibility(View.GONE);
			callView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The snail image must be an animation drawable when matching, because it is cast and started
	 * here. The button text reads "stop matching" or "continue matching" to offer the opposite
	 * action.
	 */
	private void setMatching(boolean matching) {
		this.matching = matching;
		if (matching) {
			reportText.setVisibility(View.GONE);
			snailView.setImageResource(R.drawable.anim_suliao_snail);
			((AnimationDrawable) snailView.getDrawable()).start(); // 播放动画
			matchPromptView.setVisibility(View.VISIBLE);
			matchButton.setText("停止匹配");
			matchButton.setBackgroundResource(R.drawable.btn_suliao_match_stop);
			matchView.setVisibility(View.VISIBLE);
		} else {
			snailView.setImageResource(R.drawable.ic_suliao_snail_1);
			matchPromptView.setVisibility(View.GONE);
			matchButton.setText("继续匹配");
			matchButton.setBackgroundResource(R.drawable.btn_suliao_match_start);
		}
	}

	public synchronized void setHandsFree(boolean handsFree) {
		callManager.setHandsFree(this, handsFree);
		// The button shows the action a tap will take: the close image while the speaker is on.
		hfButton.setBackgroundResource(handsFree ? R.drawable.btn_suliao_hf_close : R.drawable.btn_suliao_hf_open);
		this.handsFree = handsFree;
	}

	/**
	 * At most three tags are shown, and unused labels are cleared and hidden. A null parse hides
	 * all three. Each tag value indexes SuliaoConfig.tagNames.
	 */
	public void updateEmotions() {
		List<Integer> tags = TagParser.parse(currentCall.tags);
		if (tags != null) {
			int len = tags.size() > 3 ? 3 : tags.size();
			for (int i = 0; i < len; i++) {
				int index = tags.get(i);
				emotionTexts[i].setText(SuliaoConfig.tagNames[index]);
				emotionTexts[i].setBackgroundResource(SuliaoConfig.tagBackgrounds[SuliaoConfig.emotionStyles[emotionIndex][i]]);
				emotionTexts[i].setVisibility(View.VISIBLE);
			}
			for (int j = len; j < emotionTexts.length; j++) {
				emotionTexts[j].setText("");
				emotionTexts[j].setVisibility(View.GONE);
			}
		} else {
			for (int i = 0; i < emotionTexts.length; i++) {
				emotionTexts[i].setText("");
				emotionTexts[i].setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Both timer chains are cancelled before hanging up, so no queued tick touches the screen
	 * after the call ends.
	 */
	public void stopCall() {
		handler.removeMessages(100);
		handler.removeMessages(101);
		CallService.startHangup();
	}

	public void onClickMatch(View v) {
		if (matching) {
			setMatching(false);
			callManager.stopMatch();
		} else if (CallController.checkPermission(self)) {
			setMatching(true);
			callManager.startMatch();
		}
	}

	/**
	 * The peer's uid is captured when the dialog opens. The dialog is built once and reused for
	 * later reports.
	 */
	public void onClickReport(View v) {
		if (currentCall != null) {
			reportedUid = currentCall.uid;
			if (reportDialog == null) {
				reportDialog = ReportDialogFactory.create(this, true, 0, Arrays.asList(SuliaoConfig.reportReasons), this);
			}
			reportDialog.show();
		}
	}

	@Override
	public void onItemClick(int tag, int index) {
		// The chosen index maps through reportCodes, which runs parallel to the reasons listed in
		// the dialog. The progress dialog cannot be dismissed while the report is sent.
		int reason = SuliaoConfig.reportCodes[index];
		showProgress(null, "正在提交，请稍候..", false);
		ThreadPoolUtil.execute(new SubmitReportTask(this, reason));
	}

	/**
	 * Skipping a peer hangs up without scoring and goes straight back to matching.
	 */
	public void onClickSuliaoChange(View v) {
		stopCall();
		applyState(0);
		callManager.startMatch();
	}

	public void onClickSuliaoLike(View v) {
		// The liked flag and the disabled button both keep a second tap from sending another like
		// for the same trial.
		if (!liked) {
			likeButton.setEnabled(false);
			liked = true;
			long uid = currentCall.uid;
			ToastUtil.show("正在传递心意...");
			ThreadPoolUtil.execute(new SendLikeTask(this, uid));
		}
	}

	public void onClickSuliaoHandup(View v) {
		stopCall();
		if (currentCall != null && currentCall.scorable) {
			callManager.scoring = true;
			Intent intent = new Intent(this, CallScoreActivity.class);
			intent.putExtra("uid", currentCall.uid);
			intent.putExtra("name", currentCall.name);
			intent.putExtra("head", currentCall.head);
			startActivityForResult(intent, 0);
		} else {
			applyState(0);
			callManager.startMatch();
		}
	}

	public void onClickSuliaoHf(View v) {
		setHandsFree(!handsFree);
	}

	/**
	 * Passing false asks for no confirmation before leaving.
	 */
	public void onClickExit(View view) {
		finishActivity(false);
	}

	@Override
	protected void finishActivity(boolean confirm) {
		stopCall();
		callManager.exit();
		// The static handler is cleared so the controller no longer posts to this finished screen.
		CallController.handler = null;
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		// Only the RECORD_AUDIO entry matters. When it is granted, matching and SIP registration
		// start the same way as in onContentReady.
		case 5:
			for (int i = 0; i < permissions.length; i++) {
				if (permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						setMatching(true);
						callManager.init();
						CallService.startRegister();
					}
					break;
				}
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the score screen (request 0) resumes matching. Other results
		// leave the screen unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				applyState(0);
				callManager.startMatch();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		callManager.destroy(this);
		if (headsetReceiver != null) {
			unregisterReceiver(headsetReceiver);
		}
		super.onDestroy();
	}

	/**
	 * The headset plug broadcast reports state 1 when a headset is connected. The speaker is then
	 * switched off so audio goes to the headset.
	 */
	class HeadsetReceiver extends BroadcastReceiver {
		private HeadsetReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if ((intent.hasExtra("state")) && (intent.getIntExtra("state", 0) != 0)
					&& (intent.getIntExtra("state", 0) == 1)) {
				setHandsFree(false);
			}
		}
	}
}
