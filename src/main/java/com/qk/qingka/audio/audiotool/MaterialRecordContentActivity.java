/*
 * Provides a text editor for a material submission. It prefills text passed in by the caller,
 * shows a live count against 1000, and sends the trimmed text back. Back and the top-right button
 * end the same way, so leaving always keeps what was typed. A result with the text is set only
 * when the trimmed text is not empty; otherwise the caller gets the default result. The listener
 * passed to DialogHolder shows the count label on onShow and hides it on onHide.
 */
package com.qk.qingka.audio.audiotool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.qk.qingka.databinding.ActivityMaterialRecordContentBinding;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AppUtils;
import unnamed.DialogHolder;
import unnamed.StatusBarHelper;
import unnamed.VoiceDialog;

public class MaterialRecordContentActivity extends MyActivity {

    private ActivityMaterialRecordContentBinding binding;
    private String content;

    @Override
    public boolean checkIntent(final Intent intent) {
        // May be null, which onViewReady treats the same as empty.
        content = intent.getStringExtra("content");
        // Accepts every intent, even one without content.
        return true;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView() {
        showTitleWithData("素材投稿", "完成");
        binding.contentInput.setVisibility(View.VISIBLE);
        new DialogHolder(self).showDialog(new VoiceDialog.DialogListener() {
            @Override
            public void onChanged(int left, int used) {
            }

            @Override
            public void onShow(int length) {
                // The count label is visible only between onShow and onHide. onChanged is ignored.
                binding.textTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                binding.textTitle.setVisibility(View.GONE);
            }
        });
        binding.contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int curSize = s.length();
                // The count is display-only, for example 250 characters shows 250/1000.
                binding.textTitle.setText(curSize + "/1000");
            }
        });
    }

    @Override
    public void onViewReady() {
        // Passed-in text is shown as it is. Only when there is none does the keyboard open on the
        // empty field.
        if (!TextUtils.isEmpty(content)) binding.contentInput.setText(content);
        else AppUtils.showEditTextKeyboard(binding.contentInput);
    }

    @Override
    public void onClickBack(boolean clickTitle) {
        // Back runs the same path as the top-right button, so the text is returned instead of
        // discarded.
        onClickTopRight(null);
    }

    @Override
    public void onClickTopRight(View v) {
        // This local hides the field, so the text passed in is not reused; only what the input
        // holds now is returned.
        String content = AppUtils.trimText(binding.contentInput.getText().toString(), false);
        if (!TextUtils.isEmpty(content)) {
            Intent intent = new Intent();
            intent.putExtra("content", content);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMaterialRecordContentBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
        StatusBarHelper.setLightStatusBar(self, false);
        registerEvents();
    }

}
