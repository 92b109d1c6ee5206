/*
 * Shows six sleep-timer options (off, 15, 30, 45 or 60 minutes, end of the current program) and
 * runs the countdown on a Handler that ticks every 600 ms. A click stores the option index in
 * ProgramPlayer's timer type, and each tick reads it back, so the player's value decides the mode.
 * In a fixed mode the wall-clock time since the last tick is subtracted; in mode 5 the time is
 * recomputed as program duration minus play position. Each tick reports a formatted remaining time
 * or a stop to the listener, and refreshes the status text and the highlighted option. start()
 * resumes a countdown from a saved duration and index.
 */
package com.qk.qingka.module.program;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.qk.qingka.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.BaseDialog;
import unnamed.ColorCache;
import unnamed.EventLogger;
import unnamed.LogUtil;
import unnamed.TimeFormatter;

/**
 * 睡眠定时器弹窗
 */
public class SleepTimerDialog extends BaseDialog {

    /** 定时器状态回调接口 */
    public interface TimerListener {

        /** 定时器时间更新（可用于显示剩余时间） */
        void onTimeUpdated(String remainingTime);

        /** 定时器停止（如到时或取消） */
        void onTimerStopped(boolean isImmediate);

        /**
         * Fired from a click, not a tick: when the user picks off, or picks end-of-program while
         * no time is left.
         */
        void onTimerCancelled();
    }

    public TextView statusText;
    public TextView[] optionViews;   // 选项TextView数组
    public View[] optionContainers;  // 选项容器数组
    /**
     * Option index 0..5: 0 is off, 1–4 are 15/30/45/60 minutes, 5 is end of the current program;
     * refreshOptionColors highlights this index.
     */
    public int selectedIndex;
    /**
     * Base for elapsed time in the fixed modes; scheduleTick and every fixed-mode tick reset it.
     */
    public long lastTickTime;          // 上次 tick 的时间戳
    public TimerListener listener;
    public final int MSG_COUNT_DOWN = 1;
    public long remainingMillis = 0;   // 剩余毫秒（累计补偿后）
    public final int tickIntervalMillis = 600; // 定时器间隔：600ms
    /**
     * Once the remaining time is at or below this value, the tick stops the timer instead of
     * scheduling another tick.
     */
    public final int finishThresholdMillis = 1200; // 剩余 ≤ 1.2秒强制归零
    public long contentId = 0; // 用于 track 的 content_id 参数

    /** 埋点：打开定时弹窗时传入 contentId */
    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public SleepTimerDialog(Activity context) {
        super(context, true, 2131493115); // 定时弹窗布局
        initViews();
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    /** 启动定时器，totalMillis 为总毫秒数，selectedTypeIndex为上次选择的索引 */
    public void start(long totalMillis, int selectedTypeIndex) {
        LogUtil.info(tag, "start " + totalMillis);
        // A non-positive total changes nothing: the index and the countdown stay as they were.
        if (totalMillis <= 0) return;
        this.selectedIndex = selectedTypeIndex;
        this.remainingMillis = totalMillis;
        scheduleTick();
        refreshOptionColors();
    }

    /** 获取剩余毫秒数 */
    public long getRemainingMillis() {
        return remainingMillis;
    }

    /** 停止定时 */
    public void stopTicking() {
        // Removes every pending message on the handler; remainingMillis and selectedIndex are left
        // as they are, so getRemainingMillis still returns the last value.
        tickHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Choosing 15 minutes gives 900000 + 500 = 900500 ms; the first tick about 600 ms later
     * subtracts the real elapsed time, leaving about 899900.
     */
    public final void scheduleTick() {
        remainingMillis += 500; // 补偿
        lastTickTime = System.currentTimeMillis();
        tickHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, tickIntervalMillis);
    }

    @SuppressLint("HandlerLeak")
    public Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == MSG_COUNT_DOWN) {
                    LogUtil.info(tag, "MSG_COUNT_DOWN " + remainingMillis + " "+ selectedIndex);
                    // Drops any other queued tick, so only one chain continues even if
                    // scheduleTick ran again before this tick fired.
                    tickHandler.removeMessages(MSG_COUNT_DOWN);
                    // The local index is overwritten by the player's timer type, so a change made
                    // through ProgramPlayer takes effect on the next tick.
                    selectedIndex = ProgramPlayer.getInstance().getTimerType();
                    // Off: the listener is told with false and nothing is rescheduled, which ends
                    // the chain.
                    if(selectedIndex ==0){
                        statusText.setText("不开启");
                        selectedIndex = 0;
                        if (listener != null) listener.onTimerStopped(false);
                        refreshOptionColors();
                        return;
                    }else if(selectedIndex ==5) {
                        // Elapsed time is ignored here; pausing or seeking changes the result
                        // directly through the play position.
                        remainingMillis = getAudioRemainingMillis();
                    }else {
                        long now = System.currentTimeMillis();
                        long elapsed = now - lastTickTime;
                        lastTickTime = now;
                        // Real elapsed time is used, so late tick delivery is absorbed rather than
                        // counted as a fixed 600 ms.
                        remainingMillis -= elapsed;
                    }
                    LogUtil.info(tag, "countdown MSG_COUNT_DOWN "+ remainingMillis + " "+ selectedIndex);
                    // Example in a fixed mode: 1500 left, the next tick takes off about 600,
                    // leaving 900 ≤ 1200, so the timer stops. The listener gets true only in
                    // end-of-program mode, and only the local index is reset to 0.
                    if (remainingMillis <= finishThresholdMillis) {
                        if (listener != null)
                            listener.onTimerStopped(selectedIndex ==5);
                        statusText.setText("不开启");
                        selectedIndex = 0;
                        refreshOptionColors();
                    } else {
                        if (listener != null) listener.onTimeUpdated(TimeFormatter.formatDuration(remainingMillis));
                        if (selectedIndex ==5) {
                            statusText.setText("播放完当前节目关闭");
                        } else {
                            statusText.setText(TimeFormatter.formatDuration(remainingMillis) + "后停止");
                        }
                        // Rescheduling happens only in this branch, so both stop paths end the
                        // chain.
                        tickHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, tickIntervalMillis);
                    }
                }
            }catch (Exception e){
                // The exception is printed and swallowed; because the reschedule is the last step,
                // an exception before it ends the countdown.
                e.printStackTrace();
            }
        }
    };

    public final void initViews() {
        initWindow(0, true);
        statusText = (TextView) findViewById(R.id.timer_status);
        statusText.setText("不开启");

        // Slot i of both arrays belongs to option i, the value stored as the timer type.
        optionViews = new TextView[6];
        optionViews[0] = (TextView) findViewById(R.id.tv_option_off);
        optionViews[1] = (TextView) findViewById(R.id.tv_option_15);
        optionViews[2] = (TextView) findViewById(R.id.tv_option_30);
        optionViews[3] = (TextView) findViewById(R.id.tv_option_45);
        optionViews[4] = (TextView) findViewById(R.id.tv_option_60);
        optionViews[5] = (TextView) findViewById(R.id.tv_option_end_of_program);

        optionContainers = new View[6];
        optionContainers[0] = findViewById(R.id.container_option_off);
        optionContainers[1] = findViewById(R.id.container_option_15);
        optionContainers[2] = findViewById(R.id.container_option_30);
        optionContainers[3] = findViewById(R.id.container_option_45);
        optionContainers[4] = findViewById(R.id.container_option_60);
        optionContainers[5] = findViewById(R.id.container_option_end_of_program);

        // 设置点击
        for (int i = 0; i < optionContainers.length; i++) {
            int position = i;
            optionViews[i].setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // The player's type is set first, so the ticks that follow read the same mode
                    // as this click.
                    ProgramPlayer.getInstance().setTimerType(position);
                    selectedIndex = position;
                    // Indexed by selectedIndex - 1: option 2 gives 30 minutes, which is 1800000
                    // ms.
                    int[] minutesArr = {15, 30, 45, 60};

                    if(selectedIndex ==0){
                        remainingMillis = 0;
                        tickHandler.removeMessages(MSG_COUNT_DOWN);
                        statusText.setText("不开启");
                        // 不开启
                        trackEvent("program_player_click_timing_btn", "label", "1");
                        if (listener != null) listener.onTimerCancelled();
                    }else if(selectedIndex > 0 && selectedIndex < 5){
                        // 普通倒计时
                        remainingMillis = 0; // 重置精确余量
                        remainingMillis = minutesArr[selectedIndex - 1] * 60 * 1000;
                        statusText.setText(TimeFormatter.formatDuration(remainingMillis) + "后停止");
                        scheduleTick();
                        // The analytics label is index + 2, so 15 minutes gives "3" and 60 minutes
                        // gives "6"; off sends "1", end-of-program "2", cancel "0".
                        trackEvent("program_player_click_timing_btn", "label", String.valueOf(selectedIndex+2));
                    }else if(selectedIndex == 5){
                        remainingMillis = getAudioRemainingMillis();
                        // With no page info or program, getAudioRemainingMillis returns 0, and the
                        // choice falls back to off in both the player and the dialog.
                        if(remainingMillis==0){
                            selectedIndex =0;
                            ProgramPlayer.getInstance().setTimerType(0);
                            tickHandler.removeMessages(MSG_COUNT_DOWN);
                            if (listener != null) listener.onTimerCancelled();
                            statusText.setText("不开启");
                        }else{
                            statusText.setText("播放完当前节目关闭");
                            scheduleTick();
                            trackEvent("program_player_click_timing_btn", "label", "2");
                        }
                    }
                    refreshOptionColors();
                    // Every option click applies the choice and then closes the dialog.
                    cancel();
                }
            });
        }

        // 取消按钮
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                trackEvent("program_player_click_timing_btn", "label", "0"); // 区分取消
            }
        });

        refreshOptionColors();
    }

    /**
     * Program audioDur minus the player's current position, or 0 when page info or program is
     * null.
     */
    public final long getAudioRemainingMillis() {
        if (ProgramPlayer.getInstance().pageInfo != null && ProgramPlayer.getInstance().pageInfo.program != null) {
            return ProgramPlayer.getInstance().pageInfo.program.audioDur - ProgramPlayer.getInstance().getCurrentPosition();
        }
        return 0;
    }

    /**
     * 埋点封装 —— 安全处理异常，避免影响主流程
     */
    public final void trackEvent(String event, String key, String value) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("content_id", String.valueOf(contentId));
            params.put(key, value);
            EventLogger.logEventWithParams(event, params);
        } catch (Exception ignored) {}
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    /**
     * The selected index gets the brand color and the others semi-transparent white; an index
     * outside 0..5 highlights nothing.
     */
    public final void refreshOptionColors() {
        for (int i = 0; i < optionViews.length; i++) {
            if (i == selectedIndex) {
                optionViews[i].setTextColor(ColorCache.getCachedColor(R.color.brand_theme));
            } else {
                optionViews[i].setTextColor(0xCCFFFFFF);
            }
        }
    }

}
