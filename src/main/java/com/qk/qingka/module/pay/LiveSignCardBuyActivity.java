/*
 * Shows one sign card product loaded in the background, lets the user pick pay type 1 or 2, and
 * hands the purchase to PayManager, which reports back through onPayResult. onViewReady loads
 * SignCardInfo on a worker thread, then fills the three text views and wires the two pay-type rows
 * on the UI thread; if nothing loads, the activity closes. signCardInfo must be loaded before
 * onClickPay runs, since it reads its fields. Each successful payment bumps a local counter and
 * returns it to the caller as the "num" extra with RESULT_OK.
 */
package com.qk.qingka.module.pay;

import android.app.Activity;
import unnamed.AppUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.SignCardInfo;
import unnamed.PayManager;
import unnamed.PayCallback;
import unnamed.ToastUtil;
import unnamed.DebugConfig;
import unnamed.ThreadPoolUtil;
import unnamed.EventLogger;
import unnamed.MyInfo;

public class LiveSignCardBuyActivity extends MyActivity implements PayCallback {
    private PayManager payManager = PayManager.getInstance();
    private TextView signCardPriceView, signChanceView, signCardNameView;
    private int payType;// 0未选中， 1 zfb, 2 wxzf
    private View zfbSelectView, wxzfSelectView;
    /**
     * Written on the worker thread in onViewReady and read afterwards by the posted UI code and by
     * onClickPay.
     */
    private SignCardInfo signCardInfo;
    /**
     * Starts at 0 and is not taken from the intent, so "num" counts the purchases made in this
     * activity instance; for example, two successes return 2.
     */
    private int signCardCount;

    @Override
    public void onPayResult(int payResult) {
        // The loading dialog is dismissed for every result, not only on success.
        dismissLoadingDialog();
        // Only result code 1 counts as success; any other value leaves the counter and the
        // activity result unchanged.
        if (payResult == 1) {
            EventLogger.logEvent("ok_buysigncard_sucess_from_signcard");
            ToastUtil.show("\u8865\u7b7e\u5361\u8d2d\u4e70\u6210\u529f");
            signCardCount = signCardCount + 1;
            // Each success overwrites the pending result, so the caller receives the latest count
            // when this screen finishes.
            setResult(Activity.RESULT_OK, new Intent().putExtra("num", signCardCount));
        }
    }

    @Override
    protected void initView() {
        showTitleMessage("\u8865\u7b7e\u5361");
        signCardPriceView = (TextView) findViewById(R.id.tv_sign_card_price);
        signChanceView = (TextView) findViewById(R.id.tv_sign_pr);
        signCardNameView = (TextView) findViewById(R.id.tv_sign_card_name);
        zfbSelectView = findViewById(R.id.v_zfb_select);
        wxzfSelectView = findViewById(R.id.v_wxzf_select);
        // With DebugConfig.alipayOnly the whole pay-type picker is hidden, and onClickPay then
        // forces type 1.
        if (DebugConfig.alipayOnly) {
            findViewById(R.id.v_pay_type).setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewReady() {
        showLoadingMessage();
        // The load runs on ThreadPoolUtil so the UI thread is not blocked; all view changes are
        // posted back through runOnUiThread.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                signCardInfo = payManager.loadSignCardInfo();
                if (signCardInfo != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            signCardPriceView.setText(AppUtils.formatPrice(signCardInfo.price, true, false));
                            signChanceView.setText(signCardInfo.probability + "%\u7684\u6982\u7387\u83b7\u5f97\u9f99\u73e0");
                            signCardNameView.setText(signCardInfo.name);
                            // Type 1 is preselected once data arrives, so paying works without the
                            // user touching the picker.
                            payType = 1;
                            zfbSelectView.setSelected(true);
                            findViewById(R.id.v_zfb).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tapping the row that is already selected does nothing;
                                    // otherwise both select views are toggled so that exactly one
                                    // stays selected.
                                    if (payType != 1) {
                                        payType = 1;
                                        zfbSelectView.setSelected(true);
                                        wxzfSelectView.setSelected(false);
                                    }
                                }
                            });
                            wxzfSelectView.setSelected(false);
                            findViewById(R.id.v_wxzf).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (payType != 2) {
                                        payType = 2;
                                        zfbSelectView.setSelected(false);
                                        wxzfSelectView.setSelected(true);
                                    }
                                }
                            });
                        }
                    });
                    hideLoadingView();
                } else {
                    // A null result leaves nothing to show or buy, so the screen closes without
                    // setting a result.
                    dismissLoadingDialog();
                    finish();
                }
            }
        });
    }

    public void onClickPay(View view) {
        if (DebugConfig.alipayOnly) {
            // Forcing type 1 here covers the hidden-picker case, where no row can be tapped.
            payType = 1;
        }
        // payType 0 means nothing is chosen yet, for example before the load finished, and the tap
        // is ignored.
        if (payType > 0) {
            EventLogger.logEvent("click_livehouse_sign_signcard_buysigncard");
            // The current user's uid is the payer, signCardInfo.name fills both text arguments,
            // and passing this activity as the PayCallback routes the outcome to onPayResult.
            payManager.pay(activity, payType, LiveSignCardBuyActivity.this, MyInfo.getUid(), 0,
                    signCardInfo.productId, signCardInfo.name, signCardInfo.name, signCardInfo.price);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_live_sign_card_buy);
    }
}
