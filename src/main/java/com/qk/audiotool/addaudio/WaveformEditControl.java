/*
 * Connects WaveformView touch callbacks to an AudioWaveformData model, turning horizontal drags
 * and flings into a new start position for the chosen audio. setAudioData must run before any
 * touch, because onTouchDown reads waveformData without a null check. A gesture starts with
 * onTouchDown, which snapshots offsets and limits. onTouchMove then shifts the waveform by the
 * finger distance, and the gesture ends in onTouchUp or onScrollFinished, which convert the start
 * pixel to milliseconds, show it as mm:ss and report it through EditListener. setPlayPosition
 * moves the comet indicator during playback on the same scale of 40 pixels per second.
 */
package com.qk.audiotool.addaudio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qk.audiotool.v2.AudioBean;
import com.qk.audiotool.v2.AudioWaveformData;

import unnamed.ScreenUtil;
import unnamed.LogUtil;

public class WaveformEditControl implements WaveformView.TouchListener {

  /**
   * onSeekEnd fires once when a drag passes the touch slop; onSeekStart fires after each gesture
   * with the new start in milliseconds.
   */
  public interface EditListener {
    void onSeekEnd();

    void onSeekStart(boolean seekTo, int startPos);
  }

  public final String logTag = "WaveformEditControl";

  public Context context;

  public WaveformView waveformView;
  public TextView markerTimeLeft;
  public TextView markerTimeRight;
  public TextView playTime;
  public TextView timeText;
  public AudioWaveformData waveformData;

  public int markerPadding, offsetMargin, playheadOffset, cometWidth;
  public View indicateComet;
  public EditListener listener;
  public float touchStart, startLeftDistance, initialStartOffset, initialEndOffset, leftLimit, rightLimit;

  public boolean isTouching = false, isDragging = false, loggingEnabled = true;

  public float bgLength;

  public WaveformEditControl(Context context, WaveformEditView editView) {
    this.context = context;
    this.waveformView = editView.getWaveformView();
    waveformView.setListener(this); // 获取 波形图 手势
    markerTimeLeft = editView.getMarkerTimeLeft();
    markerTimeRight = editView.getMarkerTimeRight();
    playTime = editView.getPlayTime();
    indicateComet = editView.getIndicateComet();
    timeText = editView.getTime();

    markerPadding = ScreenUtil.dp2px(context, 15.0F);
    offsetMargin = ScreenUtil.dp2px(context, 11.0F);
    playheadOffset = ScreenUtil.dp2px(context, 27.0F);
    cometWidth = ScreenUtil.dp2px(context, 40.0F);

    // Forces the comet indicator to 40dp wide, whatever width its layout params had before.
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) indicateComet.getLayoutParams();
    layoutParams.width = cometWidth;

    indicateComet.setLayoutParams(layoutParams);
  }

  /**
   * 设置 波形图数据
   */
  public void setAudioData(AudioBean bean, int bgLength) {
    debugLog("waveform edit ctrl setBgData");
    waveformView.setVisibility(View.VISIBLE);

    this.bgLength = bgLength;


    // A fresh model starts at zero scroll, zero offset and zero start, so each new bean is shown
    // from its beginning.
    AudioWaveformData audioWaveformData = new AudioWaveformData();
    audioWaveformData.setWaveformMoveLeftDistance(0);
    audioWaveformData.setAudioBean(bean);
    audioWaveformData.setWaveformOffsetMs(0);
    audioWaveformData.setStartMs(0);
    // 波形图 数据 管理类
    waveformData = audioWaveformData;
    // maxOffset is the total waveform width in pixels at 2 pixels per frame; e.g. 600 frames give
    // 1200. bean.getFrames() must be non-null here.
    audioWaveformData.setMaxOffset(bean.getFrames().size() * 2.0F);
    waveformView.setData(audioWaveformData);
  }

  public final void debugLog(String msg) {
    if (loggingEnabled)
      LogUtil.verbose("jimwind", msg);
  }

  public void setEditListener(EditListener listener) {
    this.listener = listener;
  }

  @Override
  public void onTouchDown(float x) {
    LogUtil.info("jimwind", "waveformTouchStart mTouchStart:" + x);
    isTouching = true;
    touchStart = x;
    startLeftDistance = waveformData.getWaveformMoveLeftDistance();
    initialStartOffset = waveformData.getStartOffset();
    initialEndOffset = waveformData.getEndOffset();
    // 波形图 左右 偏移范围
    leftLimit = waveformData.getMaxOffset() - waveformData.getWaveformMoveLeftDistance() - 80;
    if (leftLimit < 0) {
      leftLimit = 0;
    }
    rightLimit = waveformData.getWaveformMoveLeftDistance();
  }

  @Override
  public void onTouchUp(float x) {
    if (null == waveformData) {
      LogUtil.info("WaveformEditControl", "waveformTouchEnd x " + x + " mWaveformData == null");
      return;
    }

    isTouching = false;
    isDragging = false;

    // 当手指离开后 通知 当前 起始位置
    final int startPos = pixelsToMs(waveformData.getStartPos());
    listener.onSeekStart(true, startPos);
    ((Activity) context).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        timeText.setText(String.format("%02d:%02d", startPos / 1000 / 60, (startPos / 1000) % 60));
      }
    });

  }

  @Override
  public void onScrollFinished(final float offset) {
    LogUtil.info("jimwind", "onScrollFinished " + offset);


    isTouching = false;
    isDragging = false;

    // 设置 波形图 左侧间距
    waveformData.setStartOffset(-offset - -offsetMargin);
    waveformData.setWaveformMoveLeftDistance(offset);

    ((Activity) context).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (null == waveformData) {
          LogUtil.info("WaveformEditControl", "onScrollFinished offset " + offset + " mWaveformData == null");
          return;
        }

        final int startPos = pixelsToMs(waveformData.getStartPos());
        timeText.setText(String.format("%02d:%02d", startPos / 1000 / 60, (startPos / 1000) % 60));
        listener.onSeekStart(true, startPos);

      }
    });
  }

  @Override
  public void onTouchMove(float x) {
    // isDragging stays true until touch up or scroll finish, so the slop check passes and
    // onSeekEnd fires at most once per drag.
    if (!isDragging && Math.abs(touchStart - x) > ViewConfiguration.get(context).getScaledTouchSlop()) {
      if (null != listener) {
        listener.onSeekEnd();
      }
      isDragging = true;
    }
    /**
     * 移动过程中，逻辑处理
     */
    moveWaveform(touchStart - x);
  }

  public final int pixelsToMs(float pixels) {
    // Two pixels per frame and 20 frames per second give 25 ms per pixel: 80 pixels → 40 frames →
    // 2 s → 2000 ms. The cast drops any fraction.
    float ms = pixels / 2.0f / 20f * 1000;
    LogUtil.info("jimwind", "pixel2ms pixels x msPerPixel=" + ms);
    return (int) ms;
  }

  /**
   * 移动 波形图
   *
   * @param distance
   */
  public final void moveWaveform(float distance) {
    LogUtil.info("jimwind", "trapV distance " + distance + " TSL:" + leftLimit + " TSR:" + rightLimit);
    /*
     * distance 等于 touch到时的x 减去 当前手势x ，
     * 当distance 大于0 时 代表从右向左滑动，他的最大值不能 超过 leftLimit, 否则 就 等于 leftLimit
     * 当distance 小于0 时 代表从左向右滑动，它的最大值不能 小于 -rightLimit,否则 就 等于 -rightLimit
     */
    if (distance > 0) {
      if (distance > leftLimit) {
        distance = leftLimit;
      }
    } else if (distance < 0) {
      if (distance < -rightLimit) {
        distance = -rightLimit;
      }
    }
    LogUtil.info("jimwind", "trapV distance " + distance);
    // 设置 波形图 移动 的距离
    waveformView.setOffset(startLeftDistance + distance);

    waveformData.setWaveformMoveLeftDistance(startLeftDistance + distance);
    // 设置 区域 开始 线 移动的距离
    waveformData.setStartOffset(initialStartOffset - distance);
    // 设置 区域 结束线  移动距离
    waveformData.setEndOffset(initialEndOffset - distance);
  }

  //region 录音播放时 播放 条 位移

  /**
   * 更新 Play Head 位置
   *
   * @param pos 进度
   */

  @SuppressLint("DefaultLocale")
  public void setPlayPosition(int pos) {
    if (null == waveformData) {
      LogUtil.info("WaveformEditControl", "setPlayInfo mWaveformData == null");
      return;
    }

    debugLog(String.format("当前播放至：%d:%02d", (pos / 1000) / 60, (pos / 1000) % 60));
    // Converts the milliseconds past the start position into pixels at 0.04 per ms; e.g. playing
    // at 77000 ms with a start of 75000 puts the comet at x 80. Positions before the start give a
    // negative x.
    int indicatePosition = (int) ((pos - pixelsToMs(waveformData.getStartPos())) * 0.04f);
    indicateComet.setX(indicatePosition);


  }
  //endregion

}
