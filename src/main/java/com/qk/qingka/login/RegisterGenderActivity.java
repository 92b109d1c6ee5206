/*
 * Lets the user pick one of two gender options and returns the choice to the caller with
 * RESULT_OK. A click on either option updates both option views and enables the confirm button,
 * and confirm finishes the screen only once a choice exists.
 */
package com.qk.qingka.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qk.qingka.databinding.ActivityRegisterGenderBinding;
import com.qk.qingka.main.activity.MyActivity;

public class RegisterGenderActivity extends MyActivity {

    public ActivityRegisterGenderBinding registerGenderBinding;
    /**
     * 0 means no choice yet; the first option stores 2 and the second stores 1.
     */
    public int gender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerGenderBinding = ActivityRegisterGenderBinding.inflate(getLayoutInflater());
        initBindingLayout(registerGenderBinding);
    }

    @Override
    public void initView() {
        registerGenderBinding.firstLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm is enabled by the first tap on either option and is never disabled
                // again.
                registerGenderBinding.thirdTextView.setEnabled(true);
                // Both views get new backgrounds on every tap, so the pair always reflects the
                // latest choice and never shows both as selected.
                registerGenderBinding.firstView.setBackgroundResource(2131231886);
                registerGenderBinding.secondView.setBackgroundResource(2131231887);
                registerGenderBinding.firstTextView.setSelected(true);
                registerGenderBinding.secondTextView.setSelected(false);
                gender = 2;
            }
        });
        registerGenderBinding.secondLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerGenderBinding.thirdTextView.setEnabled(true);
                registerGenderBinding.firstView.setBackgroundResource(2131231885);
                registerGenderBinding.secondView.setBackgroundResource(2131231888);
                registerGenderBinding.firstTextView.setSelected(false);
                registerGenderBinding.secondTextView.setSelected(true);
                gender = 1;
            }
        });
        registerGenderBinding.thirdTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only close once a gender has been chosen
                if (gender != 0){
                    // The caller reads the choice from the gender extra of this result.
                    setResult(RESULT_OK, new Intent().putExtra("gender", gender));
                    finish();
                }
            }
        });
    }

    @Override
    public void onViewReady() {

    }
}
