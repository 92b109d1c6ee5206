/*
 * Collects or shows the Alipay account and name used for withdrawals. When account and name arrive
 * as extras, the inputs are locked and the button first runs Alipay authentication. A background
 * call fetches an auth string, the Alipay flow is started with it, and onResume asks for the
 * result when the user comes back. A result of 1 unlocks the inputs. With unlocked inputs the
 * button validates them and asks for confirmation. For type 0 it binds the account on the server
 * before returning account and name to the caller with RESULT_OK.
 */
package com.qk.qingka.module.me;

import android.content.Intent;
import unnamed.AppUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AccountFormatter;
import unnamed.EventLogger;
import unnamed.ConfirmDialog;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;

public class IncomeBindZFBActivity extends MyActivity {
  /**
   * Read from the "type" extra with default 0; IncomeApplyActivity sends no type, so it always
   * gets the server-binding path.
   */
  private int bindType;
  /**
   * Set only after the Alipay flow starts and cleared at the next onResume, so the result is
   * queried once per attempt.
   */
  private boolean awaitingVerify;
  private String boundAccount;
  private String boundName;

  private EditText accountInput;
  private EditText nameInput;
  private TextView bindButton;

  @Override
  public boolean checkIntent(Intent intent) {
    boundAccount = intent.getStringExtra("account");
    boundName = intent.getStringExtra("name");
    bindType = intent.getIntExtra("type", 0);
    return true;
  }

  @Override
  public void initView() {
    showTitleMessage("支付宝信息");
    accountInput = (EditText) findViewById(R.id.et_account);
    nameInput = (EditText) findViewById(R.id.et_name);
    bindButton = (TextView) findViewById(R.id.tv_bind);
  }

  @Override
  protected void refreshViews() {
    if (TextUtils.isEmpty(boundAccount) || TextUtils.isEmpty(boundName)) {
      bindButton.setText("确认");
    } else {
      accountInput.setText(boundAccount);
      accountInput.setEnabled(false);
      nameInput.setText(boundName);
      nameInput.setEnabled(false);
      bindButton.setText("更改绑定");
    }
  }

  public void onClickBind(View v) {
    // The enabled state of the account input doubles as the mode. Enabled means new details are
    // being entered. Disabled means existing details are shown and must be authenticated again
    // before they can change.
    if (accountInput.isEnabled()) {
      final String account = accountInput.getText().toString();
      if (TextUtils.isEmpty(account)) {
        ToastUtil.show("请输入支付宝账号");
      } else {
        final String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
          ToastUtil.show("请输入支付宝姓名");
        } else {
          new ConfirmDialog(activity, true, "请确认信息", "账号：" + account + "\n姓名：" + name, "修改", "确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Type 0 binds on the server and finishes only on success, staying on this screen
              // otherwise; any other type hands the entered values straight back without a server
              // call.
              if (bindType == 0) {
                showLoadingMessage("提交中...");
                ThreadPoolUtil.execute(new Runnable() {
                  @Override
                  public void run() {
                    if (UserInfoRepository.getInstance().bindAlipay(account, name, true)) {
                      EventLogger.logEvent("ok_zhifubao_sucess_from_earnings");
                      ToastUtil.show("绑定成功");
                      runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                          dismissLoadingDialog();
                          Intent intent = new Intent();
                          intent.putExtra("account", account);
                          intent.putExtra("name", name);
                          setResult(RESULT_OK, intent);
                          finish();
                        }
                      });
                    } else {
                      dismissLoadingDialog();
                    }
                  }
                });
              } else {
                Intent intent = new Intent();
                intent.putExtra("account", account);
                intent.putExtra("name", name);
                setResult(RESULT_OK, intent);
                finish();
              }
            }
          }, true).show();
        }
      }
    } else {
      // Without Alipay installed, the dialog offers to open the Alipay site and authentication
      // does not start.
      if (!AccountFormatter.isAlipayInstalled(this)) {
        new ConfirmDialog(this, true, null, "是否下载并安装支付宝完成认证?", "好的", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://m.alipay.com"));
            startActivity(intent);
          }
        }, true).show();
        return;
      }
      showLoadingMessage("认证中...");
      ThreadPoolUtil.execute(new Runnable() {
        @Override
        public void run() {
          final String result = UserInfoRepository.getInstance().getAlipayAuthInfo(null, null, null);
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // A null or empty auth string just drops the loading dialog; otherwise the dialog
              // stays up until onResume dismisses it.
              if (result == null || result.length() <= 0) {
                dismissLoadingDialog();
              } else {
                AccountFormatter.startAlipayAuth(activity, result);
                // the result is checked when returning to this screen
                awaitingVerify = true;
              }
            }
          });
        }
      });
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_income_bind_zfb);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (awaitingVerify) {
      awaitingVerify = false;
      ThreadPoolUtil.execute(new Runnable() {
        @Override
        public void run() {
          // After at most one retry, 0 shows a failure toast and 1 unlocks the inputs; any other
          // value, including a second -1, only dismisses the loading dialog.
          int result = UserInfoRepository.getInstance().getAlipayAuthResult();
          // -1: result not ready yet, ask once more after a short wait
          if (result == -1) {
            try {
              // The retry runs on the pool thread, so the 3000 ms sleep does not block the UI.
              Thread.sleep(3000);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            result = UserInfoRepository.getInstance().getAlipayAuthResult();
          }
          dismissLoadingDialog();
          switch (result) {
            case 0:
              ToastUtil.show("认证失败");
              break;
            case 1:
              ToastUtil.show("认证成功");
              runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  // Unlocking the inputs switches onClickBind to the entry path, so the next press
                  // validates and binds the edited details.
                  accountInput.setEnabled(true);
                  nameInput.setEnabled(true);
                  bindButton.setText("确认");
                  AppUtils.showKeyboard(accountInput);
                  accountInput.setSelection(accountInput.length());
                }
              });
              break;
          }
        }
      });
    }
  }
}
