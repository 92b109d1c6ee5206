/*
 * Edits one quick chat message of up to 100 characters and returns it to the caller. A type of 0
 * means add and 1 means edit, which changes only the title and the analytics events logged. Saving
 * trims the text and returns it, with the unchanged index, as RESULT_OK, and it refuses empty
 * text. Pressing back asks for confirmation only when the trimmed text is non-empty and differs
 * from the original; otherwise the screen closes without a result.
 */
package com.qk.live.room.quickchat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;

import unnamed.AppUtils;
import unnamed.ConfirmDialog;
import unnamed.EventLogger;
import unnamed.ToastUtil;

public class LiveQuickChatEditActivity extends BaseActivity {

    private EditText contentInput;
    private int type;
    private int index;


    private TextView countView;
    private String originalContent;

    @Override
    public boolean checkIntent(Intent intent) {
        // The index is echoed back unchanged so the list screen knows which slot to overwrite.
        // originalContent falls back to an empty string, so the later length and equals calls
        // never see null.
        type = intent.getIntExtra("type", 0);
        originalContent = intent.getStringExtra("content");
        if (originalContent == null) {
            originalContent = "";
        }
        index = intent.getIntExtra("index", 0);

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.live_activity_quick_chat_edit);
    }

    @Override
    public void initView() {
        showTitleMessage(type == 0 ? "添加快捷消息" : "编辑快捷消息");
        countView = (TextView) findViewById(R.id.tv_count);
        contentInput = (EditText) findViewById(R.id.et_content);
        //限制输入长度
        contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the characters left, so 37 typed characters display 63.
                countView.setText(Integer.toString(100 - s.length()));
            }
        });
    }

    @Override
    public void onViewReady() {
        contentInput.setText(originalContent);
        // Places the cursor after the prefilled text, so typing appends to it.
        contentInput.setSelection(originalContent.length());
    }

    public void onClickSave(View view) {
        String content = contentInput.getText().toString();

        // The empty check runs on the trimmed result, and that same trimmed text is what gets
        // returned.
        content = AppUtils.trimText(content, false);
        // Empty content shows a toast and returns without setting a result. Add mode logs status 0
        // and edit mode logs its plain event.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("内容不能为空");
            if (type == 0) {
                EventLogger.logEventWithParam("click_add_quick_message_save_btn", "status", "0");
            } else{
                EventLogger.logEvent("click_edit_quick_message_save_btn");
            }
            return;
        } else {
            if (type == 0) {
                EventLogger.logEventWithParam("click_add_quick_message_save_btn", "status", "1");
            } else{
                EventLogger.logEvent("click_edit_quick_message_save_btn");
            }
        }

        // The result carries the trimmed content and the index received when the screen started.
        Intent intent = new Intent();
        intent.putExtra("content", content);
        intent.putExtra("index", index);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void onClickBack(boolean hardwareBackKey) {
        if (type == 0) {
            EventLogger.logEvent("click_add_quick_message_back_btn");
        } else {
            EventLogger.logEvent("click_edit_quick_message_back_btn");
        }
        final String content = AppUtils.trimText(contentInput.getText().toString(), false);
        // Empty or unchanged text closes the screen at once with no result, so clearing the field
        // and pressing back leaves the stored message as it was.
        if (!TextUtils.isEmpty(content) && !originalContent.equals(content)) {

                new ConfirmDialog(activity, true, null, "是否保存已更改的内容？", "取消",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                if (type == 0) {
                                    EventLogger.logEvent("click_add_quick_message_cancel_btn");
                                }else{
                                    EventLogger.logEvent("click_edit_quick_message_cancel_btn");
                                }
                                // Cancel closes without setting a result, so the list screen's
                                // RESULT_OK check leaves its messages unchanged.
                                finish();
                            }
                        }, "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == 0) {
                            EventLogger.logEvent("click_add_quick_message_confirm_btn");
                        }else{
                            EventLogger.logEvent("click_edit_quick_message_confirm_btn");
                        }
                        // Confirm returns the same content and index that onClickSave would,
                        // without repeating its empty check, since the outer condition has already
                        // ruled out empty text.
                        Intent intent = new Intent();
                        intent.putExtra("content", content);
                        intent.putExtra("index", index);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                },true).show();

        } else {
            finish();
        }
    }

}
