package com.qk.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qk.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import unnamed.TcpManager;

/** The party room's seats. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomSeatTest {
    LiveRoomJobs jobs;

    @Before
    public void setUp() throws Exception {
        jobs = new LiveRoomJobs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        TcpManager.closeConnection(0);
        jobs.stop();
    }

    /** A member taps a free seat and sits on it (the whole room is told), then leaves it from the call list. */
    @Test
    public void takeSeatAndLeaveIt() throws Exception {
        State.Account me = jobs.signIn("13800000001");
        me.profile.put("name", "听众小王");
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        jobs.openRoom(3);
        LiveRoomActivity room = jobs.enter();
        LiveModeViewParty party = (LiveModeViewParty) room.modeView;

        party.seatHeadViews[1].performClick();
        LiveRoomJobs.settle(15);
        assertEquals(me.uid, jobs.room().seats[1]);
        assertEquals("听众小王", LiveRoomJobs.text(party, R.id.tv_seat_name_2));

        Dialog calls = callList(party);
        assertEquals("嘉宾下麦", LiveRoomJobs.text(calls.getWindow().getDecorView(), R.id.v_user_call));
        calls.findViewById(R.id.v_user_call).performClick();
        LiveRoomJobs.settle(15);
        assertEquals("已下麦", ShadowToast.getTextOfLatestToast());
        assertEquals(0, jobs.room().seats[1]);
        assertEquals("2号麦", LiveRoomJobs.text(party, R.id.tv_seat_name_2));
    }

    /** The party host's 玩法 → PK战场 opens the red-blue PK; 开始PK with a punishment starts the melee; a member's gifts to a red seat's guest are red charm and make the member the best user. */
    @Test
    public void hostStartsAPartyPk() throws Exception {
        LiveRoomActivity room = jobs.startOwn(3);
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        LiveModeViewParty party = (LiveModeViewParty) room.modeView;
        State.Account guest = seatGuestAndFan();
        LiveRoomJobs.until(() -> jobs.server.push.isOnline(jobs.me.uid));

        LiveRoomJobs.tap(party.findViewById(R.id.v_amusement));
        LiveRoomJobs.settle(5);
        assertTrue(LiveRoomJobs.clickItem(LiveRoomJobs.dialogWith(R.id.rv_amusement).findViewById(R.id.rv_amusement), "PK战场"));
        LiveRoomJobs.until(() -> party.findViewById(R.id.v_party_pk_begin).isShown());
        LiveRoomJobs.tap(party.findViewById(R.id.v_party_pk_begin));
        LiveRoomJobs.settle(3);
        ((android.widget.EditText) LiveRoomJobs.dialogWith(R.id.et_content).findViewById(R.id.et_content)).setText("唱首歌");
        assertTrue(LiveRoomJobs.clickInDialog("确定"));
        LiveRoomJobs.until(() -> "惩罚：唱首歌".equals(LiveRoomJobs.text(party, R.id.tv_punishes)));
        assertEquals("惩罚：唱首歌", LiveRoomJobs.text(party, R.id.tv_punishes));
        assertTrue(stubserver.LiveGameApi.of(jobs.server).pks.get(jobs.me.uid).over > System.currentTimeMillis());

        fanGives(guest);
        LiveRoomJobs.until(() -> "1100".equals(party.redCharmText.getText().toString()) && "送礼的听众".equals(party.bastNameText.getText().toString()));
        assertEquals("1100", party.redCharmText.getText().toString());
        assertEquals("送礼的听众", party.bastNameText.getText().toString());
    }

    /** The host in the melee's last minutes: 加时 adds five minutes; when the time is up the room shows red's win (the side with more charm); 结束PK then closes it. */
    @Test
    public void hostAddsPkTimeSeesTheResultAndClosesThePk() throws Exception {
        State.Account me = jobs.signIn("13800000001");
        jobs.rooms.open(me, 3, "我的房间", "", "");
        jobs.host = me;
        jobs.send(me, "live/party_pk_open_close", "anchor_uid", me.uid, "type", 1);
        jobs.send(me, "live/party_pk_open_melee", "anchor_uid", me.uid, "punishes", "");
        fanGives(seatGuestAndFan());
        stubserver.LiveGameApi.PartyPk pk = stubserver.LiveGameApi.of(jobs.server).pks.get(me.uid);
        pk.over = System.currentTimeMillis() + 90_000L; // the melee's last minute and a half
        LiveRoomActivity room = jobs.enterOwnRoom(3);
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        LiveRoomJobs.until(() -> jobs.server.push.isOnline(me.uid) && room.modeView.findViewById(R.id.v_party_pk_add_time).isShown());

        long end = pk.over;
        LiveRoomJobs.tap(room.modeView.findViewById(R.id.v_party_pk_add_time));
        LiveRoomJobs.until(() -> pk.over > end);
        assertEquals(end + 5 * 60_000L, pk.over);
        LiveRoomJobs.until(() -> !room.modeView.findViewById(R.id.v_party_pk_add_time).isShown());
        assertFalse(room.modeView.findViewById(R.id.v_party_pk_add_time).isShown());

        pk.over = System.currentTimeMillis() - 1; // the time is up: the room's next heartbeat ends the melee
        LiveRoomJobs.until(() -> shownWith(R.id.rcv_over_red)); // in steps, so that the result's dialog, shown for 5 s, is seen
        assertTrue(shownTexts().contains("红方胜利"));
        assertTrue(shownTexts().contains("红方嘉宾"));
        assertEquals(0, pk.over);

        // the round over, 结束PK closes the battlefield
        LiveRoomJobs.tap(room.modeView.findViewById(R.id.v_party_pk_close));
        LiveRoomJobs.settle(3);
        assertTrue(LiveRoomJobs.clickInDialog("确定"));
        LiveRoomJobs.until(() -> !room.modeView.roomInfo.isPartyPkOpen);
        assertFalse(stubserver.LiveGameApi.of(jobs.server).pks.containsKey(me.uid));
        assertFalse(room.modeView.findViewById(R.id.v_party_pk).isShown());
    }

    /** A member in a PK's melee taps the best user's (神豪) head: the dialog sets the best user's gold in the melee beside the member's own. */
    @Test
    public void memberSeesThePksBestUser() throws Exception {
        jobs.signIn("13800000001");
        jobs.openRoom(3);
        jobs.send(jobs.host, "live/party_pk_open_close", "anchor_uid", jobs.host.uid, "type", 1);
        jobs.send(jobs.host, "live/party_pk_open_melee", "anchor_uid", jobs.host.uid, "punishes", "");
        fanGives(seatGuestAndFan());
        LiveRoomActivity room = jobs.enter();
        LiveModeViewParty party = (LiveModeViewParty) room.modeView;
        assertEquals("送礼的听众", party.bastNameText.getText().toString());

        LiveRoomJobs.tap(party.findViewById(R.id.iv_bast_head));
        LiveRoomJobs.until(() -> "1101".equals(LiveRoomJobs.text(LiveRoomJobs.dialogWith(R.id.tv_will_get).getWindow().getDecorView(), R.id.tv_will_get)));
        View best = LiveRoomJobs.dialogWith(R.id.tv_will_get).getWindow().getDecorView();
        assertEquals("送礼的听众", LiveRoomJobs.text(best, R.id.tv_name_1));
        assertEquals("1100", LiveRoomJobs.text(best, R.id.tv_gold_1));
        assertEquals("0", LiveRoomJobs.text(best, R.id.tv_gold_2));
    }

    /** A member taps the party's boss seat and sits on it (the room is told, type 2070); the mic button then turns the boss's microphone off, which the server keeps. */
    @Test
    public void memberTakesTheBossSeatAndTurnsItsMicOff() throws Exception {
        State.Account me = jobs.signIn("13800000001");
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        jobs.openRoom(3);
        LiveRoomJobs.Peer other = jobs.peer(jobs.account("13900000004", "另一位听众"));
        LiveRoomActivity room = jobs.enter();
        LiveModeViewParty party = (LiveModeViewParty) room.modeView;
        LiveRoomJobs.until(() -> jobs.server.push.isOnline(me.uid));

        LiveRoomJobs.tap(party.findViewById(R.id.iv_boss_head));
        LiveRoomJobs.until(() -> me.name().equals(LiveRoomJobs.text(party, R.id.tv_boss_name)));
        assertEquals(me.uid, stubserver.LiveGameApi.of(jobs.server).bosses.get(jobs.host.uid).uid);
        assertEquals(me.name(), LiveRoomJobs.text(party, R.id.tv_boss_name));
        assertTrue(other.types.contains(2070));

        LiveRoomJobs.tap(party.findViewById(R.id.iv_mike));
        LiveRoomJobs.until(() -> stubserver.LiveGameApi.of(jobs.server).bosses.get(jobs.host.uid).busy);
        assertTrue(stubserver.LiveGameApi.of(jobs.server).bosses.get(jobs.host.uid).busy);
    }

    /** A guest on the host's seat 1 and a member with 2000 gold on the push link; the guest. */
    State.Account seatGuestAndFan() throws Exception {
        State.Account guest = jobs.account("13900000002", "红方嘉宾");
        jobs.room().members.add(guest.uid);
        jobs.room().seats[0] = guest.uid;
        State.Account fan = jobs.account("13900000003", "送礼的听众");
        jobs.peer(fan);
        jobs.rooms.gold.put(fan.uid, 2000L);
        return guest;
    }

    /** The member's app sends its gifts: eleven 火箭 (100 gold each) to the guest. */
    void fanGives(State.Account guest) {
        jobs.send(jobs.server.state.byPhone("13900000003"), "live/live_give", "anchor_uid", jobs.host.uid, "des_uid", guest.uid, "gift_id", 4, "gift_num", 11);
    }

    static java.util.List<String> shownTexts() {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) out.addAll(LiveRoomJobs.texts(LiveRoomJobs.first(d.getWindow().getDecorView(), View.class)));
        return out;
    }

    static boolean shownWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return true;
        return false;
    }

    /** The host locks a free seat and unlocks it, and turns a seated guest's sound off and on from the guest's card. */
    @Test
    public void hostLocksUnlocksAndMutesSeats() throws Exception {
        jobs.signIn("13800000001");
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        State.Account guest = jobs.account("13900000002", "麦上嘉宾");
        guest.profile.put("head", "http://127.0.0.1:" + LiveRoomJobs.PORT + "/files/head.png");
        jobs.rooms.open(jobs.me, 3, "我的房间", "", "");
        jobs.host = jobs.me;
        jobs.room().members.add(guest.uid);
        jobs.room().seats[0] = guest.uid;
        LiveRoomActivity room = jobs.enterOwnRoom(3);
        LiveModeViewParty party = (LiveModeViewParty) room.modeView;

        party.seatHeadViews[2].performClick();
        LiveRoomJobs.settle(3);
        // the seat's menu draws on a card of its own over the dark room
        com.qk.lib.common.CommonFixture.assertReadable(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "锁定麦位");
        assertTrue(LiveRoomJobs.clickInDialog("锁定麦位"));
        LiveRoomJobs.settle(10);
        assertEquals("已锁定", ShadowToast.getTextOfLatestToast());
        assertTrue(jobs.room().lockedSeats[2]);

        party.seatHeadViews[2].performClick();
        LiveRoomJobs.settle(3);
        assertTrue(LiveRoomJobs.clickInDialog("确定"));
        LiveRoomJobs.settle(10);
        assertEquals("已解锁", ShadowToast.getTextOfLatestToast());
        assertFalse(jobs.room().lockedSeats[2]);

        guestCardItem(party, R.id.tv_mic, "关闭声音");
        assertEquals("已关闭此嘉宾的声音", ShadowToast.getTextOfLatestToast());
        assertTrue(jobs.room().mutedSeats[0]);

        guestCardItem(party, R.id.tv_mic, "打开声音");
        assertEquals("已打开此嘉宾声音", ShadowToast.getTextOfLatestToast());
        assertFalse(jobs.room().mutedSeats[0]);
    }

    /**
     * The host invites a member to a seat (as the card's invite does; the host reaches a seatless
     * member's card only from the web online list): the member's room asks, and agreeing seats the member.
     */
    @Test
    public void invitedMemberAgreesAndTakesSeat() throws Exception {
        State.Account me = jobs.signIn("13800000001");
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        jobs.openRoom(3);
        LiveRoomActivity room = jobs.enter();

        jobs.rooms.anchorAction(jobs.host, me.uid, 1, 0);
        LiveRoomJobs.settle(10);
        assertTrue(jobs.room().invited.contains(me.uid));
        assertTrue(LiveRoomJobs.clickInDialog("同意"));
        LiveRoomJobs.settle(15);

        assertEquals(me.uid, jobs.room().seats[0]);
        assertEquals(me.name(), LiveRoomJobs.text(room.modeView, R.id.tv_seat_name_1));
    }

    /** The normal room: a member applies from the call button's list, sits on the first seat, and leaves it from the same list. */
    @Test
    public void normalRoomMemberTakesAndLeavesASeat() throws Exception {
        LiveRoomActivity room = applyForSeat(0);
        assertEquals(jobs.me.uid, jobs.room().seats[0]);
        assertEquals(jobs.me.name(), LiveRoomJobs.text(room.modeView, R.id.tv_call_name_1));

        LiveRoomJobs.dialogWith(R.id.tv_action).cancel();
        LiveRoomJobs.tap(room.modeView.findViewById(R.id.v_call));
        LiveRoomJobs.settle(10);
        TextView action = room.modeView.liveInfoHelper.actionText; // the list's own button (its rows hold a tv_action too)
        assertEquals("下麦", action.getText().toString());
        LiveRoomJobs.tap(action);
        LiveRoomJobs.settle(15);
        assertEquals(0, jobs.room().seats[0]);
    }

    /** The emotion room (mode 4), its own seats: a member who applies sits on the first one. */
    @Test
    public void emotionRoomMemberTakesASeat() throws Exception {
        LiveRoomActivity room = applyForSeat(4);
        assertEquals(jobs.me.uid, jobs.room().seats[0]);
        assertTrue(room.modeView.findViewById(R.id.v_seat_1).isShown());
        assertEquals(jobs.me.name(), LiveRoomJobs.text(room.modeView, R.id.tv_call_name_1));
        // the side list of the emotion rooms: its title and the host's room, performing
        com.qk.live.room.LiveModeViewEmotion emotion = (com.qk.live.room.LiveModeViewEmotion) room.modeView;
        assertEquals(jobs.room().title, emotion.sideTitleView.getText().toString());
        assertEquals(1, emotion.guestsAdapter.getItemCount());
    }

    /** A member enters a room of that mode and applies with the call list's button (the stand-in seats an applicant at once). */
    LiveRoomActivity applyForSeat(int mode) throws Exception {
        jobs.signIn("13800000001");
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        jobs.openRoom(mode);
        LiveRoomActivity room = jobs.enter();
        LiveRoomJobs.tap(room.modeView.findViewById(R.id.v_call));
        LiveRoomJobs.settle(10);
        LiveRoomJobs.tap(LiveRoomJobs.dialogWith(R.id.tv_action).findViewById(R.id.tv_action));
        LiveRoomJobs.settle(15);
        return room;
    }

    /** Opens the call list with the bottom bar's call button. */
    static Dialog callList(LiveModeViewParty party) throws Exception {
        party.findViewById(R.id.v_call).performClick();
        LiveRoomJobs.settle(10);
        assertNotNull(party.liveInfoHelper.callListDialog);
        assertTrue(party.liveInfoHelper.callListDialog.isShowing());
        return party.liveInfoHelper.callListDialog;
    }

    /** From the call list, opens the first guest's card, its menu, and clicks the item of that id showing that text. */
    static void guestCardItem(LiveModeViewParty party, int item, String text) throws Exception {
        ListView list = callList(party).findViewById(R.id.lv_content);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.v_base).performClick();
        LiveRoomJobs.settle(10);
        Dialog card = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.v_menu_list) != null) card = d;
        if (card == null) throw new AssertionError("no card");
        card.findViewById(R.id.iv_more).performClick();
        TextView v = card.findViewById(item);
        assertEquals(View.VISIBLE, v.getVisibility());
        assertEquals(text, v.getText().toString());
        v.performClick();
        LiveRoomJobs.settle(10);
    }
}
