/*
 * Edits the withdrawal account and holder name. Stored values are loaded into the fields only when
 * both are non-empty. Saving checks each field in turn, then asks for confirmation in a dialog
 * whose ConfirmListener receives the entered account and name.
 */
package com.qk.qingka.module.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qk.qingka.MyActivity;
import com.qk.qingka.R;

import unnamed.AccountStore;
import unnamed.ConfirmListener;
import unnamed.ToastUtil;
import unnamed.ReportDialogFactory;

public class IncomeApplyEditActivity extends MyActivity {
	
	private EditText accountEdit;
	private EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initContent(R.layout.activity_income_apply_edit);
	}
	
	@Override
	protected void initData() {
		setupTopBar("提现信息", true, 0);
		
		accountEdit = (EditText) findViewById(R.id.edt_account);
		nameEdit = (EditText) findViewById(R.id.edt_name);
	}
	
	@Override
	protected void initListeners() {
		String oldAccount = AccountStore.getAccount();
		String oldName = AccountStore.getName();
		// If either stored value is empty, both fields stay blank, so a half-saved pair is never
		// shown.
		if (!TextUtils.isEmpty(oldAccount) && !TextUtils.isEmpty(oldName)) {
			accountEdit.setText(oldAccount);
			nameEdit.setText(oldName);
		}
	}
	
	public void onClickSave(View v) {
		String account = accountEdit.getText().toString();
		// The account is checked before the name, so only the first missing field is reported.
		if (TextUtils.isEmpty(account)) {
			ToastUtil.show("请输入支付宝账号");
			return;
		}
		
		String name = nameEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show("请输入支付宝姓名");
			return;
		}
		
		// dialog is inherited from MyActivity. The left button has no listener, so it only closes
		// the dialog for further editing, while the right one confirms.
		dialog = ReportDialogFactory.create(self, true, null, "请确认提现信息", "账号：" + account + "\n姓名：" + name, "修改", null, "确认", new ConfirmListener(this, account, name));
		dialog.show();
	}
}
