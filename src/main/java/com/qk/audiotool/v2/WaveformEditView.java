/*
 * Builds a LinearLayout around the inflated view_short_audio_tool_waveform_edit_v2 layout. It sets
 * the waveform container's height from the waveform_height attribute, falling back to 50 dp. It
 * keeps references to the waveform view, the two marker views and the two line views so callers
 * can reach them through the getters. All of this setup happens in the three-argument constructor,
 * which the other constructors call.
 */
package com.qk.audiotool.v2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qk.audiotool.MarkerView;
import com.qk.audiotool.R;

import unnamed.ScreenUtil;

public class WaveformEditView extends LinearLayout {
    public int waveformHeight;

    public View editLayout;
    public RelativeLayout waveformLayout;
    public WaveformView waveformView;
    public MarkerView startMarker;
    public MarkerView endMarker;
    public View lineTop;
    public View lineBottom;

    public WaveformEditView(Context context) {
        this(context, null, 0);
    }

    public View getLineBottom() {
        return lineBottom;
    }

    public View getLineTop() {
        return lineTop;
    }

    public MarkerView getMarkerViewLeft() {
        return startMarker;
    }

    public MarkerView getMarkerViewRight() {
        return endMarker;
    }

    public WaveformView getWaveformView() {
        return waveformView;
    }


    public WaveformEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveformEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is used only to read the styled attributes and is not passed to the
        // superclass constructor.
        super(context, attrs);
        this.waveformHeight = ScreenUtil.dp2px(context, 50);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.WaveformEditView, defStyleAttr, 0);
        // 波形图的高度
        waveformHeight = a.getDimensionPixelSize(R.styleable.WaveformEditView_waveform_height, waveformHeight);
        // The TypedArray must be recycled once its values have been read.
        a.recycle();

        // Inflating with a null root leaves the view without layout params until addView gives it
        // default LinearLayout params. getLayoutParams is therefore read only after addView.
        editLayout = LayoutInflater.from(context).inflate(R.layout.view_short_audio_tool_waveform_edit_v2, null);
        this.addView(editLayout);
        LinearLayout.LayoutParams editParams = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
        editParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        editParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        editLayout.setLayoutParams(editParams);

        waveformLayout = (RelativeLayout) editLayout.findViewById(R.id.rl_waveform);
        // This cast holds only if rl_waveform's parent in the inflated layout is a LinearLayout.
        // Only the height is changed here, and the width keeps its value from the layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) waveformLayout.getLayoutParams();
        layoutParams.height = waveformHeight;
        waveformLayout.setLayoutParams(layoutParams);

        waveformView = editLayout.findViewById(R.id.waveform);

        startMarker = editLayout.findViewById(R.id.start_marker);
        endMarker = editLayout.findViewById(R.id.end_marker);

        lineTop = editLayout.findViewById(R.id.line_top);
        lineBottom = editLayout.findViewById(R.id.line_bottom);
    }
}
