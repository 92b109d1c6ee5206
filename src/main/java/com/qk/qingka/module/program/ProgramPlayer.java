/*
 * Runs one process-wide audio player for programs, built around a single MediaPlayer and the
 * current program's page info, playlist and play state. A program is chosen through setPlayInfo or
 * setPlay. doPlay then fetches its page info on a pool thread, and toPlay decides whether it may
 * play: local file, owner, purchase or auto-buy. createPlay builds a MediaPlayer and starts
 * asynchronous preparation, and onPrepared calls startPlayback. Player fields are shared by the UI
 * thread, MediaPlayer callbacks, pool threads and Timer threads; many changes to them are made
 * while holding playLock, and every state change goes through updatePlayState, which broadcasts it
 * and starts or stops a heartbeat thread. On completion the player advances through the playlist
 * or repeats one program, and Timer-based sleep countdowns pause playback when they fire.
 */
package com.qk.qingka.module.program;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.R;
import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.bean.SpecialBean;
import com.qk.qingka.bean.SpecialMemberBenefitBean;
import com.qk.qingka.main.account.MyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AnalyticsHelper;
import unnamed.EventLogger;
import unnamed.LogUtil;
import unnamed.ServerClock;
import unnamed.JumpHelper;
import unnamed.ThreadPoolUtil;
import unnamed.PayManager;
import unnamed.ContentRepository;
import unnamed.ActionLogger;
import unnamed.PlaylistPageListener;
import unnamed.ListLoadCallback;
import unnamed.TimerCloseListener;
import unnamed.UserDbPrefs;
import unnamed.PushSettings;
import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.BaseDialog;
import unnamed.PlayStatusNotifier;
import unnamed.CommonHttpManager;
import unnamed.LiveRoomManager;
import unnamed.AudioDownloader;
import unnamed.MiscUtils;
import unnamed.DbHelper;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;
import unnamed.ComponentBase;

/**
 * Registers itself as the buffering, prepared, completion and error listener of each MediaPlayer
 * built in createPlay. Each of those callbacks first compares the reporting player with
 * mediaPlayer and ignores players that have since been replaced.
 */
public class ProgramPlayer extends ComponentBase implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Monitor taken by setPlay, setPlayInfo, seekTo, togglePlay, pauseOrCancel, stopPlayback and
     * the MediaPlayer callbacks. The pool-thread work in doPlay and toPlay takes it again after
     * its network call, before it reads or writes player fields.
     */
    public static final Object playLock = new Object();
    public static final String logTag = ProgramPlayer.class.getSimpleName();
    /**
     * Created lazily by getInstance; every caller shares this one player.
     */
    public static ProgramPlayer instance;
    /**
     * Account uid the current program was set up for. setPlay stores MyInfo.getUid() here, and
     * when a repeat request for the same program finds a different uid it stops the player and
     * reloads the page info.
     */
    public static long currentUid;
    /**
     * UI listeners that are told about play state changes, new page info and required purchases.
     * Those that are BaseActivity instances also host the mobile-network dialog.
     */
    public final List<ListLoadCallback> uiListeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * Told by loadNextPage after items move from queue into playList.
     */
    public final List<PlaylistPageListener> pageListeners = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every mobile-network dialog currently shown; confirming any one of them cancels all of them
     * and empties the list.
     */
    public final List<Dialog> dialogs = Collections.synchronizedList(new ArrayList<>());
    /**
     * Skip distance for seekBackward and seekForward, in milliseconds: 15000 ms is 15 seconds.
     */
    public final int seekStep = 15000;
    /**
     * Used to request audio focus on each startPlayback and to give it back on a permanent loss.
     */
    public final AudioManager audioManager = (AudioManager) BaseApplication.appContext.getSystemService(Context.AUDIO_SERVICE);
    public MediaPlayer mediaPlayer;

    /**
     * Copy of specialId taken by setPlay. doPlay puts it into a requested program whose specialId
     * is 0, setPlay falls back to it for the stored last-program info, and stopPlayback zeroes it.
     */
    public long specialIdCache;
    /**
     * Special id of the current context: set from the program in setPlayInfo and from the fetched
     * special in doPlay.
     */
    public long specialId;
    /**
     * Special last returned by a page-info fetch. setPlay attaches it to new page info only when
     * its id matches specialId, and the purchase checks in toPlay read it.
     */
    public SpecialBean special;
    /**
     * Id of the current program, 0 after stopPlayback. Background work compares it with the id it
     * started for and drops stale results.
     */
    public long programId;
    /**
     * Page data of the current program, or null when nothing is loaded. Its isNeedPlay, isUpdated
     * and isUpdateOK flags connect togglePlay with the fetch in doPlay.
     */
    public ProgramPageInfo pageInfo;
    /**
     * Order used by getNextProgram and getPreviousProgram. It is given by setPlayInfo, taken from
     * fetched page info in doPlay when empty, and grown by loadNextPage.
     */
    public List<ProgramBean> playList;
    /**
     * Passed to the page-info fetch in doPlay only when playList is null or empty; otherwise true
     * is passed.
     */
    public boolean fromPlaylist = false;
    /**
     * Set on completion when an end-of-program timer (type 5) was armed, so that onPrepared
     * prepares the next program but leaves it paused.
     */
    public boolean finishAfterTimer = false;
    /**
     * Source kind of the current list. Types 2, 7 and 8 are queue types with no auto-advance. Type
     * 9 always plays from the start and clears the stored last-program info. Types 2, 7, 8 and 10
     * can page through loadNextPage.
     */
    public int pageType;
    /**
     * Sent with pageType to the page-info and list fetches, and stored in the last-program info.
     */
    public long pageSourceId;
    /**
     * Heartbeat for the current playing spell; replaced on every updatePlayState(1) and stopped on
     * any other state.
     */
    public HeartbeatTask heartbeatTask;
    /**
     * 心跳包任务
     */
    public class HeartbeatTask implements Runnable {
        /**
         * Runs on its own thread, started by updatePlayState(1), and reports the position with
         * action 3 every 30 seconds. stop only clears the flag, so the thread ends after its
         * current sleep, up to 30 seconds later, and an old task can still be sleeping while its
         * replacement runs.
         */
        public final String tag = HeartbeatTask.class.getSimpleName();
        public boolean running = true;
        public String message = "";

        public HeartbeatTask() {
            // The start time in the message tells task instances apart in the log.
            message = "播放器定时任务 " + System.currentTimeMillis();
        }

        /**
         * 终止线程
         */
        public void stop() {
            LogUtil.info(tag, "设置关闭 " + message);
            running = false;
        }

        @Override
        public void run() {
            LogUtil.info(tag, "第一次需要延时 " + message);
            try {
                // The first report comes 30 seconds after the start; the start itself was already
                // reported with action 1 by startPlayback.
                Thread.sleep(30 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            while (running) {
                LogUtil.info(tag, "运行上报 " + message);
                // Reads the outer playState, so a wake-up while the player is not in state 1 sends
                // nothing.
                if (playState == 1) {
                    // Action codes used in this class: 1 on start, 3 for this heartbeat, 2 on
                    // completion, and 0 on pause, stop or error.
                    ContentRepository.getInstance().reportPlayAction(programId, pageType, getCurrentPosition(), 3);
                }
                try {
                    //控制数据发送的频率
                    Thread.sleep(30 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            LogUtil.info(tag, "真正关闭 " + message);
        }
    }
    /**
     * When 1, onCompletion replays the current program through togglePlay instead of advancing;
     * set by setLoopOne and cleared by resetRepeatOne.
     */
    public int loopCurrent;
    /**
     * Told when a countdown from startSleepTimer, resumeSleepTimer or resumeTimerClose fires,
     * before playback pauses.
     */
    public TimerCloseListener programListener;
    /**
     * Timer thread for the single sleep countdown. Every path that cancels it also sets it to
     * null, so startSleepTimer reuses only a live Timer and the other paths build a new one; a
     * cancelled java.util.Timer cannot schedule again.
     */
    public Timer countdownTimer;
    public TimerTask countdownTask;
    /**
     * Written only through updatePlayState in this class, and read by the heartbeat thread.
     */
    public int playState;//播放状态：0准备中，1播放中，2暂停中，3退出
    public PlaylistListener playlistListener;
    /**
     * Sleep-timer kind: 1 to 4 select 15, 30, 45 or 60 minutes in startSleepTimer, 5 stops at the
     * end of the current program, and 0 means none. Each countdown task resets it to 0 when it
     * fires.
     */
    public int timerType;
    /**
     * Wall-clock deadline in milliseconds of the running countdown, 0 when none is running;
     * getTimerRemaining subtracts the current time from it.
     */
    public long timerEndTime;
    /**
     * Full delay held back by startSleepTimer when it must wait for playback; resumeSleepTimer
     * schedules it and then clears it.
     */
    public long timerRemaining;
    /**
     * Index into the speed table of setPlaybackSpeed; 2 is 1.0x.
     */
    public int speedIndex = 2;
    /**
     * Applied by setSpeed on every startPlayback, so a speed chosen while idle takes effect on the
     * next start.
     */
    public float speed = 1.0f;
    /**
     * Told by seekTo of each new target, even while paused.
     */
    public ProgressListener progressListener;
    /**
     * Gets play states before the UI listener list does, while secondaryListener gets them after
     * it; also gets onBuyRequired.
     */
    public ListLoadCallback primaryListener;
    public ListLoadCallback secondaryListener;
    /**
     * Page number the next loadNextPage request sends; it is incremented after each request.
     */
    public int page = 1;
    /**
     * Compared in setPlayInfo: only a request with the same sourceId and program id can resume the
     * loaded program instead of reloading it.
     */
    public int sourceId;
    public List<PlayerCallback> playerCallbacks;
    public List<FftDataListener> fftListeners;
    public Visualizer visualizer;
    /**
     * Forwards FFT captures to fftListeners, walking the list from its end so that a listener can
     * remove itself during its callback without another listener being skipped. Waveform captures
     * are only logged.
     */
    public Visualizer.OnDataCaptureListener captureListener = new Visualizer.OnDataCaptureListener() {
        @Override
        public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
            LogUtil.info(logTag, "jimwind onWaveFormDataCapture " + bytes.length);
        }

        @Override
        public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
            if (fftListeners != null) {
                for (int i = fftListeners.size() - 1; i >= 0; i--) {
                    fftListeners.get(i).onFftDataCapture(visualizer, bytes, samplingRate);
                }
            }
        }
    };
    /**
     * 获取下一个节目
     */
    public ProgramBean getNextProgram() {
        // Finds programId by linear search and returns the item after it, wrapping to the first:
        // for ids [5, 8, 9] and programId 9 it returns 5. With one item it returns that item. It
        // returns null when the list is null, empty or lacks programId, or when the search throws.
        try {
            if (playList != null && playList.size() > 0) {
                for (int i = 0; i < playList.size(); i++) {
                    if (playList.get(i).id == programId) {
                        if (i < playList.size() - 1) {
                            return playList.get(i + 1);
                        } else {
                            return playList.get(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 获取上一个节目
     */
    public ProgramBean getPreviousProgram() {
        // Mirror of getNextProgram: returns the item before programId and wraps from the first to
        // the last, so for [5, 8, 9] and programId 5 it returns 9.
        try {
            if (playList != null && playList.size() > 0) {
                for (int i = 0; i < playList.size(); i++) {
                    if (playList.get(i).id == programId) {
                        if (i > 0) {
                            return playList.get(i - 1);
                        } else {
                            return playList.get(playList.size() - 1);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Set when an auto-buy in toPlay fails, and cleared by setPlay for each new program.
     */
    public boolean autoBuyFailed;
    /**
     * Set once the user confirms the mobile-network dialog. Nothing in this class clears it, so
     * createPlay does not ask again while this instance lives.
     */
    public boolean userDismissed;
    /**
     * 加载更多
     */
    public boolean loadingMore = false;
    /**
     * Fetched programs not yet shown; loadNextPage moves items from the head of this queue into
     * playList until it holds 20.
     */
    public final ArrayList<ProgramBean> queue = new ArrayList<>();
    /**
     * Last percentage from onBufferingUpdate; reset to 0 whenever a player is created or stopped.
     */
    public int bufferPercent;
    /**
     * True after onPrepared for the current mediaPlayer. Stop, release and error clear it, and
     * toPlay then has to create a new player.
     */
    public boolean prepared;
    /**
     * playing is true from a successful start until pause, stop, completion or error. preparing
     * means playback should begin when preparation ends: onPrepared starts only while it is still
     * set, so clearing it during preparation turns the pending start into a pause.
     */
    public boolean playing, preparing;
    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized ProgramPlayer getInstance() {
        if (instance == null) {
            instance = new ProgramPlayer();
            currentUid = MyInfo.getUid();
        }
        // The uid is taken when the instance is created and refreshed by setPlay, which compares
        // it with MyInfo to detect an account switch.
        return instance;
    }
    /**
     * Both branches leave the record at index 0, so it is the next item loadNextPage moves into
     * playList.
     */
    public void addToQueue(ProgramBean record) {
        if (queue.size() > 0) {
            queue.add(0, record);
        }else{
            queue.add(record);
        }
    }
    /**
     * 改变播放速度
     */
    public void setSpeed(float speed) {
        // Changes the live rate only when a prepared player exists on API 23 or newer, where
        // PlaybackParams exists, and only if the rate differs. Errors are printed and ignored.
        try {
            if (mediaPlayer != null && prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                if (playbackParams.getSpeed() != speed) {
                    playbackParams.setSpeed(speed);
                    mediaPlayer.setPlaybackParams(playbackParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 播放器的回调
     */
    public void addPlayerCallback(PlayerCallback playerCallback) {
        // The list is created on first use and accepts duplicates; each registered callback hears
        // of program changes and auto-buy results.
        if (playerCallbacks == null) {
            playerCallbacks = new ArrayList<>();
        }
        playerCallbacks.add(playerCallback);
    }

    /**
     * 调节音频的速度
     */
    public void setPlaybackSpeed(int type) {
        try {
            this.speedIndex = type;
            // type indexes this table, so 0 to 5 give 0.5x to 2.0x. For example, type 4 plays at
            // 1.5x and is logged with label 5.
            float[] speeds = new float[]{0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f};
            try {
                // Analytics has its own try, so a null pageInfo only skips the event and the speed
                // still changes.
                Map<String, String> map = new HashMap<>();
                map.put("content_id", String.valueOf(pageInfo.program.id));
                map.put("label", String.valueOf(type + 1));
                EventLogger.logEventWithParams("program_player_click_adjust_speed_btn", map);
            } catch (Exception ignored) {
            }
            this.speed = speeds[type];
            // Pushed to the player only while it is prepared and playing or preparing; otherwise
            // the stored speed is applied by the next startPlayback.
            if (mediaPlayer != null && prepared && isActive()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PlaybackParams playbackParams = mediaPlayer.getPlaybackParams();
                    playbackParams.setSpeed(speeds[type]);
                    mediaPlayer.setPlaybackParams(playbackParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 向后退
     */
    public void seekBackward() {
        // Starts from the live position while active and from the saved record otherwise, and
        // never goes below 0: 40000 ms becomes 25000, and 10000 becomes 0.
        if (mediaPlayer != null && pageInfo != null) {
            int position = 0;
            if (isActive()) {
                try {
                    position = mediaPlayer.getCurrentPosition();
                } catch (Exception ignored) {
                }
            } else {
                position = pageInfo.program.record;
            }
            seekTo(position > seekStep ? position - seekStep : 0);
        }
    }
    /**
     * 跳转到指定进度
     */
    public void seekTo(int position){
        // Needs a known duration greater than 0. The record and the progress listener are updated
        // even while paused, so the next startPlayback, which seeks to the record, resumes there.
        // The MediaPlayer itself moves only when it is prepared and active, and that jump is
        // logged as a stop followed by a start.
        synchronized (playLock) {
            if (mediaPlayer != null && pageInfo != null && pageInfo.program.audioDur > 0){
                pageInfo.program.record = position;
                if (progressListener != null) {
                    progressListener.onProgressChanged(position);
                }
                if (isActive() && prepared) {
                    try {
                        mediaPlayer.seekTo(position);
                    } catch (IllegalStateException ignored) {
                    }
                    ActionLogger.logEventWithSource("收听", "停止播放", "节目", programId,null,null);
                    ActionLogger.logEventWithSource("收听", "开始播放", "节目", programId,null,null);
                }
            }
        }
    }
    /**
     * 向前进
     */
    public void seekForward() {
        // Adds 15000 ms and clamps to getAudioDuration: at 50000 ms in a 60000 ms program the
        // target is 60000. With duration 0 the target is 0, and seekTo ignores it.
        if (mediaPlayer != null && pageInfo != null) {
            int position = 0;
            if (isActive()) {
                try {
                    position = mediaPlayer.getCurrentPosition();
                } catch (Exception ignored) {
                }
            } else {
                position = pageInfo.program.record;
            }
            position += seekStep;
            seekTo(Math.min(position, getAudioDuration()));
        }
    }
    /**
     * Cancels the countdown but leaves timerType and timerEndTime as they are; resetTimer clears
     * those.
     */
    public void cancelTimers() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }
    /**
     * Types 1 to 4 give 15, 30, 45 or 60 minutes; type 2 gives 60 * 1000 * 30 = 1800000 ms. Both
     * minute tables hold the same values, so resumePlaying only decides whether the countdown
     * starts now. Debug builds or debug HTTP shorten the delays to 15, 45, 90 or 180 seconds. Any
     * other type, 5 included, only cancels the old task and stores timerType.
     */
    public void startSleepTimer(int timerType, boolean resumePlaying) {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        this.timerType = timerType;
        int[] minutes = new int[]{15, 30, 45, 60};
        int[] minutesPlaying = new int[]{15, 30, 45, 60};
        long delay = 0;
        if (timerType > 0 && timerType < 5) {
            switch (timerType) {
                case 1:
                    delay = 60 * 1000 * (resumePlaying ? minutesPlaying[0] : minutes[0]);
                    if (BaseApplication.isDebugBuild() || CommonHttpManager.debugEnabled) {
                        delay = 15 * 1000;
                    }
                    break;
                case 2:
                    delay = 60 * 1000 * (resumePlaying ? minutesPlaying[1] : minutes[1]);
                    if (BaseApplication.isDebugBuild() || CommonHttpManager.debugEnabled) {
                        delay = 45 * 1000;
                    }
                    break;
                case 3:
                    delay = 60 * 1000 * (resumePlaying ? minutesPlaying[2] : minutes[2]);
                    if (BaseApplication.isDebugBuild() || CommonHttpManager.debugEnabled) {
                        delay = 90 * 1000;
                    }
                    break;
                case 4:
                    delay = 60 * 1000 * (resumePlaying ? minutesPlaying[3] : minutes[3]);
                    if (BaseApplication.isDebugBuild() || CommonHttpManager.debugEnabled) {
                        delay = 180 * 1000;
                    }
                    break;
            }
            if (countdownTimer == null) {
                countdownTimer = new Timer();
            }
            // Runs on the Timer thread: it notifies programListener, pauses under playLock through
            // pauseOrCancel, then clears the timer fields.
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    if (programListener != null) {
                        programListener.onTimerClose();
                    }
                    pauseOrCancel();
                    ProgramPlayer.this.timerType = 0;
                    timerEndTime = 0;
                }
            };
            long tempDelay = delay;
            // When the countdown should follow playback, it starts only if playState is 1.
            // Otherwise the full delay is parked in timerRemaining with timerEndTime 0, the pair
            // that resumeSleepTimer looks for.
            if (resumePlaying) {
                if (playState == 1) {
                    timerEndTime = System.currentTimeMillis() + delay;
                    countdownTimer.schedule(countdownTask, delay);
                } else {
                    timerEndTime = 0;
                    timerRemaining = tempDelay;
                }
            } else {
                timerEndTime = System.currentTimeMillis() + delay;
                countdownTimer.schedule(countdownTask, delay);
            }
        }
    }
    /**
     * Takes playLock because Timer threads call it. A start still pending in preparation is
     * cancelled by clearing preparing, so onPrepared will not start it; a playing program is
     * paused; any other state is left alone.
     */
    public void pauseOrCancel() {
        synchronized (playLock) {
            if (preparing) {
                preparing = false;
                updatePlayState(2);
            } else if (playing) {
                pause();
            }
        }
    }
    /**
     * Acts only on a countdown parked by startSleepTimer. A fresh Timer is built because the old
     * one is cancelled first, and timerRemaining is consumed, so a second call does nothing.
     */
    public void resumeSleepTimer() {
        if (timerRemaining > 0 && timerEndTime == 0) {
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    if (programListener != null) {
                        programListener.onTimerClose();
                    }
                    pauseOrCancel();
                    timerType = 0;
                    timerEndTime = 0;
                }
            };
            timerEndTime = System.currentTimeMillis() + timerRemaining;
            countdownTimer = new Timer();
            countdownTimer.schedule(countdownTask, timerRemaining);
            timerRemaining = 0;
        }
    }
    /**
     * 节目是否正在播放
     */
    public boolean isActive() {
        // True while playing or preparing. A prepared but paused player counts as inactive, so the
        // bought and resume paths restart it.
        return mediaPlayer != null && pageInfo != null && (playing || preparing);
    }
    /**
     * Empties the FFT listener list and disables the visualizer; playback is not touched.
     */
    public void clearListeners() {
        if (fftListeners != null) {
            fftListeners.clear();
        }
        LogUtil.info(logTag, "clearListeners");
        if (visualizer != null) {
            try {
                visualizer.setEnabled(false);
            } catch (Exception ignored) {
            }
        }
    }
    /**
     * Builds the dialog on the activity's UI thread. Confirming marks the warning as accepted and
     * toggles playback, which with no player goes through doPlay and toPlay to createPlay without
     * asking again. It also cancels every dialog that showNetworkDialogs opened in other
     * activities.
     */
    public void showNetworkDialog(final BaseActivity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseDialog dialog = new BaseDialog(activity, true, R.layout.module_program_dialog_network);
                dialog.setCancelListener(null, true);
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        userDismissed = true;
                        togglePlay();
                        for (Dialog dialog : dialogs) {
                            dialog.cancel();
                        }
                        dialogs.clear();
                    }
                }, true);
                dialog.show();
                // Added after show, so the confirm handler cancels it together with the others.
                dialogs.add(dialog);
            }
        });
    }
    /**
     * Clears the timer type and deadline but does not cancel a scheduled task.
     */
    public void resetTimer() {
        timerType = 0;
        timerEndTime = 0;
    }
    ///////////////////////////////////////////////////////以下是播放器内容///////////////////////////////////////////////////////////////////////////////
    public final void startPlayback() {
        // Needs a player and page info; every caller in this class checks prepared before calling
        // it, so start runs on a prepared player.
        if (mediaPlayer == null || pageInfo == null) {
            LogUtil.info(logTag, "start null");
            return;
        }
        LogUtil.info(logTag, "start");
        LiveRoomManager.getInstance().refreshLiveRooms();
        try {
            // Focus is requested on each start, and focusListener pauses only on a permanent loss.
            // Speed is applied before start, then the player seeks to the saved record, so
            // playback resumes where pause or seekTo left it; after a completion that record is 1
            // ms.
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            setSpeed(speed);
            mediaPlayer.start();
            mediaPlayer.seekTo(pageInfo.program.record);
            playing = true;
            ActionLogger.logEventWithSource("收听", "开始播放", "节目", programId,null,null);
            ContentRepository.getInstance().reportPlayAction(programId, pageType, getCurrentPosition(), 1);
            updatePlayState(1);
        } catch (Exception e) {
            // Any failure releases the player, so the next togglePlay finds mediaPlayer null and
            // rebuilds it through doPlay; the network is also checked.
            LogUtil.info(logTag, "start error:" + e.getMessage());
            releasePlayer();
            e.printStackTrace();
            AppUtils.isNetworkAvailable(BaseApplication.appContext, true);
        }
    }

    public void stopPlayback() {
        synchronized (playLock) {
            PlayStatusNotifier.getInstance().clear();
            // State 3 and the clearing of program id, page info and playlist happen only when a
            // program was set, while the player is released in every case.
            if (programId > 0) {
                updatePlayState(3);
                stopPlayer();
                specialIdCache = 0;
                programId = 0;
                pageInfo = null;
                if (playList != null) {
                    playList.clear();
                }
            }
            ActivityStack.cleanActivityClassTypes(6);
            releasePlayer();
        }
    }
    public void stopAndReset() {
        // Also zeroes the stored last-program info, so handleMediaKey would pass zeros to
        // JumpHelper.
        stopPlayback();
        UserDbPrefs.setLastProgramInfo(0, 0, 0, 0);
    }
    public final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            LogUtil.info(logTag, "onAudioFocusChange " + focusChange);
            // Transient losses, ducking included, are ignored and playback continues. A permanent
            // loss gives focus back and pauses; the next startPlayback requests focus again.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // 失去焦点
                    audioManager.abandonAudioFocus(focusListener);
                    pause();
                    break;
            }
        }
    };
    public final void stopPlayer() {
        // Saves the position and reports the stop only while playing, then stops the player
        // without releasing it. Release is left to releasePlayer or to createPlay, which stops and
        // releases the old player before building a new one. All state flags and the buffer
        // percentage are reset.
        if (mediaPlayer != null) {
            if (playing) {
                int position = 0;
                try {
                    position = mediaPlayer.getCurrentPosition();
                } catch (Exception ignored) {
                }
                savePlayRecord(position, false);
                ActionLogger.logEventWithSource("收听", "停止播放", "节目", programId,null,null);
                ContentRepository.getInstance().reportPlayAction(programId, pageType, getCurrentPosition(), 0);
            }
            try {
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
        }
        if (visualizer != null) {
            try {
                visualizer.setEnabled(false);
            } catch (Exception ignored) {
            }
        }
        preparing = false;
        prepared = false;
        playing = false;
        bufferPercent = 0;
    }
    public final void releasePlayer() {
        try {
            // Also runs when mediaPlayer is already null, because the exception from release is
            // swallowed. preparing and bufferPercent are not changed here.
            mediaPlayer.release();
        } catch (Exception ignored) {
        }
        mediaPlayer = null;
        prepared = false;
        playing = false;
        LogUtil.info(logTag, "cleanPlayer");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        synchronized (playLock) {
            // Buffer progress from a replaced player is dropped.
            if (!mp.equals(mediaPlayer)) {
                return;
            }
            bufferPercent = percent;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        synchronized (playLock) {
            if (!mp.equals(mediaPlayer)) {
                LogUtil.info(logTag, "onCompletion old");
                return;
            }
            LogUtil.info(logTag, "onCompletion");
            // The finish is saved with position 0, which savePlayRecord stores as 1 ms, and
            // completion is reported with action 2 before the state becomes paused.
            savePlayRecord(0, true);

            playing = false;
            preparing = false;
            ActionLogger.logEventWithSource("收听", "停止播放", "节目", programId,null,null);
            ContentRepository.getInstance().reportPlayAction(programId, pageType, getCurrentPosition(), 2);
            updatePlayState(2);
            // Repeat-one: the player is still prepared and not playing, so togglePlay reaches
            // startPlayback, which seeks to the 1 ms record and plays the program again.
            if (loopCurrent == 1) {
                togglePlay();
                return;
            } else if (!isQueueType()) {//是否需要自动播放(队列不用播放)
                // Non-queue lists advance on a pool thread, where setPlay has to take playLock,
                // which this callback holds until it returns. An armed end-of-program timer
                // becomes finishAfterTimer, so the next program is prepared but left paused. With
                // no next entry the player simply stays paused.
                ProgramBean programInfo = getNextProgram();
                if (programInfo != null) {
                    final ProgramBean finalProgramInfo = programInfo;
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (checkTimerFinish()) {
                                finishAfterTimer = true;
                            }
                            setPlay(finalProgramInfo);
                        }
                    });
                }
            } else if (playlistListener != null) {
                // Queue types hand the end to the playlist listener instead of advancing here.
                playlistListener.onPlaylistEnd();
            }
        }
    }
    /**
     * Consumes an end-of-program timer: returns true once for type 5 and resets the type to 0.
     */
    public boolean checkTimerFinish() {
        LogUtil.info(logTag, "checkTimerFinish " + timerType);
        if (timerType == 5) {
            timerType = 0;
            return true;
        }
        return false;
    }
    public boolean isQueueType() {
        // Page types 2, 7 and 8 count as queues, and onCompletion does not auto-advance for them.
        return pageType == 2 || pageType == 7 || pageType == 8;
    }
    @Override
    public boolean onError(MediaPlayer mp, final int what, final int extra) {
        // Returning true tells MediaPlayer the error is handled, so it does not also call
        // onCompletion. The toast depends on the phase: after preparation it reports a playback
        // failure, and during preparation it reports a loading failure only when the network check
        // passes. The player is released, so the next togglePlay rebuilds it through doPlay, and
        // getCurrentPosition falls back to the saved record for the report.
        synchronized (playLock) {
            if (!mp.equals(mediaPlayer)) {
                LogUtil.info(logTag, "onError old");
                return false;
            }
            LogUtil.info(logTag, "onError what = " + what + " extra = " + extra);
            playing = false;
            if (prepared) {
                prepared = false;
                ToastUtil.show("节目播放失败");
                ActionLogger.logEventWithSource("收听", "停止播放", "节目", programId,null,null);
            } else if (preparing && AppUtils.isNetworkAvailable(BaseApplication.appContext, true)) {
                ToastUtil.show("节目加载失败");
            }
            preparing = false;
            releasePlayer();
            ContentRepository.getInstance().reportPlayAction(programId, pageType, getCurrentPosition(), 0);
            updatePlayState(2);
            //异常本地统计
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on a pool thread, and programId is read when the task runs rather than
                    // when the error happened.
                    ServerClock.getInstance().submit("ProgramPlayer id " + programId + " error what " + what + " extra " + extra);
                }
            });
            return true;
        }
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        synchronized (playLock) {
            // A stale player, or one whose page info was cleared by stopPlayback, is stopped and
            // ignored.
            if (!mp.equals(mediaPlayer) || pageInfo == null) {
                mp.stop();
                LogUtil.info(logTag, "onPrepared old");
                return;
            }
            LogUtil.info(logTag, "onPrepared " + finishAfterTimer);

            prepared = true;
            int duration = mp.getDuration();
            // A duration the server did not supply is read from the file and saved to the
            // database; seekTo and seekForward need it to be greater than 0.
            if (duration > 0 && pageInfo.program.audioDur == 0) {
                pageInfo.program.audioDur = duration;
                DbHelper.updateProgramDuration(pageInfo.program.id, duration);
            }
            //这里判断播放状态
            if (preparing) {
                // If togglePlay cleared preparing during preparation, none of this runs: the
                // player stays prepared and paused, and the next toggle starts it directly.
                preparing = false;
                if (pageType == 9) {
                    // Page type 9 always restarts from the beginning.
                    pageInfo.program.record = 0;
                }
                savePlayRecord(pageInfo.program.record, false);
                // End-of-program timer: the next program is ready but stays paused, and the timer
                // is cleared.
                if (finishAfterTimer) {
                    finishAfterTimer = false;
                    timerType = 0;
                    updatePlayState(2);
                    return;
                }
                LogUtil.info(logTag, "onPrepared start");
                startPlayback();
            }
        }
    }
    /**
     * 节目播放记录日志保存
     *
     * @param isFinish 是否播放完成
     */
    public final void savePlayRecord(int audioRecord, boolean isFinish) {
        // A position of 0 is stored as 1, so even a finished program keeps a non-zero record.
        // Nothing is saved without an audio URL, and any exception is printed and ignored. Both
        // the program's record and the special's history entry are written.
        if (audioRecord == 0) {
            audioRecord = 1;
        }
        try {
            if (pageInfo != null && !TextUtils.isEmpty(pageInfo.program.audioUrl)) {
                ProgramBean programInfo = pageInfo.program;
                programInfo.record = audioRecord;
                if (isFinish){
                    programInfo.isComplete = true;
                }
                DbHelper.updateProgramRecordTime(programInfo.id, audioRecord, isFinish);
                DbHelper.updateSpecialPlayHistoryProgramId(pageInfo.special.id, pageInfo.program.id);//更新历史记录的当前播放记录
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public interface FftDataListener {
        void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate);
    }
    /**
     * onPlaylistEnd comes from onCompletion for queue types; onPlayNext and onPlaybackStopping
     * come from playNext and playPrevious before they switch programs.
     */
    public interface PlaylistListener {
        void onPlaylistEnd();

        void onPlayNext();

        void onPlaybackStopping();
    }
    public int getSpeedIndex() {
        return speedIndex;
    }
    public float getSpeed() {
        return speed;
    }
    public final void releaseListeners() {
        // Tells every UI listener and the primary listener that a purchase is required; toPlay
        // calls it when payment blocks playback.
        try {
            for (ListLoadCallback l : uiListeners) {
                l.onBuyRequired();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (primaryListener != null) {
            try {
                primaryListener.onBuyRequired();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public final void showNetworkDialogs() {
        // Opens the mobile-network dialog in every UI listener that is a BaseActivity; a failure
        // in one activity does not stop the others.
        try {
            for (ListLoadCallback l : uiListeners) {
                if (l instanceof BaseActivity) {
                    try {
                        showNetworkDialog((BaseActivity) l);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * setPlay sends onProgramChanged for each new program, and a successful auto-buy in toPlay
     * sends onBuyComplete.
     */
    public interface PlayerCallback {
        void onProgramChanged(long specialId, long programId);

        void onBuyComplete(long specialId, long programId, boolean success);
    }//播放器的回调
    public interface ProgressListener {
        void onProgressChanged(int position);
    }
    /**
     * 更新播放状态并通知监听
     */
    public final synchronized void updatePlayState(int state) {
        // Synchronized on the instance, not on playLock. States are 0 preparing, 1 playing, 2
        // paused and 3 exit. Entering 1 always replaces the heartbeat, so a repeated 1 from toPlay
        // restarts its 30 second delay, and any other state stops it. Listeners are told in the
        // order primary, UI list, secondary; debug builds let primary and secondary exceptions
        // propagate, and the first UI-listener exception ends that loop. The notifier is updated
        // on the main thread, and only for states 1 and 2.
        LogUtil.info(logTag, "updatePlayState " + state);
        playState = state;
        if (playState == 1) {
            if (heartbeatTask != null) {
                heartbeatTask.stop();
                heartbeatTask = null;
            }
            heartbeatTask = new HeartbeatTask();
            new Thread(heartbeatTask).start();
        } else {
            if (heartbeatTask != null) {
                heartbeatTask.stop();
                heartbeatTask = null;
            }
        }
        if (primaryListener != null) {
            if (BaseApplication.isDebugBuild()) {
                primaryListener.onPlayStateChanged(state);
            } else {
                try {
                    primaryListener.onPlayStateChanged(state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            for (ListLoadCallback l : uiListeners) {
                l.onPlayStateChanged(state);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (secondaryListener != null) {
            if (BaseApplication.isDebugBuild()) {
                secondaryListener.onPlayStateChanged(state);
            } else {
                try {
                    secondaryListener.onPlayStateChanged(state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        MiscUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                if (state == 1) {
                    PlayStatusNotifier.getInstance().updatePlaying(true);
                } else if (state == 2) {
                    PlayStatusNotifier.getInstance().updatePlaying(false);
                }
            }
        });
    }
    public void playPrevious() {
        // Tells the playlist listener first, then switches to the previous entry; nothing else
        // happens when there is none.
        if (playlistListener != null) {
            playlistListener.onPlaybackStopping();
        }
        final ProgramBean programInfo = getPreviousProgram();
        if (programInfo != null) {
            setPlay(programInfo);
        }
    }
    public void onProgramBought(long programId) {
        // Marks the program bought in page info and in the first matching playlist entry. If
        // nothing is playing or preparing, the current program is retried through doPlay, or the
        // bought playlist entry is started through setPlay.
        if (pageInfo != null && pageInfo.program != null && pageInfo.program.id == programId) {
            pageInfo.program.isBuy = true;
        }
        if (playList != null) {
            for (ProgramBean curProgram : playList) {
                if (curProgram.id == programId) {
                    curProgram.isBuy = true;
                    break;
                }
            }
        }
        if (!isActive()) {
            if (programId == this.programId) {
                doPlay();
            } else if (playList != null) {
                for (ProgramBean curProgram : playList) {
                    if (curProgram.id == programId) {
                        setPlay(curProgram);
                        break;
                    }
                }
            }
        }
    }
    public void setPlay(ProgramBean programInfo) {
        if (programInfo == null) {
            ToastUtil.show("未获取节目信息");
            AnalyticsHelper.logEvent(logTag, "setPlay programInfo == null");
            return;
        }
        LogUtil.info(logTag, "setPlay start id " + programInfo.id + " " + programInfo.title + " " + programInfo.bg + " " + programInfo.materialId);
        // There are three cases. A different id stops the current player and loads the new
        // program. The same id reloads when page info is missing, not yet fetched or without an
        // audio URL, or when the account changed, but only an account change stops the player.
        // Otherwise the loaded program is just resumed if it is idle.
        synchronized (playLock) {
            LogUtil.info(logTag, "setPlay id " + programInfo.id + " " + programInfo.title);
            if (programInfo.id != programId) {
                stopPlayer();
                LogUtil.info(logTag, "setPlay stop");
            } else if (pageInfo == null || !pageInfo.isUpdated || TextUtils.isEmpty(pageInfo.program.audioUrl) || currentUid != MyInfo.getUid()) {
                if (currentUid != MyInfo.getUid()) {
                    stopPlayer();
                }
            } else {
                if (!isActive()) {
                    LogUtil.info(logTag, "setPlay start");
                    doPlay();
                }
                return;
            }
            // From here the request is the new current program. The last-program info is saved for
            // media-key reopening, except that page type 9 clears it. A program with specialId 0
            // while specialIdCache is 42 is stored with 42.
            currentUid = MyInfo.getUid();
            specialIdCache = specialId;
            programId = programInfo.id;
            if (pageType != 9) {
                UserDbPrefs.setLastProgramInfo(pageType, pageSourceId, programId, programInfo.specialId > 0 ? programInfo.specialId : specialIdCache);
            } else {
                UserDbPrefs.setLastProgramInfo(0, 0, 0, 0);
            }
            // An existing database copy is used with its own fields, and only the praise, collect,
            // source, background and image-size fields are taken from the request.
            ProgramBean program = DbHelper.loadProgramInfo(programId);
            if (program == null) {
                DbHelper.saveProgramInfo(programInfo);
            } else {
                program.isPraise = programInfo.isPraise;
                program.praiseNum = programInfo.praiseNum;
                program.isCollect = programInfo.isCollect;
                program.collectNum = programInfo.collectNum;
                program.from = programInfo.from;
                program.bg = programInfo.bg;
                program.imageHeight = programInfo.imageHeight;
                program.imageWidth = programInfo.imageWidth;
                programInfo = program;
            }
            pageInfo = new ProgramPageInfo(programInfo);
            // A cached special is attached only when its id matches specialId.
            if (special != null && special.id == specialId) {
                pageInfo.special = special;
            }
            notifyPageInfo(pageInfo);
            if (playerCallbacks != null) {
                for (PlayerCallback callback : playerCallbacks) {
                    try {
                        callback.onProgramChanged(specialId, programId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            autoBuyFailed = false;
            // A new program arrives here with prepared false after stopPlayer, so it reports 0; a
            // same-id reload that still has a prepared player reports 1 or 2, depending on
            // isActive.
            if (prepared) {
                updatePlayState(isActive() ? 1 : 2);
            } else {
                updatePlayState(0);
            }
            LogUtil.info(logTag, "setPlay doPlay");
            doPlay();
        }
    }
    public final void notifyPageInfo(ProgramPageInfo pageInfo) {
        // The notifier is updated before the UI listeners; the first listener exception ends that
        // loop.
        PlayStatusNotifier.getInstance().updateInfo(pageInfo);
        try {
            for (ListLoadCallback l : uiListeners) {
                l.onPageInfoChanged(pageInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 节目更新
     */
    public final void doPlay() {
        // Marks that playback is wanted. Page info that was already fetched successfully goes
        // straight to toPlay. Otherwise the fetch runs on a pool thread outside playLock, and its
        // result is applied under the lock.
        if (pageInfo == null) {
            LogUtil.info(logTag, "doPlay null");
            return;
        }
        pageInfo.isNeedPlay = true;
        if (pageInfo.isUpdateOK) {
            LogUtil.info(logTag, "doPlay to play");
            toPlay();
        } else {
            pageInfo.isUpdated = false;
            final ProgramBean requested = pageInfo.program;
            // A program without its own special id borrows specialIdCache for the request.
            if (requested.specialId == 0) {
                requested.specialId = specialIdCache;
            }
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    LogUtil.info(logTag, "doPlay update start");
                    ProgramPageInfo program = null;
                    // With a non-empty playList the fetch passes true instead of fromPlaylist.
                    if (playList != null && !playList.isEmpty()) {
                        program = ContentRepository.getInstance().getProgramPageInfo(true, pageType, pageSourceId, requested);
                    } else {
                        program = ContentRepository.getInstance().getProgramPageInfo(fromPlaylist, pageType, pageSourceId, requested);
                    }
                    synchronized (playLock) {
                        // The result is dropped if the page was cleared, if another fetch already
                        // succeeded, or if the current program changed in the meantime.
                        if (pageInfo == null) {
                            LogUtil.info(logTag, "doPlay update null");
                            return;
                        } else if (pageInfo.isUpdateOK) {
                            LogUtil.info(logTag, "doPlay update already");
                            return;
                        } else if (programId != requested.id) {
                            LogUtil.info(logTag, "doPlay update old");
                            return;
                        } else if (program != null && program.isOK()) {
                            LogUtil.info(logTag, "doPlay update ok start " + program.list.size());
                            // An empty playList is taken from the result; if that is empty too and
                            // the program is available, a one-item list holding the fetched
                            // program is made.
                            if (playList == null || playList.isEmpty()) {
                                playList = program.list;
                                if ((playList == null || playList.isEmpty()) && program.program.isAvailable) {
                                    playList = new ArrayList<>();
                                    program.program.from = requested.from;
                                    playList.add(program.program);
                                    LogUtil.info(logTag, "doPlay update playlist create");
                                }
                            }
                            if (program.special != null) {
                                special = program.special;
                                specialId = special.id;
                                LogUtil.info(logTag, "doPlay update special");
                            }
                            // Local playback fields of the request override the fetched copy:
                            // record, a known duration, completion, source, background and image
                            // size. isNeedPlay is carried over because togglePlay may have changed
                            // it while the fetch ran.
                            program.program.record = requested.record;
                            if (requested.audioDur != 0) {
                                program.program.audioDur = requested.audioDur;
                            }
                            program.program.setPlayMilliseconds(requested.record);
                            program.program.special = program.special;
                            program.program.isComplete = requested.isComplete;
                            program.program.from = requested.from;
                            program.program.bg = requested.bg;
                            program.program.imageWidth = requested.imageWidth;
                            program.program.imageHeight = requested.imageHeight;
                            program.isNeedPlay = pageInfo.isNeedPlay;
                            pageInfo = program;
                            DbHelper.saveProgramInfo(program.program);
                            pageInfo.isUpdated = true;
                            pageInfo.isUpdateOK = true;
                            // Every playlist entry with the same id is replaced by the fetched
                            // program, which also carries themePlaybillList for display.
                            if (playList != null) {
                                int position, count = 0;
                                for (position = 0; position < playList.size(); position++) {
                                    if (playList.get(position).id == program.program.id) {
                                        //播放单单独添加显示字段
                                        program.program.themePlaybillList = program.themePlaybillList;
                                        playList.set(position, program.program);
                                        LogUtil.info(logTag, "doPlay update count:" + (++count) + " position:" + position + "/" + playList.size() + " program:" + playList.get(position).title);
                                    }
                                }
                            }
                            notifyPageInfo(program);
                            LogUtil.info(logTag, "doPlay update ok end");
                        } else if (program != null && program.getRC() == -1001) {
                            // Result code -1001: the list is taken and listeners see the result,
                            // but pageInfo is kept and isUpdateOK stays false, so a later doPlay
                            // fetches again.
                            if (playList == null || playList.isEmpty()) {
                                playList = program.list;
                            }
                            pageInfo.isUpdated = true;
                            notifyPageInfo(program);
                        } else {
                            LogUtil.info(logTag, "doPlay update fail");
                            // A failed fetch still plays when an audio URL exists and either a
                            // player is prepared or the file is downloaded; otherwise playback
                            // pauses.
                            pageInfo.isUpdated = true;
                            if (TextUtils.isEmpty(pageInfo.program.audioUrl)) {
                                updatePlayState(2);
                                return;
                            } else if (!prepared && !AudioDownloader.isDownloaded(pageInfo.program.id, pageInfo.program.audioUrl)) {
                                updatePlayState(2);
                                return;
                            }
                        }
                        // isNeedPlay reflects any togglePlay during the fetch, so a pause pressed
                        // before the data arrived is kept.
                        if (pageInfo.isNeedPlay) {
                            LogUtil.info(logTag, "doPlay update to play");
                            toPlay();
                        } else {
                            LogUtil.info(logTag, "doPlay update to pause");
                            updatePlayState(2);
                        }
                    }
                }
            });
        }
    }
    /**
     * 专辑购买完成后继续播放
     */
    public void onSpecialBought(long specialId, long programId) {
        // Marks the cached special bought. Then, if nothing is active, it retries the current
        // program or starts the given playlist entry, as onProgramBought does.
        if (special != null && special.id == specialId) {
            special.isBuy = true;
        }
        if (!isActive()) {
            if (programId == this.programId) {
                doPlay();
            } else if (playList != null) {
                for (ProgramBean curProgram : playList) {
                    if (curProgram.id == programId) {
                        setPlay(curProgram);
                        break;
                    }
                }
            }
        }
    }
    /**
     * 准备开始播放
     */
    public final void toPlay() {
        // A prepared player is started or, if already active, only confirmed as state 1. A
        // downloaded file skips every check below and goes to createPlay.
        if (prepared) {
            if (isActive()) {
                LogUtil.info(logTag, "toPlay already playing");
                updatePlayState(1);
            } else {
                LogUtil.info(logTag, "toPlay start");
                startPlayback();
            }
            return;
        } else if (!AudioDownloader.isDownloaded(pageInfo.program.id, pageInfo.program.audioUrl)) {
            // Without special info only the program's owner may listen.
            if (special == null) {
                if (pageInfo.program.uid == MyInfo.getUid()) {
                    ToastUtil.show("自己的节目可以收听");
                    LogUtil.info(logTag, "my program toPlay create");
                    createPlay();
                } else {
                    ToastUtil.show("未获取专辑信息");
                    updatePlayState(2);
                }
                return;
            } else if (special.payType > 2) {
                ToastUtil.show("当前版本不支持，请升级最新版本");
                updatePlayState(2);
                return;
            }
            // When a purchase is required, the owner listens for free. For payType 2 with
            // UserInfoRepository's hasPending set, an order is placed in the background. Anyone
            // else gets onBuyRequired and a paused state.
            if (ProgramPurchase.isPurchaseRequired(special, pageInfo.program)) {
                if (pageInfo.program.uid != MyInfo.getUid()) {
                    if (special.payType == 2 && UserInfoRepository.getInstance().hasPending) {
                        LogUtil.info(logTag, "toPlay auto buy start");
                        // Ids are captured so the order result can be matched; if programId has
                        // changed by the time the order returns, the result is dropped.
                        final long capturedSpecialId = specialId;
                        final long capturedProgramId = programId;
                        ThreadPoolUtil.execute(new Runnable() {
                            @Override
                            public void run() {
                                BaseBean bean = PayManager.getInstance().loadPayOrderBean(0, capturedSpecialId, capturedProgramId, 1);
                                synchronized (playLock) {
                                    if (programId != capturedProgramId) {
                                        LogUtil.info(logTag, "toPlay auto buy old");
                                        return;
                                    } else if (bean.isOK() || pageInfo.program.isBuy) {
                                        // Counts as success if the order succeeded or the program
                                        // was marked bought in the meantime. Callbacks hear of it,
                                        // and the player is created if nothing is active.
                                        LogUtil.info(logTag, "toPlay auto buy ok" + pageInfo.program.isBuy);
                                        pageInfo.program.isBuy = true;
                                        if (playerCallbacks != null) {
                                            for (PlayerCallback callback : playerCallbacks) {
                                                try {
                                                    callback.onBuyComplete(capturedSpecialId, capturedProgramId, true);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        ToastUtil.show("随听随买成功");
                                        if (!isActive()) {
                                            LogUtil.info(logTag, "toPlay auto buy ok create");
                                            createPlay();
                                        }
                                    } else {
                                        // On failure the listeners are asked for a manual purchase
                                        // and autoBuyFailed is set.
                                        LogUtil.info(logTag, "toPlay auto buy fail");
                                        ToastUtil.show("随听随买失败");
                                        releaseListeners();
                                        updatePlayState(2);
                                        autoBuyFailed = true;
                                    }
                                }
                            }
                        });
                    } else {
                        LogUtil.info(logTag, "toPlay show buy");
                        releaseListeners();
                        updatePlayState(2);
                    }
                    return;
                } else {
                    ToastUtil.show("自己的节目可以免费收听");
                }
            }
        }
        LogUtil.info(logTag, "toPlay create");
        createPlay();
    }
    /**
     * 校验合法账号后,准备播放器进行预播放
     */
    public final void createPlay() {
        // Builds a fresh MediaPlayer for the current program and starts asynchronous preparation,
        // which onPrepared continues. Any old player is stopped and released first.
        LogUtil.info(logTag, "createPlay");
        // A downloaded file needs no network check. Otherwise, when getNetworkType reports 1, the
        // setting is on and the user has not confirmed yet, dialogs are shown, state 2 is reported
        // and any old player is released; confirming re-enters through togglePlay.
        if (AudioDownloader.isDownloaded(pageInfo.program.id, pageInfo.program.audioUrl)) {
        } else if (!userDismissed && PushSettings.isNetworkProgramEnabled() && AppUtils.getNetworkType(BaseApplication.appContext) == 1) {
            showNetworkDialogs();
            updatePlayState(2);
            // 上一个节目的播放器已停止，不留着它，确认后重新准备
            if (mediaPlayer != null) {
                releasePlayer();
                mediaPlayer = null;
            }
            return;
        }
        updatePlayState(0);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
        }
        try {
            Map<String, String> headers = new HashMap<>();
            // Request headers handed to setDataSource together with the URI.
            headers.put("Content-Type", "audio/mp3");
            headers.put("Accept-Ranges", "bytes");
            headers.put("Status", "206");
            headers.put("Cache-control", "no-cache");
            // This instance receives all four callbacks, which is why each callback checks that
            // the reporting player is still mediaPlayer.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            Uri uri;
            // A downloaded copy plays from its local path; otherwise the audio URL is streamed.
            if (AudioDownloader.isDownloaded(pageInfo.program.id, pageInfo.program.audioUrl)) {
                uri = Uri.parse(AudioDownloader.getFilePath(pageInfo.program.id, pageInfo.program.audioUrl));
            } else {
                uri = Uri.parse(pageInfo.program.audioUrl);
            }
            mediaPlayer.setDataSource(BaseApplication.appContext, uri, headers);
            LogUtil.info(logTag, "setDataSource [" + pageInfo.program.title + "] " + pageInfo.program.audioUrl);
            // preparing is set before prepareAsync so onPrepared knows to start; togglePlay can
            // clear it in the meantime.
            preparing = true;
            prepared = false;
            bufferPercent = 0;
            try {
                mediaPlayer.prepareAsync();
            } catch (Exception ex) {
                ex.printStackTrace();
                // A failed prepareAsync reports paused and drops the player, so the next toggle
                // goes back through doPlay.
                preparing = false;
                AppUtils.isNetworkAvailable(BaseApplication.appContext, true);
                updatePlayState(2);
                releasePlayer();
            }
        } catch (Exception ex) {
            LogUtil.debugLogging(logTag, "createPlay exception: " + ex.getMessage());
            ex.printStackTrace();
            releasePlayer();
            updatePlayState(2);
        }
    }
    public int getPageType() {
        return pageType;
    }
    public void resumeIfNotActive() {
        // Starts or resumes through togglePlay only when nothing is playing or preparing.
        if (!isActive()) {
            togglePlay();
        }
    }
    public synchronized void updateCollectState(long specialId, boolean isCollection, int collectNum) {
        // Applies only when a player and a special exist, the current page info is OK, and its
        // program id equals the id passed in.
        if (mediaPlayer == null || special == null || pageInfo == null || !pageInfo.isOK() || pageInfo.program.id != specialId) {
            return;
        }
        pageInfo.program.collectNum = collectNum;
        pageInfo.program.isCollect = isCollection;
    }
    public synchronized void updateMemberBenefit(long specialId, SpecialMemberBenefitBean benefitBean) {
        // Applies only when a player exists and the cached special has the given id; the benefit
        // is written to both the page's special and the cached one.
        if (mediaPlayer == null || special == null || pageInfo == null || special.id != specialId) {
            return;
        }
        pageInfo.special.specialMemberBenefit = benefitBean;
        special.specialMemberBenefit = benefitBean;
    }
    public boolean setPlayInfo(boolean fromPlaylist, int pageType, long pageSourceId, ProgramBean programInfo, List<ProgramBean> playList, int sourceId) {
        // A missing program, or an id of 0 or below, is rejected with a toast and false.
        if (programInfo == null) {
            ToastUtil.show("节目信息丢失");
            return false;
        } else if (programInfo.id <= 0) {
            ToastUtil.show("节目id错误");
            return false;
        }
        synchronized (playLock) {
            // With the same source, the same program and a good loaded page, the current player is
            // kept and resumed if idle instead of being reloaded.
            if (mediaPlayer != null && this.sourceId == sourceId && special != null && pageInfo != null && pageInfo.isOK() && pageInfo.program.id == programInfo.id) {
                LogUtil.info(logTag, "setPlayInfo resume");
                if (!isActive()) {
                    LogUtil.info(logTag, "setPlayInfo start");
                    doPlay();
                }
                return true;
            }
        }
        LogUtil.info(logTag, "setPlayInfo new " + fromPlaylist + " " + pageType + " " + pageSourceId);
        // The list context is stored outside playLock, before setPlay takes the lock again.
        this.fromPlaylist = fromPlaylist;
        this.pageType = pageType;
        this.pageSourceId = pageSourceId;
        specialId = programInfo.specialId;
        this.playList = playList;
        this.sourceId = sourceId;
        setPlay(programInfo);
        return true;
    }
    public void setProgramListener(TimerCloseListener programListener) {
        this.programListener = programListener;
    }
    public void setPage(int page) {
        // Page number the next loadNextPage request sends.
        this.page = page;
    }
    public void resetRepeatOne() {
        loopCurrent = 0;
    }
    public void startCountdownTimer(long timerSpace, final int type) {
        // Schedules a countdown of timerSpace ms with the given type; unlike the other countdowns,
        // its task does not notify programListener.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.info(logTag, "countdown setTimerWhenPageClose mTimerTaskPlaying ");
                pauseOrCancel();
                timerType = 0;
                timerEndTime = 0;
            }
        };
        timerEndTime = System.currentTimeMillis() + timerSpace;
        timerType = type;
        countdownTimer = new Timer();
        countdownTimer.schedule(countdownTask, timerSpace);
    }
    public void setLoopOne() {
        loopCurrent = 1;
    }
    public boolean isPageTypeTen() {
        return pageType == 10;
    }
    public long getCountDownTimeLeft() {
        // Returns the milliseconds left and also stops the countdown, clearing timerEndTime but
        // keeping timerType; resumeTimerClose can restart it with the returned value. Returns 0
        // when no countdown is running.
        long timeLeft = 0;
        if (timerEndTime > 0) {
            timeLeft = timerEndTime - System.currentTimeMillis();
            timerEndTime = 0;
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
            if (countdownTimer != null) {
                LogUtil.info(logTag, "countdown getCountDownTimeLeft mTimerPlaying");
                countdownTimer.cancel();
                countdownTimer = null;
            }
            LogUtil.info(logTag, "countdown getCountDownTimeLeft " + timeLeft + " " + timerEndTime);
        }
        return timeLeft;
    }
    /**
     * 获取节目音频时长
     */
    public int getAudioDuration() {
        // Duration in milliseconds from page info, which onPrepared fills from the file when the
        // server gave none; 0 when unknown.
        try {
            if (pageInfo != null && pageInfo.program != null) {
                return pageInfo.program.audioDur;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * 获取播放器的当前播放时间
     */
    public int getCurrentPosition() {
        // Live position while playing; otherwise the saved record, which pause, stopPlayer, seekTo
        // and completion keep current.
        int position = 0;
        try {
            if (mediaPlayer != null && playing) {
                position = mediaPlayer.getCurrentPosition();
            } else if (pageInfo != null) {
                position = pageInfo.program.record;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return position;
    }
    /**
     * 获取下一页内容
     */
    public synchronized void loadNextPage(final boolean isRefresh) {
        LogUtil.info(logTag, "getNextPage " + pageType + " " + loadingMore + " " + queue.size());
        // Runs only for page types 2, 7, 8 and 10, one fetch at a time, and only when a playList
        // exists.
        if (!(pageType == 2 || pageType == 7 || pageType == 8 || pageType == 10)) {
            return;
        }
        if (loadingMore) {
            return;
        }
        if (playList == null)
            return;

        // With more than 20 items buffered, the list is filled from the queue on the caller's
        // thread without a request, and a refresh clears the list first. For example, 15 shown and
        // 30 queued move 5 items, leaving 20 shown.
        if (queue.size() > 20) {// 加载页面时，后台缓存中有待展示节目，则直接展示
            if (isRefresh) {
                playList.clear();
            }
            int needed = 20 - playList.size();
            if (playList.size() < 20) {
                int max_item = Math.min(queue.size(), needed);
                for (int i = 0; i < max_item; i++) {
                    playList.add(queue.remove(0));
                }
            }
            for (PlaylistPageListener l : pageListeners) {
                l.onPageLoaded(isRefresh);
            }
            return;
        }
        loadingMore = true;
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // 倒序寻找最后一个对象
                try {
                    // The request continues after the last known id, taken from the queue tail or
                    // else from the list tail; a refresh clears the list only in the second case.
                    long last_id = 0;
                    if (queue.size() > 0) {
                        last_id = queue.get(queue.size() - 1).id;
                    } else if (playList.size() > 0) {
                        last_id = playList.get(playList.size() - 1).id;
                        if (isRefresh) {
                            playList.clear();
                        }
                    }
                    // page++ sends the current page and then increments it.
                    BaseList<ProgramBean> programList = ContentRepository.getInstance().getProgramListBySource(pageType, last_id, page++);
                    if (programList != null) {
                        queue.addAll(programList);
                    }
                    // Type 10 wraps: an empty result restarts from page 1. Sending page 3 leaves
                    // page at 4; an empty result then resets it to 1, requests page 1 and leaves
                    // page at 2.
                    if (pageType == 10 && programList != null && programList.size() == 0 && page > 1) {
                        page = 1;
                        programList = ContentRepository.getInstance().getProgramListBySource(pageType, last_id, page++);
                        if (programList != null) {
                            queue.addAll(programList);
                        }
                    }
                    LogUtil.info(logTag, "getNextPage getProgramList " + playList.size() + " " + queue.size());
                    // Tops playList up to 20 from the head of the queue.
                    int needed = 20 - playList.size();
                    if (playList.size() < 20) {
                        int max_item = Math.min(queue.size(), needed);
                        for (int i = 0; i < max_item; i++) {
                            playList.add(queue.remove(0));
                        }
                    }
                    for (PlaylistPageListener l : pageListeners) {
                        l.onPageLoaded(isRefresh);
                    }
                    //获取完成
                    loadingMore = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    AnalyticsHelper.logEvent(logTag, "getNextPage e:" + e);
                    loadingMore = false;
                }
            }
        });
    }
    /**
     * 播放下一个节目
     */
    public void playNext() {
        // Tells the playlist listener first, then switches to the next entry, wrapping at the end
        // of the list.
        if (playlistListener != null) {
            playlistListener.onPlayNext();
        }
        final ProgramBean programInfo = getNextProgram();
        if (programInfo != null) {
            setPlay(programInfo);
        }
    }

    public void resumeTimerClose(long restTime) {
        // Schedules a countdown of restTime ms, as resumeSleepTimer does with its parked delay;
        // timerType is left unchanged.
        LogUtil.info(logTag, "resumeTimerClose " + restTime);
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                if (programListener != null) {
                    programListener.onTimerClose();
                }
                pauseOrCancel();
                timerType = 0;
                timerEndTime = 0;
            }
        };
        timerEndTime = System.currentTimeMillis() + restTime;
        countdownTimer = new Timer();
        countdownTimer.schedule(countdownTask, restTime);
    }
    /**
     * 整数的播放器剩余时间
     */
    public int getTimerRemaining() {
        int timeLeft = 0;
        // Type 5 counts down to the end of the program: a 300000 ms duration at position 120000
        // leaves 180000. Types 1 to 4 count down to the deadline. Negative results become 0.
        if (timerType == 5) {
            if (mediaPlayer != null && pageInfo != null) {
                timeLeft = pageInfo.program.audioDur - getCurrentPosition();
            }
        } else if (timerType > 0 && timerEndTime > 0) {
            timeLeft = (int) (timerEndTime - System.currentTimeMillis());
        }
        return timeLeft > 0 ? timeLeft : 0;
    }
    public int getTimerType() {
        LogUtil.info(logTag, "mTimerType = " + timerType);
        return timerType;
    }

    public void setTimerType(int timerTpye) {
        // Type 5 arms the end-of-program stop that onCompletion checks.
        LogUtil.info(logTag, "setTimerType " + timerTpye);
        timerType = timerTpye;
    }
    public void setPrimaryListener(ListLoadCallback listener) {
        this.primaryListener = listener;
    }
    public void setSecondaryListener(ListLoadCallback listener) {
        this.secondaryListener = listener;
    }
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setPlaylistListener(PlaylistListener playlistListener) {
        this.playlistListener = playlistListener;
    }

    public void addPageListener(PlaylistPageListener listener) {
        this.pageListeners.add(listener);
    }

    public void removePageListener(PlaylistPageListener listener) {
        this.pageListeners.remove(listener);
    }

    public void addUiListener(ListLoadCallback listener) {
        this.uiListeners.add(listener);
    }

    public void removeUiListener(ListLoadCallback listener) {
        this.uiListeners.remove(listener);
    }

    public void removePlayerCallback(PlayerCallback msgCallback) {
        if (playerCallbacks != null) {
            playerCallbacks.remove(msgCallback);
        }
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void handleMediaKey(int keyCode) {
        // Keys are ignored while LiveRoomManager reports a live uid.
        if (LiveRoomManager.getInstance().hasLiveUid()) {
            LogUtil.info(logTag, "直播间不处理节目播放");
            return;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                // togglePlay returns false only when no page info is loaded; the last program
                // saved by setPlay is then reopened through the foreground activity.
                if (!togglePlay()) {
                    BaseActivity activity = ActivityStack.getShowActivity();
                    if (activity != null) {
                        LogUtil.info(logTag, "play last program toProgramPage");
                        JumpHelper.playProgramByIdWithStats(activity, false, UserDbPrefs.getLastProgramSourceType(), UserDbPrefs.getLastProgramSourceId(), UserDbPrefs.getLastProgramId(), UserDbPrefs.getLastProgramSpecialId(), false, null);
                    }
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                playPrevious();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                playNext();
                break;
        }
    }
    public boolean togglePlay() {
        synchronized (playLock) {
            // Returns false only when no page info is loaded.
            if (pageInfo == null) {
                LogUtil.info(logTag, "play null");
                return false;
            } else if (!pageInfo.isUpdateOK && !pageInfo.isUpdated) {
                // While page info is still being fetched, a toggle flips isNeedPlay so that doPlay
                // plays or pauses when the data arrives, and it reports 2 or 0 at once.
                if (pageInfo.isNeedPlay) {
                    pageInfo.isNeedPlay = false;
                    LogUtil.info(logTag, "play update pause");
                    updatePlayState(2);
                } else {
                    pageInfo.isNeedPlay = true;
                    LogUtil.info(logTag, "play update resume");
                    updatePlayState(0);
                }
            }
            if (!prepared && preparing) {
                // A toggle during preparation cancels the pending start, and onPrepared then
                // leaves the player paused.
                LogUtil.info(logTag, "play preparing pause");
                preparing = false;
                updatePlayState(2);
            } else if (mediaPlayer == null) {
                // When there is no player, for example after an error, it is rebuilt through
                // doPlay.
                LogUtil.info(logTag, "play doPlay");
                doPlay();
            } else if (!prepared) {
                // A player that exists but is neither prepared nor preparing is re-armed so that
                // onPrepared starts it.
                preparing = true;
                LogUtil.info(logTag, "play preparing start");
                updatePlayState(0);
            } else if (playing) {
                LogUtil.info(logTag, "play pause");
                pause();
            } else {
                LogUtil.info(logTag, "play start");
                startPlayback();
            }
        }
        return true;
    }
    public final void pause() {
        // Pauses before reading the position, then saves it so startPlayback and
        // getCurrentPosition resume there; any failure releases the player.
        if (mediaPlayer == null) {
            LogUtil.info(logTag, "pause null");
            return;
        }
        LogUtil.info(logTag, "pause");
        try {
            mediaPlayer.pause();
            playing = false;
            int position = 0;
            try {
                position = mediaPlayer.getCurrentPosition();
            } catch (Exception ignored) {
            }
            savePlayRecord(position, false);
            ActionLogger.logEventWithSource("收听", "停止播放", "节目", programId,null,null);
            ContentRepository.getInstance().reportPlayAction(programId, pageType, getCurrentPosition(), 0);
            updatePlayState(2);
        } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
        }
    }

    @Override
    public void clean() {
    }
}
