/*
 * Edits a room notice that arrives in the intent and saves it with LiveManager.updateRoomInfo
 * using type 13, then closes on success. Input is capped at 300 characters unless
 * MyInfo.isPrivileged(), and a counter shows how many characters are left. Leaving with a changed,
 * non-blank text asks whether to save first.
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
import unnamed.LiveManager;
import unnamed.ToastUtil;
import unnamed.MyInfo;
import unnamed.HttpLoadHelper;

public class LiveRoomNoticeEditActivity extends MyActivity {
    private TextView countText;
    private EditText contentEdit;

    private String originalContent;//原始内容

    @Override
    public boolean checkIntent(Intent intent) {
        originalContent = intent.getStringExtra("content");
        // Normalising null to "" lets onViewReady and onClickBack call length and equals without a
        // null check.
        if (originalContent == null) originalContent = "";

        return true;
    }

    @Override
    public void initView() {
        showTitleMessage("编辑房间公告");

        countText = (TextView) findViewById(R.id.tv_count);

        contentEdit = (EditText) findViewById(R.id.et_content);
        // For privileged users the cap is Integer.MAX_VALUE, so the counter shows that value minus
        // the text length.
        final int maxLen = MyInfo.isPrivileged() ? Integer.MAX_VALUE : 300;
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining count: with the 300 cap and 120 characters typed it shows "180".
                countText.setText(Integer.toString(maxLen - s.length()));
            }
        });
    }

    @Override
    public void onViewReady() {
        // setText fires the watcher, so the counter is correct from the start; the cursor is then
        // moved to the end.
        contentEdit.setText(originalContent);
        contentEdit.setSelection(originalContent.length());
    }

    public void onClickSave(View view) {
        final String content = contentEdit.getText().toString();

        // Text made only of spaces and newlines counts as empty: "  \n " trims to "" and is
        // rejected.
        if (TextUtils.isEmpty(content.trim().replace("\n", ""))) {
            ToastUtil.show("内容不能为空");
            return;
        }

        new HttpLoadHelper(activity, "正在保存") {
            @Override
            public Object loadData() {
                return LiveManager.getInstance().updateRoomInfo(MyInfo.getUid(), 13, content, 0L);
            }

            @Override
            public void loadOK(View view, Object data) {
                // A false result leaves the editor open with the text unchanged.
                if ((Boolean) data) {
                    ToastUtil.show("已保存");
                    finish();
                }
            }
        };
    }

    @Override
    public void onClickBack(boolean back) {
        String content = contentEdit.getText().toString().trim().replace("\n", "");

        // The prompt appears only when the text is non-blank and differs from the original,
        // comparing the untrimmed text. Clearing the field to blank exits without asking.
        if (!TextUtils.isEmpty(content) && !originalContent.equals(contentEdit.getText().toString())) {
            new ConfirmDialog(activity, true, null, "是否保存已更改的内容？",
                    "取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving from the dialog follows the same path as the save button, including
                    // the blank check and closing only on success.
                    onClickSave(null);
                }
            }, true).show();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_live_notice_edit);
    }
}
