/*
 * Edits the push on/off switch and a daily do-not-disturb window set by two seek bars:
 * seekBarSecond gives the start hour and seekBarFirst the length in hours. startHour and duration
 * follow the seek bars and drive refreshTimeText, while PushSettings holds the last values the
 * server accepted. The toggle sends all settings at once. Leaving through back sends the window
 * only if it differs from PushSettings, and closes the screen after that request.
 */
package com.qk.qingka.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.qk.qingka.databinding.ActivityMsgPushBinding;
import com.qk.qingka.main.activity.MyActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.EventLogger;
import unnamed.HttpLoadHelper;
import unnamed.PushSettings;
import unnamed.ToastUtil;
import unnamed.UserApi;

public class SettingMsgPushActivity extends MyActivity {

    public ActivityMsgPushBinding binding;
    public int startHour;
    public int duration;
    public UserApi dataService = UserApi.getInstance();

    @Override
    public void initView() {
        showTitleMessage("消息推送");
        binding.switchToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The negation of the current checked state is sent, and the switch is set to it
                // only after the server returns true.
                final boolean enable = !binding.switchToggle.isChecked();
                EventLogger.logEventWithParam("set_click_setting_message_push_btn", "status", enable ? "1" : "0");

                new HttpLoadHelper(self, "设置中...") {
                    @Override
                    public Object loadData() {
                        // The request carries the current seek bar positions along with the new
                        // switch state.
                        return UserApi.getInstance().setPushSettings(enable, binding.seekBarSecond.getProgress(), binding.seekBarFirst.getProgress());
                    }

                    @Override
                    public void loadOK(View v, Object obj) {
                        boolean boo = (boolean) obj;
                        if (boo) {
                            binding.switchToggle.setChecked(enable);
                            PushSettings.setPushEnabled(enable);
                            // Saving the window here as well means onClickBack will see no unsaved
                            // change for these values.
                            startHour = binding.seekBarSecond.getProgress();
                            duration = binding.seekBarFirst.getProgress();
                            PushSettings.setPushNotStartTime(startHour);
                            PushSettings.setNoPushDuration(duration);
                        }
                    }
                };
            }
        });
        // A max of 23 gives start hours 0 to 23.
        binding.seekBarSecond.setMax(23);
        binding.seekBarSecond.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                startHour = progress;
                refreshTimeText();
            }
        });

        // A max of 24 allows lengths from 0 hours up to a full day.
        binding.seekBarFirst.setMax(24);
        binding.seekBarFirst.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                duration = progress;
                refreshTimeText();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMsgPushBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public void onViewReady() {
        try {
            // Setting the progress fires onProgressChanged, which writes the same values back into
            // the fields. Any exception is printed, and the remaining steps of the block are
            // skipped.
            binding.switchToggle.setChecked(PushSettings.isPushEnabled());
            startHour = PushSettings.getPushNotStartTime();
            duration = PushSettings.getNoPushDuration();
            binding.seekBarSecond.setProgress(startHour);
            binding.seekBarFirst.setProgress(duration);
            refreshTimeText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the window text, zero-padding hours below 10 and wrapping the end hour modulo 24.
     * For example, start 22 with length 9 gives 31: that is at least 24, so the end uses "明天", and
     * 31 % 24 = 7 is padded, giving "今天22:00-明天07:00". Start 8 with length 3 gives
     * "今天08:00-今天11:00".
     */
    public final void refreshTimeText() {
        String text1 = "今天";
        String text2 = "今天";
        if (startHour < 10) {
            text1 = "今天0";
        }
        text1 += startHour;

        if ((startHour + duration) >= 24) {
            text2 = "明天";
        }
        if (((startHour + duration) % 24) < 10) {
            text2 += "0";

        }
        text2 += (startHour + duration) % 24;

        binding.textThird.setText(text1 + ":00-" + text2 + ":00");

        String text3 = "开始时间 : ";
        if (startHour < 10) {
            text3 += "0";
        }
        text3 += startHour + ":00";
        binding.textSecond.setText(text3);
        binding.textFirst.setText("持续时间 : " + duration + "小时");
    }

    @Override
    public void onClickBack(final boolean hasTitle) {
        // The comparison uses only the window against PushSettings; toggling the switch has
        // already been saved by its own request.
        if (startHour == PushSettings.getPushNotStartTime() && duration == PushSettings.getNoPushDuration()) {
            finish();

        } else {
            // The switch state is sent as it stands, so only the window values change on the
            // server.
            final boolean enable = binding.switchToggle.isChecked();
            new HttpLoadHelper(self, "设置中...") {
                @Override
                public Object loadData() {
                    return UserApi.getInstance().setPushSettings(enable, binding.seekBarSecond.getProgress(), binding.seekBarFirst.getProgress());
                }

                @Override
                public void loadOK(View v, Object obj) {
                    boolean boo = (boolean) obj;
                    if (boo) {
                        startHour = binding.seekBarSecond.getProgress();
                        duration = binding.seekBarFirst.getProgress();
                        PushSettings.setPushNotStartTime(startHour);
                        PushSettings.setNoPushDuration(duration);
                        ToastUtil.show("勿扰时段设置成功");
                        Map<String, String> map = new HashMap<>();
                        map.put("starttime", "" + startHour);
                        map.put("continuetime", "" + duration);
                        EventLogger.logEventWithParams("set_click_setting_message_set_push", map);
                    } else {
                        ToastUtil.show("勿扰时段设置失败");
                    }
                }

                // finish() sits in loadEnd rather than loadOK, so closing the screen does not
                // depend on boo being true.
                @Override
                public void loadEnd(View v, Object obj) {
                    finish();
                }
            };
        }
    }
}
