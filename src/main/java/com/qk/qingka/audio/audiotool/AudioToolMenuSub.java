/*
 * Overlay panel that edits one track's volume or pitch through a 0-100 SeekBar split at 50 into
 * two linear segments. showVolume and showPitch store the track, choose which slider container is
 * visible and turn the current value back into a progress step. Slider moves turn progress into a
 * value for SubMenuListener and move a percentage label above the thumb. Volume covers 0-4 and
 * pitch 0.5-2, each with 1 at the midpoint. Tapping the close icon or the close area only hides
 * the panel with INVISIBLE.
 */
package com.qk.qingka.audio.audiotool;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qk.audiotool.v2.WaveformEditControl;
import com.qk.qingka.R;

import unnamed.ScreenUtil;
import unnamed.LogUtil;

public class AudioToolMenuSub extends FrameLayout {
    public final String tag = AudioToolMenuSub.class.getSimpleName();

    public WaveformEditControl track;
    public Context context;
    public View root;
    public View closeArea;
    public TextView titleText;
    public ImageView closeIcon;
    public View pitchContainer;

    public TextView valueText;
    public View volumeContainer;
    public SeekBar volumeSeekBar;

    public final float maxVolumeRatio = 4f;

    public SeekBar pitchSeekBar;
    /**
     * Used only to measure label text at 12dp.
     */
    public Paint textPaint;
    /**
     * Set in the constructor to the width of '-100%', the widest pitch label, and used as the
     * fixed width of the value label box whatever its text.
     */
    public float labelWidth = 0;

    public SubMenuListener listener;

    public AudioToolMenuSub(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        root = LayoutInflater.from(context).inflate(R.layout.view_audio_tool_menu_sub, null);
        addView(root);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) root.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        root.setLayoutParams(lp);

        textPaint = new Paint();
        textPaint.setTextSize(ScreenUtil.dp2px(context, 12f));

        labelWidth = textPaint.measureText("-100%");

        closeArea = root.findViewById(R.id.closeArea);
        titleText = root.findViewById(R.id.title_text);
        closeIcon = root.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(INVISIBLE);
            }
        });

        volumeContainer = root.findViewById(R.id.volume_container);
        volumeSeekBar = root.findViewById(R.id.seekbar_volume);
        valueText = root.findViewById(R.id.value_text);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label moves only when a listener is set, so showVolume updates it directly
                // while its listener is detached.
                if (listener != null) {
                    // progress 0-50 maps to volume 0-1, 50-100 maps to volume 1-4
                    if (progress <= 50) {
                        listener.onVolumeChanged(track, progress / 50f * 1);
                    } else {
                        // Example: progress 75 gives 1 + 25/50 * 3 = 2.5.
                        listener.onVolumeChanged(track, 1f + (progress - 50) / 50f * (4 -1));
                    }
                    updateVolumeLabel(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.info(tag, "onStartTrackingTouch");
                // Reports drag start; onStopTrackingTouch reports the end.
                listener.onTrackingChanged(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.info(tag, "onStopTrackingTouch");
                listener.onTrackingChanged(false);
            }
        });

        pitchContainer = root.findViewById(R.id.pitch_container);
        pitchSeekBar = root.findViewById(R.id.seekbar_pitch);
        pitchSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // Progress 0 maps to 0.5, 50 to 1 and 100 to 2; progress 25 gives 0.75 and 75
                    // gives 1.5.
                    float v = progress<50? progress * 0.5f / 50f + 0.5f : 1+(progress-50)/50f;
                    listener.onPitchChanged(track, v);
                    updatePitchLabel(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.info(tag, "onStartTrackingTouch");
                listener.onTrackingChanged(true);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.info(tag, "onStopTrackingTouch");
                listener.onTrackingChanged(false);
            }
        });

        closeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(INVISIBLE);
            }
        });
    }

    public final void updateVolumeLabel(int progress) {

        // Thumb x offset across the bar: a 600 px bar at progress 25 gives 150.
        int index = (int) ((volumeSeekBar.getMeasuredWidth() * progress) / 100f);
        LogUtil.info(tag, "dbIndex " + index);
        // Shows the mapped volume as a percentage, e.g. 50 gives "100%" and 100 gives "400%".
        String text = (progress <= 50 ? progress * 2 : 100 + (progress - 50) * 6) + "%";
        valueText.setText(text);
        // Centres the text on that offset, shifted 20dp right, and lays the label out by hand with
        // a fixed width and a 50dp height.
        float mLeft = index - textPaint.measureText(text) / 2 + ScreenUtil.dp2px(context, 20f);
        valueText.layout((int) mLeft, 0, (int) (mLeft + labelWidth), ScreenUtil.dp2px(context, 50f));
    }

    public final void updatePitchLabel(int progress) {
        int index = (int) ((pitchSeekBar.getMeasuredWidth() * progress) / 100f);
        LogUtil.info(tag, "pitchIndex " + index);
        String text;
        if (progress<50){
            // Percent away from normal pitch: progress 25 gives '-50%', 75 gives '50%' and 50
            // gives '0%'.
            text = "-" + (int)((50-progress)*100f / 50) + "%";
        } else {
            text = (int)((progress-50)*100f / 50)+ "%";
        }


        valueText.setText(text);
        float mLeft = index - textPaint.measureText(text) / 2 + ScreenUtil.dp2px(context, 20f);
        valueText.layout((int) mLeft, 0, (int) (mLeft + labelWidth), ScreenUtil.dp2px(context, 50f));
    }


    public void showPitch(WaveformEditControl track, float value) {
        this.track = track;
        setVisibility(VISIBLE);
        titleText.setText("声调");
        pitchContainer.setVisibility(VISIBLE);
        volumeContainer.setVisibility(INVISIBLE);
        // Inverse of the pitch mapping: 0.75 gives 25 and 1.5 gives 75. Unlike showVolume, the
        // listener stays attached, so a changed progress is also reported through onPitchChanged.
        int pos = (int) (value<=1? (value*100 - 50): value*50);
        pitchSeekBar.setProgress(pos);
        updatePitchLabel(pos);
    }

    public void showVolume(WaveformEditControl track, float volume) {
        this.track = track;
        setVisibility(VISIBLE);
        titleText.setText("音量");
        volumeContainer.setVisibility(VISIBLE);
        pitchContainer.setVisibility(INVISIBLE);

        // A volume outside 0-4 leaves the bar where it was. The listener is held back meanwhile,
        // so the truncated step is not reported back as a new volume.
        SubMenuListener l = listener;
        listener = null;
        if (volume >= 0 && volume <= 1) {
            // Truncation loses detail: 0.33 gives step 16, which maps to 0.32.
            int process = (int) (volume * 50);
            volumeSeekBar.setProgress(process);
            updateVolumeLabel(process);

        } else if (volume > 1 && volume <= 4) {

            /*
            50 + (v-1)/3*50 = a;

             */
            int process = (int) (((volume-1)/3+1)*50);//将进度条分成两段，1-4段
            // Inverse of the upper segment: volume 2.5 gives (0.5 + 1) * 50 = 75, which maps back
            // to 2.5.
            volumeSeekBar.setProgress(process);
            updateVolumeLabel(process);

        }
        // Restored afterwards so that later drags are reported again.
        listener = l;

    }

    public void setListener(SubMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Volume arrives as 0-4 and pitch as 0.5-2; onTrackingChanged is true while a slider is being
     * dragged.
     */
    public interface SubMenuListener {
        void onVolumeChanged(WaveformEditControl track, float volume);
        void onPitchChanged(WaveformEditControl track, float pitch);
        void onTrackingChanged(boolean tracking);
    }
}
