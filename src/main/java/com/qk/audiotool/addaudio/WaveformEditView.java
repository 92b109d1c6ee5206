/*
 * Inflates the waveform editing layout into this LinearLayout and exposes its child views, so
 * WaveformEditControl can bind to them. The only configurable value is the height of the waveform
 * row, read from the waveform_height attribute and defaulting to 50dp. The ctrl field only stores
 * a controller for callers; this view never calls it.
 */
package com.qk.audiotool.addaudio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qk.audiotool.R;

import unnamed.ScreenUtil;

public class WaveformEditView extends LinearLayout {

  public View rootView;
  public RelativeLayout waveformContainer;
  public WaveformView waveformView;
  public TextView markerTimeLeft;
  public TextView markerTimeRight;
  public TextView playTime;
  public TextView time;
  public View indicateComet;

  public WaveformEditControl ctrl;

  public WaveformEditView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public int waveformHeight;

  public WaveformEditView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs);

    // This default applies when the attribute is absent; defStyle is passed as the default style
    // attribute, and the TypedArray must be recycled after reading.
    waveformHeight = ScreenUtil.dp2px(context, 50.0F);
    android.content.res.TypedArray a =
        context.obtainStyledAttributes(attrs, R.styleable.WaveformEditView, defStyle, 0);
    waveformHeight = a.getDimensionPixelSize(R.styleable.WaveformEditView_waveform_height, waveformHeight);
    a.recycle();

    rootView = LayoutInflater.from(context)
        .inflate(R.layout.view_short_audio_tool_waveform_add_audio_v2, null);
    addView(rootView);

    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rootView.getLayoutParams();
    lp.height = LayoutParams.MATCH_PARENT;
    lp.width = LayoutParams.MATCH_PARENT;
    rootView.setLayoutParams(lp);

    waveformContainer = rootView.findViewById(R.id.rl_waveform);

    // The cast requires rl_waveform's parent in the layout to be a LinearLayout.
    LinearLayout.LayoutParams wflp = (LinearLayout.LayoutParams) waveformContainer.getLayoutParams();

    wflp.height = waveformHeight;

    waveformContainer.setLayoutParams(wflp);

    waveformView = rootView.findViewById(R.id.waveform);
    markerTimeLeft = rootView.findViewById(R.id.start_marker_time);
    markerTimeRight = rootView.findViewById(R.id.end_marker_time);
    playTime = rootView.findViewById(R.id.play_time);
    indicateComet = rootView.findViewById(R.id.v_indicate_comet);
    time = rootView.findViewById(R.id.tv_time);
  }

  public View getIndicateComet() {
    return indicateComet;
  }

  public void setCtrl(WaveformEditControl ctrl) {
    this.ctrl = ctrl;
  }

  public WaveformEditControl getCtrl() {
    return ctrl;
  }

  public TextView getMarkerTimeLeft() {
    return markerTimeLeft;
  }

  public TextView getMarkerTimeRight() {
    return markerTimeRight;
  }

  public TextView getPlayTime() {
    return playTime;
  }

  public TextView getTime() {
    return time;
  }

  public WaveformView getWaveformView() {
    return waveformView;
  }
}
