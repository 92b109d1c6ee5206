/*
 * Handles the buy button of the charge gift-pack dialog. A pack with a disable message only gets
 * an info dialog. Otherwise a charge payment dialog opens for the pack's product. When a result
 * arrives, the nested callback closes both the gift-pack dialog and the payment dialog, then hands
 * the result dialog to the UI thread.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.module.pay.ChargeBean;
import com.qk.qingka.module.pay.ChargeGiftPackBean;

public class ChargeGiftPackClickListener implements View.OnClickListener {
    private final ChargeGiftPackBean bean;
    private final BaseActivity activity;
    private final BaseDialog dialog;
    private final int payType;
    /**
     * Set by onClick from the value showChargeDialog returns, and cancelled by ChargePayCallback.
     * It stays null until a purchase is attempted.
     */
    private Dialog payDialog;


    /**
     * payType is the gift-pack dialog type from showChargeGiftPack, where types 110 to 113 get
     * their own button style. It is sent as the ChargeBean's pay type.
     */
    public ChargeGiftPackClickListener(ChargeGiftPackBean bean, BaseActivity activity, BaseDialog dialog, int payType) {
        this.bean = bean;
        this.activity = activity;
        this.dialog = dialog;
        this.payType = payType;
    }

    public void onClick(View v) {
        if (!TextUtils.isEmpty(bean.disableMsg)) {
            new ConfirmDialog(activity, false, true, "温馨提示", bean.disableMsg, "确定", null, true).show();
        } else {
            payDialog = PayManager.getInstance().showChargeDialog(activity, new ChargePayCallback(this), new ChargeBean(this.payType, bean.productBean.id, bean.productBean.name, bean.productBean.price, null).getPayJSONObject());
        }
    }

    private static class ChargePayCallback implements PayCallback {
        private final ChargeGiftPackClickListener clickListener;

        public ChargePayCallback(ChargeGiftPackClickListener listener) {
            clickListener = listener;
        }

        /**
         * Every result code closes both dialogs; the result dialog then tells whether the pack was
         * bought (1) or not.
         */
        public void onPayResult(int resultCode) {
            clickListener.dialog.cancel();
            clickListener.payDialog.cancel();

            try {
                // runOnUiThread runs the runnable at once when already on the UI thread and posts
                // it otherwise, so the pay result may arrive on any thread. Any exception here is
                // printed rather than thrown back into the pay flow.
                clickListener.activity.runOnUiThread(new ShowPayResultRunnable(this, resultCode == 1));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        private static class ShowPayResultRunnable implements Runnable {
            private final ChargePayCallback payCallback;
            private final boolean paid;

            public ShowPayResultRunnable(ChargePayCallback callback, boolean paid) {
                payCallback = callback;
                this.paid = paid;
            }

            public void run() {
                try {
                    // Passes null titles, so the default "purchase succeeded" or "purchase failed"
                    // headline is used. The button closes the dialog with no further action.
                    ShopDialogs.showChargeResult(payCallback.clickListener.activity, paid, null, null, "知道了", null).show();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
