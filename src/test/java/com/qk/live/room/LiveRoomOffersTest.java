package com.qk.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.qk.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.LiveRoomPushApi;
import stubserver.State;
import unnamed.TcpManager;

/** Room messages that a host's or another member's action sends to those in the room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomOffersTest {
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

    /** A party's owner leaves the host seat from the call list (主持下麦) and takes it again (上麦主持): the room is told each time (type 29). */
    @Test
    public void partyOwnerLeavesAndRetakesTheHostSeat() throws Exception {
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        LiveRoomActivity room = jobs.startOwn(3);
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        LiveModeViewParty party = (LiveModeViewParty) room.modeView;
        LiveRoomJobs.Peer member = jobs.peer(jobs.account("13900000002", "派对听众"));
        LiveRoomJobs.until(() -> jobs.server.push.isOnline(jobs.me.uid));

        TextView host = hostButton(party);
        assertEquals("主持下麦", host.getText().toString());
        LiveRoomJobs.tap(host);
        LiveRoomJobs.settle(3);
        assertTrue(LiveRoomJobs.clickInDialog("确认"));
        LiveRoomJobs.until(() -> "主持位".contentEquals(party.liveInfoHelper.getAnchorNameView().getText()));
        assertEquals("主持位", party.liveInfoHelper.getAnchorNameView().getText().toString());
        assertEquals(0L, (long) LiveRoomPushApi.of(jobs.server).hosts.get(jobs.room().id));
        assertTrue(member.types.contains(29));

        party.liveInfoHelper.callListDialog.dismiss();
        host = hostButton(party);
        assertEquals("上麦主持", host.getText().toString());
        LiveRoomJobs.tap(host);
        LiveRoomJobs.until(() -> jobs.me.name().contentEquals(party.liveInfoHelper.getAnchorNameView().getText()));
        assertEquals(jobs.me.uid, (long) LiveRoomPushApi.of(jobs.server).hosts.get(jobs.room().id));
        assertTrue(party.live);
    }

    /** A party's host turns its microphone off and on again: a member sees the host's mic-off mark come and go (type 2034). */
    @Test
    public void memberSeesThePartyHostsMicState() throws Exception {
        jobs.signIn("13800000001");
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        jobs.openRoom(3);
        LiveRoomActivity room = jobs.enter();
        View micOff = room.modeView.liveInfoHelper.getMicOffView();
        LiveRoomJobs.until(() -> jobs.server.push.isOnline(jobs.me.uid));
        assertEquals(View.GONE, micOff.getVisibility());

        jobs.send(jobs.host, "live/submit_host_switch", "anchor_uid", jobs.host.uid, "type", 2);
        LiveRoomJobs.until(() -> micOff.getVisibility() == View.VISIBLE);
        assertTrue(micOff.isShown());

        jobs.send(jobs.host, "live/submit_host_switch", "anchor_uid", jobs.host.uid, "type", 1);
        LiveRoomJobs.until(() -> micOff.getVisibility() == View.GONE);
        assertEquals(View.GONE, micOff.getVisibility());
    }

    /** Members enter a space station one by one: once six are in, the room's online strip shows their heads and the share tile (type 2065). */
    @Test
    public void spaceStationsOnlineStripFillsAsMembersEnter() throws Exception {
        jobs.signIn("13800000001");
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        jobs.openRoom(100);
        for (int i = 2; i <= 5; i++) enterSpace(jobs.account("1390000000" + i, "旅人" + i));
        LiveRoomActivity room = jobs.enterSpace(jobs.host.uid);
        LiveModeViewSpace space = (LiveModeViewSpace) room.modeView;
        LiveRoomJobs.until(() -> jobs.server.push.isOnline(jobs.me.uid));
        assertEquals(0, space.onlineUserAdapter.getItemCount());

        enterSpace(jobs.account("13900000006", "旅人6"));
        LiveRoomJobs.until(() -> space.onlineUserAdapter.getItemCount() > 0);
        assertEquals(7, space.onlineUserAdapter.getItemCount());
        assertTrue(room.modeView.findViewById(R.id.rcv_user_online).isShown());
    }

    /** A member has 魔法世界 open when another member in the room draws: the draw's prize shows in its results (type 2059). */
    @Test
    public void luckyDrawShowsAnotherMembersDraw() throws Exception {
        LiveRoomActivity room = jobs.enter(0);
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        State.Account other = jobs.account("13900000002", "另一位听众");
        jobs.peer(other);
        // the other member's gift of 10 gold (爱心) earns its draw
        jobs.rooms.gold.put(other.uid, 10L);
        jobs.send(other, "live/live_give", "anchor_uid", jobs.host.uid, "des_uid", jobs.host.uid, "gift_id", 3, "gift_num", 1);
        android.app.Dialog draw = LiveRoomFeaturesTest.openLuckyDraw(room);
        LiveRoomJobs.until(() -> jobs.server.push.isOnline(jobs.me.uid));

        jobs.send(other, "live/progress_award", "count", 1, "tms", jobs.host.uid);
        TextView result = draw.findViewById(R.id.tv_result_name);
        LiveRoomJobs.until(() -> result.getText().length() > 0);
        assertEquals("另一位听众召唤出鲜花", result.getText().toString());
        assertEquals(java.util.List.of("鲜花"), stubserver.LiveFeatureApi.of(jobs.server).drawn.get(other.uid));
        // the panel is a card: its words read on it, and 占卜1次, 占卜10次 and 占卜50次 stand whole, side by side, in the window
        View window = draw.getWindow().getDecorView();
        com.qk.lib.common.CommonFixture.assertReadable(window, "另一位听众召唤出鲜花", "棒棒糖", "占卜次数", "：0", "去获取", "碎片兑换", "占卜1次", "占卜10次", "占卜50次");
        android.util.DisplayMetrics screen = window.getResources().getDisplayMetrics();
        assertTrue(window.getWidth() <= screen.widthPixels && window.getHeight() <= screen.heightPixels);
        int right = 0, top = -1;
        for (int id : new int[]{R.id.tv_go_play1, R.id.tv_go_play10, R.id.tv_go_play50}) {
            View button = draw.findViewById(id);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            assertTrue("a button of its own", button.isShown() && button.getBackground() != null && button.getWidth() > 0 && button.getHeight() > 0);
            assertTrue("whole in the window", com.qk.lib.common.CommonFixture.wholeInWindow(button));
            assertTrue("beside the one before, apart from it", top < 0 || at[1] == top && at[0] > right);
            right = at[0] + button.getWidth();
            top = at[1];
        }
    }

    /** a's app enters the host's space station. */
    void enterSpace(State.Account a) {
        jobs.send(a, "api/room/show/enter", "roomOwnerId", jobs.host.uid);
    }

    /** Opens the call list with the bottom bar's call button: its host button. */
    static TextView hostButton(LiveModeViewParty party) throws Exception {
        LiveRoomJobs.tap(party.findViewById(R.id.v_call));
        LiveRoomJobs.settle(10);
        return party.liveInfoHelper.callListDialog.findViewById(R.id.v_host_call);
    }
}
