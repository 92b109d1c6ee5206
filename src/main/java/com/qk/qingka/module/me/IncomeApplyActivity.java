/*
 * Lets the user request a withdrawal of earnings to a bound Alipay account. The account, name and
 * balance in cents arrive as intent extras, and refreshViews shows them. onClickAccount opens
 * IncomeBindZFBActivity with request code 1, so onActivityResult can take back the new account and
 * name. onClickSubmit checks the entered yuan amount against the balance and sends it in cents
 * through UserInfoRepository on a pool thread, then lowers the local balance and redraws it on the
 * UI thread.
 */
package com.qk.qingka.module.me;

import android.content.Intent;
import unnamed.AppUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AccountFormatter;
import unnamed.EventLogger;
import unnamed.ConfirmDialog;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;

public class IncomeApplyActivity extends MyActivity {
  private UserInfoRepository withdrawService = UserInfoRepository.getInstance();
  /**
   * Both account and accountName must be non-empty before a withdrawal is sent; either is null
   * when its extra is missing.
   */
  private String account;
  private String accountName;
  // available balance in cents
  private int totalAmount;

  private TextView accountText;
  private ImageView accountIcon;
  private EditText moneyInput;
  private TextView totalText;

  @Override
  public boolean checkIntent(Intent intent) {
    account = intent.getStringExtra("account");
    accountName = intent.getStringExtra("name");
    // Defaults to 0 when there is no "total" extra, and then any positive amount fails the balance
    // check in onClickSubmit.
    totalAmount = intent.getIntExtra("total", 0);
    return true;
  }

  @Override
  public void initView() {
    showTitleMessage("申请提现");
    accountText = (TextView) findViewById(R.id.tv_account);
    accountIcon = (ImageView) findViewById(R.id.iv_account);
    moneyInput = (EditText) findViewById(R.id.et_money);
    totalText = (TextView) findViewById(R.id.tv_total);
  }

  @Override
  protected void refreshViews() {
    // An empty account or name shows the add icon and leaves the account text as laid out;
    // otherwise the masked account is shown with the edit icon.
    if (TextUtils.isEmpty(account) || TextUtils.isEmpty(accountName)) {
      accountIcon.setImageResource(R.drawable.ic_income_add);
    } else {
      accountText.setText(AccountFormatter.maskAccount(account));
      accountIcon.setImageResource(R.drawable.ic_income_edit);
    }
    totalText.setText("当前可提取" + AppUtils.formatPrice(totalAmount, false, true) + "元");
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode != RESULT_OK) return;
    switch (requestCode) {
      case 1://绑定支付宝
        // The fields are overwritten before the emptiness check, so an empty result leaves them
        // empty and the next submit asks for account details again.
        account = data.getStringExtra("account");
        accountName = data.getStringExtra("name");
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(accountName)) return;
        accountText.setText(AccountFormatter.maskAccount(account));
        accountIcon.setImageResource(R.drawable.ic_income_edit);
        break;
    }
  }

  public void onClickAccount(View v) {
    startActivityForResult(
        new Intent(this, IncomeBindZFBActivity.class).putExtra("account", account).putExtra("name",
            accountName), 1);
  }

  public void onClickSubmit(View v) {
    if (TextUtils.isEmpty(account) || TextUtils.isEmpty(accountName)) {
      ToastUtil.show("请添加支付宝信息");
    } else if (moneyInput.length() == 0) {
      ToastUtil.show("请输入提现金额");
    } else {
      // amount is entered in yuan, the balance is kept in cents
      final int amount;
      try {
        // Non-numeric text, or a number beyond int range, ends in the over-balance toast.
        amount = Integer.parseInt(moneyInput.getText().toString());
      } catch (NumberFormatException e) {
        ToastUtil.show("金额已超出可提现余额");
        return;
      }
      if (amount <= 0) {
        ToastUtil.show("提现金额不能为0");
      } else if ((long) amount * 100 > totalAmount) {
        ToastUtil.show("金额已超出可提现余额");
      } else if (amount % 100 > 0) {
        ToastUtil.show("提现金额必须为100的整数倍");
      } else {
        AppUtils.hideViewKeyboard(moneyInput);
        showLoadingMessage("提交中，请稍候...");
        ThreadPoolUtil.execute(new Runnable() {
          @Override
          public void run() {
            // The first argument is always 0 here. The balance is lowered and the success dialog
            // shown only when the call returns true; the loading dialog is dismissed either way.
            if (withdrawService.applyWithdraw(0, account, accountName, amount * 100)) {
              EventLogger.logEvent("ok_apply_sucess_from_earnings");
              totalAmount -= amount * 100;
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  moneyInput.setText("");
                  totalText.setText(
                      "当前可提取" + AppUtils.formatPrice(totalAmount, false, true) + "元");
                  new ConfirmDialog(activity, true, "提现申请已提交", "请耐心等待，提现次周将为你打款", "知道了").show();
                }
              });
            }
            dismissLoadingDialog();
          }
        });
      }
    }
  }

  public void onClickTotal(View v) {
    // largest multiple of 100 yuan within the balance
    int amount = totalAmount / 10000 * 100;
    moneyInput.setText(Integer.toString(amount));
    AppUtils.hideViewKeyboard(moneyInput);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_income_apply);
  }
}
