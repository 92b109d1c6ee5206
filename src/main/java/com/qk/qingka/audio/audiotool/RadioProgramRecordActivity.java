/*
 * Records microphone audio to a PCM file, shows its waveform under a draggable playback indicator,
 * plays the file back and sends it on to an edit or a publish screen. Most click handling branches
 * on recordStatus, an int assigned only in setRecordStatus, which also updates the buttons,
 * labels, the keep-screen-on flag and the reel animation. PcmRecorder reports live samples and the
 * finished file path, and flags set before its pause or stop decide what happens to that file.
 * Player progress, indicator drags and ProgressThread all share playMillis. A draft passed in the
 * intent is converted from WAV to PCM and loaded as a paused recording.
 */
package com.qk.qingka.audio.audiotool;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.qk.audiotool.IndicateView;
import com.qk.audiotool.RecordAudioParams;
import com.qk.audiotool.WaveformIndicatorController;
import com.qk.audiotool.addaudio.AudioInfo;
import com.qk.lib.common.bean.EventBean;
import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityRadioProgramRecordBinding;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.program.RadioProgramDraftBean;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AppConfigStore;
import unnamed.AudioUtils;
import unnamed.AudioWaveformLoader;
import unnamed.ConfirmDialog;
import unnamed.DialogHelper;
import unnamed.EventLogger;
import unnamed.FileUtil;
import unnamed.HttpManager;
import unnamed.KeyUtil;
import unnamed.LogUtil;
import unnamed.PcmPlayer;
import unnamed.PcmRecorder;
import unnamed.PermissionUtils;
import unnamed.ScreenUtil;
import unnamed.ShortAudioPrefs;
import unnamed.ToastUtil;
import unnamed.WebRouter;

/**
 * One onClick handles the buttons registered in onCreate. Indicator drags, the audio view and the
 * recorder and player callbacks all reach the same status field through setRecordStatus.
 */
public class RadioProgramRecordActivity extends MyActivity implements View.OnClickListener {
    private RadioProgramDraftBean draft;
    /**
     * Holds the waveform samples from the last file load. prepareBgMusic passes them to the
     * indicator controller once, until bgLoaded is reset.
     */
    private ArrayList<Short> pcmShorts = new ArrayList<>();
    /**
     * Screen width in pixels, read once in onCreate and used only to derive maxBarWidth.
     */
    private int screenWidth;
    private WaveformIndicatorController indicatorHelper;
    private RotateAnimation rotateAnimation;
    /**
     * Time of the last accepted onClick; clicks less than 600 ms after it are dropped.
     */
    private long lastClickTime;
    /**
     * Shared by the top-right next button and the tv_label6 case in onClick, so a click on either
     * one blocks both for 1000 ms.
     */
    private long lastTopRightClickTime = 0;
    /**
     * Time of the last accepted drag start; onIndicatorStart ignores starts that come within 500
     * ms of it.
     */
    private long lastIndicateTime = 0;
    /**
     * Written by onIndicatorMove on the UI thread and read by ProgressThread in its loop; volatile
     * lets the loop see each change.
     */
    private volatile boolean atStartEdge;
    private volatile boolean atEndEdge;
    /**
     * Plays recordPcmPath; its callbacks write playMillis and move the status between playing and
     * seeking.
     */
    private PcmPlayer player;
    /**
     * 录音参数，录制完成后传递给编辑页
     */
    private RecordAudioParams recordParams = new RecordAudioParams();
    /**
     * 录制时长
     */
    private int totalRecordMillis = 0;
    /**
     * 播放到的时长，用于进度条
     */
    private volatile int playMillis = 0;
    // 页面状态：空闲 1；
    private final int stateIdle = 1;
    // 录音中 2；
    private final int stateRecording = 2;
    // 暂停 3；
    private final int statePaused = 3;
    // 录音完成 4；
    private final int stateFinished = 4;
    // 播放中 5；
    private final int stateCompleted = 5;
    // 播放暂停 6；
    private final int statePlayPaused = 6;
    // seekTo 7；
    private final int stateSeeking = 7;
    // 重录 1；
    private final int stateIdleAlt = 1;
    // 播放中 5；
    private final int statePlayingAlt = 5;
    // 播放暂停 6；
    private final int statePlayPausedAlt = 6;
    // 录音完成 4；
    private final int stateSaved = 4;
    // 录音暂停 3；
    private final int stateRecordPaused = 3;
    /**
     * 页面状态
     */
    private int recordStatus = stateIdle;
    /**
     * True from an accepted drag start until onIndicatorEnd. While set, ProgressThread keeps
     * looping, onClick ignores clicks and setRecordStatus skips its button resets for the
     * play-paused and seeking states.
     */
    private volatile boolean trackingIndicator;
    /**
     * Drawable waveform width converted to milliseconds with scale. onIndicatorEnd compares it
     * with the total played milliseconds to tell whether the wave has scrolled.
     */
    private int maxBarWidth;
    /**
     * Milliseconds per pixel from AudioUtils.getMsPerPixel; it converts indicator pixel offsets
     * into play positions.
     */
    private float scale;
    /**
     * Set to this activity in onCreate and used wherever a Context is needed.
     */
    private Context context;
    /**
     * 录制PCM的路径
     */
    private String recordPcmPath;
    /**
     * Set when the edit button stops a running recording. onRecordFile then loads the file and
     * opens the edit screen.
     */
    private boolean editPending = false;
    /**
     * Set when the next button stops a running recording. onRecordFile then opens the publish
     * screen with the new file.
     */
    private boolean publishPending = false;
    /**
     * Set when listen is pressed during recording. It blocks onClick until the delayed playback in
     * handleUiMessage starts, or until loading fails.
     */
    private boolean pendingListen = false;
    /**
     * Set when restart is confirmed during recording. onRecordFile then calls resetRecord instead
     * of loading the file.
     */
    private boolean pendingDelete = false;
    /**
     * True during the 500 ms gap in toggleRecord between stopping playback and resuming the
     * recorder; onClick ignores clicks meanwhile.
     */
    private boolean resumingRecord = false;
    private PcmRecorder recorder;
    private ActivityRadioProgramRecordBinding binding;
    private BgAudioDialogFragment bgAudioDialog;
    private ArrayList<AudioInfo> bgAudioList = new ArrayList<>();

    /**
     * Design-unit height of the tape art. Together with designWidth it fixes the aspect ratio used
     * in initView.
     */
    private final float designTapeHeight = 660;
    private final float designWidth = 1029;

    /**
     * Hides the background-audio view when no background clips are chosen, and shows it otherwise.
     */
    private void updateBgAudioVisibility() {
        if (bgAudioList == null || bgAudioList.size() == 0) {
            binding.audioView.setVisibility(View.GONE);
        } else {
            binding.audioView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Design-unit height of the upper background; initView scales it by the same width ratio as
     * the tape.
     */
    private final float designBgHeight = 1065;
    /**
     * Design-unit size of a reel. It is scaled by tape width / designWidth, while the two ratios
     * below are fractions of the full screen width.
     */
    private final float knobSize = 108;
    private final float knobTopRatio = 0.23466666f;
    private final float knobSideRatio = 0.264f;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigning a static field changes it for the whole process, not only for this screen; it
        // is set before any helper below is built.
        AudioUtils.dpScale = 0.1f;
        binding = ActivityRadioProgramRecordBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
        context = this;
        screenWidth = this.getResources().getDisplayMetrics().widthPixels;

        // Runs one second later, after the recorder has been created further down in onCreate, so
        // recorder is never null here. A wired headset or Bluetooth A2DP output both count as a
        // headset. Without one, the prompt dialog appears only while AppConfigStore still asks for
        // it, and its left button turns that prompt off.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                boolean isHeadsetPlugged = audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();

                if (isHeadsetPlugged) {
                    recorder.setHeadsetOn(true);
                } else {
                    if (AppConfigStore.needHeadsetPrompt()) {
                        new ConfirmDialog(self, true, "温馨提示", "戴上耳机录制更清晰哦~",
                                "不再提醒", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppConfigStore.clearHeadsetPrompt();
                            }
                        }, "知道了", null, true
                        ).show();
                    }

                    recorder.setHeadsetOn(false);
                }
            }
        }, 1000L);
        scale = AudioUtils.getMsPerPixel(context);
        // Example: a 1080 px screen with 40 px margins on each side leaves 1000 px; at a scale of
        // 10 ms per px, maxBarWidth is 10000.
        maxBarWidth = (int) ((screenWidth - binding.waveformView.getMarginLeft() - binding.waveformView.getMarginRight()) * scale);
        IndicateView indicateView = findViewById(R.id.waveView);
        // Moves the indicator 10 dp left of the view's origin.
        indicateView.setX(-ScreenUtil.dp2px(context, 10));

        // The controller ties the waveform view to the indicator view; its callbacks below turn
        // drags into seek positions.
        indicatorHelper = new WaveformIndicatorController(context, binding.waveformView, indicateView, null);
        indicatorHelper.setIndicatorListener(new WaveformIndicatorController.IndicatorCallback() {
            @Override
            public void onIndicatorStart(float position) {
                long now = System.currentTimeMillis();
                // Drag starts within 500 ms of the last accepted one do nothing at all, so
                // trackingIndicator stays false for them.
                if (now - lastIndicateTime > 500L) {
                    lastIndicateTime = now;
                    // Must be set before any ProgressThread starts, because the thread's loop ends
                    // as soon as it reads false.
                    trackingIndicator = true;

                    // Dragging stops playback and leaves the player stopped in stateSeeking. From
                    // stateSeeking or stateFinished only the edge-scroll thread starts; other
                    // statuses start no thread.
                    if ((getRecordStatus() == stateCompleted)
                            || (getRecordStatus() == statePlayPaused)) {
                        //播放时拖拽，先停止播放，修改状态为seek
                        new ProgressThread().start();
                        player.stop();
                        setRecordStatus(stateSeeking);
                    } else if (getRecordStatus() == stateSeeking) {
                        new ProgressThread().start();
                    } else if (getRecordStatus() == stateFinished) {
                        new ProgressThread().start();
                    }
                    LogUtil.info(tag, "-----------indicate start " + position);
                    LogUtil.info(tag, "-----------indicate start mTotalPlayMillisecond " + playMillis);
                }
            }

            @Override
            public void onIndicatorMove(float position) {
                LogUtil.verbose(tag, "-----------indicate move " + position);
                // Edge detection uses exact float equality with the waveform's inner bounds, so
                // scrolling at an edge starts only when the controller reports the position
                // exactly at a margin.
                if (position == binding.waveformView.getMarginLeft()) {
                    atStartEdge = true;
                    atEndEdge = false;
                } else if (position == (binding.waveformView.getMeasuredWidth()
                        - binding.waveformView.getMarginRight())) {
                    atEndEdge = true;
                    atStartEdge = false;
                } else {
                    atStartEdge = false;
                    atEndEdge = false;
                }
            }

            //结束时根据指示器位置计算播放进度，并从该位置继续播放
            @Override
            public void onIndicatorEnd(float position) {
                LogUtil.info(tag, "-----------indicate end: last mTotalPlayMillisecond " + playMillis);
                // Only a seeking or play-paused drag turns into a new play position. During
                // recording or idle the drag only clears trackingIndicator.
                if ((getRecordStatus() == stateSeeking) || (getRecordStatus() == statePlayPaused)) {
                    //计算指示器位置对应的播放进度
                    float m = binding.waveformView.getTotalPlayingMillisecond();
                    // Once more has played than the view can show, the wave has scrolled, so the
                    // position is counted back from the right edge. Example: m 20000, view 1080,
                    // right margin 40, indicator x 540, scale 10 gives 20000 - 500 * 10 = 15000
                    // ms. Otherwise it is counted from the left margin: (540 - 40) * 10 = 5000 ms.
                    if (m > maxBarWidth) {
                        float pixel = m - (binding.waveformView.getMeasuredWidth()
                                - binding.waveformView.getMarginRight() - indicatorHelper.getIndicatorX()) * scale;
                        playMillis = (int) pixel;
                    } else {
                        float rp = (indicatorHelper.getIndicatorX() - binding.waveformView.getMarginLeft()) * scale;
                        playMillis = (int) rp;
                    }
                    LogUtil.info(tag, "-----------indicate end seekTo " + playMillis);
                    indicatorHelper.setCurrentPosition(playMillis);
                    player.seekTo(playMillis);
                    // After the seek the status becomes stateCompleted, the value that the listen
                    // button and onPause treat as playing.
                    setRecordStatus(stateCompleted);
                }
                // Clearing this ends any ProgressThread loop and re-enables onClick.
                trackingIndicator = false;
                LogUtil.info(tag, "-----------indicate end " + position + "----------------------------------");
            }
        });

        binding.ivRecord.setOnClickListener(this);
        binding.ivListen.setOnClickListener(this);
        binding.ivRestart.setOnClickListener(this);
        binding.ivAddAudio.setOnClickListener(this);
        // The recorder is keyed by the user id string, the same id used for the draft PCM path and
        // the cleanup directory.
        recorder = new PcmRecorder(String.valueOf(MyInfo.getUid()));
        recorder.setListener(new PcmRecorder.Callback() {
            @Override
            public void onRecordFile(String path) {
                // The path is kept for playback, edit, publish and deletion. UI changes from this
                // callback are posted with runOnUiThread.
                recordPcmPath = path;
                LogUtil.info(tag, "record file " + path);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRotateAnimating(false);
                    }
                });
                // Reset so the next prepareBgMusic pushes the newly loaded samples to the
                // indicator instead of keeping the old ones.
                bgLoaded = false;
                // The pending flags decide what happens once the recorder reports its file. At
                // most one branch runs, in this order: edit, publish, listen, delete, then a plain
                // reload. pendingListen is left set here and is cleared when the delayed
                // playback in handleUiMessage starts, or when loading the waveform fails.
                if (editPending) {
                    loadRecordedPcm();
                    editPending = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Set so that coming back from the edit screen without RESULT_OK
                            // offers to continue recording.
                            continuePending = true;
                            startEditActivity();
                        }
                    });
                } else if (publishPending) {
                    loadRecordedPcm();
                    publishPending = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            continuePending = true;
                            Intent it = new Intent(self, RadioProgramPublishActivity.class);
                            it.putExtra("record_pcm", recordPcmPath);
                            it.putExtra("from_record", true);
                            it.putExtra("time", totalRecordMillis);
                            if (draft != null) {
                                it.putExtra("draft", draft);
                            }
                            // Request code 5 is handled in onActivityResult: RESULT_OK resets and
                            // finishes this screen, anything else may offer to continue recording.
                            startActivityForResult(it, 5);
                        }
                    });
                } else if (pendingListen) {
                    loadRecordedPcm();
                } else if (pendingDelete) {
                    pendingDelete = false;
                    EventLogger.logEvent("radio_record_click_delete_record_btn");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resetRecord();
                        }
                    });
                } else {
                    loadRecordedPcm();
                }
            }

            @Override
            public void onRecordData(ArrayList<Short> pcmShorts, int duration) {
                // Written from the recorder callback and read on the UI thread by the time label,
                // by the next and edit checks and by ProgressThread.
                totalRecordMillis = duration;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        binding.audioView.setTotalRecordMilliseconds(duration);
                        // 3600000 ms is 60 minutes. Reaching it moves the status to stateFinished,
                        // where toggleRecord refuses to start or resume recording.
                        if (totalRecordMillis >= 3600000) {
                            setRecordStatus(stateFinished);
                        }
                        updateTimeText(duration, 3600000);
                        // Feeds the live samples to the controller so the waveform grows while
                        // recording.
                        indicatorHelper.onRecordingData(pcmShorts, duration);
                    }
                });
            }
        });
        player = new PcmPlayer();
        player.setListener(new PcmPlayer.Callback() {

            @Override
            public void onPause() {

            }

            @Override
            public void onComplete(int duration) {
                // Playback end rewinds the shared position and sets stateSeeking, so the next
                // listen click replays the file from the start with play().
                playMillis = 0;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setRecordStatus(stateSeeking);
                    }
                });
            }

            @Override
            public void onProgress(int max, int progress) {
                // Progress runs through playMillis so that a drag end and ProgressThread continue
                // from the latest played position.
                playMillis = progress;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        indicatorHelper.onPlaybackPosition(playMillis);
                        updateTimeText(playMillis, totalRecordMillis);
                    }
                });
            }

            @Override
            public void onError(int what) {
            }
        });

        // Rotates a full turn about the view's centre every 4000 ms, linearly and without end;
        // setRotateAnimating attaches it to both reels.
        rotateAnimation = new RotateAnimation(0f, 360f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(4000);//设置动画持续时间
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);//设置重复次数
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);
        binding.tvToEdit.setOnClickListener(this);
        // Clears leftover files in the user's directory on each creation of the screen.
        new TempCleanupThread().start();
        // draft comes from checkIntent. When it is present, the loading dialog stays up until
        // loadDraftPcm finishes or fails.
        if (null != draft) {
            showLoadingMessage("正在加载上次录音文件...");
            setRotateAnimating(false);
            bgLoaded = false;
            convertWavToPcm(draft.wav_path);
        }
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        itFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // Registered here and unregistered in onCleanup; the receiver keeps the recorder's headset
        // flag up to date.
        registerReceiver(mHeadsetDetectReceiver, itFilter);
    }

    /**
     * Example: current 75500 and total 3600000 give 01:15/60:00. Whole seconds only, and minutes
     * are not wrapped at 60.
     */
    private void updateTimeText(int current, int total) {
        String message = String.format(
                "%02d:%02d/%02d:%02d",
                (current / 1000) / 60,
                (current / 1000) % 60,
                (total / 1000) / 60,
                (total / 1000) % 60
        );
        binding.tvTime.setText(message);
    }

    /**
     * statePaused and stateRecordPaused share the value 3, so setRecordStatus(statePaused) takes
     * the stateRecordPaused branch. stateSaved equals stateFinished, and the Alt constants equal
     * stateIdle, stateCompleted and statePlayPaused. Only the recording branch adds the
     * keep-screen-on flag, and only the finished and paused branches clear it.
     */
    public void setRecordStatus(int newStatus) {
        LogUtil.info(tag, "status " + recordStatus + "->" + newStatus);
        recordStatus = newStatus;
        if (recordStatus == stateFinished) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            binding.ivListen.setImageResource(R.mipmap.icon_radio_record_listen);
            binding.tvListen.setVisibility(View.VISIBLE);
            binding.ivListen.setVisibility(View.VISIBLE);
            binding.ivRecord.setImageResource(R.mipmap.icon_radio_program_record_start);
            binding.tvRecordState.setText("录制已完成");
            binding.ivRestart.setImageResource(R.mipmap.icon_radio_record_restart);
            binding.tvRestart.setTextColor(0xffe5e5e5);
            binding.ivRestart.setVisibility(View.VISIBLE);
            binding.tvRestart.setVisibility(View.VISIBLE);
            setRotateAnimating(false);
            binding.tvRestart.setText("重录");
        } else if (recordStatus == stateRecording) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            binding.ivListen.setImageResource(R.mipmap.icon_radio_record_listen);
            binding.tvListen.setVisibility(View.VISIBLE);
            binding.ivListen.setVisibility(View.VISIBLE);
            binding.ivRecord.setImageResource(R.mipmap.icon_radio_program_record_stop);
            binding.tvRecordState.setText("暂停录制");
            binding.ivRestart.setImageResource(R.mipmap.icon_radio_record_restart);
            binding.ivRestart.setVisibility(View.VISIBLE);
            binding.tvRestart.setVisibility(View.VISIBLE);
            setRotateAnimating(true);
        } else if (recordStatus == stateRecordPaused) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            binding.ivListen.setImageResource(R.mipmap.icon_radio_record_listen);
            binding.tvListen.setVisibility(View.VISIBLE);
            binding.ivListen.setVisibility(View.VISIBLE);
            binding.ivRecord.setImageResource(R.mipmap.icon_radio_program_record_start);
            binding.tvRecordState.setText("继续录制");
            binding.ivRestart.setImageResource(R.mipmap.icon_radio_record_restart);
            binding.tvRestart.setTextColor(0xffe5e5e5);
            binding.ivRestart.setVisibility(View.VISIBLE);
            binding.tvRestart.setVisibility(View.VISIBLE);
            setRotateAnimating(false);
            binding.tvRestart.setText("重录");
        } else if (recordStatus == statePlayPaused || recordStatus == stateSeeking) {
            // During a drag the listen and record buttons are left alone; only the reel animation
            // stops.
            if (!trackingIndicator) {
                binding.ivListen.setImageResource(R.mipmap.icon_radio_record_listen);
                binding.tvListen.setText("试听");
                // The record-state label text doubles as a marker for a finished recording. Once
                // it shows the completed text, these branches keep it, and toggleRecord refuses to
                // record.
                if (!"录制已完成".equals((binding.tvRecordState.getText().toString()))) {
                    binding.ivRecord.setImageResource(R.mipmap.icon_radio_program_record_start);
                    binding.tvRecordState.setText("继续录制");
                    binding.tvRecordState.setTextColor(0xffe5e5e5);
                }
                binding.ivRestart.setImageResource(R.mipmap.icon_radio_record_restart);
                binding.tvRestart.setTextColor(0xffe5e5e5);
            }
            setRotateAnimating(false);
        } else if (recordStatus == stateCompleted) {
            setRotateAnimating(true);
            binding.ivListen.setImageResource(R.mipmap.icon_radio_record_pause);
            if (!"录制已完成".equals((binding.tvRecordState.getText().toString()))) {
                binding.ivRecord.setImageResource(R.mipmap.icon_radio_program_record_start);
            }
            binding.ivRestart.setImageResource(R.mipmap.icon_radio_record_restart);
        } else if (recordStatus == stateIdle) {
            binding.tvListen.setVisibility(View.INVISIBLE);
            binding.ivListen.setVisibility(View.INVISIBLE);
            binding.ivRecord.setImageResource(R.mipmap.icon_radio_program_record_start);
            binding.tvRecordState.setText("开始录制");
            setRotateAnimating(false);
            binding.ivRestart.setVisibility(View.INVISIBLE);
            binding.tvRestart.setVisibility(View.INVISIBLE);
        }
    }

    public int getRecordStatus() {
        // Every read is logged, so status checks in hot paths such as onIndicatorStart add log
        // lines.
        LogUtil.info(tag, "status " + recordStatus);
        return recordStatus;
    }

    /**
     * Stops playback, recording and the background player, and unregisters the receiver registered
     * in onCreate, so registration and removal stay paired.
     */
    @Override
    public void onCleanup() {
        super.onCleanup();
        player.stop();
        binding.audioView.clearRecords();
        recorder.stop();
        binding.audioView.stopPlayer();
        unregisterReceiver(mHeadsetDetectReceiver);
    }

    /**
     * A wired plug event reads the intent's state extra (1 plugged in, 0 unplugged, anything else
     * ignored). A Bluetooth event asks the default adapter for the headset profile state instead
     * of reading the intent, and any state other than disconnected counts as on.
     */
    private BroadcastReceiver mHeadsetDetectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.info(tag, "mHeadsetDetectReceiver " + action);
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    if (state == 1) {//插入
                        recorder.setHeadsetOn(true);
                    } else if (state == 0) {//拔出
                        recorder.setHeadsetOn(false);
                    }
                }
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                int state = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                if (state == BluetoothProfile.STATE_DISCONNECTED) {
                    //未连接
                    recorder.setHeadsetOn(false);
                } else {
                    recorder.setHeadsetOn(true);
                }
            }
        }
    };

    /**
     * Reads the optional serialized draft before delegating; if there are no extras, draft stays
     * null.
     */
    @Override
    public boolean checkIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            draft = (RadioProgramDraftBean) bundle.getSerializable("draft");
        }
        return super.checkIntent(intent);
    }

    /**
     * Message 1 is sent by loadRecordedPcm when a load finishes. It starts playback only if listen
     * was pressed during recording; other loads just end here.
     */
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 1:
                if (pendingListen) {
                    prepareBgMusic();
                    // The 200 ms delay comes after prepareBgMusic has handed the samples to the
                    // indicator; pendingListen is cleared only when playback actually starts.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pendingListen = false;
                            setRecordStatus(stateCompleted);
                            indicatorHelper.resetIndicate();
                            player.play(recordPcmPath);
                            EventLogger.logEvent("radio_record_click_listen_btn");
                        }
                    }, 200L);
                }
                break;
        }
    }

    /**
     * Sizes the upper area, tape, audio view and reels from the screen width, then pulls the tape
     * up on screens too short for everything, and wires the background-audio view's callbacks.
     */
    @Override
    public void initView() {
        setTitleInfo("", "", "下一步");
        setTitleMode(getResources().getColor(R.color.white));
        int py = ScreenUtil.dp2px(20);
        int px = ScreenUtil.dp2px(57);

        int pxx = ScreenUtil.dp2px(57);
        int pxxx = ScreenUtil.dp2px(68);


        int originX = px;
        int originXX = pxx;

        int originXXX = pxxx;

        int tapeDeviceHeight = ScreenUtil.dp2px(126);
        int statusBarHeight = ScreenUtil.dp2px(4);

        // Sum of the fixed dp offsets above the tape: 20 + 57 + 57 + 68 = 202 dp.
        int tapeMarginTop = py + originXX + originX + originXXX;


        // layoutTop is the upper area; width/height keep the design aspect ratio.
        LinearLayout.LayoutParams upperContainerLayoutParams = (LinearLayout.LayoutParams) binding.layoutTop.getLayoutParams();
        upperContainerLayoutParams.width = ScreenUtil.screenWidth - ScreenUtil.dp2px(32);
        // Example: a 1080 px screen at density 3 gives a width of 1080 - 96 = 984 and a height of
        // 984 * 1065 / 1029 = 1018.
        upperContainerLayoutParams.height = (int) (upperContainerLayoutParams.width * designBgHeight / designWidth);
        binding.layoutTop.requestLayout();

        int height = upperContainerLayoutParams.height;

        // audioView is sized like the tape.
        FrameLayout.LayoutParams selectViewLayoutParams = (FrameLayout.LayoutParams) binding.audioView.getLayoutParams();
        selectViewLayoutParams.width = ScreenUtil.screenWidth - ScreenUtil.dp2px(32);
        // For the same 984 px width, 984 * 660 / 1029 = 631 px, the same size the tape gets below.
        selectViewLayoutParams.height = (int) (selectViewLayoutParams.width * designTapeHeight / designWidth);
        binding.audioView.requestLayout();
        updateBgAudioVisibility();

        // The tape keeps the design aspect ratio.
        FrameLayout.LayoutParams tapeLayoutParams = (FrameLayout.LayoutParams) binding.ivTape.getLayoutParams();
        tapeLayoutParams.width = ScreenUtil.screenWidth - ScreenUtil.dp2px(32);
        tapeLayoutParams.height = (int) (tapeLayoutParams.width * designTapeHeight / designWidth);
        binding.ivTape.requestLayout();
        LogUtil.info(tag, "jimwind tape width/height " + tapeLayoutParams.width + "/" + tapeLayoutParams.height);

        // Width ratio of the tape to its design; 984 / 1029 is about 0.956, so keySize is about
        // 103 px.
        float scaledKeyWidth = tapeLayoutParams.width / designWidth;
        int scaledTapeHeight = tapeLayoutParams.height;



        // With the example numbers at density 3: (631 + 546) * 0.44 = 517, minus 378 gives 139.
        // This is the most the tape can be pulled up beyond the overflow.
        int keyLiteralMarginTop1 = (int) ((scaledTapeHeight + originXX + originX + originXXX) * 0.44F) - tapeDeviceHeight;
        // Total content height.
        int totalHeight = height + tapeMarginTop + scaledTapeHeight + statusBarHeight + tapeDeviceHeight;

        // The reels scale with the tape width.
        FrameLayout.LayoutParams tapeLeftKeyLayoutParams = (FrameLayout.LayoutParams) binding.ivLeftReel.getLayoutParams();
        int keySize = (int) (scaledKeyWidth * knobSize);
        tapeLeftKeyLayoutParams.width = keySize;
        tapeLeftKeyLayoutParams.height = keySize;
        // Reel margins are fractions of the full screen width, not of the tape width: 0.2347 *
        // 1080 = 253 and 0.264 * 1080 = 285.
        tapeLeftKeyLayoutParams.topMargin = (int) (knobTopRatio * ScreenUtil.screenWidth);
        tapeLeftKeyLayoutParams.leftMargin = (int) (knobSideRatio * ScreenUtil.screenWidth);
        binding.ivLeftReel.requestLayout();

        FrameLayout.LayoutParams tapeRightKeyLayoutParams = (FrameLayout.LayoutParams) binding.ivRightReel.getLayoutParams();
        tapeRightKeyLayoutParams.width = keySize;
        tapeRightKeyLayoutParams.height = keySize;
        tapeRightKeyLayoutParams.topMargin = (int) (knobTopRatio * ScreenUtil.screenWidth);
        tapeRightKeyLayoutParams.rightMargin = (int) (knobSideRatio * ScreenUtil.screenWidth);
        binding.ivRightReel.requestLayout();

        // Available height below the status bar.
        int screenHeight = ScreenUtil.getScreenHeight(self) - ScreenUtil.statusBarHeight;
        LogUtil.info(tag, "jimwind initView screenHeight:" + screenHeight + " totalHeight:" + totalHeight);


        // On short screens, pull the tape up and shrink the bottom area accordingly.
        if (screenHeight < totalHeight) {
            // Height that does not fit.
            int difference = (totalHeight - screenHeight);
            int remainder = height - difference - ScreenUtil.dp2px(140);
            int remdTapeMarginTop1 = remainder <= keyLiteralMarginTop1 ? remainder <= 0 ? 0 : remainder : keyLiteralMarginTop1;
            int marginTop1 = -(difference + remdTapeMarginTop1);
            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) binding.layoutTape.getLayoutParams();
            params1.topMargin = marginTop1;
            binding.layoutTape.requestLayout();
            // The bottom area keeps the remaining offset.
            LinearLayout.LayoutParams tapeLayoutDeviceLayoutParams = (LinearLayout.LayoutParams) binding.layoutBottom.getLayoutParams();
            tapeLayoutDeviceLayoutParams.height = tapeDeviceHeight + remdTapeMarginTop1;
            binding.layoutBottom.requestLayout();
        }


        binding.audioView.setActivity(this);
        // isReady uses the same permission request code, 5, that onRequestPermissionsResult
        // handles.
        binding.audioView.setListener(new AudioView.AudioViewListener() {
            @Override
            public boolean isReady() {
                // Check the recording permission.
                boolean permitted = PermissionUtils.requestRecordAudioPermission(self, 5, true);

                return permitted;
            }

            // Opens the background-audio picker. When recording is running it is paused and
            // continuePending is set, so the picker's selection offers to continue recording.
            @Override
            public void onLeftClick() {

                bgAudioDialog = BgAudioDialogFragment.newInstance(bgAudioList);

                bgAudioDialog.setListener(new BgAudioDialogFragment.SelectionListener() {
                    @Override
                    public void onSelected(ArrayList<AudioInfo> bendList) {
                        // The selection replaces the view's clips entirely, and the view is hidden
                        // when the selection is empty or null.
                        binding.audioView.clearRecords();
                        binding.audioView.setData(bendList);
                        if (null == bendList || bendList.size() == 0) {
                            binding.audioView.setVisibility(View.GONE);
                        }
                        if (continuePending) {
                            showContinueRecordDialog();
                            continuePending = false;
                        }
                    }
                });
                bgAudioDialog.show(getSupportFragmentManager(), "bg_audio");

                if (getRecordStatus() == stateRecording) {
                    continuePending = true;
                    setRecordStatus(statePaused);
                    recorder.pause();
                    binding.audioView.pause(true);

                }

            }

            @Override
            public void onPlayRequested() {
                if (recordStatus != stateRecording) {
                    RadioProgramRecordActivity.this.runOnUiThread(() -> toggleRecord());
                }
            }
        });

    }

    /**
     * Copies the current file path and duration into recordParams right before launching, so the
     * edit screen gets the latest values. Request code 3 is handled in onActivityResult.
     */
    private void startEditActivity() {
        Intent editIntent = new Intent(context, RadioProgramEditActivity.class);
        recordParams.setRecordPCM(recordPcmPath);
        recordParams.setTotalRecordMillisecond(totalRecordMillis);
        editIntent.putExtra("params", recordParams);
        // 草稿一并传给编辑页
        if (null != draft) {
            editIntent.putExtra("draft", draft);
        }
        startActivityForResult(editIntent, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 5 (publish) and 3 (edit) share their handling: RESULT_OK resets everything, posts
        // the publish event and finishes with RESULT_OK. Otherwise, or for codes 4 and 6, a
        // pending continue prompt is shown once and cleared.
        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) { // 发布成功
                resetRecord();
                FileUtil.deleteFile(recordPcmPath);
                EventBus.getDefault().post(new EventBean("publish_radio_program", null, null, true));
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                if (continuePending) {
                    showContinueRecordDialog();
                    continuePending = false;
                }
            }
        } else if (requestCode == 4) {
            if (continuePending) {
                showContinueRecordDialog();
                continuePending = false;
            }

            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<AudioInfo> list = (ArrayList<AudioInfo>) data.getSerializableExtra("list");
                if (list != null) {
                    // Chosen clips are appended to the existing list, so picking the same clip
                    // twice adds it twice.
                    bgAudioList.addAll(list);
                    binding.audioView.setData(bgAudioList);
                    updateBgAudioVisibility();
                }
            }
        } else if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) { // 发布成功
                resetRecord();
                FileUtil.deleteFile(recordPcmPath);
                EventBus.getDefault().post(new EventBean("publish_radio_program", null, null, true));
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                if (continuePending) {
                    showContinueRecordDialog();
                    continuePending = false;
                }
            }
        } else if (requestCode == 6) {
            if (continuePending) {
                showContinueRecordDialog();
                continuePending = false;
            }
        }
    }

    /**
     * Stops a running or paused recording (value 3 also covers stateRecordPaused) or pauses
     * playback, then asks before leaving. Otherwise the screen closes at once only if nothing has
     * been recorded.
     */
    @Override
    public void onClickBack(boolean showLeaveDialog) {
        EventLogger.logEvent("radio_record_click_back_btn");
        if (getRecordStatus() == stateRecording || getRecordStatus() == statePaused) {
            // 录音中
            recorder.stop();
            setRecordStatus(stateRecordPaused);
            showLeaveDialog();
        } else if (getRecordStatus() == stateCompleted || getRecordStatus() == statePlayPaused) {
            // 播放中
            player.pause();
            setRecordStatus(statePlayPaused);
            showLeaveDialog();
        } else {
            if (totalRecordMillis > 0) {
                showLeaveDialog();
            } else {
                finish();
            }
        }
    }

    /**
     * Checks run in this order: the 1000 ms debounce, then the minimum length. Example: 9500 ms
     * shows the toast, 0 ms passes here but fails below unless playback is running.
     */
    @Override
    public void onClickTopRight(View view) {
        EventLogger.logEvent("radio_record_click_next_btn");

        long now = System.currentTimeMillis();
        if (now - lastTopRightClickTime <= 1000L) {
            return;
        }
        lastTopRightClickTime = now;
        LogUtil.info(tag, "onClickTopRight mTotalMillisecond " + totalRecordMillis);
        if (totalRecordMillis > 0 && totalRecordMillis < 10000) {
            ToastUtil.show("音频时长要在10S以上哦");
            return;
        }
        if (getRecordStatus() == stateRecording) {
            if (totalRecordMillis > 0 && totalRecordMillis < 10000) {
                ToastUtil.show("音频时长要在10S以上哦");
                return;
            }
            // With recording running, the publish screen is not opened here. onRecordFile opens it
            // after the recorder reports the stopped file.
            publishPending = true;
            binding.audioView.pause(true);
            recorder.stop();
            setRecordStatus(statePaused);
            return;
        }
        if (getRecordStatus() == stateCompleted) {
            player.stop();
            setRecordStatus(stateSeeking);
        } else if (totalRecordMillis == 0) {
            ToastUtil.show("音频时长要在10S以上哦");
            return;
        }
        // Launching directly means no continue prompt is wanted on return.
        continuePending = false;
        Intent it = new Intent(self, RadioProgramPublishActivity.class);
        it.putExtra("record_pcm", recordPcmPath);
        it.putExtra("from_record", true);
        it.putExtra("time", totalRecordMillis);
        if (null != draft) {
            it.putExtra("draft", draft);
        }
        startActivityForResult(it, 5);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        // Playback is paused, not stopped, so listen can resume it at the same position after
        // returning.
        if (getRecordStatus() == stateCompleted) {
            player.pause();
            setRecordStatus(statePlayPaused);
        }
        setRotateAnimating(false);
        super.onPause();
    }

    /**
     * Takes a View, so it can serve as a layout click handler. It pauses recording with
     * continuePending set, then opens the upload-methods page under request code 6.
     */
    public void onProgramUploadMethod(View view) {
        if (getRecordStatus() == stateRecording) {
            continuePending = true;
            setRecordStatus(statePaused);
            recorder.pause();
            binding.audioView.pause(true);
        }
        WebRouter.getInstance().openUrlForResult(self, 6, HttpManager.buildUrl("app/qk_protocol/upload_program_methods_other.html"));
    }

    /**
     * Appears only at status 3, which covers both statePaused and stateRecordPaused. Continue
     * resumes the background audio and the recorder, and each only when it reports being paused.
     */
    private void showContinueRecordDialog() {
        if (getRecordStatus() == statePaused) {
            new ConfirmDialog(self, true, "是否继续录制", "",
                    "稍后录制", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, "继续录制", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (binding.audioView.isPaused()) {
                        binding.audioView.resume();
                    }
                    if (recorder.isPaused()) {
                        setRecordStatus(stateRecording);
                        recorder.resume();
                    }
                }
            }, true).show();
            EventLogger.logEvent("click_transcribe_continue_tape_popup");
        }
    }

    @Override
    public void onClick(View v) {
        // The 600 ms debounce runs before the drag and pending checks, so a dropped click still
        // updates lastClickTime.
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 600L) {
            return;
        }
        lastClickTime = now;
        if (trackingIndicator) { // 拖动指示器时不接收点击事件
            return;
        }

        if(pendingListen || resumingRecord) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_1: // 重录
                // These statuses stop the active recorder or player before resetting. Restarting
                // during recording goes through pendingDelete, and resetRecord then runs from
                // onRecordFile once the paused file is reported.
                if (getRecordStatus() == stateCompleted
                        || getRecordStatus() == stateRecording
                        || getRecordStatus() == stateRecordPaused
                        || getRecordStatus() == statePlayPaused) {
                    new ConfirmDialog(self, true, "重新录制", "录音将被删除，确定重新录制",
                            "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, "删除重录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            binding.audioView.stop();
                            if (getRecordStatus() == stateRecording) {
                                pendingDelete = true;
                                recorder.pause();
                                setRecordStatus(statePaused);
                            } else if (getRecordStatus() == stateRecordPaused) {
                                recorder.stop();
                                binding.tvRecordTip.setVisibility(View.VISIBLE);
                                binding.tvTime.setVisibility(View.INVISIBLE);
                                resetRecord();
                                EventLogger.logEvent("radio_record_click_delete_record_btn");
                            } else if (getRecordStatus() == stateCompleted
                                    || getRecordStatus() == statePlayPaused
                            ) {
                                player.stop();
                                binding.tvRecordTip.setVisibility(View.VISIBLE);
                                binding.tvTime.setVisibility(View.INVISIBLE);
                                resetRecord();
                                EventLogger.logEvent("radio_record_click_delete_record_btn");
                            }
                        }
                    }, true).show();
                } else if (getRecordStatus() == stateFinished
                        || getRecordStatus() == stateSeeking) {
                    new ConfirmDialog(self, true, "重新录制", "录音将被删除，确定重新录制",
                            "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }, "删除重录", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            binding.tvRecordTip.setVisibility(View.VISIBLE);
                            binding.tvTime.setVisibility(View.INVISIBLE);
                            resetRecord();
                        }
                    }, true).show();
                } else if (getRecordStatus() == stateIdle) {
                    // 空闲时无操作
                }

                break;
            case R.id.btn_2: // 试听
                if (getRecordStatus() == stateIdle) {
                    return;
                }
                // Pauses the background-audio view before any listen action, so the two do not
                // play at once.
                binding.audioView.pause(false);
                // Makes sure the indicator has the waveform before playback moves it; it does
                // nothing if already loaded.
                prepareBgMusic();
                // stateCompleted is the playing state, so listen acts as a pause/resume toggle.
                // The seeking, finished and paused statuses start playback from the beginning with
                // play().
                if (getRecordStatus() == stateCompleted) {
                    player.pause();
                    setRecordStatus(statePlayPaused);
                } else if (getRecordStatus() == statePlayPaused) {
                    player.resume();
                    setRecordStatus(stateCompleted);
                    EventLogger.logEvent("radio_record_click_listen_btn");
                } else if (getRecordStatus() == stateSeeking) {
                    indicatorHelper.resetIndicate();
                    player.play(recordPcmPath);
                    setRecordStatus(stateCompleted);
                    EventLogger.logEvent("radio_record_click_listen_btn");
                } else if (getRecordStatus() == stateFinished) {
                    indicatorHelper.resetIndicate();
                    player.play(recordPcmPath);
                    setRecordStatus(stateCompleted);
                    EventLogger.logEvent("radio_record_click_listen_btn");
                } else if (getRecordStatus() == stateRecordPaused) {
                    indicatorHelper.resetIndicate();
                    player.play(recordPcmPath);
                    setRecordStatus(stateCompleted);
                    EventLogger.logEvent("radio_record_click_listen_btn");
                } else if (getRecordStatus() == stateRecording) {
                    // 录音中先暂停，录音文件生成后再播放
                    pendingListen = true;
                    recorder.pause();
                    setRecordStatus(statePaused);
                }

                break;
            case R.id.iv_radio_program_record_five: // 录音
                toggleRecord();
                break;
            case R.id.iv_radio_program_record_one: {
                EventLogger.logEvent("radio_record_click_add_audio_btn");
                // Pauses recording and sets continuePending, so returning from the add-audio
                // screen offers to continue recording.
                if (getRecordStatus() == stateRecording) {
                    continuePending = true;
                    setRecordStatus(statePaused);
                    recorder.pause();
                    binding.audioView.pause(true);
                }

                Intent intent = new Intent(context, AddAudioActivity.class);
                intent.putExtra("online", ShortAudioPrefs.isNetworkBgmEnabled());
                startActivityForResult(intent, 4);
                overridePendingTransition(R.anim.slide_in_right, 0);
                break;
            }
            // Same checks as onClickTopRight and the same debounce timestamp, but it leads to the
            // edit screen, with editPending used when recording is running.
            case R.id.tv_label6: {
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastTopRightClickTime <= 1000L) {
                    return;
                }
                lastTopRightClickTime = clickTime;
                LogUtil.info(tag, "onClickTopRight mTotalMillisecond " + totalRecordMillis);
                if (totalRecordMillis > 0 && totalRecordMillis < 10000) {
                    ToastUtil.show("音频时长要在10S以上哦");
                    return;
                }
                if (getRecordStatus() == stateRecording) {
                    if (totalRecordMillis > 0 && totalRecordMillis < 10000) {
                        ToastUtil.show("音频时长要在10S以上哦");
                        return;
                    }
                    editPending = true;
                    binding.audioView.pause(true);
                    recorder.stop();
                    setRecordStatus(statePaused);
                    return;
                }
                if (getRecordStatus() == stateCompleted) {
                    player.stop();
                    setRecordStatus(stateSeeking);
                } else if (totalRecordMillis == 0) {
                    ToastUtil.show("音频时长要在10S以上哦");
                    return;
                }
                continuePending = false;
                startEditActivity();
                break;
            }
        }
    }

    /**
     * Leaving deletes the recorded PCM file and finishes; cancel passes no listener and only
     * closes the dialog.
     */
    private void showLeaveDialog() {
        new ConfirmDialog(self, true, "",
                "你的声音还没保存，确定要离开？",
                "离开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtil.deleteFile(recordPcmPath);
                finish();
            }
        }, "取消", null, true
        ).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 5 is the microphone request from toggleRecord and isReady. When access is
        // denied and the system will not show a rationale, which happens after the user chose not
        // to be asked again, a dialog points the user to settings.
        if (requestCode == 5) {
            if (!PermissionUtils.allGranted(grantResults)) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    DialogHelper.showPermissionDialog(self, "录音、读写手机存储", true).show();
                }
            }
        }

    }

    /**
     * Stops the recorder, clears the views and the time label, deletes the PCM file when a path is
     * set, zeroes both durations and returns to the idle status. pcmShorts and bgAudioList are
     * left as they are.
     */
    private void resetRecord() {
        recorder.stop();

        binding.audioView.clearRecords();

        binding.waveformView.clearWave();
        binding.waveformView.resetWave();

        binding.tvTime.setText("00:00");

        if (!TextUtils.isEmpty(recordPcmPath)) {
            FileUtil.deleteFile(recordPcmPath);
            recordPcmPath = "";
        }
        recordParams.setRecordPCM("");
        recordParams.setTotalRecordMillisecond(0);
        totalRecordMillis = 0;
        playMillis = 0;
        indicatorHelper.resetIndicate();
        setRecordStatus(stateIdleAlt);
    }

    /**
     * 磁带转轮的旋转动画
     */
    private void setRotateAnimating(boolean animating) {
        if (animating) {
            binding.ivLeftReel.setAnimation(rotateAnimation);
            binding.ivLeftReel.startAnimation(rotateAnimation);
            binding.ivRightReel.setAnimation(rotateAnimation);
            binding.ivRightReel.startAnimation(rotateAnimation);
        } else {
            binding.ivLeftReel.clearAnimation();
            binding.ivRightReel.clearAnimation();
        }
    }

    /**
     * 草稿 wav 去掉 44 字节文件头转成 pcm，再加载
     */
    private void convertWavToPcm(String wavPath) {
        // draft: 1.wav -> 2.pcm -> 3.load as PCM
        LogUtil.info(tag, "draftWav2pcm " + wavPath);
        if (TextUtils.isEmpty(wavPath)) {
            cancelLoadingDialog();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                String convertedPcm = FileUtil.newFilePath(String.valueOf(MyInfo.getUid()), "pcm");
                FileInputStream in = null;
                FileOutputStream out = null;
                try {
                    in = new FileInputStream(new File(wavPath));
                    out = new FileOutputStream(new File(convertedPcm));
                    byte[] buffer = new byte[1024];
                    in.skip(44);
                    int len;
                    while ((len = in.read(buffer, 0, 1024)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    LogUtil.info(tag, "wav - pcm exception: " + e.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.info(tag, "wav - pcm exception: " + e.toString());
                } finally {
                    try {
                        if (in != null) in.close();
                    } catch (IOException ignored) {
                    }
                    try {
                        if (out != null) out.close();
                    } catch (IOException ignored) {
                    }
                }

                loadDraftPcm(convertedPcm);
            }
        }.start();
    }

    /**
     * PCM -> ShortArray
     */
    private void loadDraftPcm(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            cancelLoadingDialog();
            return;
        }
        LogUtil.info(tag, "draft pcm " + path);
        recordPcmPath = path;
        AudioWaveformLoader loader = new AudioWaveformLoader(path, 10);
        loader.setListener(new AudioWaveformLoader.Listener() {
            @Override
            public void onLoadFinished(ArrayList<Short> shorts, long totalSampleSize) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pcmShorts.clear();
                        pcmShorts.addAll(shorts);
                        totalRecordMillis = recorder.loadDraft(path, shorts);
                        // bgLoaded was cleared in onCreate before the conversion, so this pushes
                        // the draft's samples to the indicator.
                        prepareBgMusic();
                        setRecordStatus(stateRecordPaused);
                        updateTimeText(totalRecordMillis, 3600000);
                        binding.tvTime.setVisibility(View.VISIBLE);
                        binding.tvRecordTip.setVisibility(View.INVISIBLE);
                        LogUtil.info(tag, "pcmToShortsAndLoad");
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cancelLoadingDialog();
                            }
                        }, 500);
                    }
                });
                LogUtil.info(tag, "load bg finished");
            }

            @Override
            public void onLoadFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uiHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cancelLoadingDialog();
                            }
                        }, 500L);

                    }
                });
            }
        });
        loader.start();
    }

    /**
     * 拖动指示器到边缘时，持续前后移动播放进度
     */
    private class ProgressThread extends Thread {
        @Override
        public void run() {
            while (trackingIndicator) {
                //实现只能在left和right之间
                if (atStartEdge) {
                    playMillis = playMillis - 500;
                    if (playMillis < 0) {
                        playMillis = 0;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            indicatorHelper.seekTo(playMillis);
                        }
                    });

                } else if (atEndEdge) {
                    playMillis = playMillis + 500;
                    if (playMillis > totalRecordMillis) {
                        playMillis = totalRecordMillis;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            indicatorHelper.seekToBounded(playMillis);
                        }
                    });
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Set when recording is paused for another screen or dialog, and cleared when
     * showContinueRecordDialog is offered on return.
     */
    private boolean continuePending = false;
    /**
     * Guards prepareBgMusic; cleared whenever a new file or draft is about to be loaded.
     */
    private boolean bgLoaded = false;

    /**
     * Loads recordPcmPath on the loader and replaces pcmShorts on the UI thread; the maximum
     * sample is computed only for the log. A finished load sends message 1, and a failed load
     * clears pendingListen so clicks work again.
     */
    private void loadRecordedPcm() {
        AudioWaveformLoader loader = new AudioWaveformLoader(recordPcmPath, 10);
        loader.setListener(new AudioWaveformLoader.Listener() {
            @Override
            public void onLoadFinished(ArrayList<Short> shorts, long totalSampleSize) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pcmShorts.clear();
                        short max = 0;
                        for (int i = 0; i < shorts.size(); i++) {
                            if (max < shorts.get(i)) {
                                max = shorts.get(i);
                            }
                        }
                        LogUtil.info(tag, "pcmToShorts max:" + max);
                        pcmShorts.addAll(shorts);
                    }
                });
                uiHandler.sendEmptyMessage(1);
                LogUtil.info(tag, "load bg finished");
            }

            @Override
            public void onLoadFailed() {
                runOnUiThread(() -> pendingListen = false);
            }
        });
        loader.start();
    }

    /**
     * Passes pcmShorts to the indicator once per file; later calls return until bgLoaded is
     * cleared again.
     */
    private void prepareBgMusic() {
        if (bgLoaded) return;
        indicatorHelper.loadWaveform(pcmShorts);
        bgLoaded = true;
    }

    /**
     * Deletes only plain files directly inside the user's directory, not subfolders. It returns
     * when the directory is missing or cannot be listed.
     */
    private class TempCleanupThread extends Thread {
        @Override
        public void run() {
            File file = new File(FileUtil.getDirPath(KeyUtil.encode(String.valueOf(MyInfo.getUid()))));
            if (!file.exists()) {
                return;
            }
            File[] files = file.listFiles();
            if (null == files) return;
            for (File sub : files
            ) {
                if (sub.isFile()) {
                    FileUtil.deleteFile(sub.getAbsolutePath());
                }
            }
        }
    }

    /**
     * 录音按钮：开始、暂停或继续录音
     */
    private void toggleRecord() {

        boolean permitted = PermissionUtils.requestRecordAudioPermission(self, 5, true);

        if (!permitted) {
            return;
        }

        findViewById(R.id.waveView).setVisibility(View.VISIBLE);
        if (getRecordStatus() == stateFinished) {
            return;
        }
        if ("录制已完成".equals((binding.tvRecordState.getText().toString()))) {
            return;
        }
        if (getRecordStatus() == stateRecording) {
            // 暂停录音
            recorder.pause();
            setRecordStatus(statePaused);
            // Status 3 is set before the background view is paused, so the record button changes
            // at once.
            binding.audioView.pause(false);
        } else if (getRecordStatus() == statePaused) {
            // 继续录音
            recorder.resume();
            setRecordStatus(stateRecording);
            EventLogger.logEventWithParam("radio_record_click_record_btn", "type", "2");
        } else if (getRecordStatus() == statePlayPaused) {
            // 播放暂停时继续录音
            if (totalRecordMillis >= 3600000) {
                return;
            }
            recorder.resume();
            player.stop();
            setRecordStatus(stateRecording);
            EventLogger.logEventWithParam("radio_record_click_record_btn", "type", "2");
        } else if (getRecordStatus() == stateSeeking) {
            if (totalRecordMillis >= 3600000) {
                return;
            }
            recorder.resume();
            setRecordStatus(stateRecording);
            EventLogger.logEventWithParam("radio_record_click_record_btn", "type", "2");
        } else if (getRecordStatus() == stateIdle) {
            // 开始录音
            if (binding.audioView.getVisibility() == View.VISIBLE) {
                // Before a fresh start, the level from the background-audio view is passed to the
                // recorder, but only when that view is shown.
                PcmRecorder.setBackgroundDb(binding.audioView.getDb());
            }
            recorder.start();
            setRecordStatus(stateRecording);
            EventLogger.logEventWithParam("radio_record_click_record_btn", "type", "1");
            binding.tvRecordTip.setVisibility(View.INVISIBLE);
            binding.tvTime.setVisibility(View.VISIBLE);
        } else if (getRecordStatus() == stateCompleted) {
            // 播放中：先停止播放，稍后继续录音
            resumingRecord = true;
            player.stop();
            setRecordStatus(stateSeeking);

            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (totalRecordMillis >= 3600000) {
                        return;
                    }
                    EventLogger.logEventWithParam("radio_record_click_record_btn", "type", "2");
                    if (binding.audioView.getVisibility() == View.VISIBLE) {
                        PcmRecorder.setBackgroundDb(binding.audioView.getDb());
                    }
                    recorder.resume();
                    setRecordStatus(stateRecording);
                    resumingRecord = false;
                }
            }, 500);
        }
        binding.tvRestart.setText("重录");

    }

}
