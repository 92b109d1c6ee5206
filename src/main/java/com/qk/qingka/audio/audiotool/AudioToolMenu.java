/*
 * Bottom action bar for the audio editor, 70dp tall and pinned to the bottom of this frame. It has
 * two states: reset shows only the add music entry and clears the track, while setTrack shows the
 * volume, pitch, cut, delete and copy entries and remembers the track. Clicks go to the listener
 * with that track when a listener is set. Every entry except copy also logs an analytics event,
 * whether or not a listener exists.
 */
package com.qk.qingka.audio.audiotool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.qk.audiotool.databinding.ViewAudioToolMenuV2Binding;
import com.qk.audiotool.v2.WaveformEditControl;
import com.qk.qingka.R;

import unnamed.ScreenUtil;
import unnamed.EventLogger;

public class AudioToolMenu extends FrameLayout implements View.OnClickListener {

    public WaveformEditControl track;
    public AudioToolMenuListener listener;

    public ViewAudioToolMenuV2Binding binding;

    public AudioToolMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent, so addView gives the root default FrameLayout params; that is
        // why the cast below works before those params are overridden.
        binding = ViewAudioToolMenuV2Binding.inflate(LayoutInflater.from(context));
        addView(binding.getRoot());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) binding.getRoot()
                .getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = ScreenUtil.dp2px(context, 70f);
        lp.gravity = Gravity.BOTTOM;
        binding.getRoot().setLayoutParams(lp);

        binding.menuMusic.setOnClickListener(this);
        binding.menuVolume.setOnClickListener(this);
        binding.menuPitch.setOnClickListener(this);
        binding.menuCut.setOnClickListener(this);
        binding.menuDelete.setOnClickListener(this);
        binding.menuCopy.setOnClickListener(this);
    }

    public void reset() {
        // With the track cleared, the track entries are hidden so none can pass null to the
        // listener.
        track = null;
        binding.menuMusic.setVisibility(VISIBLE);
        binding.menuVolume.setVisibility(GONE);
        binding.menuPitch.setVisibility(GONE);
        binding.menuCut.setVisibility(GONE);
        binding.menuDelete.setVisibility(GONE);
        binding.menuCopy.setVisibility(GONE);
        invalidate();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_menu_music:
                if (listener != null) {
                    // Add music is the one action that needs no track.
                    listener.onAddMusicClick();
                }
                EventLogger.logEvent("radio_edit_click_bottom_add_music");
                break;
            case R.id.v_menu_volume:
                if (listener != null) {
                    listener.onVolumeClick(track);
                }
                EventLogger.logEvent("radio_edit_click_volume_btn");
                break;
            case R.id.v_menu_pitch:
                if (listener != null) {
                    listener.onToneClick(track);
                }
                EventLogger.logEvent("radio_edit_click_tone_btn");
                break;
            case R.id.v_menu_cut:
                if (listener != null) {
                    listener.onCutClick(track);
                }
                EventLogger.logEvent("radio_edit_click_cut_btn");
                break;
            case R.id.v_menu_delete:
                if (listener != null) {
                    listener.onDeleteClick(track);
                }
                EventLogger.logEvent("radio_edit_click_delete_btn");
                break;
            // The copy entry reports onEditClick and logs no event.
            case R.id.v_menu_copy:
                if (listener != null) {
                    listener.onEditClick(track);
                }
                break;
        }
    }

    public void setListener(AudioToolMenuListener listener) {
        this.listener = listener;
    }

    public void setTrack(WaveformEditControl track) {
        // Also makes the whole menu visible; reset does not change the menu's own visibility.
        setVisibility(VISIBLE);
        this.track = track;
        binding.menuMusic.setVisibility(GONE);
        binding.menuVolume.setVisibility(VISIBLE);
        binding.menuPitch.setVisibility(VISIBLE);
        binding.menuCut.setVisibility(VISIBLE);
        binding.menuDelete.setVisibility(VISIBLE);
        binding.menuCopy.setVisibility(VISIBLE);
        invalidate();
    }

    /**
     * Track callbacks receive the track passed to setTrack, or null after reset.
     */
    public interface AudioToolMenuListener {
        void onAddMusicClick();
        void onVolumeClick(WaveformEditControl track);
        void onToneClick(WaveformEditControl track);
        void onCutClick(WaveformEditControl track);
        void onDeleteClick(WaveformEditControl track);
        void onEditClick(WaveformEditControl track);
    }
}
