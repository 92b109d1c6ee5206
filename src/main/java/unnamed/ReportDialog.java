/*
 * Records the live room screen to an MP4 for a user report, driven by a dialog with a start/stop
 * button and a ten-second progress ring. The button calls startOrRetry, which calls
 * requestProjection to ask for screen capture under request code 103. onActivityResult then
 * chooses the audio setup and the output file and starts ScreenRecordService. startRecording
 * builds the ScreenRecorder from the stored projection result. The recorder's listener drives the
 * UI and a 100 ms timer, and onStop resets state and opens the report screen when stopCode is 1.
 * The button, the timer and the listener share readyToStart, stopCode and the elapsed counters.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.CircleProgressBar;
import com.qk.live.R;
import com.qk.live.room.LiveModeView;
import com.qk.live.screenrecord.ScreenRecordService;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 直播间屏幕录制管理类
 * 提供屏幕录制功能，包括录制控制、时长管理、UI交互等
 */
public class ReportDialog {

    final String logTag = "ScreenRecordManager";

    /**
     * 直播间活动实例
     */
    BaseActivity activity;

    /**
     * 直播间视图管理器
     */
    LiveModeView liveModeView;
    /**
     * 是否为主播模式
     */
    boolean anchorMode;
    /**
     * 录制对话框
     */
    BaseDialog dialog;

    /**
     * 录制开始按钮
     */
    ImageView startButton;
    /**
     * 录制时间显示布局
     */
    RelativeLayout timeLayout;
    /**
     * 录制提示文本
     */
    TextView tipsText;
    /**
     * 录制时间显示文本
     */
    TextView timeText;
    /**
     * 录制进度条
     */
    CircleProgressBar progressBar;

    /**
     * 是否准备开始录制
     */
    boolean readyToStart = true;
    /**
     * 录制停止状态码，-1表示正在录制
     */
    int stopCode = -1;

    /**
     * 直播间ID
     */
    long roomId;
    /**
     * 会话ID
     */
    String sessionId;

    /**
     * 媒体投影请求状态码
     */
    int resultCode;
    /**
     * 媒体投影数据
     */
    Intent resultData;
    /**
     * 录屏实例
     */
    ScreenRecorder recorder;
    /**
     * 媒体投影管理器
     */
    MediaProjectionManager projectionManager;
    /**
     * 媒体投影实例
     */
    MediaProjection mediaProjection;
    /**
     * 录制时间计时器
     */
    Timer timer;

    /**
     * 录制输出文件
     */
    File outputFile;
    /**
     * 文件标识标签
     */
    String fileTag;

    /**
     * 已录制秒数
     */
    int elapsedSeconds;
    /**
     * 已录制毫秒数
     */
    int elapsedMillis;

    /**
     * 屏幕宽度
     */
    int screenWidth;
    /**
     * 屏幕高度
     */
    int screenHeight;
    /**
     * 音频编码配置
     */
    AudioEncoderConfig audioConfig;
    /**
     * 是否正在直播或连麦（此时不录制声音）
     */
    boolean liveMicActive;

    /**
     * anchorMode is only forwarded to the report screen that opens after a completed recording.
     */
    public ReportDialog(BaseActivity activity, LiveModeView liveModeView, boolean anchorMode) {
        this.activity = activity;
        this.liveModeView = liveModeView;
        this.anchorMode = anchorMode;
    }

    /**
     * 显示屏幕录制对话框
     */
    public void show() {
        // The dialog and its views are built once and reused. Each later call only resets the
        // button, tips and time views to the idle state.
        if (dialog == null) {
            dialog = new BaseDialog(activity, true, R.layout.live_dialog_screen_record);
            dialog.matchWidth();
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling is allowed only while idle, so a tap outside the button during a
                    // recording leaves the dialog open.
                    if (readyToStart)
                        dialog.cancel();
                }
            }, false);

            startButton = (ImageView) dialog.findViewById(R.id.iv_screen_start);
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the record-audio permission is not reported as granted, the click ends
                    // here without starting anything.
                    if (!PermissionUtils.requestRecordAudioPermission(activity, 104, true)) {
                        return;
                    }
                    startOrRetry();
                }
            });
            progressBar = (CircleProgressBar) dialog.findViewById(R.id.pb_screen_play);
            progressBar.setCircleBgColor(Color.WHITE);
            progressBar.setCircleWidth(ScreenUtil.dp2px(5.0F));

            timeLayout = (RelativeLayout) dialog.findViewById(R.id.v_screen_time);
            timeText = (TextView) dialog.findViewById(R.id.tv_screen_time);
            tipsText = (TextView) dialog.findViewById(R.id.tv_tips);

        }
        startButton.setImageResource(R.drawable.live_ic_screen_record_start);
        startButton.setVisibility(View.VISIBLE);
        timeLayout.setVisibility(View.VISIBLE);
        tipsText.setText("点击按钮，开始录屏\n点击按钮以外地方，取消录屏");
        timeText.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * 开始或结束录制
     * 未开始录制时请求开始；录制不足3秒时停止并询问是否重录；否则完成录制
     */
    public void startOrRetry() {
        if (readyToStart) {
            requestProjection();
        } else if (elapsedSeconds < 3) {
            // Example: after 2900 ms, elapsedSeconds is 2, so the recording stops with code 0, no
            // report opens, and the user is asked whether to retry. At 3 seconds or more the else
            // branch stops with code 1, and onStop turns that into a report.
            stopRecording(0);
            new ConfirmDialog(activity, false, null, "你录制的视频不足3秒，是否重录？"
                    , "放弃", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }, "重录", new View.OnClickListener() {
                // Retry only restores the idle dialog; a new recording starts when the user taps
                // the button again.
                public void onClick(View v) {
                    startButton.setImageResource(R.drawable.live_ic_screen_record_start);
                    startButton.setVisibility(View.VISIBLE);
                    timeLayout.setVisibility(View.VISIBLE);
                    tipsText.setText("点击按钮，开始录屏\n点击按钮以外地方，取消录屏");
                    tipsText.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.GONE);
                    if (dialog != null) {
                        dialog.show();
                    }
                }
            }, true).show();
        } else {
            stopRecording(1);
        }
    }

    /**
     * 设置房间信息
     *
     * @param roomId    房间ID
     * @param sessionId 会话ID
     */
    public void setReportTarget(long roomId, String sessionId) {
        this.roomId = roomId;
        this.sessionId = sessionId;
    }

    /**
     * 请求媒体投影权限
     * 用于开始屏幕录制
     */
    public void requestProjection() {
        // The output size is the screen size, capped at 720 wide with the height scaled by
        // ScreenUtil.screenHwRatio. Example: a 1080x2340 screen with ratio 2.1667 becomes
        // 720x1560, and an odd result such as 1561 is then lowered to 1560.
        screenWidth = ScreenUtil.screenWidth;
        screenHeight = ScreenUtil.screenHeight;
        if (screenWidth > 720) {
            screenWidth = 720;
            screenHeight = (int) (720 * ScreenUtil.screenHwRatio);
        }
        // 视频宽高必须是偶数
        if ((screenWidth & 1) == 1)
            screenWidth--;
        if ((screenHeight & 1) == 1)
            screenHeight--;
        LogUtil.info(logTag, "startScreenRecord width " + screenWidth + " height " + screenHeight);
        projectionManager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent captureIntent = projectionManager.createScreenCaptureIntent();
        // The outcome of this request is what onActivityResult below expects as its resultCode and
        // data.
        activity.startActivityForResult(captureIntent, 103);
    }

    /**
     * 处理Activity返回结果
     * 用于处理媒体投影权限请求的返回结果
     *
     * @param resultCode 结果码
     * @param data       返回数据
     */
    public void onActivityResult(int resultCode, Intent data) {
        LogUtil.info(logTag, "onActivityResult resultCode " + resultCode);
        //主播或者已经连麦，不录制麦克风声音
        if (liveModeView.ownRoom || liveModeView.live || liveModeView.linking) {
            // liveMicActive also picks the tip text shown once recording starts. audioConfig stays
            // null here, so the recorder gets no audio settings.
            liveMicActive = true;
            audioConfig = null;
        } else {
            liveMicActive = false;
            audioConfig = new AudioEncoderConfig(MediaFormat.MIMETYPE_AUDIO_AAC, 480_000,
                    44100, 1);
        }
        File baseDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                "ScreenCaptures");
        // If the public Movies/ScreenCaptures folder is missing and cannot be created,
        // cancelRecorder is called and nothing is recorded.
        if (!baseDir.exists() && !baseDir.mkdirs()) {
            cancelRecorder();
            return;
        }
        // File name example: Screen-<millis>-720x1560.mp4, using the size fixed in
        // requestProjection.
        outputFile = new File(baseDir, "Screen-" + System.currentTimeMillis() +
                "-" + screenWidth + "x" + screenHeight + ".mp4");
        this.resultCode = resultCode;
        this.resultData = data;
        // resultCode and resultData are stored before the service starts because startRecording
        // reads them to get the MediaProjection.
        ScreenRecordService.start(activity, this);
    }

    /**
     * 开始录制
     * 创建媒体投影并启动录制
     */
    public void startRecording() {
        // Needs projectionManager from requestProjection and resultCode and resultData from
        // onActivityResult. A null projection is logged and no recorder is made.
        mediaProjection = projectionManager.getMediaProjection(resultCode, resultData);
        if (mediaProjection == null) {
            LogUtil.debugLogging(logTag, "media projection is null");
            return;
        }
        // video size
        int width = screenWidth, height = screenHeight;
        VideoEncoderConfig videoConfig = new VideoEncoderConfig(width, height,
                2_000_000, 120, 1,
                MediaFormat.MIMETYPE_VIDEO_AVC);

        recorder = createRecorder(mediaProjection, videoConfig, audioConfig, outputFile);
        // The file tag is read before start so that onStop can pass it to the report screen.
        fileTag = recorder.getFileTag();
        recorder.start();

    }

    /**
     * 停止录制
     * 停止录制服务并释放相关资源
     *
     * @param code 停止原因码
     */
    public void stopRecording(int code) {
        // stopCode is set before the recorder stops. The timer then ignores further ticks at once,
        // and onStop can see the reason: 0 discards the recording and 1 reports it.
        stopCode = code;
        if (dialog != null) {
            dialog.cancel();
        }
        if (recorder != null) {
            recorder.stop();
        }
        // recorder is cleared even when it was already null, so a repeated call only cancels the
        // dialog and stops the service again.
        recorder = null;
        ScreenRecordService.stop(activity);
    }

    /**
     * 取消录制
     * 用于录制失败时清理资源
     */
    public void cancelRecorder() {
        // Does nothing when no recorder exists. Otherwise it shows a failure toast and stops with
        // code 0, so no report follows.
        if (recorder == null) {
            return;
        }
        ToastUtil.show("录屏失败，请重新录屏");
        LogUtil.debugLogging(logTag, "录屏失败，请重新录屏 cancelRecorder");
        stopRecording(0);
    }

    /**
     * 创建录屏实例
     *
     * @param mediaProjection 媒体投影
     * @param videoConfig     视频编码配置
     * @param audioConfig     音频编码配置
     * @param outputFile      输出文件
     * @return 录屏实例
     */
    public final ScreenRecorder createRecorder(MediaProjection mediaProjection, VideoEncoderConfig videoConfig,
                                  AudioEncoderConfig audioConfig, final File outputFile) {
        ScreenRecorder recorder = new ScreenRecorder(videoConfig, audioConfig,
                1, mediaProjection, outputFile.getAbsolutePath());
        // Listener code that touches views goes through runOnUiThread, while stopCode and the
        // report call are handled directly in the callback.
        recorder.setRecordListener(new ScreenRecorder.RecordListener() {
            @Override
            public void onStart() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeLayout.setVisibility(View.VISIBLE);
                        readyToStart = false;
                        startButton.setImageResource(R.drawable.live_ic_screen_record_stop);
                        timeText.setVisibility(View.VISIBLE);
                        if (liveMicActive) {
                            tipsText.setText("由于你当前正在连麦，声音无法被录制");
                        } else {
                            tipsText.setText("录屏最长10s，点击按钮可取消录屏");
                        }
                    }
                });
                // Setting stopCode back to -1 marks an active recording, so the timer ticks count.
                stopCode = -1;
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (stopCode != -1)
                                    return;
                                // Each 100 ms tick adds 100 to elapsedMillis and shows whole
                                // seconds; for example, 3400 ms shows 00:03. Once the count has
                                // reached 10000, after 100 ticks, the next tick stops with code 1,
                                // which is the ten-second cap.
                                if (elapsedMillis == 10 * 1000) {
                                    stopRecording(1);
                                } else {
                                    elapsedMillis += 100;
                                    elapsedSeconds = elapsedMillis / 1000;
                                    if (elapsedSeconds < 10)
                                        timeText.setText("00:0" + elapsedSeconds);
                                    else
                                        timeText.setText("00:" + elapsedSeconds);
                                    progressBar.setProgress(elapsedMillis, 10 * 1000);
                                }
                            }
                        });
                    }
                }, 0, 100);
            }

            @Override
            public void onStop(Throwable error) {
                LogUtil.info(logTag, "onStop");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reset: the counters go back to zero and readyToStart becomes true, so
                        // the next start begins fresh. The button stays hidden until show is
                        // called again.
                        if (timer != null) {
                            timer.cancel();
                        }
                        timeText.setText("00:00");
                        timeLayout.setVisibility(View.INVISIBLE);
                        startButton.setVisibility(View.GONE);
                        elapsedSeconds = 0;
                        elapsedMillis = 0;
                        readyToStart = true;
                        progressBar.setProgress(0, 10 * 1000);
                    }
                });
                // On an error the partial file is deleted and cancelRecorder reports the failure.
                // Without an error, only code 1 opens the report, passing roomId and sessionId
                // from setReportTarget together with fileTag.
                if (error != null) {
                    error.printStackTrace();
                    outputFile.delete();
                    cancelRecorder();
                } else {
                    //录屏完成后上报
                    if (stopCode == 1) {
                        ActivityRouter.openReportUser(roomId, 1, sessionId, fileTag, liveModeView.roomId, anchorMode, -1);
                    }
                }
            }

            @Override
            public void onRecording(long presentationTimeUs) {
                // Each progress callback checks that the live room is still active and stops with
                // code 0 once it is not.
                LogUtil.info(logTag, "onRecording " + presentationTimeUs);
                if (!liveModeView.checkActive()) {//离开 直播间
                    stopRecording(0);
                }
            }
        });
        return recorder;
    }
}
