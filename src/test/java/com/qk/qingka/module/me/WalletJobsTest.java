/*
 * Drives the wallet flow end to end under Robolectric, using a phone-sized screen set by the
 * @Config qualifier. It signs in an account, sets its gold on the server to 520, opens the Me tab
 * of MainActivity, and follows the wallet entry to the recharge screen and its pay dialog. Each
 * screen change is read as the next started intent, and its target is checked before the test
 * opens that screen by hand. A confirmed payment the server reports unpaid must leave the balance
 * at 520, both on the server and in a newly opened wallet.
 */
package com.qk.qingka.module.me;

import static com.qk.lib.common.CommonFixture.assertReadable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.RealTabHost;
import com.qk.qingka.module.pay.ChargeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.LiveRoomApi;
import stubserver.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class WalletJobsTest {
    // JUnit builds a new test instance for every test method, so each test gets its own MeJobs,
    // started in setUp and stopped in tearDown.
    final MeJobs t = new MeJobs();

    @Before
    public void setUp() throws Exception {
        t.start(18627);
    }

    @After
    public void tearDown() {
        t.server.stop();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void walletShowsBalanceAndUnpaidRechargeLeavesIt() throws Exception {
        State.Account me = t.signIn("13800005331");
        LiveRoomApi.of(t.server).gold.put(me.uid, 520L);
        MainActivity main = MeJobs.open(MainActivity.class);
        // The test taps the tab at index 3 of the tab widget; the wallet entry clicked below must
        // be on screen once it settles.
        MeJobs.tap(main.binding.tabHost.getTabWidget().getChildTabViewAt(3));
        // Settling first lets the tab's pending work finish, so the drain below catches every
        // intent it started.
        MeJobs.settle();
        while (MeJobs.nextStarted() != null) ; // drop what the start itself opened
        // the Me tab's wallet entry and the wallet's recharge button go through ARouter
        assertTrue(MeJobs.click(main.getWindow().getDecorView(), "我的钱包"));
        Intent next = MeJobs.nextStarted();
        assertEquals(MyWalletActivity.class.getName(), next.getComponent().getClassName());
        MyWalletActivity wallet = MeJobs.open(MyWalletActivity.class, next);
        // The balance shows as the plain digits of the 520 put on the server.
        assertEquals("520", wallet.binding.secondItemText.getText().toString());

        // Tapping the balance text itself is what starts the recharge screen here.
        MeJobs.tap(wallet.binding.balanceText);
        next = MeJobs.nextStarted();
        assertEquals(ChargeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("我的钱包页", next.getStringExtra("jump_from"));
        ChargeActivity charge = MeJobs.open(ChargeActivity.class, next);
        assertEquals("520", charge.binding.titleTextView.getText().toString());
        android.view.ViewGroup offers = charge.findViewById(com.qk.qingka.R.id.rv_charge);
        // Six offers are expected. On the 360dp-wide screen, each offer's left and right edges
        // must lie within the list. A failing check prints that offer's texts.
        assertEquals(6, offers.getChildCount());
        for (int i = 0; i < offers.getChildCount(); i++) { // every offer within the screen's width
            android.view.View offer = offers.getChildAt(i);
            assertTrue(MeJobs.texts(offer).toString(), offer.getLeft() >= 0 && offer.getRight() <= offers.getWidth());
        }
        assertTrue(MeJobs.click(charge.getWindow().getDecorView(), "立即充值"));
        MeJobs.settle();
        Dialog pay = ShadowDialog.getLatestDialog();
        // the pay dialog's words on its light card: what is paid for, the ways to pay and the sum
        assertReadable(pay.getWindow().getDecorView(), "充值60金豆", "支付宝", "微信支付", "支付：¥6.00");
        assertTrue(MeJobs.click(pay.getWindow().getDecorView(), "确认支付"));
        MeJobs.settle();
        // the pay stand-in answers unpaid: the charge screen offers to buy again
        assertReadable(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "购买失败", "重新购买");
        // The server's gold map still holds 520 after the unpaid attempt.
        assertEquals(520L, (long) LiveRoomApi.of(t.server).gold.get(me.uid));
        // The wallet is opened again without the earlier intent, so the balance is read again and
        // must still be 520.
        wallet = MeJobs.open(MyWalletActivity.class);
        assertEquals("520", wallet.binding.secondItemText.getText().toString());
    }
}
