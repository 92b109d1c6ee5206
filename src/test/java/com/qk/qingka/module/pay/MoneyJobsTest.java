package com.qk.qingka.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.qk.qingka.R;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.RealTabHost;
import com.qk.qingka.module.me.DHFanActivity;
import com.qk.qingka.module.me.DHFanNameActivity;
import com.qk.qingka.module.me.DHFanOpenActivity;
import com.qk.qingka.module.me.MeJobs;
import com.qk.qingka.module.me.MyWalletActivity;
import com.qk.qingka.module.web.WebActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import stubserver.LiveRoomApi;
import stubserver.MoneyApi;
import stubserver.State;
import unnamed.WebJsInterface;

/** Income and coupons from the wallet, the VIP centre's purchase, the fan-club offers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MoneyJobsTest {
    final MeJobs t = new MeJobs();

    @Before
    public void setUp() throws Exception {
        t.start(18625);
    }

    @After
    public void tearDown() {
        t.server.stop();
    }

    static void installAlipay() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }

    /** Opens the web page the intent names; its web view. */
    static android.webkit.WebView web(Intent intent, String page) throws Exception {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity a = MeJobs.open(WebActivity.class, intent);
        android.webkit.WebView view = (android.webkit.WebView) a.webView.getView();
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().contains("qklive/app/" + page + "?sid="));
        return view;
    }

    @Test
    public void walletOpensCouponsAndIncomeWhoseAlipayBindingIsNotGranted() throws Exception {
        State.Account me = t.signIn("13800006251");
        MyWalletActivity wallet = MeJobs.open(MyWalletActivity.class);
        assertEquals("0张", wallet.binding.pointsText.getText().toString());
        MeJobs.tap(wallet.binding.fifthRow);
        Intent coupons = MeJobs.nextStarted();
        assertEquals(CouponsActivity.class.getName(), coupons.getComponent().getClassName());
        CouponsActivity list = MeJobs.open(CouponsActivity.class, coupons);
        assertTrue(MeJobs.texts(list).containsAll(java.util.Arrays.asList("优惠券", "未使用", "已使用", "已过期")));

        // income: the points row opens the income page of the web host
        assertEquals(View.VISIBLE, wallet.binding.seventhRow.getVisibility());
        MeJobs.tap(wallet.binding.seventhRow);
        WebJsInterface qk = (WebJsInterface) shadowOf(web(MeJobs.nextStarted(), "point_income/my_income_500.html")).getJavascriptInterface("qk");
        // the page's Alipay binding: refused at once without the Alipay app
        qk.jumpToAppModule("{\"module\":39}");
        MeJobs.settle();
        assertEquals("未安装支付宝", ShadowToast.getTextOfLatestToast());
        assertTrue(MoneyApi.of(t.server).alipayTargets.isEmpty());
        // with it: the auth info comes from the server, and the SDK stand-in does not grant it
        installAlipay();
        qk.jumpToAppModule("{\"module\":39}");
        MeJobs.settle();
        assertTrue(MoneyApi.of(t.server).alipayTargets.containsKey(me.uid));
        assertEquals("支付宝授权失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipCentreFromTheMeTabOrdersAndThePayStandInAnswersUnpaid() throws Exception {
        t.signIn("13800006252");
        installAlipay();
        MainActivity main = MeJobs.open(MainActivity.class);
        MeJobs.tap(main.binding.tabHost.getTabWidget().getChildTabViewAt(3));
        MeJobs.settle();
        while (MeJobs.nextStarted() != null) ;
        assertTrue(MeJobs.click(main.getWindow().getDecorView(), "会员中心"));
        android.webkit.WebView view = web(MeJobs.nextStarted(), "vip_center_v600/index.html");
        ShadowWebView web = shadowOf(view);
        WebJsInterface qk = (WebJsInterface) web.getJavascriptInterface("qk");

        // the page's buy button: product, amount in fen, Alipay
        qk.webPayOrder(new JSONObject().put("product_id", 3).put("type", 1800).put("pay_type", 1).toString());
        MeJobs.settle();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:call_back_result({\"rc\":0})", web.getLastLoadedUrl());
        // auto-renewal: the server keeps an agreement that the pay stand-in does not sign
        view.loadUrl("about:blank");
        qk.webPayOrder(new JSONObject().put("product_id", 3).put("type", 1800).put("pay_type", 1).put("is_continue", 1).toString());
        MeJobs.settle();
        assertEquals("签约未完成", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:call_back_result({\"rc\":0})", web.getLastLoadedUrl());
        assertEquals(1, MoneyApi.of(t.server).agreements.size());
    }

    /** The listen card screen (nothing opens it; opened as a plain start would): the server's member offers; 立即开通 orders the first, which the pay stand-in leaves unpaid. */
    @Test
    public void listenCardShowsTheMemberOffersAndPayingAnswersUnpaid() throws Exception {
        State.Account me = t.signIn("13800006256");
        installAlipay();
        com.qk.qingka.module.listen.ListenVIPActivity card = MeJobs.open(com.qk.qingka.module.listen.ListenVIPActivity.class);
        assertTrue(MeJobs.texts(card).toString(), MeJobs.texts(card).containsAll(java.util.Arrays.asList("听书卡月卡", "18", "听书卡年卡", "158")));
        MeJobs.tap(card.binding.textView);
        MeJobs.settle();

        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        long[] order = MoneyApi.of(t.server).memberOrders.values().iterator().next();
        assertEquals(me.uid, order[0]);
        assertEquals(1L, order[1]);
    }

    @Test
    public void fanClubBuyShowsTheOffersAndWithoutGoldSendsToRecharge() throws Exception {
        State.Account me = t.signIn("13800006253");
        State.Account anchor = t.other("13800006254", "主播乙");
        // the profile's and the web page's fan-club entry: ARouter "/activity/dhfan_buy"
        DHFanLevelBuyActivity buy = MeJobs.open(DHFanLevelBuyActivity.class,
                new Intent().putExtra("anchor_uid", anchor.uid).putExtra("room_id", 0L));
        assertEquals("主播乙", buy.binding.tvName.getText().toString());
        assertEquals("我的余额：0金币", buy.binding.tvBalance.getText().toString());
        // opens on tier 2: its one offer
        assertTrue(MeJobs.texts(buy).toString(), MeJobs.texts(buy).containsAll(java.util.Arrays.asList("30天", "980")));
        MeJobs.tap(buy.binding.btnTier1);
        MeJobs.settle();
        assertTrue(MeJobs.texts(buy).toString(), MeJobs.texts(buy).containsAll(java.util.Arrays.asList("7天", "70", "300")));
        assertEquals("立即开通", buy.binding.btnBuy.getText().toString());

        MeJobs.tap(buy.binding.btnBuy);
        MeJobs.settle();
        // not enough gold: the recharge screen, whose pay stand-in answers unpaid (WalletJobsTest)
        assertEquals(ChargeActivity.class.getName(), MeJobs.nextScreen());
        assertEquals(0L, (long) LiveRoomApi.of(t.server).gold.getOrDefault(me.uid, 0L));
    }

    @Test
    public void incomePageOpensIronFansWhichAnAnchorOpensAndNames() throws Exception {
        State.Account me = t.signIn("13800006255");
        me.profile.put("is_anchor", true);
        MyWalletActivity wallet = MeJobs.open(MyWalletActivity.class);
        MeJobs.tap(wallet.binding.seventhRow);
        WebJsInterface qk = (WebJsInterface) shadowOf(web(MeJobs.nextStarted(), "point_income/my_income_500.html")).getJavascriptInterface("qk");
        qk.jumpToAppModule("{\"module\":4}"); // the page's 铁杆粉丝 entry
        MeJobs.settle();
        Intent toFans = MeJobs.nextStarted();
        assertEquals(DHFanActivity.class.getName(), toFans.getComponent().getClassName());
        DHFanActivity fans = MeJobs.open(DHFanActivity.class, toFans);
        assertEquals("未开通", fans.titleView.getText().toString());
        // not opened yet: the open screen comes on top; its button waits for the agreement
        DHFanOpenActivity open = MeJobs.open(DHFanOpenActivity.class, MeJobs.nextStarted());
        MeJobs.tap(open.agreeCheckBox);
        while (MeJobs.nextStarted() != null) ; // the agreement's page
        MeJobs.tap(open.confirmButton);
        MeJobs.settle();
        Intent toName = MeJobs.nextStarted();
        assertEquals(DHFanNameActivity.class.getName(), toName.getComponent().getClassName());
        assertEquals(me.name() + "的铁杆粉丝", toName.getStringExtra("name"));
        // the name screen: 保存 names them, and the iron fans page shows the name
        DHFanNameActivity naming = MeJobs.open(DHFanNameActivity.class, toName);
        naming.nameEditText.setText("星星团");
        // a refused name: the loading dialog closes, the refusal shows, 保存 can be tapped again
        stubserver.StubServer.Handler names = t.server.routes.get("profile/set_fans_name");
        t.server.route("profile/set_fans_name", r -> { throw new stubserver.ApiError(0, "名称不可用"); });
        assertTrue(MeJobs.click(naming.getWindow().getDecorView(), "保存"));
        MeJobs.settle();
        assertTrue(!naming.loadingDialog.isShowing() && !naming.isFinishing());
        assertEquals("名称不可用", ShadowToast.getTextOfLatestToast());
        t.server.route("profile/set_fans_name", names);
        assertTrue(MeJobs.click(naming.getWindow().getDecorView(), "保存"));
        MeJobs.settle();
        assertTrue(naming.isFinishing());
        fans = MeJobs.open(DHFanActivity.class);
        assertEquals("星星团", fans.titleView.getText().toString());
        assertEquals(null, MeJobs.nextScreen());
        // the page's 荣誉勋章 entry: none is earned here
        qk.jumpToAppModule("{\"module\":26}");
        MeJobs.settle();
        com.qk.qingka.module.me.HonorMedalActivity medals = MeJobs.open(com.qk.qingka.module.me.HonorMedalActivity.class, MeJobs.nextStarted());
        assertEquals("0", medals.totalText.getText().toString());
    }
}
