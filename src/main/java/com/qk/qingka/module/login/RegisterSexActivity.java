/*
 * Shows two choices and hands the picked one back to the caller. Each choice's click handler
 * highlights its own divider and text, dims the other pair, enables the confirm text and records a
 * code: the first layout stores 2 and the second stores 1. Confirm ends the screen with RESULT_OK
 * and the code in the "sex" extra, but only after a choice was made.
 */
package com.qk.qingka.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qk.qingka.R;
import com.qk.qingka.databinding.ActivityRegisterSexBinding;
import com.qk.qingka.main.activity.MyActivity;

public class RegisterSexActivity extends MyActivity {
    private ActivityRegisterSexBinding binding;
    /**
     * 0 means no choice yet, which the confirm handler treats as nothing to return.
     */
    private int sex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRegisterSexBinding.inflate(getLayoutInflater());
        setContentBinding(binding);
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void initView() {
        binding.firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.thirdText.setEnabled(true);
                binding.firstDivider.setBackgroundResource(R.mipmap.bg_action_sub_tab);
                binding.secondDivider.setBackgroundResource(R.mipmap.bg_action_sub_tab_unselected);
                binding.firstText.setSelected(true);
                binding.secondText.setSelected(false);
                sex = 2;
            }
        });
        binding.secondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.thirdText.setEnabled(true);
                binding.firstDivider.setBackgroundResource(R.mipmap.bg_action_sub_tab_unselected);
                binding.secondDivider.setBackgroundResource(R.mipmap.bg_action_sub_tab);
                binding.firstText.setSelected(false);
                binding.secondText.setSelected(true);
                sex = 1;
            }
        });
        binding.thirdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before any choice are ignored, so the screen stays open. A later tap on the
                // other layout overwrites the stored code before confirming.
                if (sex != 0){
                    setResult(RESULT_OK, new Intent().putExtra("sex", sex));
                    finish();
                }
            }
        });
    }
}
