/*
 * Loads the charge (top-up) page data, gift packs and purchase orders from the server, and drives
 * the Alipay and WeChat payment flows for a single shared instance. Each order step (createOrder,
 * createAlipayOrder, signPayOrder) parses the server response into instance fields such as
 * payParams and the WeChat signing values. The pay step (payWithAlipay, payWithWeixin) then reads
 * those fields, so the order step must finish before the pay step. loadChargeList also stores the
 * available pay types in payTypes, which showChargeDialog later hands to the dialog. Because every
 * flow goes through the one instance, a second flow started before the first one pays can
 * overwrite the values the first one reads.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.base.BaseBean;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.R;
import com.qk.qingka.bean.BookMemberPayInfoBean;
import com.qk.qingka.gson.DhfanBuyPageBean;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.pay.ChargeBean;
import com.qk.qingka.module.pay.ChargeGiftPackBean;
import com.qk.qingka.module.pay.ChargeGiftPackContentBean;
import com.qk.qingka.module.pay.ChargePageBean;
import com.qk.qingka.module.pay.ChargeSuccessBean;
import com.qk.qingka.module.pay.ChargeTabBean;
import com.qk.qingka.module.pay.PayTypeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the results of the last order or charge-list request as public fields, so callers see
 * whatever the most recent request wrote.
 */
public class PayManager extends ComponentBase {
    public static PayManager instance;
    /**
     * Set only by createOrder and createAlipayOrder; signPayOrder leaves it unchanged.
     */
    public String orderId;
    public String timeStamp;
    public String nonceStr;
    public String packageValue;
    public String paySign;
    public String prepayId;
    public String partnerId;
    /**
     * For payType 1, the Alipay order or signing string that payWithAlipay and createOrderAndPay
     * pass to AliPayHelper.
     */
    public String payParams;
    /**
     * Null until loadChargeList sees a non-empty "pay_type" array, and reset to null whenever a
     * later list response has none.
     */
    public List<PayTypeBean> payTypes;

    /**
     * Lazily creates the shared instance; the method is synchronized so two threads calling it at
     * once cannot each create their own copy.
     */
    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    /**
     * Runs the tabs request and then the list request in sequence. If either one fails, the page
     * is null, so the page is never shown half-filled.
     */
    public ChargePageBean loadChargePage(String type) {
        BaseList<ChargeTabBean> tabs = loadChargeTabs(type);
        BaseList<ChargeBean> lists = loadChargeList();
        if (tabs == null || lists == null) {
            return null;
        }
        ChargePageBean page = new ChargePageBean();
        page.chargeTabList = tabs;
        page.chargeList = lists;
        return page;
    }


    //获取充值页面tabs
    public BaseList<ChargeTabBean> loadChargeTabs(String type) {
        // Builds the tab list from the response's data "list", keeping only the entries whose type
        // ChargeTabBean.checkSupport accepts. If the JSON cannot be parsed, it returns null
        // instead of the partly filled list.
        String json = ApiRequests.getGoldTabs(MyInfo.getUid(), type);
        BaseList<ChargeTabBean> list = new BaseList<>();
        if (CommonHttpManager.checkRC(list, json, true)) {
            try {
                JSONArray ja = list.getData().getJSONArray("list");
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    ChargeTabBean bean = new ChargeTabBean();
                    bean.getInfo(jo);
                    if (ChargeTabBean.checkSupport(bean.type)) {//只添加支持的tab
                        list.add(bean);
                    }
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    // 获取充值页面充值列表
    public BaseList<ChargeBean> loadChargeList() {
        // Besides building the charge items, this call refreshes the user's gold values in MyInfo
        // and replaces payTypes, so it must run before showChargeDialog.
        String json = ApiRequests.getGoldChargeList(MyInfo.getUid());

        BaseList<ChargeBean> list = new BaseList<>();

        if (CommonHttpManager.checkRC(list, json, true)) {
            JSONObject jo = list.getData();

            try {
                // The gold count is updated only when the key is present, whereas goldNew is
                // always overwritten; optString yields an empty string when the key is missing.
                if (jo.has("remain_gold")) {
                    MyInfo.gold = jo.getInt("remain_gold");
                }
                MyInfo.goldNew = jo.optString("remain_gold_new");
                JSONArray ja = jo.getJSONArray("list");
                int len = ja.length();

                for (int i = 0; i < len; i++) {
                    JSONObject psoJson = ja.getJSONObject(i);

                    ChargeBean eb = new ChargeBean();
                    // The type is set before getInfo, so getInfo can still replace it if the
                    // item's JSON sets one.
                    eb.type = 1;
                    eb.getInfo(psoJson);
                    list.add(eb);
                }

                // An absent or empty "pay_type" array leaves payTypes null rather than an empty
                // list.
                JSONArray payJa = jo.optJSONArray("pay_type");
                if (payJa != null && payJa.length() > 0) {
                    payTypes = new ArrayList<>();
                    for (int i = 0; i < payJa.length(); i++) {
                        JSONObject payJo = payJa.getJSONObject(i);

                        PayTypeBean etb = new PayTypeBean();
                        etb.getInfo(payJo);
                        payTypes.add(etb);
                    }
                } else {
                    payTypes = null;
                }

                return list;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public ChargeSuccessBean loadChargeSuccess(String orderId) {
        String json = ApiRequests.getAfterPayPopup(MyInfo.getUid(), orderId);
        ChargeSuccessBean baseBean = new ChargeSuccessBean();
        if (CommonHttpManager.checkRC(baseBean, json, true)) {
            // The raw response is parsed a second time here, and the two popup strings are read
            // from that parsed object with optString, so missing keys give empty text rather than
            // an error.
            JSONObject data = HttpManager.parseResponse(json);

            baseBean.content = data.optString("content");
            baseBean.btnText = data.optString("ok_btn_text");

            return baseBean;
        }

        return null;
    }

    public BaseList<ChargeGiftPackContentBean> loadGiftPackContents(long id) {
        String json = ApiRequests.getGoldTypeDetail(MyInfo.getUid(), id);
        BaseList<ChargeGiftPackContentBean> list = new BaseList<>();
        if (CommonHttpManager.checkRC(list, json, true)) {
            // When "list" is missing, the result is an empty list rather than null; null only
            // means the request failed or the JSON was malformed.
            JSONObject jo = HttpManager.parseResponse(json);

            try {
                if (jo.has("list")) {
                    JSONArray ja = jo.getJSONArray("list");

                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jObject = ja.getJSONObject(i);
                        ChargeGiftPackContentBean bean = new ChargeGiftPackContentBean();
                        bean.getInfo(jObject);
                        list.add(bean);
                    }
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public BaseList<ChargeGiftPackBean> loadGiftPacks(int role) {
        String json = ApiRequests.getGoldTypeByKind(MyInfo.getUid(), role);
        BaseList<ChargeGiftPackBean> list = new BaseList<>();
        if (CommonHttpManager.checkRC(list, json, true)) {
            JSONObject json2 = HttpManager.parseResponse(json);
            try {
                // Without a "list" array, the whole response object is read as a single pack.
                // Either way the caller gets a list it can index at 0.
                if (json2.has("list")) {
                    JSONArray ja = json2.getJSONArray("list");

                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jsonObject1 = ja.getJSONObject(i);
                        ChargeGiftPackBean giftPackBean = new ChargeGiftPackBean();
                        giftPackBean.getInfo(jsonObject1);
                        list.add(giftPackBean);
                    }
                } else {
                    ChargeGiftPackBean giftPackBean = new ChargeGiftPackBean();
                    giftPackBean.getInfo(json2);
                    list.add(giftPackBean);
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public void showGiftPack(BaseActivity activity, int type) {
        // Only type 110 triggers the request; any other value does nothing. The same value is
        // passed on as the role for loadGiftPacks and as the dialog type.
        if (type == 110) {
            new HttpLoadHelper(activity, false) {

                @Nullable
                @Override
                public Object loadData() {
                    return loadGiftPacks(type);
                }

                @Override
                public void loadOK(View v, Object result) {
                    BaseList<ChargeGiftPackBean> giftPackBeans = (BaseList<ChargeGiftPackBean>) result;
                    // Only the first pack is shown, and the cast assumes loadGiftPacks produced
                    // the result.
                    ShopDialogs.showChargeGiftPack(activity, type, giftPackBeans.get(0), null).show();
                }
            };
        }
    }

    /**
     * Builds the charge item from the given JSON and opens a pay dialog offering the payTypes
     * stored by the last loadChargeList. If any exception occurs, including a parse failure, it
     * returns null.
     */
    public PayDialog showChargeDialog(BaseActivity activity, PayCallback payCallback, JSONObject jsonObject) {
        try {
            ChargeBean chargeBean = new ChargeBean();
            chargeBean.getInfo(jsonObject);
            PayDialog payDialog = new PayDialog(activity, true, R.style.dialog_grey2, payTypes, payCallback);
            payDialog.initWindow(false, true);
            // The dialog is shown first and only then filled with the order details. The title is
            // the charge name prefixed with the Chinese word for "top-up".
            payDialog.show();
            payDialog.setPayInfo(MyInfo.getUid(), chargeBean.id, "充值" + chargeBean.name, chargeBean.price, chargeBean.des);
            return payDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 创建订单并支付，显示加载框
     *
     * @param payType    支付类型（支付宝 1，微信 2）
     */
    public void createOrderAndPay(BaseActivity context, int goodsType, int payType, int goodsId, String remarks, AudioEffectParam payCallback) {
        // An Alipay request stops here with a toast when the Alipay app is not installed, so no
        // order is created.
        if (payType == 1 && !AliPayHelper.isAliPayInstalled(context)) {
            ToastUtil.show("未安装支付宝");
            return;
        }
        new HttpLoadHelper(context, "正在创建订单，请稍候...", false) {

            @Override
            public Object loadData() {
                return signPayOrder(goodsId, goodsType, payType, remarks);
            }

            @Override
            public void loadOK(View v, Object res) {
                // After signing succeeds, only payType 1 goes on to AliPayHelper.sign, using the
                // payParams that signPayOrder stored; other pay types stop after the request.
                if (payType == 1) {
                    AliPayHelper aliPayHelper = new AliPayHelper();
                    aliPayHelper.sign(context, payParams, payCallback);
                }
            }
        };

    }

    public void payBookMember(MyActivity context, PayCallback payCallback, long id, int payType) {
        new HttpLoadHelper(context, "正在创建订单，请稍候...", false) {

            @Override
            public Object loadData() {
                // The member purchase reads its payment parameters from its own
                // BookMemberPayInfoBean instead of the shared fields, so it does not depend on or
                // change the other flows' state.
                String resultJson = ApiRequests.payMember(id, payType);
                BookMemberPayInfoBean bookMemberPayInfoBean = new BookMemberPayInfoBean();
                if (CommonHttpManager.checkRC(bookMemberPayInfoBean, resultJson, true)) {
                    JSONObject joBody = bookMemberPayInfoBean.getData();
                    bookMemberPayInfoBean.readJson(joBody);
                    return bookMemberPayInfoBean;
                }


                return null;
            }

            @Override
            public void loadOK(View v, Object res) {
                BookMemberPayInfoBean bookMemberPayInfoBean = (BookMemberPayInfoBean) res;
                if (payType == 1) {
                    AliPayHelper aliPayHelper = new AliPayHelper();
                    aliPayHelper.pay(context, payCallback, bookMemberPayInfoBean.payParams);
                } else if (payType == 2) {
                    // WeChat payment starts only if AppletNavigator confirms WeChat is available;
                    // otherwise loadOK returns without paying.
                    if (AppletNavigator.checkWxAvailable(context, true))
                        WxPayHelper.pay(context, payCallback,
                                bookMemberPayInfoBean.mWxPartnerId,
                                bookMemberPayInfoBean.mWxPrepayId,
                                bookMemberPayInfoBean.mWxPackageValue,
                                bookMemberPayInfoBean.mWxNonceStr,
                                bookMemberPayInfoBean.mWxTimeStamp,
                                bookMemberPayInfoBean.mWxPaySign);
                }
            }
        };

    }

    public DhfanBuyPageBean loadDhfanBuyPage(long operationId, long author) {
        // The Gson-parsed page is returned only when it parsed and reports OK; any other outcome
        // gives null.
        DhfanBuyPageBean pageBean = CommonHttpManager.parseGson(DhfanBuyPageBean.class, ApiRequests.getDhfanBuyInfo(operationId, author), true);
        if (pageBean != null && pageBean.isOK()) {
            return pageBean;
        }
        return null;
    }

    /**
     * Unlike the loaders above, this returns the bean whether or not checkRC passed, so the caller
     * must check the bean's status itself.
     */
    public BaseBean loadOrderBean(long operationId, long authorId, String payWay, boolean buyUpper) {
        String json = ApiRequests.buyDhfan(operationId, authorId, payWay, buyUpper);
        BaseBean baseBean = new BaseBean();
        CommonHttpManager.checkRC(baseBean, json, true);
        return baseBean;
    }

    /**
     * Like loadOrderBean, it always returns the bean and leaves the success check to the caller.
     */
    public BaseBean loadPayOrderBean(int type, long operationId, long roleId, int role) {
        String json = ApiRequests.buySpecialProgram(MyInfo.getUid(), type, operationId, roleId, role);
        BaseBean baseBean = new BaseBean();
        CommonHttpManager.checkRC(baseBean, json, true);
        return baseBean;
    }

    public void startPayFlow(BaseActivity context, int remark, int payType, int amount, PayCallback payCallback) {
        new HttpLoadHelper(context, "正在创建订单，请稍候...", false) {

            @Override
            public Object loadData() {
                // Despite its name, createAlipayOrder also fills the WeChat fields when payType is
                // 2, and the switch below reads them.
                return createAlipayOrder(amount, remark, payType);
            }

            @Override
            public void loadOK(View v, Object res) {
                switch (payType) {
                    case 2: {
                        payWithWeixin(context, payCallback);
                        break;
                    }
                    case 1: {
                        payWithAlipay(context, payCallback);
                        break;
                    }
                }
            }
        };
    }

    /**
     *
     * @param context
     * @param payType 支付类型（支付宝 1，微信 2）
     * @param payCallback
     */
    public void startPayFlowWithParams(BaseActivity context, int payType, PayCallback payCallback, long amount, int from, long amounts, String goodsId, String goodsType, int remarks) {
        new HttpLoadHelper(context, "正在创建订单，请稍候...", false) {

            @Override
            public Object loadData() {
                // The arguments map in this order: from becomes the order's operationId, amounts
                // its content and amount its price. goodsId, goodsType and remarks are not sent.
                return createOrder(from, amounts, amount, payType);
            }

            @Override
            public void loadOK(View v, Object res) {
                switch (payType) {
                    case 2: {
                        payWithWeixin(context, payCallback);
                        break;
                    }
                    case 1: {
                        payWithAlipay(context, payCallback);
                        break;
                    }
                }
            }
        };
    }

    /**
     * Posts the order and stores order_id. For Alipay (1) it keeps the "order_str" value, and for
     * WeChat (2) it copies the six fields from the "weixin" object. It returns TRUE on success.
     */
    private Object createOrder(int operationId, long content, long price, int payType) {
        String json = ApiRequests.generateOrderId(MyInfo.getUid(), operationId, content, price, payType);
        // Any pay type other than 1 or 2 still stores orderId but returns null.
        if (CommonHttpManager.checkResponse(json, true)) {
            JSONObject jo = HttpManager.parseResponse(json);
            try {
                orderId = jo.getString("order_id");
                if (payType == 1) {//支付宝
                    payParams = jo.optString("order_str");
                    return Boolean.TRUE;
                } else if (payType == 2) {//微信
                    jo = jo.getJSONObject("weixin");

                    timeStamp = jo.getString("time_stamp");
                    nonceStr = jo.getString("nonce_str");
                    // This endpoint sends the WeChat package under "package", whereas the other
                    // two order methods read it from "pkg".
                    packageValue = jo.getString("package");
                    paySign = jo.getString("pay_sign");
                    prepayId = jo.getString("prepay_id");
                    partnerId = jo.getString("partner_id");

                    return Boolean.TRUE;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show("创建订单失败");
            }
        }

        return null;
    }

    /**
     * Has the same structure as createOrder, but reads Alipay parameters from "alipay_params" and
     * the WeChat package from "pkg".
     */
    private Object createAlipayOrder(int amount, int remark, int payType) {
        String json = ApiRequests.tradePay(amount, remark, payType);
        if (CommonHttpManager.checkResponse(json, true)) {
            JSONObject jo = HttpManager.parseResponse(json);
            try {
                orderId = jo.getString("order_id");
                if (payType == 1) {
                    payParams = jo.optString("alipay_params");
                    return Boolean.TRUE;
                } else if (payType == 2) {
                    jo = jo.getJSONObject("weixin");

                    timeStamp = jo.getString("time_stamp");
                    nonceStr = jo.getString("nonce_str");
                    packageValue = jo.getString("pkg");
                    paySign = jo.getString("pay_sign");
                    prepayId = jo.getString("prepay_id");
                    partnerId = jo.getString("partner_id");

                    return Boolean.TRUE;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show("创建订单失败");
            }
        }

        return null;
    }

    /**
     * Handles the signing-agreement request. Unlike the order methods it never reads order_id, and
     * its Alipay string comes from "ali_sign_params". The failure toast here says signing failed
     * instead of order creation failed.
     */
    private Object signPayOrder(int operationId, int content, int payType, String remark) {
        String json = ApiRequests.signAgreement(operationId, content, payType, remark);
        if (CommonHttpManager.checkResponse(json, true)) {
            JSONObject jo = HttpManager.parseResponse(json);
            try {
                if (payType == 1) {
                    payParams = jo.optString("ali_sign_params");
                    return Boolean.TRUE;
                } else if (payType == 2) {// 微信
                    jo = jo.getJSONObject("weixin");

                    timeStamp = jo.getString("time_stamp");
                    nonceStr = jo.getString("nonce_str");
                    packageValue = jo.getString("pkg");
                    paySign = jo.getString("pay_sign");
                    prepayId = jo.getString("prepay_id");
                    partnerId = jo.getString("partner_id");

                    return Boolean.TRUE;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show("签约失败");
            }
        }

        return null;
    }

    /**
     * Returns false without paying when WeChat is unavailable; otherwise it returns what
     * WxPayHelper.pay reports, using the fields stored by the most recent order step. The loadOK
     * callers ignore this return value.
     */
    private boolean payWithWeixin(BaseActivity context, PayCallback payCallback) {
        if (!AppletNavigator.checkWxAvailable(context, true)) {
            return false;
        }
        return WxPayHelper.pay(context, payCallback, partnerId, prepayId, packageValue, nonceStr, timeStamp, paySign);
    }

    /**
     * Pays with whatever payParams the last order or signing step stored, so it must only be
     * called after that step succeeds.
     */
    private void payWithAlipay(Activity context, PayCallback payCallback) {
        AliPayHelper aliPayHelper = new AliPayHelper();
        aliPayHelper.pay(context, payCallback, payParams);
    }

    @Override
    public void clean() {

    }

}
