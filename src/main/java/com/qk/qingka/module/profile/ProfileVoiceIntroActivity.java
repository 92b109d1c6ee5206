/*
 * Lets the user record a voice introduction by long-pressing a button, play it back, re-record it
 * and upload it, then returns the resulting URL as the activity result. The flags recording,
 * playing and hasRecording are shared by every handler and decide which actions are allowed. One
 * VoiceRecorder is created lazily and reused. While recording or playing, handleUiMessage
 * reschedules itself once a second through uiHandler, updating the time text and the SectorView,
 * where each second adds 6 degrees of a 60-second circle. Recording ends on finger release, at the
 * 60-second cap or on pause; a take shorter than 3 seconds is rejected, otherwise playback starts
 * at once and the save view replaces the record button.
 */
package com.qk.qingka.module.profile;

import android.content.Intent;
import unnamed.ProfileDataManager;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.SectorView;

import unnamed.ConfigManager;
import unnamed.AudioFocusHelper;
import unnamed.Logger;
import unnamed.ScreenUtil;
import unnamed.TaskUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.VoiceRecorder;

public class ProfileVoiceIntroActivity extends MyActivity {

    /**
     * Created on the first long-press and reused afterwards; its filePath is what onClickSave
     * uploads, and it is released before each new long-press and in onDestroy.
     */
    private VoiceRecorder recorder;

    private ImageView playIcon;
    private TextView promptText;
    private TextView timeText;
    private SectorView sectorView;
    private View saveView;
    private Button recordButton;

    /**
     * hasRecording becomes true only once a take of at least 3 seconds has started playing;
     * recording and playing are cleared by releaseRecorder and stopPlayback, and the tick handler
     * checks them before rescheduling.
     */
    private boolean hasRecording;
    private boolean recording;
    private boolean playing;

    /**
     * Whole seconds of the last accepted take; the play tick counts down from it and the sector is
     * redrawn from it, e.g. 20 s gives 20 * 360 / 60 = 120 degrees.
     */
    private int recordSeconds;
    private long recordStartTime;
    private long playStartTime;

    /**
     * Message codes for uiHandler; being final with constant values lets them serve as case labels
     * in handleUiMessage.
     */
    private final int tickRecord = 0;
    private final int tickPlay = 1;

    /**
     * Returns whether the recorder accepted the play request; callers set playing and start the
     * play tick only on true.
     */
    private boolean startPlayback() {
        return recorder.play(new VoiceRecorder.Callback() {
            @Override
            public void onPlayState(boolean success, int progress, int max) {
                // The progress and max values are ignored; a success report tears playback down
                // and restores the play icon and the full-length sector.
                if (success) {
                    stopPlayback();
                    playIcon.setImageResource(R.drawable.ic_voice_intro_play);
                    sectorView.setAngles(-90f, recordSeconds * 360 / 60);
                }
            }
        });
    }

    private void stopPlayback() {
        playing = false;
        recorder.stopPlay();
        sectorView.setAngles(0f, 0f);
    }

    /**
     * Synchronized because it is reached from the touch listener, the 60-second tick and onPause;
     * with discard true the take is dropped and only the UI is reset.
     */
    private synchronized void stopRecording(boolean discard) {
        if (recording) {
            releaseRecorder();
            if (!discard) {
                // The cast applies to the millisecond difference before integer division floors
                // it, so 2999 ms gives 2 seconds and is rejected below, while 3000 ms passes.
                int seconds = (int) (System.currentTimeMillis() - recordStartTime) / 1000;
                if (seconds < 3) {
                    resetUi();
                    ToastUtil.show("至少录制3秒");
                    return;
                } else {
                    recordSeconds = seconds;
                    // On success the screen switches to review mode; if playback cannot start,
                    // hasRecording stays false and control falls through to resetUi.
                    if (startPlayback()) {
                        hasRecording = true;
                        playing = true;
                        playIcon.setImageResource(R.drawable.ic_voice_intro_stop);
                        saveView.setVisibility(View.VISIBLE);
                        recordButton.setVisibility(View.GONE);
                        playStartTime = System.currentTimeMillis();
                        uiHandler.sendEmptyMessage(tickPlay);
                        return;
                    } else {
                        ToastUtil.show("无法播放录音，请重新录制");
                        stopPlayback();
                    }
                }
            }
            resetUi();
        }
    }

    private void resetUi() {
        timeText.setText("0s");
        sectorView.setAngles(0f, 0f);
        recordButton.setText("长按录音");
        promptText.setText("至少录制3秒");
    }

    private boolean prepareRecorder() {
        if (recorder == null) {
            // The recorder is built only once, so its timestamped name stays the same for the life
            // of this activity and every new take reuses it.
            recorder = new VoiceRecorder("call_test_" + System.currentTimeMillis(), 60 * 1000);
        }
        return recorder.startRecord();
    }

    private void releaseRecorder() {
        // Cleared before stopping, so a pending record tick that runs afterwards does nothing.
        recording = false;
        if (recorder != null) {
            recorder.stopRecord();
        }
    }

    @Override
    public void handleUiMessage(Message message) {
        switch (message.what) {

            case tickRecord: {
                if (recording) {
                    // Each tick recomputes elapsed time from recordStartTime instead of counting
                    // messages, so a late message does not make the display drift; at 30 s the
                    // sweep is 30 * 360 / 60 = 180.
                    int seconds = (int) (System.currentTimeMillis() - recordStartTime) / 1000;
                    if (seconds < 60) {
                        timeText.setText(seconds + "s");
                        sectorView.setAngles(-90f, seconds * 360 / 60);
                        uiHandler.sendEmptyMessageDelayed(tickRecord, 1000);
                    } else {
                        timeText.setText("60s");
                        sectorView.setAngles(0f, 360f);
                        // At 60 seconds the take is kept, as if the finger had been lifted.
                        stopRecording(false);
                    }
                }
                break;
            }

            case tickPlay: {
                if (playing) {
                    // Counts down from the recorded length, e.g. 20 s recorded and 5 s played
                    // leaves 15, a 90-degree sweep; at zero the tick stops rescheduling.
                    int seconds = (int) (System.currentTimeMillis() - playStartTime) / 1000;
                    int remain = recordSeconds - seconds;
                    if (remain > 0) {
                        sectorView.setAngles(-90f, remain * 360 / 60);
                        uiHandler.sendEmptyMessageDelayed(tickPlay, 1000);
                    } else {
                        sectorView.setAngles(-90f, 0f);
                    }
                }
                break;
            }

        }
    }

    @Override
    public void onClickBack(boolean isClick) {
        Intent data = new Intent();
        data.putExtra("voice_url", "");
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void initView() {
        showTitleMessage("语音简介");

        playIcon = (ImageView) findViewById(R.id.iv_play);
        promptText = (TextView) findViewById(R.id.tv_prompt);
        sectorView = (SectorView) findViewById(R.id.sector_view);
        sectorView.configure(0xFFFED70E, ScreenUtil.dp2px(50), 0f, 0f, 0f, 0f, null);
        timeText = (TextView) findViewById(R.id.tv_time);
        saveView = findViewById(R.id.v_save);
        saveView.setVisibility(View.GONE);

        recordButton = (Button) findViewById(R.id.btn_record);
        recordButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Ignored while playing; any previous recorder is released before prepareRecorder
                // reuses it for a new take.
                if (!playing) {
                    if (recorder != null) {
                        recorder.release();
                    }
                    if (prepareRecorder()) {
                        recording = true;
                        recordButton.setText("正在录音，上滑取消");
                        recordStartTime = System.currentTimeMillis();
                        ProfileVoiceIntroActivity.this.uiHandler.sendEmptyMessage(tickRecord);
                        return true;
                    } else {
                        ToastUtil.show("无法录音，请检查存储空间是否正常");
                    }
                }
                // Returning true in every branch consumes the long-press even when recording could
                // not start.
                return true;
            }
        });
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch events only matter once the long-press has set recording; returning false
                // leaves the button's own handling, including long-click detection, in place.
                if (recording) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP: {
                            Logger.log(tag, "ACTION_UP" + event.getY());
                            // Releasing above the button cancels the recording
                            stopRecording(event.getY() < 0);
                            break;
                        }
                        case MotionEvent.ACTION_MOVE: {
                            // Y is relative to the button, so a negative value means the finger is
                            // above its top edge, and the text warns that releasing now cancels.
                            if (event.getY() < 0) {
                                recordButton.setText("正在录音，松开取消");
                            } else {
                                recordButton.setText("正在录音，上滑取消");
                            }
                            break;
                        }
                    }
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    public void onViewReady() {
        resetUi();
        ConfigManager.getInstance().refresh();
    }

    public void onClickPlay(View view) {
        // Does nothing while recording or before an accepted take exists; otherwise it toggles
        // between stopping and restarting playback.
        if (!recording && hasRecording) {
            if (playing) {
                stopPlayback();
                playIcon.setImageResource(R.drawable.ic_voice_intro_play);
                sectorView.setAngles(-90f, recordSeconds * 360 / 60);
            } else {
                if (startPlayback()) {
                    playing = true;
                    playIcon.setImageResource(R.drawable.ic_voice_intro_stop);
                    playStartTime = System.currentTimeMillis();
                    uiHandler.sendEmptyMessage(tickPlay);
                } else {
                    // A take that can no longer be played is abandoned and the screen returns to
                    // recording mode.
                    hasRecording = false;
                    recordButton.setVisibility(View.VISIBLE);
                    saveView.setVisibility(View.GONE);
                    ToastUtil.show("无法播放录音，请重新录制");
                    stopPlayback();
                    resetUi();
                }
            }
        }
    }

    public void onClickRestart(View view) {
        // Puts the screen back in its initial recording state; the recorder object itself is kept
        // for the next long-press.
        if (hasRecording) {
            hasRecording = false;
            stopPlayback();
            resetUi();
            playIcon.setImageResource(R.drawable.ic_microphone);
            recordButton.setVisibility(View.VISIBLE);
            saveView.setVisibility(View.GONE);
        }
    }

    public void onClickSave(View view) {
        showLoadingMessage("正在上传语音，请稍候...");
        // Upload runs on a worker thread. A non-empty URL copies the file to the cache path for
        // that URL and returns the URL as the result. An empty one only closes the dialog, and any
        // exception, including one from a null URL, is printed.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String voiceUrl = ProfileDataManager.getInstance().upload(recorder.filePath);
                    Logger.log(tag, "url:" + voiceUrl);
                    dismissLoadingDialog();
                    if (voiceUrl.length() > 0) {
                        recorder.saveAs(TaskUtil.getCachePath(voiceUrl));
                        Intent data = new Intent();
                        data.putExtra("voice_url", voiceUrl);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_voice_intro);
    }

    @Override
    protected void onDestroy() {
        if (recorder != null) {
            recorder.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Logger.log(tag, "onPasue");
        // Leaving the screen discards any take in progress and gives up audio focus, which
        // onResume takes back.
        stopRecording(true);
        AudioFocusHelper.setAudioFocus(this, false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AudioFocusHelper.setAudioMode(this, false);
        AudioFocusHelper.setAudioFocus(this, true);
    }
}
