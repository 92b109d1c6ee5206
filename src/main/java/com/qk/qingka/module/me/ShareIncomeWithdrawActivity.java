/*
 * Collects a withdrawal amount, checks it against the balance and the bound account, and submits
 * it in the background. checkIntent takes the account, name, balance and tax rate from the
 * starting screen, and onActivityResult replaces the account after the bind screen returns. A
 * successful submit lowers the local balance and sets RESULT_OK so the caller reloads.
 */
package com.qk.qingka.module.me;

import android.app.Activity;
import unnamed.AppUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.UserInfoRepository;
import unnamed.AccountFormatter;
import unnamed.ToastUtil;
import unnamed.ConfirmDialog;
import unnamed.ThreadPoolUtil;

public class ShareIncomeWithdrawActivity extends MyActivity {

    private UserInfoRepository dataManager = UserInfoRepository.getInstance();

    private TextView totalView;
    private ImageView accountIconView;

    private EditText amountInput;

    private TextView balanceView;

    private String account;
    private String accountName;

    /**
     * Balance in hundredths of a yuan, as the amount * 100 comparisons show. rate is the tax
     * fraction applied to the withdrawn amount and defaults to 0 when the extra is absent.
     */
    private int total;
    private double rate;

    @Override
    public boolean checkIntent(Intent data) {
        account = data.getStringExtra("account");
        accountName = data.getStringExtra("name");
        total = data.getIntExtra("total", 0);
        rate = data.getDoubleExtra("rate", 0);
        return true;
    }

    @Override
    public void initView() {
        showTitleMessage("提现");
        totalView = (TextView) findViewById(R.id.tv_account);
        accountIconView = (ImageView) findViewById(R.id.iv_account);
        amountInput = (EditText) findViewById(R.id.et_money);
        balanceView = (TextView) findViewById(R.id.tv_total);
    }

    @Override
    protected void refreshViews() {
        // If either field is missing, the add icon is shown and the account text is left
        // untouched.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(accountName)) {
            accountIconView.setImageResource(R.drawable.ic_income_add);
        } else {
            totalView.setText(AccountFormatter.mask(account));
            accountIconView.setImageResource(R.drawable.ic_income_edit);
        }
        balanceView.setText("当前余额" + AppUtils.formatPrice(total, false, true) + "元");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_share_income_withdraw);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 1:
                account = data.getStringExtra("account");
                accountName = data.getStringExtra("name");
                // An empty result leaves the icon as it was, but the fields are already
                // overwritten, so onClickSubmit will ask for the account details again.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(accountName)) {
                    break;
                }
                totalView.setText(AccountFormatter.mask(account));
                accountIconView.setImageResource(R.drawable.ic_income_edit);
                break;
        }
    }

    public void onClickAccount(View v) {
        // Request code 1 brings the bound account back through onActivityResult.
        startActivityForResult(new Intent(this, IncomeBindZFBActivity.class).putExtra("type", 1), 1);
    }

    public void onClickTotal(View v) {
        // Fills in the largest whole multiple of 100 yuan the balance covers: a total of 25999
        // gives 25999 / 10000 = 2, so 200.
        int amount = (total / 10000) * 100;
        amountInput.setText(Integer.toString(amount));
        AppUtils.hideViewKeyboard(amountInput);
    }

    public void onClickSubmit(View v) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(accountName)) {
            ToastUtil.show("请添加支付宝信息");
            return;
        }
        if (0 == amountInput.length()) {
            ToastUtil.show("请输入提现金额");
            return;
        }
        int amount;
        try {
            // A number too large for an int fails to parse and is reported as exceeding the
            // balance.
            amount = Integer.parseInt(amountInput.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.show("金额已超出当前余额");
            return;
        }
        if (amount <= 0) {
            ToastUtil.show("提现金额不能为0");
            return;
        }
        // amount is in yuan, total in cents
        if ((long) amount * 100 > total) {
            ToastUtil.show("金额已超出当前余额");
            return;
        }
        // Checked after the balance, so any accepted amount is a positive multiple of 100 within
        // total.
        if (amount % 100 > 0) {
            ToastUtil.show("提现金额必须为100的整数倍");
            return;
        }

        AppUtils.hideViewKeyboard(amountInput);

        // Cannot overflow, because amount * 100 was just checked against an int total. Tax is
        // truncated toward zero: 200 yuan is 20000, and a rate of 0.2 gives a tax of 4000 and a
        // net of 16000 before formatting.
        int withdrawCent = amount * 100;
        final int withdrawTax = (int) (withdrawCent * rate);

        new ConfirmDialog(activity, true, "您将提现: " + amount + "元", "扣除个人所得税: " + AppUtils.formatPrice(withdrawTax, false, false) + "元\n实际到账: " + AppUtils.formatPrice(withdrawCent - withdrawTax, false, false) + "元", "取消", "确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingMessage("提交中...");
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The request sends the amount in the balance's units. On success the
                        // caller is told to reload, and the balance is lowered on this thread
                        // before the UI update reads it.
                        if (dataManager.withdraw(1, account, accountName, amount * 100)) {
                            setResult(Activity.RESULT_OK);
                            total -= amount * 100;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    amountInput.setText("");
                                    balanceView.setText("当前可提取" + AppUtils.formatPrice(total, false, true) + "元");
                                    new ConfirmDialog(activity, true, "提现申请已提交", "将在15个工作日内打款至您的账户", "知道了").show();
                                }
                            });
                        }
                        // Runs after both outcomes so the loading dialog closes whether or not the
                        // request succeeded.
                        dismissLoadingDialog();
                    }
                });
            }
        }, true).show();
    }
}
