package com.qk.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.qk.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.LiveFeatureApi;
import stubserver.LiveRoomExtrasApi;
import stubserver.State;
import unnamed.TcpManager;

/** Room messages that another phone's action causes, seen by the phone in the room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomMessagesTest {
    LiveRoomJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = new LiveRoomJobs();
    }

    @After
    public void tearDown() {
        TcpManager.closeConnection(0);
        jobs.stop();
    }

    /** The member in the room on its push link. */
    LiveRoomActivity enterOnline() throws Exception {
        LiveRoomActivity room = jobs.enter(0);
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        LiveRoomJobs.until(() -> jobs.server.push.isOnline(jobs.me.uid));
        return room;
    }

    /** Another member sends a red packet: it opens in the room (2019), and 抢 takes a share of it. */
    @Test
    public void redPacketAnotherSendsOpensAndIsGrabbed() throws Exception {
        enterOnline();
        State.Account sender = jobs.account("13900000005", "发红包的听众");
        jobs.rooms.gold.put(sender.uid, 100L);
        jobs.send(sender, "live/v421/send_red_packet", "anchor_uid", jobs.host.uid, "gold", 50, "count", 5, "type_id", 1, "skin_id", 0, "time", 0);
        LiveRoomJobs.until(() -> dialogWithText("发红包的听众的红包") != null);

        Dialog packet = dialogWithText("发红包的听众的红包");
        // another member takes the first share (10), so the luckiest so far is not the caller
        jobs.send(jobs.account("13900000006", "先抢的听众"), "live/v421/grab_red_packet", "anchor_uid", jobs.host.uid, "id", 1);
        LiveRoomJobs.tap(packet.findViewById(R.id.iv_grap));
        LiveFeatureApi.Packet p = LiveFeatureApi.of(jobs.server).packets.get(1);
        LiveRoomJobs.until(() -> p.taken.containsKey(jobs.me.uid));
        assertEquals(10, (int) p.taken.get(jobs.me.uid));
        LiveRoomJobs.until(() -> "10".equals(LiveRoomJobs.text(packet.getWindow().getDecorView(), R.id.tv_gold)));
        assertEquals("10", LiveRoomJobs.text(packet.getWindow().getDecorView(), R.id.tv_gold));
        // the opened packet reads its total and the luckiest taker's share
        assertEquals("共50金币", LiveRoomJobs.text(packet.getWindow().getDecorView(), R.id.tv_gold_total));
        assertEquals("当前运气最佳：先抢的听众", LiveRoomJobs.text(packet.getWindow().getDecorView(), R.id.tv_luck_name));
        assertEquals("获得10金币", LiveRoomJobs.text(packet.getWindow().getDecorView(), R.id.tv_luck_gold));
    }

    /** The host edits its notice on its phone: the notice board opens in the member's room with the new text (2008, 2033). */
    @Test
    public void hostsEditedNoticeShowsInTheRoom() throws Exception {
        enterOnline();
        jobs.send(jobs.host, "live/update_live_title_and_notice", "anchor_uid", jobs.host.uid, "uid", jobs.host.uid, "mode", 0, "notice", "今晚十点唱新歌");
        LiveRoomJobs.until(() -> dialogWithText("今晚十点唱新歌") != null);

        Dialog notice = LiveRoomJobs.dialogWith(R.id.tv_bulletin);
        assertTrue(notice.isShowing());
        assertEquals("今晚十点唱新歌", LiveRoomJobs.text(notice.getWindow().getDecorView(), R.id.tv_bulletin));
    }

    /** A new listener a minute into its first stay: the guide bar shows; a tap shows the award due, and 赠送 gives it to the host from the backpack. */
    @Test
    public void newListenersGuideAwardGoesToTheHost() throws Exception {
        jobs.signIn("13800000001");
        jobs.openRoom(0);
        LiveRoomExtrasApi.of(jobs.server).listeners.put(jobs.me.uid, System.currentTimeMillis() - 61_000L);
        android.view.View bar = jobs.enter().modeView.findViewById(R.id.v_box_find);
        LiveRoomJobs.until(bar::isShown);
        com.qk.lib.common.CommonFixture.assertReadable(bar, LiveRoomJobs.text(bar, R.id.tv_guide_time));
        LiveRoomJobs.tap(bar);
        LiveRoomJobs.until(() -> dialogWithText("赠送") != null);

        LiveRoomJobs.settle(2);
        Dialog award = dialogWithText("赠送");
        assertEquals("鲜花", LiveRoomJobs.text(award.getWindow().getDecorView(), R.id.tv_name));
        LiveRoomJobs.tap(award.findViewById(R.id.tv_commit));
        LiveRoomJobs.until(() -> jobs.rooms.lit.containsKey(jobs.host.uid));
        assertEquals(java.util.Set.of(1), jobs.rooms.lit.get(jobs.host.uid));
        assertEquals(java.util.Set.of(0), LiveRoomExtrasApi.of(jobs.server).guideGiven.get(jobs.me.uid));
    }

    /** The newest showing dialog that shows text, or null. */
    static Dialog dialogWithText(String text) {
        java.util.List<Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && LiveRoomJobs.texts(shown.get(i).getWindow().getDecorView()).contains(text)) return shown.get(i);
        }
        return null;
    }
}
