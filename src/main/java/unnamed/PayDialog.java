/*
 * Shows a confirmation dialog for paying for one item by Alipay (type 1) or WeChat (type 2).
 * onCreate binds the views and reveals only the payment buttons listed in payTypes. setPayInfo
 * then fills in the item details and preselects Alipay. The confirm button passes the current
 * selection and item fields to PayManager. Each time the dialog is shown, per-method tips are
 * fetched through ApiRequests.getPayTip and displayed only if the dialog is still visible.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.R;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.pay.PayTypeBean;

import java.util.List;

import org.json.JSONObject;

public class PayDialog extends BaseDialog {

    public BaseActivity activity;
    public PayCallback payListener;
    public TextView titleText;
    public View alipayOption;
    public View wechatOption;
    public TextView payAmountText;
    /**
     * These are the payment methods supplied by the caller. Entries with type 1 or 2 reveal the
     * matching button, and entries with any other type are ignored.
     */
    public List<PayTypeBean> payTypes;
    public long goodsId;
    public String title;
    public int price;
    /**
     * Set to 1 by selectAlipay and to 2 by selectWechat; this is the value handed to PayManager on
     * confirm.
     */
    public int payType;
    public TextView tipText;
    public long userId;

    public PayDialog(BaseActivity activity, boolean isNeedDismiss, int _type, List<PayTypeBean> payTypes, PayCallback payListener) {
        super(activity, isNeedDismiss, _type);
        this.activity = activity;
        this.payTypes = payTypes;
        this.payListener = payListener;
    }

    /**
     * Must be called after onCreate, because it writes to views that onCreate looks up. It also
     * resets the selection to Alipay on every call.
     */
    public void setPayInfo(long goodsId, long userId, String title, int price, String tip) {
        this.goodsId = goodsId;
        this.userId = userId;
        this.title = title;
        this.price = price;
        titleText.setText(title);
        tipText.setText(tip == null ? "" : tip);
        selectAlipay();
    }

    public final void selectAlipay() {
        payType = 0x1;
        alipayOption.setSelected(true);
        wechatOption.setSelected(false);
        updatePriceText();
    }

    public final void selectWechat() {
        payType = 0x2;
        wechatOption.setSelected(true);
        alipayOption.setSelected(false);
        updatePriceText();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_confirm);

        titleText = findViewById(2131298493);
        payAmountText = findViewById(2131298494);
        tipText = findViewById(2131298490);
        alipayOption = findViewById(2131300005);
        wechatOption = findViewById(2131300002);

        // The payment buttons are made visible only here, so a null or empty list leaves them as
        // the layout defines them.
        if(payTypes != null && payTypes.size() > 0) {
            for(PayTypeBean type : payTypes) {
                if(type.type == 0x1) {
                    View alipayBtn = findViewById(2131300004);
                    alipayBtn.setVisibility(View.VISIBLE);
                } else if(type.type == 0x2) {
                    View wechatBtn = findViewById(2131300001);
                    wechatBtn.setVisibility(View.VISIBLE);
                }
            }
        }
        findViewById(2131300004).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the option that is already selected does nothing, so the selection and
                // price text are left unchanged.
                if(!alipayOption.isSelected()) {
                    selectAlipay();
                }
            }
        });
        findViewById(2131300001).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!wechatOption.isSelected()) {
                    selectWechat();
                }
            }
        });
        findViewById(2131296451).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at click time, so a later setPayInfo changes what the next
                // confirm pays for.
                PayManager.getInstance().startPayFlowWithParams(activity, payType, payListener, goodsId, 0, userId, title, title, price);
            }
        });

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Both tips are hidden before each request, so text from an earlier showing does
                // not remain when the server sends none.
                final TextView alipayTipText = findViewById(2131298869);
                alipayTipText.setVisibility(View.GONE);
                final TextView wechatTipText = findViewById(2131298861);
                wechatTipText.setVisibility(View.GONE);

                new HttpLoadHelper(activity, false) {
                    @Nullable
                    @Override
                    public Object loadData() {
                        return ApiRequests.getPayTip(MyInfo.getUid(), userId);
                    }

                    @Override
                    public void loadOK(View view, Object data) {
                        String json = (String) data;
                        // An empty response is skipped. Otherwise, checkRC fills data2 from the
                        // JSON, and the tips are read from its data object, where optString gives
                        // "" for a missing key.
                        if(json.length() > 0) {
                            BaseBean data2 = new BaseBean();
                            if(CommonHttpManager.checkRC(data2, json, false)) {
                                JSONObject object = data2.getData();
                                String zfbTip = object.optString("zfb_tip");
                                String wxTip = object.optString("wx_tip");
                                // The request can finish after the dialog is dismissed, so the tip
                                // views are updated only while the dialog is still showing.
                                if(PayDialog.this.isShowing()) {
                                    if(!TextUtils.isEmpty(zfbTip)) {
                                        alipayTipText.setText(zfbTip);
                                        alipayTipText.setVisibility(View.VISIBLE);
                                    }
                                    if(!TextUtils.isEmpty(wxTip)) {
                                        wechatTipText.setText(wxTip);
                                        wechatTipText.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    }
                };
            }
        });
    }

    public final void updatePriceText() {
        // The amount is formatted from the current price field, so price must be set before a
        // selection calls this. Formatting is left to AppUtils.formatPrice.
        payAmountText.setText("支付：" + AppUtils.formatPrice(price, true, true));
    }
}
