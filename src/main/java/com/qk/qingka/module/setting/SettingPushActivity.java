/*
 * Push notification settings screen with three parts. A master switch is kept locally in
 * PushSettings, three category switches (1 fans, 2 comments, 3 circle) are read and written
 * through AccountApi, and two seek bars choose a quiet period. refreshSwitches loads the current
 * values into the views. The seek bar listeners update mStart and mDuration and redraw the period
 * text, and saveAndExit writes the period back to PushSettings only if it changed.
 */
package com.qk.qingka.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AccountApi;
import unnamed.PushSettings;
import unnamed.ToastUtil;
import unnamed.ThreadPoolUtil;

public class SettingPushActivity extends MyActivity {

	private View mCirclePush;
	private View mFansPush;
	private View mCommentPush;
	private View mPush;

	private TextView mTimeText;
	private TextView mStartText;
	private TextView mDurationText;
	private SeekBar mStartSeekBar;
	private SeekBar mDurationSeekBar;

	private AccountApi api = AccountApi.getInstance();
	/**
	 * The quiet period's start hour (0 to 23) and its length in hours (0 to 24), bounded by the
	 * seek bar maximums.
	 */
	private int mStart;
	private int mDuration;

	/**
	 * Reads a category's current state from the API and writes its inverse. The switch image
	 * changes only when the write reports success, and the loading dialog closes in either case.
	 */
	private void togglePush(final View v,
		              final int type) {
		this.showLoadingMessage("正在提交设置...");
		ThreadPoolUtil.execute(new Runnable() {

			@Override
			public void run() {
				final boolean enable = !api.isPushEnabled(type);
				boolean success = api.setPushEnabled(type, enable);
				if (success) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// View changes must run on the UI thread, so the background task posts
							// this back to it.
							v.setBackgroundResource(enable ? R.drawable.ic_setting_on : R.drawable.ic_setting_off);
						}
					});
					ToastUtil.show("设置成功");
				}
				dismissLoadingDialog();
			}
		});
	}

	private void updateTimeTexts() {
		String start = (mStart < 10 ? "今天0" : "今天") + mStart;
		// The end hour wraps past midnight: start 22 with duration 5 gives 27, shown as "明天03", so
		// the text reads "今天22:00-明天03:00". A duration of 0 shows the same time twice.
		String end = (mStart + mDuration < 24 ? "今天" : "明天") + (((mStart + mDuration) % 24 < 10) ? "0" : "") + ((mStart + mDuration) % 24);

		mTimeText.setText(start + ":00-" + end + ":00");
		mStartText.setText("开始时间 : " + (mStart < 10 ? "0" : "") + mStart + ":00");
		mDurationText.setText("持续时间 : " + mDuration + "小时");
	}

	@Override
	public void saveAndExit(boolean isSave) {
		// The isSave flag is not consulted: changed values are saved on every exit through this
		// method, and the toast appears only when something changed.
		if (mStart != PushSettings.getQuietStart() || mDuration != PushSettings.getQuietDuration()) {
			PushSettings.setQuietStart(mStart);
			PushSettings.setQuietDuration(mDuration);
			ToastUtil.show("勿扰时段设置成功");
		}
		finish();
	}

	@Override
	protected void initView() {
		showTitleMessage("消息推送");

		mPush = this.findViewById(R.id.v_push);
		mFansPush = this.findViewById(R.id.v_fans_push);
		mCommentPush = this.findViewById(R.id.v_comment_push);
		mCirclePush = this.findViewById(R.id.v_circle_push);

		mTimeText = (TextView) this.findViewById(R.id.tv_time);
		mStartText = (TextView) this.findViewById(R.id.tv_start);
		mDurationText = (TextView) this.findViewById(R.id.tv_duration);

		mStartSeekBar = (SeekBar) this.findViewById(R.id.seekbar_start);
		mStartSeekBar.setMax(23);
		mStartSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mStart = progress;
				updateTimeTexts();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});

		mDurationSeekBar = (SeekBar) this.findViewById(R.id.seekbar_duration);
		mDurationSeekBar.setMax(24);
		mDurationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mDuration = progress;
				updateTimeTexts();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
	}

	@Override
	protected void refreshSwitches() {
		try {
			// The master switch comes from local PushSettings, while the three category switches
			// ask the API.
			mPush.setBackgroundResource(PushSettings.isPushOn() ? R.drawable.ic_setting_on : R.drawable.ic_setting_off);
			mFansPush.setBackgroundResource(api.isPushEnabled(1) ? R.drawable.ic_setting_on : R.drawable.ic_setting_off);
			mCommentPush.setBackgroundResource(api.isPushEnabled(2) ? R.drawable.ic_setting_on : R.drawable.ic_setting_off);
			mCirclePush.setBackgroundResource(api.isPushEnabled(3) ? R.drawable.ic_setting_on : R.drawable.ic_setting_off);

			mStart = PushSettings.getQuietStart();
			mDuration = PushSettings.getQuietDuration();
			// Both fields are set before the seek bars move, so the progress listeners, which
			// overwrite them with the same values, redraw with a consistent pair.
			mStartSeekBar.setProgress(mStart);
			mDurationSeekBar.setProgress(mDuration);
			updateTimeTexts();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onClickCirclePush(View v) {
		togglePush(v, 3);
	}

	public void onClickCommentPush(View v) {
		togglePush(v, 2);
	}

	public void onClickFansPush(View v) {
		togglePush(v, 1);
	}

	/**
	 * Unlike the category switches, the master switch flips locally at once, with no server call
	 * and no loading dialog.
	 */
	public void onClickPush(View v) {
		boolean enable = !PushSettings.isPushOn();
		v.setBackgroundResource(enable ? R.drawable.ic_setting_on : R.drawable.ic_setting_off);
		PushSettings.setPushOn(enable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.activity_setting_push);
	}
}
