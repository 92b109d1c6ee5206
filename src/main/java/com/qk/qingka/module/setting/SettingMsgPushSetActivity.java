/*
 * Lets the user turn message ringing and vibration on or off, and shows whether push is enabled.
 * Each switch change is written straight to PushSettings and logged. The push row opens
 * SettingMsgPushActivity, and onResume refreshes the label so that it reflects what that screen
 * saved.
 */
package com.qk.qingka.module.setting;

import android.os.Bundle;
import android.view.View;

import com.qk.lib.common.view.SwitchView;
import com.qk.qingka.databinding.ActivityMsgPushSetBinding;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.EventLogger;
import unnamed.PushSettings;

public class SettingMsgPushSetActivity extends MyActivity {

    public ActivityMsgPushSetBinding binding;

    @Override
    public void initView() {
        showTitleMessage("推送设置");
        // The saved state is applied before the listener is attached, so this initial setChecked
        // is neither logged nor written back.
        binding.firstSwitch.setChecked(PushSettings.isMsgRingEnabled());
        binding.firstSwitch.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView v, boolean checked) {
                EventLogger.logEventWithParam("set_click_setting_ring", "status", checked ? "1" : "0");
                PushSettings.setMsgRingEnabled(checked);
            }
        });

        binding.secondSwitch.setChecked(PushSettings.isMsgVibrationEnabled());
        binding.secondSwitch.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView v, boolean checked) {
                EventLogger.logEventWithParam("set_click_setting_shake", "status", checked ? "1" : "0");
                PushSettings.setMsgVibrationEnabled(checked);

            }
        });
        binding.titleText.setText(PushSettings.isPushEnabled() ? "开启" : "关闭");
    }

    public void onClickPush(View view) {
        EventLogger.logEvent("set_click_setting_message_push");
        openActivity(SettingMsgPushActivity.class);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMsgPushSetBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-reading here updates the label after returning from SettingMsgPushActivity, where the
        // push state may have changed.
        binding.titleText.setText(PushSettings.isPushEnabled() ? "开启" : "关闭");
    }
}
