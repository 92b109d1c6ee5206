/*
 * Edits one chat notice, opened in add mode (type 0) or in edit mode with the existing text and
 * its index. Text is trimmed and stripped of newlines, capped at 100 characters unless the profile
 * is VIP, and returned as a result together with the index the caller passed in. Leaving with
 * changed, non-empty text asks whether to keep the change.
 */
package com.qk.qingka.module.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.ConfirmDialog;
import unnamed.ToastUtil;

public class LiveChatNoticeEditActivity extends MyActivity {
	private TextView countView;
	private int editType, noticeIndex;
	private String originalContent;
	private EditText contentInput;

	@Override
	public void onClickBack(boolean checkKeyboard) {
		// Uses the same normalisation as onClickSave, so the comparison ignores outer spaces and
		// line breaks; empty or unchanged text exits with no prompt and no result.
		final String content = contentInput.getText().toString().trim().replace("\n", "");
		if (TextUtils.isEmpty(content) || originalContent.equals(content)) {
			finish();
		} else {
			// Cancel leaves without a result; confirm returns the text exactly as Save would.
			new ConfirmDialog(activity, true, null, "是否保存已更改的内容？", "取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			}, "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setResult(RESULT_OK, new Intent()
							.putExtra("content", content)
							.putExtra("index", noticeIndex));
					finish();
				}
			}, true).show();
		}
	}

	@Override
	public boolean checkIntent(Intent intent) {
		editType = intent.getIntExtra("type", 0);
		originalContent = intent.getStringExtra("content");
		// An empty default keeps the equals check and setSelection off null in add mode.
		if (originalContent == null) originalContent = "";
		// Index 0 is also the add-mode default, where the caller does not read it.
		noticeIndex = intent.getIntExtra("index", 0);
		return true;
	}

	@Override
	protected void initView() {
		showTitleMessage(editType == 0 ? "添加公告" : "编辑公告");
		countView = (TextView) findViewById(R.id.tv_count);
		contentInput = (EditText) findViewById(R.id.et_content);
		// Consume the enter key so the notice stays on a single line
		contentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true only for enter-key events consumes them; other editor actions go
				// to default handling.
				return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
		});
		// VIP profiles get no practical cap; others are held to 100 characters.
		final int limit = MyInfo.getProfile().isVip() ? Integer.MAX_VALUE : 100;
		contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
		contentInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows characters left, e.g. 30 typed under the 100 limit displays 70.
				countView.setText(Integer.toString(limit - s.length()));
			}
		});
	}

	@Override
	public void onViewReady() {
		contentInput.setText(originalContent);
		// Puts the cursor after the preloaded text.
		contentInput.setSelection(originalContent.length());
	}

	public void onClickSave(View view) {
		String content = contentInput.getText().toString().trim().replace("\n", "");
		// Text that is empty after trimming, e.g. only spaces, is rejected with a toast and the
		// screen stays open.
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show("内容不能为空");
			return;
		}
		setResult(RESULT_OK, new Intent()
				.putExtra("content", content)
				.putExtra("index", noticeIndex));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_live_notice_edit);
	}
}
