/*
 * Plays one audio file in a dialog with a 15-second rewind button, a skip-forward button, a
 * play/pause toggle and a draggable seek bar, all driving one shared player. setAudioInfo stores
 * the path and duration and should run before show, because show starts playback of the stored
 * path from the start. show also starts a handler loop that runs once a second and moves the seek
 * bar to the player position. The loop skips the update while the user drags the bar. Seeking
 * actions resend the refresh message, and dismiss stops the player, cancels the loop and then
 * notifies the dismiss listener.
 */
package com.qk.qingka.audio.audiotool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.qk.audiotool.MediaPlayerManager;
import com.qk.qingka.R;
import com.qk.qingka.databinding.DialogAuditionBinding;

import unnamed.BaseDialog;

/**
 * @Description 试听声音弹框
 */
public class AuditionDialog extends BaseDialog {

    /**
     * Uses the same units as the player position, since it is compared with 15 * 1000 steps. A
     * value of zero or less leaves the seek bar range untouched.
     */
    public int duration;
    /**
     * True while a finger is on the seek bar, so the refresh loop does not move the thumb away
     * from the user.
     */
    public boolean tracking;
    /**
     * The one message code the refresh loop posts to itself.
     */
    public final int msgUpdateProgress = 22;
    public String audioPath = "";
    public MediaPlayerManager player;
    public DismissListener dismissListener;
    public DialogAuditionBinding binding;

    public AuditionDialog(final Activity activity) {
        super(activity, true, R.layout.dialog_audition);
        binding = DialogAuditionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initWindow(0.5f, true);
        binding.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rewinds by 15 seconds, clamped at the start. For example, 40000 goes to 25000,
                // and 9000 goes to 0.
                if (player.getCurrentPosition() > 15 * 1000) {
                    player.seekAndPlay(audioPath, player.getCurrentPosition() - 15 * 1000, 0);
                } else {
                    player.seekAndPlay(audioPath, 0, 0);
                }
                binding.divider.setBackgroundResource(R.drawable.icon_audition_dialog_bg_pause);
                // Kicks the refresh loop at once. The handler removes any pending copy first, so
                // this does not create a second chain.
                progressHandler.sendEmptyMessage(msgUpdateProgress);
            }
        });
        binding.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips ahead only when more than 20 seconds remain, so the 15-second jump leaves
                // at least 5. With a duration of 60000, 30000 goes to 45000. At 42000 only 18000
                // remain, so playback stops and the bar resets to 0.
                if (duration - player.getCurrentPosition() > 20 * 1000) {
                    player.seekAndPlay(audioPath, player.getCurrentPosition() + 15 * 1000, 0);
                    binding.divider.setBackgroundResource(R.drawable.icon_audition_dialog_bg_pause);
                } else {
                    player.stop();
                    binding.divider.setBackgroundResource(R.drawable.icon_audition_dialog_bg_play);
                    if (duration > 0) {
                        binding.seekBar.setMax(duration);
                        binding.seekBar.setProgress(0);
                    }
                }
                progressHandler.sendEmptyMessage(msgUpdateProgress);
            }
        });
        binding.divider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paused playback resumes and active playback pauses. Any other state, such as
                // stopped or finished, restarts the file from position 0.
                if (player.isPaused()) {
                    player.resume();
                    binding.divider.setBackgroundResource(R.drawable.icon_audition_dialog_bg_pause);
                } else if (player.isPlaying()) {
                    player.pause();
                    binding.divider.setBackgroundResource(R.drawable.icon_audition_dialog_bg_play);
                } else {
                    player.play(audioPath, 0);
                    binding.divider.setBackgroundResource(R.drawable.icon_audition_dialog_bg_pause);
                }
            }
        });
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (tracking) {
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                tracking = false;
                // The progress value can be used directly as a player position because the bar's
                // max is set to duration.
                player.seekAndPlay(audioPath, seekBar.getProgress(), 0);
                binding.divider.setBackgroundResource(R.drawable.icon_audition_dialog_bg_pause);
                progressHandler.sendEmptyMessage(msgUpdateProgress);
            }
        });
        player = new MediaPlayerManager(activity);
        player.setListener(new MediaPlayerManager.PlayListener() {
            @Override
            public void onFinish(boolean b, String s) {
                // When playback finishes, it restarts from the beginning, so the preview loops
                // until the dialog is dismissed.
                player.play(audioPath, 0);
            }

            @Override
            public void onProgress(int i) {

            }
        });
    }

    /**
     * Setting a positive duration resets the bar to 0. An empty title hides timeText instead of
     * showing blank text.
     */
    public void setAudioInfo(String title, String audioPath, int duration) {
        this.audioPath = audioPath;
        this.duration = duration;
        if (duration > 0) {
            binding.seekBar.setMax(duration);
            binding.seekBar.setProgress(0);
        }
        if (TextUtils.isEmpty(title)) {
            binding.timeText.setVisibility(View.GONE);
        } else {
            binding.timeText.setText(title);
            binding.timeText.setVisibility(View.VISIBLE);
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @SuppressLint("HandlerLeak")
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == msgUpdateProgress) {
                // Clears any queued update so that the loop stays a single chain, even when click
                // handlers send extra messages.
                progressHandler.removeMessages(msgUpdateProgress);
                if (duration > 0 && player.isPlaying() && !tracking) {
                    int currentPosition = player.getCurrentPosition();
                    binding.seekBar.setMax(duration);
                    binding.seekBar.setProgress(currentPosition);
                }
                // Reschedules itself on every pass, even when nothing is playing. Only dismiss
                // removes the pending message and ends the loop.
                progressHandler.sendEmptyMessageDelayed(msgUpdateProgress, 1 * 1000);
            }
        }
    };

    @Override
    public void dismiss() {
        if (player != null) {
            player.stop();
        }
        // Cancels the loop before notifying the listener, so no progress update touches the bar
        // after dismissal.
        progressHandler.removeMessages(msgUpdateProgress);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        // The first refresh is delayed one second, giving playback time to start before the
        // position is read.
        progressHandler.sendEmptyMessageDelayed(msgUpdateProgress, 1 * 1000);
        player.play(audioPath, 0);
        binding.divider.setBackgroundResource(R.drawable.icon_audition_dialog_bg_pause);
    }

    /**
     * Lets the host react to the dialog closing. The draft list uses it to clear its playing
     * markers.
     */
    public interface DismissListener {
        void onDismiss();
    }

}
