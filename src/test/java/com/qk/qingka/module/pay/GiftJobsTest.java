/*
 * Checks gift sending, the gift wall and code redemption against server state held in LiveRoomApi
 * and MoneyApi. Gold is put in the server's per-uid gold map before a screen opens. After a send,
 * the test compares that map with the shop's tv_gold label, so both the server's deduction and the
 * screen's refresh are checked. Sends the shop refuses itself, for no count or too little gold,
 * and one the server refuses must leave the balance as it was. The exchange test reaches
 * ExchangeCenterActivity from the Me tab, redeems a code stored in MoneyApi.redeemCodes once, and
 * then sees it refused.
 */
package com.qk.qingka.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.RealTabHost;
import com.qk.qingka.module.gift.GiftShopActivity;
import com.qk.qingka.module.listen.ExchangeCenterActivity;
import com.qk.qingka.module.me.GiftWallActivity;
import com.qk.qingka.module.me.MeJobs;
import com.qk.qingka.module.profile.ProfileActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.LiveRoomApi;
import stubserver.MoneyApi;
import stubserver.State;

/** Gift shop, gift wall and the exchange centre. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GiftJobsTest {
    final MeJobs t = new MeJobs();

    @Before
    public void setUp() throws Exception {
        t.start(18623);
    }

    @After
    public void tearDown() {
        t.server.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void giftShopSendsWithGoldAndTheGiftWallShowsIt() throws Exception {
        State.Account me = t.signIn("13800006231");
        State.Account friend = t.other("13800006232", "小红");
        // The account starts with 100 gold. 爱心 costs 10 each, as the later price of 30 for 3
        // shows, so sending 2 leaves 80.
        LiveRoomApi.of(t.server).gold.put(me.uid, 100L);
        // the call screen's gift button: uid, name, head of the other side
        GiftShopActivity shop = MeJobs.open(GiftShopActivity.class,
                new Intent().putExtra("uid", friend.uid).putExtra("name", "小红").putExtra("head", ""));
        View root = shop.getWindow().getDecorView();
        assertEquals("100", ((TextView) shop.findViewById(R.id.tv_gold)).getText().toString());
        // A failing check prints every text collected from the shop.
        assertTrue(MeJobs.texts(root).toString(), MeJobs.texts(root).containsAll(java.util.Arrays.asList("玫瑰", "爱心", "钻戒", "520")));

        assertTrue(MeJobs.click(root, "爱心"));
        Dialog give = ShadowDialog.getLatestDialog();
        // on a phone the give dialog is a card of the screen's width, its note box and 赠送 readable
        float dp = shop.getResources().getDisplayMetrics().density;
        TextView note = give.findViewById(R.id.et_content), send = give.findViewById(R.id.btn_give);
        // The dialog must span at least 300dp of the 360dp-wide screen.
        assertTrue(give.getWindow().getDecorView().getWidth() >= 300 * dp);
        assertTrue(note.getWidth() >= 260 * dp && note.getHeight() >= 36 * dp && send.getWidth() >= 260 * dp && send.getHeight() >= 40 * dp);
        // the card is white: the gift's name draws dark on it
        assertTrue(Color.luminance(((TextView) give.findViewById(R.id.tv_name)).getCurrentTextColor()) < 0.3f);
        ((TextView) give.findViewById(R.id.et_count)).setText("2");
        MeJobs.tap(give.findViewById(R.id.btn_give));
        MeJobs.settle();
        assertEquals(80L, (long) LiveRoomApi.of(t.server).gold.get(me.uid));
        // The label must follow the server down to 80 without reopening the shop.
        assertEquals("80", ((TextView) shop.findViewById(R.id.tv_gold)).getText().toString());

        // more than the balance: the shop offers recharge instead of sending
        assertTrue(MeJobs.click(root, "钻戒"));
        Dialog refuse = ShadowDialog.getLatestDialog();
        assertTrue(MeJobs.texts(refuse.getWindow().getDecorView()).contains("余额不足，请充值"));
        assertTrue(MeJobs.click(refuse.getWindow().getDecorView(), "充值"));
        // The recharge button leads to ChargeActivity, compared here by class name.
        assertEquals(ChargeActivity.class.getName(), MeJobs.nextScreen());
        assertEquals(80L, (long) LiveRoomApi.of(t.server).gold.get(me.uid));

        // the receiver's gift wall, from the 礼物墙 row of their profile's 资料 tab
        ProfileActivity profile = MeJobs.open(ProfileActivity.class, new Intent().putExtra("uid", friend.uid));
        // The profile must show the receiver's uid after "ID: ", so the right account was loaded.
        com.qk.lib.common.CommonFixture.assertReadable(profile.getWindow().getDecorView(), "ID: " + friend.uid);
        MeJobs.tap(profile.findViewById(R.id.tv_works));
        Intent toWall = MeJobs.nextStarted();
        // The wall opens for the receiver, not for the signed-in sender.
        assertEquals(friend.uid, toWall.getLongExtra("uid", 0));
        GiftWallActivity wall = MeJobs.open(GiftWallActivity.class, toWall);
        // One kind of gift sent twice shows a total of 1, with x2 beside 爱心.
        assertEquals("1", wall.totalNumText.getText().toString());
        assertTrue(MeJobs.texts(wall).containsAll(java.util.Arrays.asList("爱心", "x2")));
        com.qk.lib.common.CommonFixture.assertReadable(wall.getWindow().getDecorView(), "爱心");
    }

    @Test
    public void exchangeCentreRedeemsAStoredCodeOnce() throws Exception {
        t.signIn("13800006233");
        // The stored code maps to the reward name that the success dialog repeats after 已获得.
        MoneyApi.of(t.server).redeemCodes.put("QK2026CARD", "听书卡7天");
        MainActivity main = MeJobs.open(MainActivity.class);
        MeJobs.tap(main.binding.tabHost.getTabWidget().getChildTabViewAt(3));
        MeJobs.settle();
        while (MeJobs.nextStarted() != null) ;
        assertTrue(MeJobs.texts(main).toString(), MeJobs.click(main.getWindow().getDecorView(), "兑换中心"));
        Intent next = MeJobs.nextStarted();
        assertEquals(ExchangeCenterActivity.class.getName(), next.getComponent().getClassName());
        ExchangeCenterActivity ex = MeJobs.open(ExchangeCenterActivity.class, next);
        View root = ex.getWindow().getDecorView();

        ex.binding.codeInput.setText("NOSUCHCODE");
        assertTrue(MeJobs.click(root, "兑换"));
        MeJobs.settle();
        assertEquals("兑换码错误，请核对后重试", ShadowToast.getTextOfLatestToast());
        // A refused code stays in the box so it can be corrected.
        assertEquals("NOSUCHCODE", ex.binding.codeInput.getText().toString());

        // Surrounding spaces must not stop the match, so the code is trimmed before lookup. A
        // success empties the box.
        ex.binding.codeInput.setText(" QK2026CARD ");
        assertTrue(MeJobs.click(root, "兑换"));
        MeJobs.settle();
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(MeJobs.texts(done.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("兑换成功", "已获得听书卡7天")));
        assertEquals("", ex.binding.codeInput.getText().toString());

        ex.binding.codeInput.setText("QK2026CARD");
        assertTrue(MeJobs.click(root, "兑换"));
        MeJobs.settle();
        // The same code entered again is refused as used, so each stored code redeems once.
        assertEquals("兑换码已使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftShopRefusesNoCountMoreThanTheBalanceAndWhatTheServerRefuses() throws Exception {
        State.Account me = t.signIn("13800006234");
        State.Account friend = t.other("13800006235", "小蓝");
        // 25 gold covers two 爱心 at 10 each but not three.
        LiveRoomApi.of(t.server).gold.put(me.uid, 25L);
        GiftShopActivity shop = MeJobs.open(GiftShopActivity.class,
                new Intent().putExtra("uid", friend.uid).putExtra("name", "小蓝").putExtra("head", "h"));
        assertTrue(MeJobs.click(shop.getWindow().getDecorView(), "爱心"));
        Dialog give = ShadowDialog.getLatestDialog();
        TextView count = give.findViewById(R.id.et_count);
        count.setText("");
        // An emptied count box reads 0 rather than empty, and giving with 0 is refused by a toast.
        assertEquals("0", count.getText().toString());
        MeJobs.tap(give.findViewById(R.id.btn_give));
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());

        count.setText("3");
        // The price is count times unit price: 3 × 10 = 30, above the 25 balance, so the shop
        // refuses and offers recharge.
        assertEquals("30", ((TextView) give.findViewById(R.id.tv_price)).getText().toString());
        MeJobs.tap(give.findViewById(R.id.btn_give));
        Dialog refuse = ShadowDialog.getLatestDialog();
        assertTrue(MeJobs.texts(refuse.getWindow().getDecorView()).contains("余额不足，请充值"));
        refuse.dismiss();

        // the balance was spent elsewhere meanwhile: the server refuses, nothing reaches the receiver
        LiveRoomApi.of(t.server).gold.put(me.uid, 5L);
        count.setText("2");
        MeJobs.tap(give.findViewById(R.id.btn_give));
        MeJobs.settle();
        assertEquals("金币不足，请充值", ShadowToast.getTextOfLatestToast());
        assertEquals(5L, (long) LiveRoomApi.of(t.server).gold.get(me.uid));
        // An empty received list shows the refused send reached no one.
        assertTrue(MoneyApi.of(t.server).received.isEmpty());
    }

    /** 加 then a typed digit: the digit goes after the count, so the count and price are what was typed. */
    @Test
    public void giftCountTypedAfterAddGoesAtTheEnd() throws Exception {
        State.Account me = t.signIn("13800006236");
        State.Account friend = t.other("13800006237", "小绿");
        LiveRoomApi.of(t.server).gold.put(me.uid, 100L);
        GiftShopActivity shop = MeJobs.open(GiftShopActivity.class,
                new Intent().putExtra("uid", friend.uid).putExtra("name", "小绿").putExtra("head", ""));
        assertTrue(MeJobs.click(shop.getWindow().getDecorView(), "爱心"));
        Dialog give = ShadowDialog.getLatestDialog();
        EditText count = give.findViewById(R.id.et_count);
        // After 加 the count reads 2 with the selection at its end, so inserting 5 there gives 25,
        // and 25 × 10 = 250.
        MeJobs.tap(give.findViewById(R.id.iv_add));
        count.getText().insert(count.getSelectionStart(), "5");
        assertEquals("25", count.getText().toString());
        assertEquals("250", ((TextView) give.findViewById(R.id.tv_price)).getText().toString());
    }
}
