/*
 * Buys a black card for the user whose uid arrives in the Intent. checkIntent rejects a missing or
 * non-positive uid and defaults the name to empty, and initView binds the views. fetchProduct
 * stores the PayManager product for that uid in a field, and onDataBound and onClickPay both read
 * it, so it must be set before either runs. onDataBound fills the price, name, ID and time and
 * preselects payment type 1. onClickPay hands the chosen type and the product's id, name and price
 * to PayManager.pay, and a result of 1 sets RESULT_OK and closes the screen.
 */
package com.qk.qingka.module.pay;

import android.content.Intent;
import unnamed.AppUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.DebugConfig;
import unnamed.PayManager;
import unnamed.Product;
import unnamed.PayCallback;
import unnamed.ToastUtil;
import unnamed.UrlBuilder;
import unnamed.WebRouter;

// 黑卡购买界面
public class BlackcardBuyActivity extends MyActivity {

    private PayManager payManager = PayManager.getInstance();

    private long uid;
    private String userName;

    private TextView priceText;
    private TextView nameText;
    private TextView uidText;
    private TextView timeText;
    private Product product;

    /**
     * Payment type 1 goes with the zfb selector and 2 with the wx selector. It is 0 until
     * onDataBound sets it, and onClickPay does nothing while it is 0.
     */
    private int payType;
    private View zfbSelect;
    private View wxSelect;

    @Override
    public void onDataBound(Object data) {
        priceText.setText(AppUtils.formatPrice(product.price, true, false));
        nameText.setText(userName);
        uidText.setText("ID: " + uid);
        timeText.setText(product.time);

        // Each bind resets the choice to type 1, so an earlier wx selection does not survive a
        // reload.
        payType = 1;
        zfbSelect.setSelected(true);
        wxSelect.setSelected(false);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        uid = intent.getLongExtra("uid", 0);
        // getLongExtra returns 0 when the extra is absent, so a missing uid is rejected along with
        // negative ones.
        if (uid <= 0) {
            ToastUtil.show("情咖号错误");
            finish();
            return false;
        }

        userName = intent.getStringExtra("name");
        // A missing name becomes an empty string so the name field never shows null.
        if (userName == null) {
            userName = "";
        }

        return super.checkIntent(intent);
    }

    @Override
    public void initView() {
        showTitleMessage("黑卡购买");

        priceText = (TextView) findViewById(R.id.tv_price);
        priceText.getPaint().setFakeBoldText(true);

        nameText = (TextView) findViewById(R.id.tv_name);
        uidText = (TextView) findViewById(R.id.tv_uid);

        timeText = (TextView) findViewById(R.id.tv_time);

        zfbSelect = findViewById(R.id.v_select_zfb);
        wxSelect = findViewById(R.id.v_select_wx);

        // With alipayOnly set, the whole type row is hidden, and onClickPay forces type 1 to
        // match.
        if (DebugConfig.alipayOnly) {
            findViewById(R.id.v_pay_type).setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewReady() {
        loadAsync((View) null);
    }

    @Override
    protected Object fetchProduct() {
        product = payManager.getProduct(uid);
        return product;
    }

    // 处理会员协议点击
    public void onClickAgreement(View view) {
        WebRouter.getInstance().openUrlWithTitle(activity, UrlBuilder.getUrl("wap/agreement/member.htm"), "会员协议");
    }

    // 处理支付点击
    public void onClickPay(View view) {
        if (DebugConfig.alipayOnly) {
            // Forcing 1 here overrides any earlier wx choice.
            payType = 1;
        }
        if (payType > 0) {
            payManager.pay(activity, payType, new PayCallback() {
                @Override
                public void onPayResult(int result) {
                    // The loading dialog is dismissed for every result, not only for success.
                    BlackcardBuyActivity.this.dismissLoadingDialog();
                    // Only result 1 counts as success. Any other value leaves the screen open, so
                    // the user can retry or switch type.
                    if (result == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }
                }
            }, uid, 0, product.id, product.name, product.name, product.price);
        }
    }

    public void onClickWX(View view) {
        // The guard skips work when wx is already chosen, so repeated taps leave the selectors as
        // they are.
        if (payType != 2) {
            payType = 2;
            wxSelect.setSelected(true);
            zfbSelect.setSelected(false);
        }
    }

    public void onClickZFB(View view) {
        if (payType != 1) {
            payType = 1;
            zfbSelect.setSelected(true);
            wxSelect.setSelected(false);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(R.layout.activity_blackcard_buy);
    }
}
