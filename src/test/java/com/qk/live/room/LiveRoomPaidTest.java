/*
 * Robolectric tests of entering a paid room priced at 50 gold. enterWith gives the signed-in
 * viewer a chosen gold balance and opens a room for a separate host account. It then enters that
 * room, checks the price dialog and taps its enter button. Each test answers the dialog that
 * follows and checks the stub server's membership and gold balance. These show whether the viewer
 * paid and got in.
 */
package com.qk.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.qk.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;

/** A paid room (the host's price in stubs/server/paid_rooms.json): entering asks for it; gold pays through enter_live, too little is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomPaidTest {
    LiveRoomJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = new LiveRoomJobs();
    }

    @After
    public void tearDown() {
        unnamed.TcpManager.closeConnection(0);
        jobs.stop();
    }

    /** Signs in with that much gold and opens the paid room's price dialog from the live list. */
    LiveRoomActivity enterWith(long gold) throws Exception {
        State.Account me = jobs.signIn("13800000001");
        jobs.rooms.gold.put(me.uid, gold);
        // A separate host account makes the signed-in viewer a paying guest rather than the room's
        // owner.
        jobs.host = jobs.account("13900000088", "付费主播");
        jobs.rooms.open(jobs.host, 0, "付费专场", "", "");
        LiveRoomActivity room = jobs.enter();
        Dialog price = LiveRoomJobs.dialogWith(R.id.v_enter);
        assertEquals("付费专场", LiveRoomJobs.text(price.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("50", LiveRoomJobs.text(price.getWindow().getDecorView(), R.id.tv_price));
        // Tapping enter brings up a second dialog: a purchase confirmation or a low-balance
        // notice, depending on the gold set above.
        LiveRoomJobs.tap(price.findViewById(R.id.v_enter));
        LiveRoomJobs.settle(5);
        return room;
    }

    /**
     * Reads the newest dialog's texts; it expects a dialog to have been shown.
     */
    static java.util.List<String> shown() {
        return LiveRoomJobs.texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void enoughGoldBuysTheShowAndEnters() throws Exception {
        LiveRoomActivity room = enterWith(80);
        assertTrue(shown().contains("确认购买本场付费直播"));
        assertTrue(LiveRoomJobs.clickInDialog("购买"));
        LiveRoomJobs.settle(40);
        assertFalse(room.isFinishing());
        assertTrue(jobs.room().members.contains(jobs.me.uid));
        // The 50-gold price is taken from the starting 80, leaving 30.
        assertEquals(30L, (long) jobs.rooms.gold.get(jobs.me.uid));
        assertEquals("付费主播", LiveRoomJobs.text(room.modeView, R.id.tv_anchor_name));
    }

    @Test
    public void closingThePriceDialogLeavesUnpaid() throws Exception {
        LiveRoomActivity room = enterWith(80);
        assertTrue(LiveRoomJobs.clickInDialog("取消"));
        LiveRoomJobs.settle(20);
        assertTrue(room.isFinishing());
        assertFalse(jobs.room().members.contains(jobs.me.uid));
        // Cancelling charges nothing, so the balance stays at the starting 80.
        assertEquals(80L, (long) jobs.rooms.gold.get(jobs.me.uid));
    }

    @Test
    public void tooLittleGoldIsRefused() throws Exception {
        // 20 gold is below the 50 price, so the low-balance notice appears and no purchase is
        // offered.
        LiveRoomActivity room = enterWith(20);
        assertTrue(shown().contains("账户余额不足，请前往充值"));
        assertTrue(LiveRoomJobs.clickInDialog("取消"));
        LiveRoomJobs.settle(20);
        assertTrue(room.isFinishing());
        assertFalse(jobs.room().members.contains(jobs.me.uid));
        assertEquals(20L, (long) jobs.rooms.gold.get(jobs.me.uid));
    }
}
