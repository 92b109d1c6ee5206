/*
 * Lists the VIP products held in PayManager.vipProducts and buys one, either for the current user
 * or, when the intent carries a "uid", for that other user. checkIntent reads the target uid and
 * stats event. initView hides the body until onViewReady loads the products on a worker thread,
 * and addVipItems then builds one row per product on the UI thread. Tapping a row opens a pay-type
 * dialog, or pays at once with type 1 under alipayOnly, and startPay passes the product at that
 * index to PayManager with this activity as callback. After a successful payment, onPayResult logs
 * the stats event and refreshes the target's profile in the background.
 */
package com.qk.qingka.module.pay;

import android.app.Dialog;
import unnamed.AppUtils;
import unnamed.ProfileDataManager;
import unnamed.ImageUtil;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.PayManager;
import unnamed.PayCallback;
import unnamed.VipProduct;
import com.qk.qingka.module.profile.ProfileBean;
import unnamed.WebRouter;
import unnamed.ToastUtil;
import unnamed.ActivityUtil;
import unnamed.DebugConfig;
import unnamed.ThreadPoolUtil;
import unnamed.EventLogger;
import unnamed.UrlBuilder;
import unnamed.MyInfo;

public class VipBuyActivity extends MyActivity implements PayCallback {
    private PayManager payManager = PayManager.getInstance();
    /**
     * Defaults to the current user's uid when the intent has no "uid" extra; it picks the title,
     * the payment beneficiary and which profile is refreshed afterwards.
     */
    private long targetUid;
    /**
     * Created on the first call to showPayMenu and reused for later taps.
     */
    private Dialog payMenuDialog;
    /**
     * Event name supplied by the launching screen; it is logged only after a successful payment
     * and skipped when null or empty.
     */
    private String statsEvent;

    private View bodyView;
    private LinearLayout vipListView;

    private void startPay(int i, int payType) {
        // The index is the row position from addVipItems, so it matches a product only while
        // vipProducts keeps the order it had when the rows were built.
        VipProduct vipInfo = payManager.vipProducts.get(i);
        payManager.pay(activity, payType, this, targetUid,
                0,
                vipInfo.productId, vipInfo.name, vipInfo.name, vipInfo.price);
    }

    private void showPayMenu(final int i) {
        // Under alipayOnly no dialog is shown and pay type 1 is used directly.
        if (DebugConfig.alipayOnly) {
            startPay(i, 1);
            return;
        }
        // The dialog and its cancel button are set up once; later calls reuse them.
        if (payMenuDialog == null) {
            payMenuDialog = new Dialog(this, R.style.DialogTheme);
            payMenuDialog.setCanceledOnTouchOutside(true);
            payMenuDialog.getWindow().setContentView(R.layout.dialog_pay_menu);
            // -1 is MATCH_PARENT, so the dialog window fills the screen in both dimensions.
            payMenuDialog.getWindow().setLayout(-1, -1);

            payMenuDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payMenuDialog.cancel();
                }
            });
        }

        // The two pay rows are rebound on every call because their listeners capture the tapped
        // index i; binding them only once would keep paying for the first product tapped.
        payMenuDialog.findViewById(R.id.v_zfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMenuDialog.cancel();
                startPay(i, 1);
            }
        });

        payMenuDialog.findViewById(R.id.v_wxzf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payMenuDialog.cancel();
                startPay(i, 2);
            }
        });

        payMenuDialog.show();
    }

    @Override
    public void onPayResult(int payResult) {
        dismissLoadingDialog();
        // Only result code 1 is treated as success; other codes only close the loading dialog.
        if (payResult == 1) {
            if (!TextUtils.isEmpty(statsEvent)) {
                EventLogger.logEvent(statsEvent);
            }
            showLoadingMessage("\u6b63\u5728\u66f4\u65b0\uff0c\u8bf7\u7a0d\u5019...");
            ThreadPoolUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // For the current user the session info is refreshed in place. For another uid
                    // a fresh ProfileBean is saved only when loading it succeeded.
                    if (targetUid == MyInfo.getUid()) {
                        ProfileDataManager.getInstance().refreshUserInfo(MyInfo.getProfile());
                    } else {
                        ProfileBean userInfo = new ProfileBean();
                        if (ProfileDataManager.getInstance().fillProfile(targetUid, userInfo)) {
                            userInfo.save();
                        }
                    }
                    // Closes the loading dialog from the worker thread whether or not the profile
                    // refresh succeeded.
                    dismissLoadingDialog();
                }
            });
        }
    }

    @Override
    public boolean checkIntent(Intent newIntent) {
        targetUid = newIntent.getLongExtra("uid", MyInfo.getUid());
        statsEvent = newIntent.getStringExtra("stats");
        // Always accepts the intent; a missing uid simply means buying for the current user.
        return true;
    }

    private void addVipItems() {
        // Any exception while building rows is printed and swallowed, leaving the rows already
        // added in place.
        try {
            int count = payManager.vipProducts.size();
            // With an empty product list the body stays hidden.
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    final VipProduct vipItem = payManager.vipProducts.get(i);
                    View vipItemView = View.inflate(activity, R.layout.item_vip, null);

                    ImageUtil.loadSimple((SimpleDraweeView) vipItemView.findViewById(R.id.iv_icon), vipItem.iconUrl);
                    ((TextView) vipItemView.findViewById(R.id.tv_name)).setText(vipItem.name);
                    // A null or empty note hides the note view, so rows without a note take no
                    // space.
                    if (TextUtils.isEmpty(vipItem.note)) {
                        vipItemView.findViewById(R.id.tv_note).setVisibility(View.GONE);
                    } else {
                        ((TextView) vipItemView.findViewById(R.id.tv_note)).setText(vipItem.note);
                        vipItemView.findViewById(R.id.tv_note).setVisibility(View.VISIBLE);
                    }
                    Button buyBtn = (Button) vipItemView.findViewById(R.id.btn_buy);
                    buyBtn.setText(AppUtils.formatPrice(vipItem.price, true, false));
                    // Copied into a final local so each listener captures its own row's index; the
                    // changing loop variable cannot be captured.
                    final int index = i;
                    buyBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPayMenu(index);
                        }
                    });
                    // The whole row opens the same pay menu as the buy button.
                    vipItemView.findViewById(R.id.v_vip).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPayMenu(index);
                        }
                    });
                    // Only the last row loses its divider; with 3 products, that is the row at
                    // index 2.
                    if (i == count - 1) {
                        vipItemView.findViewById(R.id.v_line).setVisibility(View.GONE);
                    }

                    vipListView.addView(vipItemView);
                }

                bodyView.setVisibility(View.VISIBLE);
            } else {
                bodyView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        showTitleMessage(targetUid == MyInfo.getUid() ? "\u8d2d\u4e70\u4f1a\u5458" : "\u8d60\u9001\u4f1a\u5458");

        bodyView = findViewById(R.id.v_body);
        // Hidden until products load, and it stays hidden if the load fails or returns none.
        bodyView.setVisibility(View.GONE);
        vipListView = (LinearLayout) findViewById(R.id.v_list);
    }

    @Override
    public void onViewReady() {
        showLoadingMessage();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // On false, only a toast is shown and the body remains hidden.
                    if (payManager.loadVipProducts()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                addVipItems();
                            }
                        });
                    } else {
                        ToastUtil.show("\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5");
                    }
                    // The loading view is hidden after both outcomes; the row building itself is
                    // posted to the UI thread.
                    hideLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_vip_buy);

        ActivityUtil.init(this);
    }

    public void onClickAgreement(View view) {
        // Opens the wap/agreement/member.htm page through WebRouter with a fixed title.
        WebRouter.getInstance().openUrlWithTitle(activity, UrlBuilder.build("wap/agreement/member.htm"), "\u4f1a\u5458\u534f\u8bae");
    }
}
