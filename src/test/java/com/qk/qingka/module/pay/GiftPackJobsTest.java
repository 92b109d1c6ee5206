/*
 * Robolectric tests for the gift packs on the charge screen's pack tabs and in a live room's
 * gift-pack dialog, run against the stub server that the MeJobs fixture starts in setUp and stops
 * in tearDown. Each test signs in, opens a screen, taps views and calls MeJobs.settle so pending
 * work finishes. It then reads whatever dialog that tap opened through latest(). Both tests end on
 * a payment that comes back unpaid, which shows a failure dialog and leaves the account's gold at
 * zero. enter() and fragment() reach the room screen and the pack page that these checks need.
 */
package com.qk.qingka.module.pay;

import static com.qk.lib.common.CommonFixture.assertReadable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.qk.lib.common.CommonFixture;
import com.qk.live.room.LiveRoomActivity;
import com.qk.qingka.main.RealTabHost;
import com.qk.qingka.module.me.MeJobs;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.LiveRoomApi;
import stubserver.State;
import unnamed.LiveRoomEntry;

/** Gift packs (stubs/server/gift_packs.json): the charge page's pack tabs and a room's gift-pack dialog; buying stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class GiftPackJobsTest {
    // Shared fixture: setUp starts its server on port 18628, a different port from the 18625 that
    // MoneyJobsTest uses.
    final MeJobs t = new MeJobs();

    @Before
    public void setUp() throws Exception {
        t.start(18628);
    }

    @After
    public void tearDown() {
        // The singleton outlives this test instance, so its live uid is zeroed before the server
        // stops.
        unnamed.LiveRoomManager.getInstance().liveUid = 0;
        t.server.stop();
    }

    // Robolectric keeps the most recently shown dialog, so right after a tap and settle this is
    // the dialog that tap opened.
    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** Pays for what the open pay dialog offers; the pay stand-in answers unpaid. */
    static void payUnpaid() throws Exception {
        // click returns whether a view with that text was found and clicked; the assertion fails
        // the test if the pay dialog lacks the button.
        assertTrue(MeJobs.click(latest().getWindow().getDecorView(), "确认支付"));
        MeJobs.settle();
    }

    @Test
    public void chargePageListsThePacksAndTheirContentsAndBuyingStaysUnpaid() throws Exception {
        State.Account me = t.signIn("13800003110");
        ChargeActivity charge = MeJobs.open(ChargeActivity.class, new Intent().putExtra("jump_from", "我的钱包页"));
        // Tab order matters: 累充礼包 is index 2, which the view pager check below relies on.
        assertEquals(Arrays.asList("金币充值", "超值礼包", "累充礼包", "首充礼包", "限时充值"), MeJobs.texts(charge.binding.tabLayout));

        CommonFixture.tap(CommonFixture.find(charge.binding.tabLayout, "累充礼包"));
        MeJobs.settle();
        // Tapping the third tab must move the pager to item 2.
        assertEquals(2, charge.binding.viewPager.getCurrentItem());
        // two tiers: the first open with its question mark, the next closed until the first is bought
        ChargeGiftPackFragment packs = (ChargeGiftPackFragment) fragment(charge, 111);
        View page = packs.getView();
        // Two tiers are expected here: the first can be bought and the second stays locked.
        assertEquals(2, packs.beanList.size());
        assertEquals("30元购买", packs.binding.labelText.getText().toString());
        // The question-mark icon opens a dialog listing the tier's contents, which are checked on
        // the next line.
        CommonFixture.tap(packs.binding.icon);
        MeJobs.settle();
        assertTrue(MeJobs.texts(latest().getWindow().getDecorView()).containsAll(Arrays.asList("金豆×300", "到账即可送礼", "火箭×1", "放入背包")));
        // Closes the contents dialog so the following taps reach the page itself.
        CommonFixture.tap(latest().findViewById(com.qk.qingka.R.id.close_image));
        // badgeRight moves to the next tier, which shows 98元 but is disabled until the first tier
        // is bought.
        CommonFixture.tap(packs.binding.badgeRight);
        MeJobs.settle();
        assertEquals("98元购买", packs.binding.labelText.getText().toString());
        assertFalse(packs.binding.labelText.isEnabled());
        assertTrue(MeJobs.texts(page).contains("购买上一档礼包后开启"));
        // Back to the first tier, so the purchase below is for the 30元 pack.
        CommonFixture.tap(packs.binding.badgeLeft);
        MeJobs.settle();

        CommonFixture.tap(packs.binding.labelText);
        MeJobs.settle();
        // The pay dialog names the tier and charges ¥30.00, which matches the 30元 label.
        assertReadable(latest().getWindow().getDecorView(), "充值累充一档礼包", "支付：¥30.00");
        payUnpaid();
        assertReadable(latest().getWindow().getDecorView(), "购买失败", "重新购买");
        // getOrDefault covers a uid that has no gold entry; either way the unpaid purchase must
        // leave 0.
        assertEquals(0L, (long) LiveRoomApi.of(t.server).gold.getOrDefault(me.uid, 0L));
    }

    @Test
    public void aRoomOffersItsGiftPack() throws Exception {
        t.signIn("13800003111");
        State.Account host = t.other("13900003111", "礼包主播");
        LiveRoomApi.of(t.server).open(host, 0, "晚间电台", "", "");
        LiveRoomActivity room = enter(host.uid);
        // Entering the room pops the gift-pack dialog, so after enter's settles it is the latest
        // dialog.
        Dialog pack = latest();
        assertTrue(pack.isShowing());
        CommonFixture.tap(CommonFixture.find(pack.getWindow().getDecorView(), "6元购买"));
        MeJobs.settle();
        assertReadable(latest().getWindow().getDecorView(), "充值每日超值礼包", "支付：¥6.00");
        payUnpaid();
        // After the failed payment the pack dialog has closed, and a failure dialog offering 知道了
        // is now the latest one.
        assertFalse(pack.isShowing());
        assertReadable(latest().getWindow().getDecorView(), "购买失败", "知道了");
        room.finish();
    }

    /** Enters the host's room as the live list does and builds the started room screen. */
    static LiveRoomActivity enter(long host) throws Exception {
        // A bare activity stands in for the live list as the starting context.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The static last-click time is zeroed so a value left over from an earlier call cannot
        // bear on this start.
        LiveRoomEntry.lastClickTime = 0;
        LiveRoomEntry.startLiveRoom(list, host, false, false, 1, 0, "3", null);
        // Under Robolectric, startLiveRoom only records the intent; the room is built from that
        // intent on the next line.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LiveRoomActivity room = Robolectric.buildActivity(LiveRoomActivity.class, next).setup().get();
        // Three settles let chained async work, such as server replies that schedule more work,
        // run to the end.
        for (int i = 0; i < 3; i++) MeJobs.settle();
        return room;
    }

    // Searches the activity's fragments for the pack page with the given type (111 is the 累充礼包
    // page) and throws an AssertionError when none matches.
    static Fragment fragment(ChargeActivity charge, int type) {
        for (Fragment f : charge.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChargeGiftPackFragment && ((ChargeGiftPackFragment) f).type == type) return f;
        }
        throw new AssertionError("no page of type " + type);
    }
}
