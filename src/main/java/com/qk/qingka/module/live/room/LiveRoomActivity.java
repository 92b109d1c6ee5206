/*
 * Hosts a live room for the anchor uid passed in the intent. The requested uid is published to the
 * shared LiveManager singleton, and the room is entered on a worker thread. A mode view is then
 * inflated according to roomState.mode once record permission is present. After that view is
 * active, back presses, lifecycle pauses and resumes, and OK activity results are forwarded to it.
 * exitRoom is the single exit path: it delegates to the mode view when one exists, and otherwise
 * finishes the activity itself and clears the shared room state.
 */
package com.qk.qingka.module.live.room;

import android.app.Activity;
import unnamed.ImageUtil;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.service.TcpService;

import unnamed.LiveManager;
import unnamed.MicrophoneUtil;
import unnamed.ConfigManager;
import unnamed.LiveAudioHelper;
import unnamed.Logger;
import unnamed.ToastUtil;
import unnamed.UserBadgeBinder;
import unnamed.ThreadPoolUtil;
import unnamed.PermissionUtils;
import unnamed.TaskUtil;
import unnamed.MyInfo;

public class LiveRoomActivity extends MyActivity {
	public long roomUid;
	/**
	 * Shared singleton: currentUid is written here, may be changed by enterRoom, and is reset to 0
	 * on exit.
	 */
	private LiveManager roomState = LiveManager.getInstance();
	public LiveModeView modeView;
	public boolean isSelf;
	public boolean isCreate;
	public boolean isInvisible;

	private RelativeLayout modeLayout;
	private ImageView loadingView;

	@Override
	public boolean checkIntent(Intent intent) {
		roomUid = intent.getLongExtra("uid", 0);

		// A missing or zero uid finishes the activity at once and returns false.
		if (roomUid == 0) {
			ToastUtil.show("主播id错误");
			finish();
			return false;
		}

		// Published before entering; onViewReady compares it with roomUid after enterRoom to
		// notice a change of anchor.
		roomState.currentUid = roomUid;

		this.isSelf = roomUid == MyInfo.getUid();
		isCreate = intent.getBooleanExtra("is_create", false);
		isInvisible = intent.getBooleanExtra("is_invisible", false);
		return true;
	}

	@Override
	public void initView() {
		modeLayout = (RelativeLayout) findViewById(R.id.v_mode);
		loadingView = (ImageView) findViewById(R.id.iv_loading);
	}

	@Override
	public void onViewReady() {
		loadingView.setVisibility(View.VISIBLE);
		showLoadingMessage(null, "连接中...", false);
		// enterRoom blocks, so it runs on the pool; initModeView posts its view work back with
		// runOnUiThread, and a failed entry exits with no toast.
		ThreadPoolUtil.execute(new Runnable() {
			@Override
			public void run() {
				boolean result = roomState.enterRoom(roomUid);
				if (result) {
					ConfigManager.getInstance().refresh();

					// the room may have switched to another anchor
					if (roomState.currentUid != roomUid) {
						// Adopts the new anchor and recomputes isSelf, so onResume's audio check
						// follows the room actually entered.
						roomUid = roomState.currentUid;
						isSelf = roomUid == MyInfo.getUid();
					}

					initModeView();
				} else {
					exitRoom((String) null, false);
				}
			}
		});
	}

	public void hideLoading() {
		// Posted to uiHandler so it can be called from a worker thread; it fades the loading image
		// out over 200 ms and only then hides it and clears its image.
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				hideProgressDialog();
				
				AlphaAnimation lay = new AlphaAnimation(1, 0);
				lay.setDuration(200);
				lay.setInterpolator(new LinearInterpolator());
				lay.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						loadingView.setVisibility(View.GONE);
						ImageUtil.clearImage(loadingView);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
				loadingView.startAnimation(lay);
			}
		});
	}

	@Override
	public void onClickBack(boolean back) {
		// Back is ignored until isReady; afterwards it only opens the exit dialog of an active
		// mode view, so with no mode view back does nothing.
		if (!isReady())
			return;

		if (modeView != null && modeView.isActive)
			modeView.showExitDialog();
	}

	/**
	 * Synchronized because it is reached from the worker thread (failed entry), the permission
	 * callback and onDestroy. When a mode view exists the whole exit is delegated to it; otherwise
	 * nothing happens unless prepareFinish(true, false) returns true.
	 */
	public synchronized void exitRoom(String tips, boolean live) {
		if (modeView == null) {
			if (prepareFinish(true, false)) {
				if (!TextUtils.isEmpty(tips)) {
					ToastUtil.showLong(tips);
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideProgressDialog();
						// When reached from onDestroy the activity is already finishing, so only
						// the log runs and the shared state is not touched.
						if (isFinishing())
							Logger.log(tag, "exit : 已强制关闭");
						else {
							Logger.log(tag, "exit : 已关闭");
							// Only status 2 is put back to 0; any other status is left as it is.
							if (roomState.status == 2) {
								roomState.setStatus(0);
							}
							roomState.currentUid = 0;
							finish();
							overridePendingTransition(0, R.anim.out_to_right);
						}
					}
				});
			}
		} else {
			modeView.exitRoom(tips, live);
		}
	}

	private void initModeView() {
		// Without permission nothing is inflated here; onRequestPermissionsResult calls this again
		// when all requested permissions are granted, or exits otherwise.
		if (!MicrophoneUtil.checkRecordPermission(activity)) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Mode 0 inflates the normal view and mode 1 the fun view, each filling
					// modeLayout. Any other mode exits with a tip and skips onAttachRoom. An
					// exception is only printed, which can leave modeView set but not attached.
					switch (roomState.mode) {
					case 0:
						modeView = (LiveModeViewNormal) View.inflate(activity, R.layout.view_live_mode_normal, null);
						modeLayout.addView(modeView, new RelativeLayout.LayoutParams(-1, -1));
						break;
					case 1:
						modeView = (LiveModeViewFun) View.inflate(activity, R.layout.view_live_mode_fun, null);
						modeLayout.addView(modeView, new RelativeLayout.LayoutParams(-1, -1));
						break;
					default:
						exitRoom("当前版本不支持此模式",false);
						return;
					}
					modeView.onAttachRoom(LiveRoomActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBarEnabled(false);
		UserBadgeBinder.init((Activity) this);
		UserBadgeBinder.bind((Activity) this);
		TcpService.b(this);
		setContentLayout(R.layout.activity_live_room);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Every result must be granted; a single denial exits the room with a tip.
		if (PermissionUtils.allGranted(grantResults)) {
			initModeView();
		} else {
			exitRoom("获取权限失败",false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records this task while in the foreground; it is cleared in onPause only when the
		// activity is finishing.
		TaskUtil.liveTaskId = getTaskId();
		// Audio resumes for the user's own room even before a mode view exists, or when the mode
		// view reports it is living.
		if (isSelf || (modeView != null && modeView.isLiving))
			LiveAudioHelper.onLiveResume();
		if (modeView != null && modeView.isActive)
			modeView.onResumeLive();
	}

	@Override
	protected void onPause() {
		if (isFinishing()) {
			TaskUtil.liveTaskId = 0;
		}
		if (modeView != null && modeView.isActive)
			modeView.onPauseLive();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Ensures a room left by destruction still goes through the exit path, either the mode
		// view's or the local cleanup.
		exitRoom((String) null, false);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reaches the mode view, and only while it is active.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (modeView != null && modeView.isActive)
				modeView.onActivityResult(requestCode, resultCode, data);
		}
	}
}
