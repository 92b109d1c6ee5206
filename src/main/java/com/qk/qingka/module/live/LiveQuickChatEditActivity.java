/*
 * Edits one quick message, either adding a new one (type 0) or editing an existing one (type 1).
 * checkIntent reads the mode, the original text and the list index. initView sets the title, caps
 * input at 100 characters and keeps a remaining-count label up to date. onViewReady fills in the
 * original text with the cursor at the end. Saving, or confirming on back, returns the sanitized
 * text and the same index with RESULT_OK.
 */
package com.qk.qingka.module.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.ConfirmDialog;
import unnamed.TextSanitizer;
import unnamed.ToastUtil;

public class LiveQuickChatEditActivity extends MyActivity {

    private TextView countView;
    private EditText contentEdit;
    private int type;       // 0: 添加  1: 编辑
    private String originalContent;
    /**
     * Position in the caller's list; only carried through and returned with the result.
     */
    private int index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_live_quick_chat_edit);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
        originalContent = intent.getStringExtra("content");
        // Null becomes empty so that setSelection and the equals check in onClickBack always get a
        // string.
        if (originalContent == null) originalContent = "";
        index = intent.getIntExtra("index", 0);

        return true;
    }

    @Override
    public void initView() {
        showTitleMessage(type == 0 ? "添加快捷消息" : "编辑快捷消息");

        countView = (TextView) findViewById(R.id.tv_count);
        contentEdit = (EditText) findViewById(R.id.et_content);
        // LengthFilter refuses any input past 100 characters, so the counter never goes below 0.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with 30 characters typed the label shows 70.
                countView.setText(Integer.toString(100 - s.length()));
            }
        });
    }

    @Override
    public void onViewReady() {
        // setText notifies the TextWatcher, so the counter is correct for prefilled text too.
        contentEdit.setText(originalContent);
        contentEdit.setSelection(originalContent.length());
    }

    public void onClickSave(View v) {
        // The sanitized text is what gets checked and returned; if sanitizing leaves nothing, a
        // toast is shown and the screen stays open.
        String content = TextSanitizer.sanitize(contentEdit.getText().toString());
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("内容不能为空");
            return;
        }

        setResult(RESULT_OK, new Intent().putExtra("content", content).putExtra("index", index));
        finish();
    }

    @Override
    public void onClickBack(boolean canceledOnTouchOutside) {
        final String content = TextSanitizer.sanitize(contentEdit.getText().toString());
        // Leaves with no result when the text is empty or matches the original. In add mode the
        // original is "", so any non-empty text leads to the prompt.
        if (TextUtils.isEmpty(content) || originalContent.equals(content)) {
            finish();
            return;
        }

        // "取消" closes with no OK result, so the caller keeps its list; "确定" returns the same data
        // as onClickSave.
        new ConfirmDialog(activity, true, null, "是否保存已更改的内容？",
                "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("content", content).putExtra("index", index));
                finish();
            }
        }, true).show();
    }
}
