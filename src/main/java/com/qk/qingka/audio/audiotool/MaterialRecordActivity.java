/*
 * Runs a voice-recording screen that can record over an optional background track, play the result
 * back with adjustable voice and music gain, and pass it on to a publish screen. The integer
 * status field is the central state. toggleRecord, togglePlay, doneRecording, reRecord and
 * clearRecording move it, and setStatus applies each state's visibility, keep-screen-on and audio
 * side effects. Recorder callbacks fill totalMs and the waveform list pcmData, and they turn the
 * raw PCM into a WAV at wavPath; the waveform controller reports the cursor into playMs. Playback
 * and publishing both mix wavPath with the music at bgmInfo's path, offset by its
 * cropMilliseconds. Music comes from the material (downloaded and decoded to PCM before bgmInfo is
 * set), from a draft, or from the add-audio screen, and drafts are rebuilt by stripping their WAV
 * header back into PCM.
 */
package com.qk.qingka.audio.audiotool;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qk.audiotool.addaudio.AudioInfo;
import com.qk.audiotool.fmod.FmodUtils;
import com.qk.audiotool.lame.LameUtil;
import com.qk.audiotool.v2.AudioBean;
import com.qk.audiotool.v2.FmodMixParams;
import com.qk.audiotool.v3.WaveformPlayController;
import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.bean.EventBean;
import com.qk.qingka.R;
import com.qk.qingka.bean.MaterialBean;
import com.qk.qingka.databinding.ActivityMaterialRecordBinding;
import com.qk.qingka.download.DownloadBean;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.program.RadioProgramDraftBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.Mp3Decoder;
import unnamed.AudioEffectParam;
import unnamed.AudioFileUtils;
import unnamed.PcmRecorder;
import unnamed.AudioWaveformLoader;
import unnamed.BackgroundTask;
import unnamed.BgmPlayer;
import unnamed.ConfirmDialog;
import unnamed.DialogHelper;
import unnamed.AudioDownloader;
import unnamed.EventLogger;
import unnamed.ImageUtil;
import unnamed.KeyboardHeightHelper;
import unnamed.KeyboardHeightProvider;
import unnamed.LogUtil;
import unnamed.PermissionUtils;
import unnamed.FileUtil;
import unnamed.ScreenUtil;
import unnamed.ShortAudioPrefs;
import unnamed.StatusBarHelper;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserDbPrefs;
import unnamed.AppConfigStore;
import unnamed.AppUtils;
import unnamed.WavWriter;
import unnamed.BaseDialog;

/**
 * Also serves as the click listener for every tappable view registered in initView, dispatched by
 * view id in onClick.
 */
public class MaterialRecordActivity extends MyActivity implements View.OnClickListener {

    public final String TAG = "MaterialRecordActivity";
    /**
     * STATUS_IDLE and STATUS_STOPPED both equal 1, and STATUS_RECORD_PAUSED and STATUS_RECORDING
     * both equal 2, so a switch case on one name also handles the other. By the code,
     * STATUS_RECORD_PAUSED is set while the recorder runs and STATUS_COUNTDOWN while a recording
     * is paused.
     */
    public final int STATUS_IDLE = 1;//未开始/停止录制
    public final int STATUS_RECORD_PAUSED = 2;//暂停录制
    public final int STATUS_STOPPED = 1;//录音时停止
    public final int STATUS_RECORDING = 2;//录音时录制
    public final int STATUS_COUNTDOWN = 3;//录音时暂停中
    public final int STATUS_EDIT = 4;//编辑时
    public final int STATUS_PLAYING = 5;//播放中
    public final int STATUS_PLAY_PAUSED = 6;//播放暂停
    public final int STATUS_PLAY_STOP = 7;//播放停止

    public ActivityMaterialRecordBinding binding;
    /**
     * True for free recording, where the user types a script in editText instead of reading a
     * material's text; copied from material in checkIntent and checked by initView, onViewReady,
     * setStatus, openAddAudio and publishRecording.
     */
    public boolean isFree;
    /**
     * Time of the last accepted click; onClick drops any click that arrives within 200 ms of it.
     */
    public long lastClickTime;
    public MaterialBean material;
    /**
     * Non-null only when the screen was opened from a saved draft; it sends onViewReady down the
     * draft-loading path and skips downloading the material's music.
     */
    public RadioProgramDraftBean draft;
    /**
     * Music that recording, playback and publishing actually use. It is set only when a track is
     * ready: an already-downloaded track whose PCM file exists, a freshly downloaded one that
     * decoded, the draft's track, or the add-audio result; deleteBgm clears it.
     */
    public AudioInfo bgmInfo;
    public PcmRecorder recorder;
    /**
     * Raw PCM file of the voice; set by the recorder file callback, the draft conversion or an
     * overwrite trim, and deleted by clearRecording and on exit.
     */
    public String pcmPath;
    /**
     * WAV file of the voice, used for playback and as track 0 of the publish mix; written from
     * pcmPath after each recorder file callback, or taken from the draft.
     */
    public String wavPath;
    /**
     * Read through getStatus and written only through setStatus, which also applies that state's
     * screen and audio changes.
     */
    public int status = STATUS_IDLE;
    public BgmPlayer bgmPlayer;
    public WaveformPlayController waveView;
    /**
     * Guards loadRecordedPcm so the waveform reaches waveView once; callers clear it after pcmData
     * changes to force a reload.
     */
    public boolean pcmLoaded;
    /**
     * True while a PlayRunnable is inside its run method; play checks it to avoid starting a
     * second one.
     */
    public boolean isPlaying;
    /**
     * Length of the recorded voice in milliseconds, from recorder callbacks or loadDraft;
     * onRecordData and toggleRecord hold it to the one-hour limit of 3600000 ms.
     */
    public int totalMs;
    /**
     * Cursor position in milliseconds, fed by the waveform controller and by playback progress;
     * playback starts here and an overwrite cuts the recording here.
     */
    public int playMs;
    /**
     * handleUiMessage shows 3, 2 and 1 from this counter; recording starts when it reaches 0.
     */
    public int countdown;//倒计时几秒
    public final int initialStatus = STATUS_IDLE;

    /**
     * Downsampled waveform amplitudes for the whole recording, replaced on the UI thread by
     * convertPcmToShorts and loadDraftPcm and handed to waveView by loadRecordedPcm.
     */
    public final ArrayList<Short> pcmData = new ArrayList<>();
    /**
     * Top of the gain scale: progressToVolume maps slider 100 to this value, and volumeToProgress
     * treats anything above it as out of range.
     */
    public final float maxGain = 4f;
    /**
     * Voice gain, where 1 leaves the voice unchanged.
     */
    public float volume = 2f;
    /**
     * Music gain; the default 1 maps to slider 50, which the label shows as 100%.
     */
    public float bgmVolume = 1f;
    /**
     * Listens for local download broadcasts about the material's music; it is created only when
     * that music has to be downloaded, so onCleanup checks for null before unregistering it.
     */
    public BroadcastReceiver downloadReceiver;
    /**
     * Non-null while this screen owns a music download; deleteBgm nulls it, and after that the
     * receiver and the decode task drop any later result for that download.
     */
    public DownloadBean bgmDownload;
    /**
     * Last progress percentage reported by the download, shown in the wait dialog if the user
     * tries to start recording early.
     */
    public int bgmDownloadPercent;
    //-1 未知
    //0 等待下载
    //1 正在下载
    //2 下载失败
    //3 下载成功
    public int bgmDownloadState = -1;

    /**
     * Works out what to record: a material passed in directly, else the material and music saved
     * in a draft, else a new free-recording material for the current user. It returns true in
     * every case, so the screen always opens.
     */
    @Override
    public boolean checkIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        material = (MaterialBean) bundle.getSerializable("material");
        if (material == null) {//如果是草稿过来
            draft = (RadioProgramDraftBean) bundle.getSerializable("draft");
            if (draft != null) {
                material = draft.material;
                bgmInfo = draft.bgm;
            }
        }
        if (material == null) {
            material = new MaterialBean(MyInfo.getUid(), true);
        }
        isFree = material.isFree;
        return true;
    }

    /**
     * Releases what the setup registered: stops FMOD playback, unregisters the headset receiver
     * and the event bus, and unregisters the download receiver if one was created.
     */
    @Override
    public void onCleanup() {
        FmodUtils.getInstance(null).stop();
        unregisterReceiver(headsetReceiver);
        unregisterEventBus();
        if (downloadReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(self).unregisterReceiver(downloadReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding created here is the one every other method reads views from.
        binding = ActivityMaterialRecordBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
        StatusBarHelper.setLightStatusBar(self, false);
        registerEvents();
    }

    /**
     * Builds the two layouts. Free mode hides the cover, panel and author and shows an editable
     * script. Material mode shows the material's title, author (佚名 when empty) and, when present,
     * its cover. Both sliders then work the same way: the label shows progress × 2 percent, the
     * gain comes from progressToVolume, and any running playback is paused.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void initView() {
        super.initView();
        if (isFree) {
            setTitleInfo("", "自由录制", "创作规则");
            setTitleMode(0x99FFFFFF);
            binding.draweeCover.setVisibility(View.GONE);
            binding.layoutPanel.setVisibility(View.GONE);
            binding.textLabel1.setVisibility(View.GONE);
            binding.editText.setVisibility(View.VISIBLE);
            // Lifts the script box above the soft keyboard. The bottom margin is the keyboard
            // height minus layoutSection1's height plus 48 dp, or a fixed 100 dp when the reported
            // height is not positive. The textLabel5 character counter shows only while the
            // keyboard is up.
            new KeyboardHeightHelper(self).setKeyboardListener(new KeyboardHeightProvider.KeyboardHeightListener() {
                @Override
                public void onKeyboardShow(int height) {
                    EventLogger.logEvent("free_record_page_click_input_text");
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.editText.getLayoutParams();
                    if (height > 0) {
                        params.bottomMargin = height - binding.layoutSection1.getHeight() + ScreenUtil.dp2px(48);
                    } else {
                        params.bottomMargin = ScreenUtil.dp2px(100);
                    }
                    binding.editText.requestLayout();
                    binding.textLabel5.setVisibility(View.VISIBLE);
                }

                @Override
                public void onKeyboardHide() {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.editText.getLayoutParams();
                    params.bottomMargin = 0;
                    binding.editText.requestLayout();
                    binding.textLabel5.setVisibility(View.GONE);
                }

                @Override
                public void onKeyboardChanged(int orientation, int screenWidth) {
                }
            });
            binding.editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int len = s.length();
                    // A 250-character script shows 250/1000.
                    binding.textLabel5.setText(len + "/1000");
                }
            });
            binding.draweeImage.setBackgroundColor(0xFF495353);
        } else {
            setTitleInfo("", material.title, null);
            setTitleMarquee(true);
            binding.draweeCover.setVisibility(View.VISIBLE);
            binding.layoutPanel.setVisibility(View.VISIBLE);
            binding.textLabel1.setText(TextUtils.isEmpty(material.authorName) ? "佚名" : material.authorName);
            binding.textLabel1.setVisibility(View.VISIBLE);
            binding.editText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(material.cover)) {
                ImageUtil.loadSized(binding.draweeImage, material.cover, 3, 15, 0);
            }
        }
        binding.frameMain.setOnClickListener(this);
        binding.imageSection.setOnClickListener(this);
        binding.imageCenter.setOnClickListener(this);
        binding.layoutSection7.setOnClickListener(this);
        binding.imageBottomLeft.setOnClickListener(this);
        binding.layoutSection3.setOnClickListener(this);
        binding.layoutAction.setOnClickListener(this);
        binding.textLabel6.setOnClickListener(this);
        binding.seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Makes the voice-volume analytics event fire only on the first change made in the
            // edit state.
            public boolean logged;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.textLabel9.setText(progress * 2 + "%");
                volume = progressToVolume(progress);
                LogUtil.info(TAG, "onProgressChanged mVolume " + volume);
                // Pausing matters because PlayRunnable reads the gains only when it starts, so the
                // next play picks up the new value.
                if (getStatus() == STATUS_PLAYING) {
                    setStatus(STATUS_PLAY_PAUSED);
                }
                if (getStatus() == STATUS_EDIT && !logged) {
                    logged = true;
                    EventLogger.logEventWithParam("record_same_edit_page_click_set_volume_btn", "type", "1");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public boolean logged;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                binding.textLabel2.setText(progress * 2 + "%");
                // Same handling as the voice slider, for the music track.
                bgmVolume = progressToVolume(progress);
                LogUtil.info(TAG, "onProgressChanged mBgVolume " + bgmVolume);
                if (getStatus() == STATUS_PLAYING) {
                    setStatus(STATUS_PLAY_PAUSED);
                }
                if (getStatus() == STATUS_EDIT && !logged) {
                    logged = true;
                    EventLogger.logEventWithParam("record_same_edit_page_click_set_volume_btn", "type", "2");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * One-time setup once the views exist. It shows the script, fetches the material's music,
     * creates the recorder, the music player and the waveform controller with their callbacks,
     * loads a draft if there is one, shows first-run hints, and starts listening for headset
     * changes.
     */
    @Override
    public void onViewReady() {
        if (!TextUtils.isEmpty(material.contentTemplate)) {
            if (isFree) {
                binding.editText.setText(material.contentTemplate);
            } else {
                binding.textLabel3.setText(material.contentTemplate);
            }
        }
        PcmRecorder.clearCache("");
        // Only a fresh material that has music, on a working network, downloads here; a draft's
        // music was already taken in checkIntent.
        if (draft == null && material.bgm != null && AppUtils.isNetworkAvailable(self, false)) {
            material.bgm.setPath(AudioDownloader.getFilePath(material.bgm.id, material.bgm.url));
            showBgmLabel(material.bgm.name);
            // The track counts as ready only if both the download and its decoded PCM file exist,
            // because recording feeds that PCM file to bgmPlayer.
            if (AudioDownloader.isDownloaded(material.bgm.id, material.bgm.url)
                    && FileUtil.isValidFile(AudioFileUtils.getPcmFilePath(material.bgm.getPath()))) {
                bgmInfo = material.bgm;
                LogUtil.info(TAG, "bgm download exist");
            } else {
                final long bgmId = material.bgm.id;
                // Handles download broadcasts for this music id only. STATE 1 updates the
                // percentage, 2 reports failure and drops the music, and 3 decodes the MP3 to PCM
                // in the background before bgmInfo is set.
                downloadReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent == null) return;
                        String action = intent.getAction();
                        if (!"com.qk.download".equals(action)) return;
                        long id = intent.getLongExtra("ID", 0L);
                        if (id != bgmId) return;
                        bgmDownloadState = intent.getIntExtra("STATE", -1);
                        LogUtil.info(TAG, "bgm download state " + bgmDownloadState);
                        // bgmDownload is null after deleteBgm, so once the state is stored,
                        // updates for a removed track go no further.
                        if (bgmDownload == null) return;
                        switch (bgmDownloadState) {
                            case 1:
                                long size = intent.getLongExtra("SIZE", 0L);
                                long total = intent.getLongExtra("TOTAL", 0L);
                                // Integer percentage; for example, SIZE 300000 of TOTAL 1200000
                                // gives 25.
                                bgmDownloadPercent = (int) (size * 100 / total);
                                LogUtil.info(TAG, "bgm download percent " + bgmDownloadPercent);
                                break;
                            case 2: {
                                new ConfirmDialog(self, false, "温馨提示", "背景音乐加载失败，请手动添加", "知道了").show();
                                deleteBgm();
                                LogUtil.info(TAG, "bgm download pause");
                                break;
                            }
                            case 3: {
                                if (material.bgm == null) return;
                                material.bgm.setPath(AudioDownloader.getFilePath(material.bgm.id, material.bgm.url));
                                final AudioInfo audio = material.bgm;
                                new BackgroundTask() {
                                    @Override
                                    public void doTask() {
                                        Mp3Decoder decoder = new Mp3Decoder(audio.getPath());
                                        AudioBean bean = decoder.decode(AudioFileUtils.getPcmFilePath(audio.getPath()), AudioFileUtils.getTempPcmFilePath(audio.getPath()));
                                        // The decode can finish after the screen is closing or
                                        // after the music was deleted; in either case the result
                                        // is discarded.
                                        if (isFinishing()) return;
                                        if (bgmDownload == null) {
                                            LogUtil.info(TAG, "bgm pcm return");
                                            return;
                                        }
                                        // A zero sample rate or channel count means the file could
                                        // not be decoded. The music is removed on the UI thread
                                        // and the user is asked to add another.
                                        if (bean.getSampleRate() == 0 || bean.getChannels() == 0) {
                                            LogUtil.info(TAG, "bgm pcm false");
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    deleteBgm();
                                                    new ConfirmDialog(self, false, "温馨提示", "当前背景音乐不可用，请重新添加", "知道了").show();
                                                }
                                            });
                                        } else {
                                            LogUtil.info(TAG, "bgm pcm ok");
                                            // The downloaded track becomes bgmInfo only here,
                                            // after its PCM file has been written.
                                            bgmInfo = audio;
                                        }
                                    }
                                };
                                break;
                            }
                        }
                    }
                };
                LocalBroadcastManager.getInstance(self).registerReceiver(downloadReceiver,
                        new IntentFilter("com.qk.download"));
                bgmDownload = new DownloadBean(2,
                        material.bgm.id, material.bgm.url, material.bgm.cover, material.bgm.url);
                // Removes files left by any earlier attempt before downloading again.
                AudioDownloader.deleteFiles(bgmDownload.id, bgmDownload.url);
                AudioDownloader.startDownload(self, bgmDownload, true);
            }
        }
        // New WAV target for this session; the draft branch below replaces it with the draft's
        // path.
        wavPath = FileUtil.newFilePath(String.valueOf(MyInfo.getUid()), "wav");
        // Checks for a wired or A2DP headset one second after setup. recorder is assigned further
        // down in this method, so it exists when this runs. Without a headset a tip may appear,
        // and its 不再提醒 button calls AppConfigStore.clearHeadsetPrompt.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AudioManager audioManager = (AudioManager) self.getSystemService(AUDIO_SERVICE);
                boolean present = audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
                if (present) {
                    recorder.setHeadsetOn(true);
                } else {
                    if (AppConfigStore.needHeadsetPrompt()) {
                        new ConfirmDialog(self, true, "温馨提示", "戴上耳机录制更清晰哦~", "不再提醒", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppConfigStore.clearHeadsetPrompt();
                            }
                        }, "知道了", null, true).show();
                    }
                    recorder.setHeadsetOn(false);
                }
            }
        }, 1000L);
        recorder = new PcmRecorder(String.valueOf(MyInfo.getUid()));
        // onRecordData reports the running sample list and length while recording. onRecordFile
        // delivers the PCM file, which is turned into the waveform and also written out as WAV for
        // playback.
        recorder.setListener(new PcmRecorder.Callback() {
            @Override
            public void onRecordData(final ArrayList<Short> samples, final int durationMs) {
                LogUtil.info(TAG, "onRecording totalMS " + durationMs);
                totalMs = durationMs;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows elapsed time against the one-hour cap, for example 00:42/60:00,
                        // and ends recording by itself once the length reaches 3600000 ms.
                        updateTime(durationMs, 3600000);
                        waveView.setRecordData(samples, durationMs);
                        if (durationMs >= 3600000) {
                            doneRecording();
                        }
                    }
                });
            }

            @Override
            public void onRecordFile(String path) {
                LogUtil.info(TAG, "onRecord file " + path);
                pcmPath = path;
                // Reloads pcmData from the file and then puts the cursor at the end of the
                // recording. Clearing pcmLoaded forces loadRecordedPcm to push the fresh data.
                convertPcmToShorts(pcmPath, new AudioEffectParam() {
                    @Override
                    public void onResult(boolean isSuccess) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.info(TAG, "onRecord pcmToShorts");
                                playMs = totalMs;
                                pcmLoaded = false;
                                loadRecordedPcm();
                                waveView.startPlaybackAt(playMs);
                            }
                        });
                    }
                });
                // Writes wavPath from the PCM in the background; playback and the publish mix read
                // wavPath, not pcmPath.
                new BackgroundTask(true) {
                    @Override
                    public void doTask() {
                        LogUtil.info(TAG, "onRecord pcm2wav start");
                        new WavWriter(44100, 12, 2)
                                .write(pcmPath, wavPath);
                        LogUtil.info(TAG, "onRecord pcm2wav end");
                    }
                };
            }
        });
        bgmPlayer = new BgmPlayer();
        waveView = new WaveformPlayController(binding.waveform);
        // If the controller signals a start while audio is playing, playback is paused. Position
        // changes update playMs, the time label and the record button text.
        waveView.setCallback(new WaveformPlayController.PlaybackCallback() {
            @Override
            public void onPlaybackStart() {
                if (getStatus() == STATUS_PLAYING) {
                    setStatus(STATUS_PLAY_PAUSED);
                }
            }

            @Override
            public void onPlaybackStop() {
            }

            @Override
            public void onPositionChanged(int positionMs) {
                playMs = positionMs;
                updateTime(positionMs, totalMs);
                refreshRecordButton();
            }
        });
        // A draft opens behind a loading dialog, with the add-music button hidden and the timer
        // overlay shown. convertDraftWavToPcm then rebuilds the PCM and waveform from the draft's
        // WAV.
        if (draft != null) {
            showLoadingMessage("正在加载草稿...");
            binding.frameMain.setVisibility(View.GONE);
            binding.imageRight.setVisibility(View.GONE);
            binding.textLabel8.setVisibility(View.VISIBLE);
            binding.frameOverlay.setVisibility(View.VISIBLE);
            wavPath = draft.wav_path;
            convertDraftWavToPcm(wavPath);
        }
        // First-run hint in imageRight, hidden and cleared after five seconds or when recording
        // starts.
        if (AppConfigStore.needMaterialRecordPrompt()) {
            binding.imageRight.setVisibility(View.VISIBLE);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.imageRight.setVisibility(View.GONE);
                    AppConfigStore.clearMaterialRecordPrompt();
                }
            }, 5 * 1000L);
        }
        // Shows the rules dialog by itself the first time free mode opens. The flag is set after
        // the call, so onClickTopRight still sees it unset and attaches its tip.
        if (isFree) {
            if (!UserDbPrefs.isGuideMaterialRecordRule()) {
                onClickTopRight(null);
                UserDbPrefs.setGuideMaterialRecordRule();
            }
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // Registered only after recorder exists, because the receiver calls
        // recorder.setHeadsetOn on every matching broadcast.
        registerReceiver(headsetReceiver, intentFilter);
    }

    /**
     * Keeps the recorder's headset flag current. A plug event uses its state extra (1 plugged, 0
     * unplugged, other values ignored). A Bluetooth headset change re-reads the HEADSET profile
     * state and treats anything other than disconnected as connected.
     */
    public BroadcastReceiver headsetReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.info(TAG, "mHeadsetDetectReceiver " + action);
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    if (state == 1) {
                        recorder.setHeadsetOn(true);
                    } else if (state == 0) {
                        recorder.setHeadsetOn(false);
                    }
                }
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                int a2dp = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                if (a2dp == BluetoothProfile.STATE_DISCONNECTED) {
                    recorder.setHeadsetOn(false);
                } else {
                    recorder.setHeadsetOn(true);
                }
            }
        }
    };

    /**
     * Rebuilds a PCM file from a draft WAV on a pool thread: it skips the 44-byte header of a
     * canonical WAV and copies the rest in 1 KB blocks. An empty path only closes the loading
     * dialog. On a copy error the partial PCM is deleted, so loadDraftPcm finds no file and only
     * closes the dialog.
     */
    public final void convertDraftWavToPcm(final String wavPath) {
        LogUtil.info(TAG, "draftWav2pcm " + wavPath);
        if (TextUtils.isEmpty(wavPath)) {
            dismissLoadingDialog();
            return;
        }
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                recorder.prepareDraft();
                final String pcmPath = FileUtil.newFilePath(String.valueOf(MyInfo.getUid()), "pcm");
                File src = new File(wavPath);
                File dest = new File(pcmPath);
                try (FileInputStream fis = new FileInputStream(src);
                     FileOutputStream fos = new FileOutputStream(dest)) {
                    byte[] bytes = new byte[1024];
                    fis.skip(44);
                    int len;
                    while ((len = fis.read(bytes, 0, bytes.length)) != -1) {
                        fos.write(bytes, 0, len);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.debugLogging(TAG, "draftWav2pcm : " + e.toString());
                    FileUtil.deleteFile(pcmPath);
                }
                MaterialRecordActivity.this.pcmPath = pcmPath;
                loadDraftPcm(pcmPath);
            }
        });
    }

    /**
     * Reads the waveform from the rebuilt PCM. On the UI thread it then hands the path and
     * waveform to recorder.loadDraft, which returns totalMs, draws the waveform with the cursor at
     * its end, and enters STATUS_COUNTDOWN, the paused-recording state, so the user can keep
     * recording after the draft. A failed load or a missing file only closes the loading dialog.
     */
    public final void loadDraftPcm(final String path) {
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            LogUtil.info(TAG, "draftPcm2ShortsAndLoad pcm : " + path);
            AudioWaveformLoader loader = new AudioWaveformLoader(path, 10);
            loader.setListener(new AudioWaveformLoader.Listener() {
                @Override
                public void onLoadFinished(final ArrayList<Short> waveform, long sampleCount) {
                    LogUtil.info(TAG, "draftPcm2ShortsAndLoad onLoadFinished");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pcmData.clear();
                            pcmData.addAll(waveform);
                            totalMs = recorder.loadDraft(path, waveform);
                            loadRecordedPcm();
                            waveView.startPlaybackAt(totalMs);
                            setStatus(STATUS_COUNTDOWN);
                            updateTime(totalMs, 3600000);
                            LogUtil.info(TAG, "draftPcm2ShortsAndLoad loadRecordPcm " + totalMs);
                            dismissLoadingDialog();
                        }
                    });
                }

                @Override
                public void onLoadFailed() {
                    dismissLoadingDialog();
                }
            });
            loader.start();
        } else {
            dismissLoadingDialog();
        }
    }

    public int getStatus() {
        return status;
    }

    /**
     * Another screen can remove the music by posting delete_material_record_audio on the event
     * bus; it is handled on the main thread just like the delete button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean event) {
        if (event.type.equals("delete_material_record_audio")) {
            deleteBgm();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Moves a paused or finished recording into the edit state. It does nothing during playback
     * and refuses lengths from 1 to 9999 ms, while a totalMs of 0 passes the check. It syncs both
     * sliders to the current gains, and it shows the music gain row only when the recorder has
     * music enabled and a track is set.
     */
    @SuppressLint("SetTextI18n")
    public final void doneRecording() {
        EventLogger.logEvent("record_same_page_click_done_btn");
        if (getStatus() == STATUS_PLAYING) {
            return;
        }
        if (totalMs > 0 && totalMs < 10000) {
            new ConfirmDialog(self, true, null, "音频时长要在10s以上哦~", "知道了", null, true)
                    .show();
            return;
        }
        // If the progress changes, setProgress calls the slider listener, which recomputes the
        // gain from the whole-number progress. For example, gain 2 becomes slider 50 + (int)(50 /
        // 3) = 66, label 132%, then gain 1 + 16/50 × 3 = 1.96.
        int progress = volumeToProgress(volume);
        binding.textLabel9.setText(progress * 2 + "%");
        binding.seekBarVolume.setProgress(progress);
        int progressBg = volumeToProgress(bgmVolume);
        binding.textLabel2.setText(progressBg * 2 + "%");
        binding.seekBar.setProgress(progressBg);
        if (recorder.isBgmEnabled() && bgmInfo != null) {
            binding.layoutTop.setVisibility(View.VISIBLE);
        } else {
            binding.layoutTop.setVisibility(View.GONE);
        }
        setStatus(STATUS_EDIT);
    }

    /**
     * State machine for the record button. From idle it runs a three-second countdown, and while
     * recording (STATUS_RECORD_PAUSED) it pauses. From a paused recording or from stopped or
     * paused playback it resumes, first asking whether to cut everything after the cursor if the
     * cursor is not at the end. It is blocked in the edit and playing states, while the countdown
     * overlay shows, and until the audio permission is granted; request code 5 brings it back
     * through onRequestPermissionsResult.
     */
    public final void toggleRecord() {
        //编辑中 播放中
        if (getStatus() == STATUS_EDIT || getStatus() == STATUS_PLAYING) {
            return;
        }
        if (binding.layoutSection2.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!PermissionUtils.requestRecordAudioPermission(self, 5, true)) {
            return;
        }
        switch (getStatus()) {
            case STATUS_COUNTDOWN:
            case STATUS_PLAY_PAUSED:
            case STATUS_PLAY_STOP: {
                // The one-hour cap has been reached, so there is nothing to resume.
                if (totalMs >= 3600000) {
                    return;
                }
                // The cut runs off the UI thread. trimRecording gets playMs and totalMs and
                // returns the PCM path to continue from; then the waveform and length are reloaded
                // and recording resumes, with the music restarted at cropMilliseconds + totalMs.
                if (hasRecordedContent()) {
                    EventLogger.logEvent("free_record_page_cover_record_pop_up");
                    new ConfirmDialog(self, false, "覆盖录制", "确定要覆盖当前位置之后的声音吗？", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventLogger.logEventWithParam("free_record_page_click_cover_record_pop", "type", "0");
                        }
                    }, null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventLogger.logEventWithParam("free_record_page_click_cover_record_pop", "type", "1");
                            LogUtil.info(TAG, "onClickRecord clear mPlayMS " + playMs + "　mTotalMS　" + totalMs);
                            new BackgroundTask(true) {
                                @Override
                                public void doTask() {
                                    pcmPath = recorder.trimRecording(playMs, totalMs);
                                    convertPcmToShorts(pcmPath, new AudioEffectParam() {
                                        @Override
                                        public void onResult(boolean isSuccess) {
                                            totalMs = recorder.loadDraft(pcmPath, pcmData);
                                            self.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LogUtil.info(TAG, "onClickRecord setHistoryRecord mTotalMS " + totalMs);
                                                    pcmLoaded = false;
                                                    loadRecordedPcm();
                                                    waveView.startPlaybackAt(totalMs);
                                                    recorder.resume();
                                                    if (bgmInfo != null) {
                                                        String path = AudioFileUtils.getPcmFilePath(bgmInfo.getPath());
                                                        bgmPlayer.prepare(path, 0, bgmInfo.cropMilliseconds + totalMs);
                                                    } else {
                                                        LogUtil.info(TAG, "无bgm");
                                                    }
                                                    setStatus(STATUS_RECORD_PAUSED);
                                                }
                                            });
                                        }
                                    });
                                }
                            };
                        }
                    }, true).show();
                } else {
                    recorder.resume();
                    // The music is lined up with the audio already kept; for example, a crop point
                    // of 5000 ms with 20000 ms recorded starts the music at 25000 ms.
                    if (bgmInfo != null) {
                        String path = AudioFileUtils.getPcmFilePath(bgmInfo.getPath());
                        bgmPlayer.prepare(path, 0, bgmInfo.cropMilliseconds + totalMs);
                    } else {
                        LogUtil.info(TAG, "无bgm");
                    }
                    setStatus(STATUS_RECORD_PAUSED);
                }
                EventLogger.logEventWithParam("record_same_page_click_record_btn", "type", "2");
                break;
            }
            case STATUS_RECORD_PAUSED: {
                //录制中点击暂停
                recorder.pause();
                if (bgmInfo != null) {
                    bgmPlayer.pause();
                }
                // STATUS_COUNTDOWN is the paused-recording state that offers resume, done and
                // re-record.
                setStatus(STATUS_COUNTDOWN);
                EventLogger.logEventWithParam("record_same_page_click_record_btn", "type", "3");
                break;
            }
            case STATUS_IDLE: {
                // A material track that is still waiting or downloading (state 0 or 1) blocks the
                // start with a choice to wait or cancel, and cancelling calls deleteBgm. In any
                // other download state, recording starts with whatever bgmInfo holds, which may be
                // nothing.
                if (draft == null && material.bgm != null && bgmInfo == null) {
                    if (bgmDownloadState == 0 || bgmDownloadState == 1) {
                        new ConfirmDialog(self, true, "温馨提示", "背景音乐正在下载，当前进度" + bgmDownloadPercent + "%，是否耐心等待？"
                                , "取消下载", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteBgm();
                            }
                        }, "耐心等待", null, true).show();
                        return;
                    }
                }
                binding.imageRight.setVisibility(View.GONE);
                AppConfigStore.clearMaterialRecordPrompt();
                binding.frameMain.setVisibility(View.GONE);
                binding.layoutSection2.setVisibility(View.VISIBLE);
                // Message 1 drives the countdown in handleUiMessage: 3, 2 and 1 appear one second
                // apart, and recording starts about three seconds after the tap.
                countdown = 3;
                uiHandler.sendEmptyMessage(1);
                updateTime(totalMs, 3600000);
                binding.textLabel8.setVisibility(View.VISIBLE);
                // Starts the live waveform from an empty sample list.
                waveView.setRecordData(new ArrayList<Short>(), 0);
                binding.frameOverlay.setVisibility(View.VISIBLE);
                binding.imageCenter.setVisibility(View.GONE);
                EventLogger.logEventWithParam("record_same_page_click_record_btn", "type", "1");
                break;
            }
        }
    }

    /**
     * Offers to throw the recording away when a recording is paused, when playback is stopped or
     * paused, or in the edit state; in any other state it only logs. isEdit only picks analytics
     * names and values. On confirm it restores the record panel that the edit state hid and calls
     * clearRecording.
     */
    public final void reRecord(final boolean isEdit) {
        EventLogger.logEvent(isEdit ? "record_same_edit_page_click_re_record_btn" : "record_same_page_click_re_record_btn");
        //录音暂停、编辑时和播放暂停/停止时
        if (getStatus() == STATUS_COUNTDOWN || getStatus() == STATUS_PLAY_PAUSED
                || getStatus() == STATUS_PLAY_STOP || getStatus() == STATUS_EDIT) {
            new ConfirmDialog(self, true, "重新录制", "确定删除已录制内容并重新录制吗？", "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("content", "0");
                    map.put("type", isEdit ? "2" : "1");
                    EventLogger.logEventWithParams("record_same_page_click_re_record_confirm_pop", map);
                }
            }, "重新录制", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> map = new HashMap<>();
                    map.put("content", "1");
                    map.put("type", isEdit ? "2" : "1");
                    EventLogger.logEventWithParams("record_same_page_click_re_record_confirm_pop", map);
                    if (binding.layoutSection5.getVisibility() != View.VISIBLE) {
                        binding.layoutSection5.setVisibility(View.VISIBLE);
                    }
                    binding.layoutSection6.setVisibility(View.GONE);
                    binding.textSection.setVisibility(View.GONE);
                    if (getStatus() == STATUS_COUNTDOWN) {
                        recorder.reset();
                    }
                    binding.textLabel8.setVisibility(View.INVISIBLE);
                    clearRecording();
                }
            }, true).show();
        }
    }

    /**
     * Returns to the idle state: resets the recorder, hides the timer overlay, shows the add-music
     * button, clears the waveform, deletes the PCM file and zeroes both times.
     * setStatus(STATUS_IDLE) takes the STATUS_STOPPED branch because both equal 1.
     */
    public final void clearRecording() {
        recorder.reset();
        binding.frameOverlay.setVisibility(View.GONE);
        binding.textLabel8.setVisibility(View.GONE);
        binding.frameMain.setVisibility(View.VISIBLE);
        binding.waveform.clear();
        updateTime(totalMs, 3600000);
        if (!TextUtils.isEmpty(pcmPath)) {
            FileUtil.deleteFile(pcmPath);
            pcmPath = "";
        }
        totalMs = 0;
        playMs = 0;
        waveView.resetPlayback();
        setStatus(STATUS_IDLE);
    }

    /**
     * Each message 1 does one of two things. While the count is above zero, it shows the count and
     * reposts itself one second later. At zero, it hides the countdown, prepares the music from
     * its crop point, starts the recorder and enters the recording state.
     */
    @Override
    public void handleUiMessage(Message msg) {
        if (msg.what == 1) {
            if (countdown > 0) {
                binding.textLabel4.setText(String.valueOf(countdown));
                countdown--;
                uiHandler.sendEmptyMessageDelayed(1, 1000L);
            } else {
                binding.layoutSection2.setVisibility(View.GONE);
                if (bgmInfo != null) {
                    String path = AudioFileUtils.getPcmFilePath(bgmInfo.getPath());
                    bgmPlayer.prepare(path, 0, bgmInfo.cropMilliseconds);
                }
                recorder.start();
                setStatus(STATUS_RECORD_PAUSED);
            }
        }
    }

    /**
     * Stores the new state and applies its screen. Recording keeps the screen on, disables the
     * script box and the waveform, and zeroes playMs; a paused recording and the edit state
     * re-enable them. PLAYING and PLAY_PAUSED also start or stop audio through play and
     * pausePlayback, so a call here changes more than the UI.
     */
    public void setStatus(int status) {
        LogUtil.info(TAG, "setStatus " + this.status + " -> " + status);
        this.status = status;
        switch (status) {
            // Also taken for STATUS_IDLE, which shares the value 1.
            case STATUS_STOPPED: {//点击了发布\重新录制
                binding.layoutSection7.setVisibility(View.INVISIBLE);
                binding.imageBottomLeft.setImageResource(R.mipmap.material_record_record_3);
                binding.textLabel7.setText("开始录制");
                binding.layoutSection3.setVisibility(View.INVISIBLE);
                waveView.setEnabled(false);
                break;
            }
            // Also taken for STATUS_RECORDING, which shares the value 2; this is the state while
            // the recorder runs.
            case STATUS_RECORD_PAUSED: {//倒计时结束或继续录制
                if (isFree) {
                    binding.editText.setEnabled(false);
                }
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // onRecordFile later sets playMs to totalMs once the recorder's file arrives.
                playMs = 0;
                binding.imageCenter.setVisibility(View.GONE);
                binding.layoutSection7.setVisibility(View.INVISIBLE);
                binding.imageBottomLeft.setImageResource(R.mipmap.material_record_record_4);
                binding.textLabel7.setText("暂停录制");
                binding.layoutSection3.setVisibility(View.INVISIBLE);
                waveView.setEnabled(false);
                break;
            }
            case STATUS_COUNTDOWN: {//点击了暂停按钮  需要显示继续录制和保存
                if (isFree) {
                    binding.editText.setEnabled(true);
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                binding.imageCenter.setImageResource(R.mipmap.material_record_play);
                binding.imageCenter.setVisibility(View.VISIBLE);
                binding.layoutSection7.setVisibility(View.VISIBLE);
                binding.imageBottomLeft.setImageResource(R.mipmap.material_record_record_3);
                binding.textLabel7.setText("继续录制");
                binding.layoutSection3.setVisibility(View.VISIBLE);
                waveView.setEnabled(true);
                break;
            }
            case STATUS_EDIT: {
                if (isFree) {
                    binding.editText.setEnabled(true);
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                binding.imageCenter.setImageResource(R.mipmap.material_record_play);
                binding.imageCenter.setVisibility(View.VISIBLE);
                binding.layoutSection5.setVisibility(View.GONE);
                binding.layoutSection6.setVisibility(View.VISIBLE);
                binding.textSection.setVisibility(View.VISIBLE);
                waveView.setEnabled(true);
                break;
            }
            case STATUS_PLAYING: {
                // Because play is called here, every path into STATUS_PLAYING starts audio.
                play();
                binding.imageCenter.setImageResource(R.mipmap.material_record_pause);
                binding.layoutSection5.setAlpha(0.5f);
                waveView.setEnabled(true);
                break;
            }
            case STATUS_PLAY_PAUSED: {
                // Stopping FMOD here means every move to STATUS_PLAY_PAUSED silences playback,
                // including slider changes and back presses.
                pausePlayback();
                binding.imageCenter.setImageResource(R.mipmap.material_record_play);
                binding.layoutSection5.setAlpha(1f);
                waveView.setEnabled(true);
                refreshRecordButton();
                break;
            }
            case STATUS_PLAY_STOP: {
                binding.imageCenter.setImageResource(R.mipmap.material_record_play);
                binding.layoutSection5.setAlpha(1f);
                waveView.setEnabled(true);
                refreshRecordButton();
                break;
            }
        }
    }

    /**
     * Request code 5 is the one toggleRecord uses. If the permissions are granted, the tap is
     * replayed. If they are refused and no rationale should be shown (the user chose not to be
     * asked again), a settings dialog for recording and storage opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 5) {
            if (PermissionUtils.allGranted(grantResults)) {
                toggleRecord();
            } else {
                boolean never = !ActivityCompat.shouldShowRequestPermissionRationale(self, permissions[0]);
                if (never) {
                    DialogHelper.showPermissionDialog(self
                            , "录音、读写手机存储"
                            , true).show();
                }
            }
        }
    }

    /**
     * An active recording is paused first and then confirmation is asked, and playback is paused
     * before asking. Otherwise confirmation is asked whenever totalMs is above 0. With nothing
     * recorded the screen closes, except during the countdown, when back is ignored.
     */
    @Override
    public void onClickBack(boolean isSwipe) {
        if (getStatus() == STATUS_RECORD_PAUSED || getStatus() == STATUS_COUNTDOWN) {
            if (getStatus() == STATUS_RECORD_PAUSED) {
                toggleRecord();
            }
            confirmExit();
        } else if (getStatus() == STATUS_PLAYING || getStatus() == STATUS_PLAY_PAUSED) {
            setStatus(STATUS_PLAY_PAUSED);
            confirmExit();
        } else {
            if (totalMs > 0) {
                confirmExit();
            } else if (binding.layoutSection2.getVisibility() != View.VISIBLE) {
                finish();
            }
        }
    }

    /**
     * Shows the creation rules dialog. Until the rule guide flag is set, cancelling the dialog
     * shows layoutRuleTip for two seconds.
     */
    @Override
    public void onClickTopRight(View v) {
        EventLogger.logEvent("free_record_page_click_rule");
        BaseDialog wrapper = new BaseDialog(self, false, R.layout.dialog_material_record_rule)
                .initWindow()
                .setConfirmListener(null, true);
        if (!UserDbPrefs.isGuideMaterialRecordRule()) {
            wrapper.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    binding.layoutRuleTip.setVisibility(View.VISIBLE);
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.layoutRuleTip.setVisibility(View.GONE);
                        }
                    }, 2000L);
                }
            });
        }
        wrapper.show();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // All views share one 200 ms window; for example, taps at 1000 ms and 1150 ms run only the
        // first.
        long ts = System.currentTimeMillis();
        if (ts - lastClickTime < 200L) {
            return;
        }
        lastClickTime = ts;
        // The views the binding gives a click: the record button, 完成 and 重录 of a paused
        // recording, 重新录制 and 发布 of the edit panel, play, the music bar and its delete.
        switch (v.getId()) {
            case R.id.image_left_bottom: {
                toggleRecord();
                break;
            }
            case R.id.layout_section_3: {
                doneRecording();
                break;
            }
            case R.id.layout_bottom: {
                reRecord(true);
                break;
            }
            case R.id.layout_section_7: {
                reRecord(false);
                break;
            }
            case R.id.image_center: {
                togglePlay();
                break;
            }
            case R.id.text_label_6: {
                publishRecording();
                break;
            }
            case R.id.image_section: {
                deleteBgm();
                break;
            }
            // The add-music button, hidden from the countdown onward and for drafts.
            case R.id.frame_main: {
                openAddAudio();
                break;
            }
        }
    }

    /**
     * 添加音乐
     */
    public void openAddAudio() {
        // Opens the music picker with request code 1 for a single track and passes the current
        // track if there is one; free mode sets local to false. onActivityResult takes the first
        // returned item.
        EventLogger.logEventWithParam("record_same_page_click_add_delete_music_btn", "type", "1");
        Intent intent = new Intent(self, AddAudioActivity.class);
        if (isFree) {
            intent.putExtra("local", false);
        }
        intent.putExtra("online", ShortAudioPrefs.isNetworkBgmEnabled());
        intent.putExtra("single", true);
        if (bgmInfo != null) {
            intent.putExtra("audio", bgmInfo);
        }
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.activity_slide_bottom_enter_0_5_3_3, 0);
    }

    /**
     * 删除音乐
     */
    public void deleteBgm() {
        // Drops the music wherever it is held: the label, bgmInfo, material.bgm and, if this
        // screen started a download, its files. Nulling bgmDownload is what makes a download
        // broadcast or decode task still in progress discard its result.
        EventLogger.logEventWithParam("record_same_page_click_add_delete_music_btn", "type", "2");
        resetBgmLabel();
        bgmInfo = null;
        material.bgm = null;
        if (bgmDownload != null) {
            LogUtil.info(TAG, "bgm download delete");
            AudioDownloader.deleteFiles(bgmDownload.id, bgmDownload.url);
            bgmDownload = null;
        }
    }

    public final void publishRecording() {
        // Builds the mix for the publish screen. Track 0 is the voice WAV from 0 ms for totalMs at
        // volume. A second track is added only when music is set and enabled in the recorder: the
        // music from its cropMilliseconds, for the same length, at bgmVolume. Free mode first
        // requires a non-empty trimmed script and saves it into material.contentTemplate.
        EventLogger.logEvent("record_same_edit_page_click_publish_btn");
        if (isFree) {
            material.contentTemplate = AppUtils.trimText(binding.editText.getText().toString(), false);
            if (TextUtils.isEmpty(material.contentTemplate)) {
                ToastUtil.show("请输入文稿内容");
                return;
            }
        }
        FmodUtils.getInstance(null).stop();
        // For example, music that is set but disabled in the recorder gives a single voice track.
        int trackCount = (bgmInfo == null || !recorder.isBgmEnabled()) ? 1 : 2;

        final FmodMixParams mixParams = new FmodMixParams(trackCount);
        mixParams.paths[0] = wavPath;
        mixParams.pitches[0] = 1f;
        mixParams.volumes[0] = volume;
        mixParams.positions[0] = 0f;
        mixParams.delays[0] = 0f;
        mixParams.milliseconds[0] = totalMs;
        if (trackCount == 2) {
            mixParams.paths[1] = bgmInfo.getPath();
            mixParams.pitches[1] = 1f;
            mixParams.volumes[1] = bgmVolume;
            mixParams.positions[1] = bgmInfo.cropMilliseconds;
            mixParams.delays[1] = 0f;
            mixParams.milliseconds[1] = totalMs;
        }
        // The dry voice is also encoded from pcmPath into this MP3 on a separate thread, and the
        // publish screen is opened right after that thread starts.
        final String dryAudioPath = FileUtil.newFilePath(String.valueOf(MyInfo.getUid()), "mp3");

        new Thread(new Runnable() {
            @Override
            public void run() {
                LameUtil.init(44100, 2, 44100, 128, 7);
                LameUtil.encodeFile(pcmPath, dryAudioPath);
            }
        }).start();
        Intent intent = new Intent(self, RadioProgramPublishActivity.class);
        intent.putExtra("from_record_material", true);
        intent.putExtra("mix_params", mixParams);
        intent.putExtra("dry_audio_path", dryAudioPath);
        intent.putExtra("time", totalMs);
        intent.putExtra("need_mix", true);
        intent.putExtra("material", material);
        if (bgmInfo != null) {
            intent.putExtra("material_bg", bgmInfo);
        }
        if (draft != null) {
            intent.putExtra("draft", draft);
        }
        // Request code 2; a successful publish comes back to onActivityResult, which clears the
        // recording and closes the screen.
        startActivityForResult(intent, 2);
    }

    /**
     * 离开 deletes the PCM file and closes the screen; 继续录制 has no action attached.
     */
    public final void confirmExit() {
        new ConfirmDialog(self, true, "退出录制", "你的声音还没保存，确定要离开？", "离开", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileUtil.deleteFile(pcmPath);
                finish();
            }
        }, "继续录制", null, true).show();
    }

    /**
     * Only RESULT_OK results are acted on. Code 1 takes the first picked track as bgmInfo, and an
     * empty or missing list leaves the music unchanged. Code 2 means the program was published:
     * the recording is cleared, a publish_radio_program event is posted, and this screen returns
     * OK and closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1: {
                if (data == null) {
                    return;
                }
                ArrayList<AudioInfo> list = (ArrayList<AudioInfo>) data.getSerializableExtra("list");
                if (list == null || list.size() <= 0) {
                    return;
                }
                bgmInfo = list.get(0);
                showBgmLabel(bgmInfo.getTitle());
                break;
            }
            case 2: {
                clearRecording();
                FileUtil.deleteFile(pcmPath);
                EventBus.getDefault().post(new EventBean("publish_radio_program", null, null, true));
                setResult(RESULT_OK);
                finish();
                break;
            }
        }
    }

    /**
     * Widens the add-music button to 190 dp, left-aligns the title with a 35 dp right margin, and
     * shows the delete icon.
     */
    public final void showBgmLabel(String text) {
        binding.textMusic.setText(text);
        binding.imageSection.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) binding.frameMain.getLayoutParams();
        param.width = ScreenUtil.dp2px(190);
        binding.frameMain.setLayoutParams(param);
        param = (FrameLayout.LayoutParams) binding.textMusic.getLayoutParams();
        param.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        param.rightMargin = ScreenUtil.dp2px(35);
        binding.textMusic.setLayoutParams(param);
    }

    /**
     * Puts back the empty look: 添加音乐 centred in a 120 dp button with the delete icon hidden.
     */
    public final void resetBgmLabel() {
        binding.textMusic.setText("添加音乐");
        binding.imageSection.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) binding.frameMain.getLayoutParams();
        param.width = ScreenUtil.dp2px(120);
        binding.frameMain.setLayoutParams(param);
        param = (FrameLayout.LayoutParams) binding.textMusic.getLayoutParams();
        param.gravity = Gravity.CENTER;
        param.rightMargin = ScreenUtil.dp2px(16);
        binding.textMusic.setLayoutParams(param);
    }

    @SuppressLint("DefaultLocale")
    public final void updateTime(int playMS, int totalMS) {
        binding.textLabel8.setText(String.format("%02d:%02d/%02d:%02d"
                , playMS / 1000 / 60, playMS / 1000 % 60
                , totalMS / 1000 / 60, totalMS / 1000 % 60));
    }

    /**
     * @param path     输入路径
     * @param listener 转换完后回调
     */
    public final void convertPcmToShorts(String path, final AudioEffectParam listener) {
        // Loads the waveform from a PCM file on the loader's thread, then on the UI thread
        // replaces pcmData and calls the listener with true. onLoadFailed does nothing, so on
        // failure the listener never runs and pcmData keeps its old contents.
        AudioWaveformLoader loader = new AudioWaveformLoader(path, 10);
        loader.setListener(new AudioWaveformLoader.Listener() {
            @Override
            public void onLoadFinished(final ArrayList<Short> waveform, long sampleCount) {
                LogUtil.info(TAG, "pcmToShorts onLoadFinished " + sampleCount);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pcmData.clear();
                        short max = 0;
                        for (int i = 0; i < waveform.size(); i++) {
                            if (max < waveform.get(i)) {
                                max = waveform.get(i);
                            }
                        }
                        pcmData.addAll(waveform);
                        LogUtil.info(TAG, "pcmToShorts addAll size : " + waveform.size());
                        if (listener != null) {
                            listener.onResult(true);
                        }
                    }
                });
            }

            @Override
            public void onLoadFailed() {
            }
        });
        loader.start();
    }

    /**
     * togglePlay calls this on every tap; only the first call after a reload reaches waveView.
     */
    public final void loadRecordedPcm() {
        if (pcmLoaded) {
            return;
        }
        LogUtil.info(TAG, "loadRecordPcm mRecordData " + pcmData.size() + " mTotalMS " + totalMs);
        waveView.setWaveformData(pcmData, totalMs);
        pcmLoaded = true;
    }

    /**
     * True when the waveform cursor is not at its end, meaning recorded audio lies after the
     * cursor and resuming would overwrite it; toggleRecord asks before cutting in that case.
     */
    public final boolean hasRecordedContent() {
        return !binding.waveform.isAtEnd();
    }

    public final void refreshRecordButton() {
        // The record button reads 覆盖录制 when resuming would overwrite and 继续录制 otherwise.
        binding.textLabel7.setText(hasRecordedContent() ? "覆盖录制" : "继续录制");
    }

    /**
     * Transitions for the play button. A paused recording or the edit state starts playing,
     * playing pauses, and paused or stopped playback plays again. Idle (value 1) and active
     * recording are ignored.
     */
    public final void togglePlay() {
        if (getStatus() == STATUS_STOPPED || getStatus() == STATUS_RECORD_PAUSED) {
            return;
        }
        loadRecordedPcm();
        if (getStatus() == STATUS_COUNTDOWN || getStatus() == STATUS_EDIT) {
            setStatus(STATUS_PLAYING);
        } else if (getStatus() == STATUS_PLAYING) {
            setStatus(STATUS_PLAY_PAUSED);
        } else if (getStatus() == STATUS_PLAY_PAUSED || getStatus() == STATUS_PLAY_STOP) {
            setStatus(STATUS_PLAYING);
        }
    }

    /**
     * Starts a PlayRunnable from playMs on the pool unless one is still running. A cursor within
     * 200 ms of the end restarts from 0: with totalMs 15000 and playMs 14850 the gap is 150, so
     * playback starts at 0.
     */
    public final void play() {
        LogUtil.info(TAG, "play " + playMs + " " + isPlaying + " " + totalMs);
        if (isPlaying) {
            return;
        }
        if (totalMs - playMs < 200) {
            playMs = 0;
        }
        ThreadPoolUtil.execute(new PlayRunnable(playMs));
    }

    /**
     * Stopping the shared FMOD instance is the whole pause; playback resumes from whatever the
     * progress callback last stored in playMs.
     */
    public final void pausePlayback() {
        LogUtil.info(TAG, "pause");
        FmodUtils.getInstance(null).stop();
    }

    /**
     * Two linear pieces that meet at slider 50 = gain 1. The range 0–50 maps to gain 0–1, and
     * above 50 adds up to maxGain − 1, so 25 gives 0.5, 75 gives 2.5 and 100 gives 4.
     */
    public final float progressToVolume(int progress) {
        if (progress <= 50) {
            return progress / 50f;
        }
        float delta = maxGain - 1f;
        return 1f + (progress - 50) / 50f * delta;
    }

    /**
     * Inverse of progressToVolume with truncation: 2.5 gives 50 + (int)(75 / 3) = 75, and 2 gives
     * 66. A gain below 0 or above maxGain gives 0.
     */
    public final int volumeToProgress(float volume) {
        if (volume >= 0f && volume <= 1f) {
            return (int) (volume * 50f);
        }
        if (volume > 1f && volume <= maxGain) {
            return 50 + (int) (((volume - 1f) * 50f) / (maxGain - 1f));
        }
        return 0;
    }

    /**
     * Plays the voice WAV, plus the music when it is set and enabled, through FmodUtils from a
     * start position fixed at construction. Paths, gains and totalMs are read when run begins.
     * isPlaying is set before the effects call and cleared after it returns.
     */
    public class PlayRunnable implements Runnable {
        public int playMs;

        public PlayRunnable(int playMs) {
            LogUtil.info(TAG, "PlayRunnable " + playMs);
            this.playMs = playMs;
        }

        @Override
        public void run() {
            isPlaying = true;
            int trackCount = (bgmInfo == null || !recorder.isBgmEnabled()) ? 1 : 2;
            final String[] path = new String[trackCount];
            final float[] pitch = new float[trackCount];
            final float[] volume = new float[trackCount];
            final float[] position = new float[trackCount];
            final float[] delay = new float[trackCount];
            final float[] milliseconds = new float[trackCount];
            path[0] = wavPath;
            pitch[0] = 1f;
            volume[0] = MaterialRecordActivity.this.volume;
            position[0] = playMs;
            delay[0] = 0f;
            milliseconds[0] = totalMs;
            if (BaseApplication.isDebugBuild()) {
                LogUtil.info(TAG, "PlayThread " + (bgmInfo != null) + " " + recorder.isBgmEnabled() + "playMS " + playMs + " mTotalMS " + totalMs);
            }
            if (bgmInfo != null && recorder.isBgmEnabled()) {
                path[1] = bgmInfo.getPath();
                pitch[1] = 1f;
                volume[1] = bgmVolume;
                // The music starts at its crop point plus the cursor, so it stays in step with the
                // voice; for example, crop 5000 and cursor 3000 gives 8000.
                position[1] = bgmInfo.cropMilliseconds + playMs;
                LogUtil.info(TAG, "PlayThread cropMilliseconds " + bgmInfo.cropMilliseconds);
                delay[1] = 0f;
                milliseconds[1] = totalMs;
            }
            // Progress within 100 ms of the end is snapped to the end, so 14920 of 15000 becomes
            // 15000 and counts as finished: playMs returns to 0 and the state becomes
            // STATUS_PLAY_STOP. A false effects flag ends playback the same way, and ticks that
            // arrive after the stop are ignored.
            FmodUtils instance = FmodUtils.getInstance(new FmodUtils.FmodProgressListener() {
                @Override
                public void onProgress(final int progress, final int total, final boolean effects) {
                    int cur = progress;
                    if (cur >= total - 100) {
                        cur = total;
                    }
                    final int current = cur;
                    MaterialRecordActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getStatus() == STATUS_PLAY_STOP) {
                                LogUtil.info(TAG, "progress STATUS_PLAY_STOP playMS " + current + " totalMS " + total + " " + effects);
                                return;
                            }
                            LogUtil.info(TAG, "progress playMS " + current + " totalMS " + total + " " + effects);
                            waveView.seekTo(current);
                            updateTime(current, totalMs);
                            if (current < total && effects) {
                                MaterialRecordActivity.this.playMs = current;
                            } else {
                                MaterialRecordActivity.this.playMs = 0;
                                setStatus(STATUS_PLAY_STOP);
                            }
                        }
                    });
                }
            });
            instance.effects(path, pitch, volume, position, delay, milliseconds, this.playMs);
            isPlaying = false;
        }
    }

}
