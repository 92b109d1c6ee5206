package com.qk.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.qk.live.R;
import com.qk.live.room.pk.LivePkManager;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.AnchorLinkApi;
import stubserver.State;
import unnamed.TcpManager;

/** The anchors' link (直播连线), its PK and the ranked match (排位赛), from the host's room; the other anchor is a second phone played through the API. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomAnchorLinkTest {
    LiveRoomJobs jobs;
    AnchorLinkApi links;
    State.Account other;

    @Before
    public void setUp() throws Exception {
        jobs = new LiveRoomJobs();
        links = AnchorLinkApi.of(jobs.server);
        other = jobs.account("13900000009", "对面主播");
        jobs.rooms.open(other, 0, "对面的房间", "", "");
    }

    @After
    public void tearDown() {
        TcpManager.closeConnection(0);
        jobs.stop();
    }

    /**
     * 直播连线 > 指定用户连线: the invited anchor accepts on its phone and the link starts; 开始PK with 10 minutes and a
     * punishment, which it accepts; a member's gift scores for the host (the rank lists the member); when the time is up
     * the host has won and sees the punishment's countdown, 关闭惩罚 returns to the link and 关闭连线 ends it.
     */
    @Test
    public void hostLinksWithAnInvitedAnchorAndTheirPkRunsToItsEnd() throws Exception {
        LiveRoomActivity room = hostRoom();
        LiveRoomJobs.Peer otherPhone = jobs.new Peer(other, jobs.server.state.newSession(other));
        inviteFromTheMenu(room);
        LiveRoomJobs.until(() -> otherPhone.types.contains(48));
        ok(jobs.send(other, "live/talking_action", "anchor_uid", other.uid, "src_uid", other.uid, "type", 7, "des_uid", other.uid));

        LivePkManager pk = ((LiveModeViewNormal) room.modeView).pkManager;
        LiveRoomJobs.until(() -> pk.pkPanel != null && pk.pkPanel.isShown());
        assertEquals("对面主播", LiveRoomJobs.text(pk.pkPanel, R.id.tv_right_name));
        assertTrue(LiveRoomJobs.text(pk.pkPanel, R.id.tv_time_talk).startsWith("连线中"));
        com.qk.lib.common.CommonFixture.assertReadable(pk.pkPanel, "对面主播", "开始PK", "关闭连线");

        LiveRoomJobs.tap(pk.pkPanel.findViewById(R.id.v_will_pk));
        LiveRoomJobs.settle(5);
        Dialog setting = LiveRoomJobs.dialogWith(R.id.rcv_pk_time);
        com.qk.lib.common.CommonFixture.assertReadable(setting.getWindow().getDecorView(), "5分钟", "15分钟");
        ((EditText) setting.findViewById(R.id.et_search)).setText("唱一首歌");
        LiveRoomJobs.tap(setting.findViewById(R.id.tv_ok));
        LiveRoomJobs.until(() -> Collections.frequency(otherPhone.types, 48) == 2);
        ok(jobs.send(other, "live/v527/pk_action", "anchor_uid", other.uid, "src_uid", other.uid, "type", 7, "des_uid", jobs.me.uid));
        LiveRoomJobs.until(() -> pk.pkStateView.isShown());
        assertEquals("唱一首歌", LiveRoomJobs.text(pk.pkPanel, R.id.tv_pk_punish));
        // the panel's rows, down to the punishment, show in the window clear of the chat list
        View punish = pk.pkPanel.findViewById(R.id.tv_pk_punish), chat = room.modeView.findViewById(R.id.lv_content);
        int[] at = new int[2], chatAt = new int[2];
        pk.pkPanel.getLocationInWindow(at);
        chat.getLocationInWindow(chatAt);
        assertTrue(com.qk.lib.common.CommonFixture.onScreen(punish) && at[1] + pk.pkPanel.getHeight() <= Math.min(chatAt[1], punish.getRootView().getHeight()));
        LiveRoomJobs.settle(6);
        assertTrue(LiveRoomJobs.text(pk.pkPanel, R.id.tv_time_pk), LiveRoomJobs.text(pk.pkPanel, R.id.tv_time_pk).startsWith("PK中 09:"));

        State.Account fan = giveGift(jobs.me, 4);
        LiveRoomJobs.until(() -> "100".equals(LiveRoomJobs.text(pk.pkPanel, R.id.tv_left_gold)));
        LiveRoomJobs.tap(pk.pkPanel.findViewById(R.id.iv_pk_left_rank_1));
        LiveRoomJobs.settle(8);
        Dialog rank = LiveRoomJobs.dialogWith(R.id.rcv_pk_rank);
        assertTrue(LiveRoomJobs.texts(LiveRoomJobs.first(rank.findViewById(R.id.rcv_pk_rank), androidx.recyclerview.widget.RecyclerView.class)).containsAll(java.util.List.of(fan.name(), "100")));
        rank.cancel();
        LiveRoomJobs.settle(2);

        links.links.get(jobs.me.uid).pkEnd = System.currentTimeMillis() - 1; // the time is up: the room's next heartbeat ends the PK
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        LiveRoomJobs.until(() -> pk.endLeftIcon.isShown());
        LiveRoomJobs.settle(6);
        assertTrue(LiveRoomJobs.text(pk.pkPanel, R.id.tv_time_pk).startsWith("惩罚中 02:"));
        assertEquals("关闭惩罚", LiveRoomJobs.text(pk.pkPanel, R.id.tv_close_pk));
        LiveRoomJobs.tap(pk.pkPanel.findViewById(R.id.tv_close_pk));
        LiveRoomJobs.until(() -> pk.pkPanel.findViewById(R.id.v_will_pk).isShown());
        assertFalse(pk.pkStateView.isShown());

        LiveRoomJobs.tap(pk.pkPanel.findViewById(R.id.tv_close_talk));
        LiveRoomJobs.settle(3);
        assertTrue(LiveRoomJobs.clickInDialog("确认"));
        LiveRoomJobs.until(() -> !pk.pkPanel.isShown());
        assertTrue(links.links.isEmpty());
    }

    /** The invited anchor refuses: the host is told and is back on the list of anchors to invite. */
    @Test
    public void aRefusedInvitationReturnsTheHostToTheList() throws Exception {
        LiveRoomActivity room = hostRoom();
        Dialog pk = inviteFromTheMenu(room);
        ok(jobs.send(other, "live/talking_action", "anchor_uid", other.uid, "src_uid", other.uid, "type", 8, "des_uid", other.uid));
        LiveRoomJobs.until(() -> pk.findViewById(R.id.v_match_list).isShown());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("拒绝") || ShadowToast.getTextOfLatestToast().contains("没空"));
        assertEquals("发起连线", LiveRoomJobs.text(pk.getWindow().getDecorView(), R.id.tv_right));
    }

    /** 直播连线 > 随机匹配连线 invites an open anchor who takes links; its 接受 is the match, and the link starts. */
    @Test
    public void randomMatchReachesAnOpenAnchorWhoAccepts() throws Exception {
        LiveRoomActivity room = hostRoom();
        LiveRoomJobs.Peer otherPhone = jobs.new Peer(other, jobs.server.state.newSession(other));
        LiveRoomFeaturesTest.openMore(room, "直播连线");
        LiveRoomJobs.settle(10);
        Dialog pk = LiveRoomJobs.dialogWith(R.id.v_talk_switch);
        LiveRoomJobs.tap(pk.findViewById(R.id.v_talk_random));
        LiveRoomJobs.tap(pk.findViewById(R.id.tv_right));
        LiveRoomJobs.until(() -> otherPhone.types.contains(48));
        assertTrue(pk.findViewById(R.id.v_user_random).isShown());
        ok(jobs.send(other, "live/talking_action", "anchor_uid", other.uid, "src_uid", other.uid, "type", 7, "des_uid", other.uid));
        LiveRoomJobs.until(() -> pk.findViewById(R.id.v_match_user).isShown());
        assertEquals("匹配成功，正在接通中…", LiveRoomJobs.text(pk.getWindow().getDecorView(), R.id.tv_match_wait));
        LivePkManager manager = ((LiveModeViewNormal) room.modeView).pkManager;
        LiveRoomJobs.until(() -> manager.pkPanel != null && manager.pkPanel.isShown());
        assertEquals("对面主播", LiveRoomJobs.text(manager.pkPanel, R.id.tv_right_name));
    }

    /**
     * Another anchor invites the host: the host's 接受 starts the link; 关闭声音 turns the other anchor's sound off in the
     * host's room; the other anchor's PK invitation shows its time and punishment, and the host's 接受 starts the PK.
     */
    @Test
    public void hostAcceptsAnAnchorsInvitation() throws Exception {
        LiveRoomActivity room = hostRoom();
        ok(jobs.send(other, "live/talking_action", "anchor_uid", other.uid, "src_uid", other.uid, "type", 6, "des_uid", jobs.me.uid));
        LiveRoomJobs.until(() -> ShadowDialogs.with(R.id.tv_ok, "对面主播") != null);
        com.qk.lib.common.CommonFixture.assertReadable(ShadowDialogs.with(R.id.tv_ok, "对面主播").getWindow().getDecorView(), "对面主播", "拒绝", "接受");
        LiveRoomJobs.tap(ShadowDialogs.with(R.id.tv_ok, "对面主播").findViewById(R.id.tv_ok));
        LivePkManager pk = ((LiveModeViewNormal) room.modeView).pkManager;
        LiveRoomJobs.until(() -> pk.pkPanel != null && pk.pkPanel.isShown());
        assertEquals("对面主播", LiveRoomJobs.text(pk.pkPanel, R.id.tv_right_name));
        assertEquals(other.uid, links.links.get(jobs.me.uid).inviter);

        LiveRoomJobs.until(() -> ShadowDialogs.with(R.id.tv_open, "关闭声音") != null);
        LiveRoomJobs.tap(ShadowDialogs.with(R.id.tv_open, "关闭声音").findViewById(R.id.tv_open));
        LiveRoomJobs.until(() -> pk.pkPanel.findViewById(R.id.iv_right_mute).isShown() && "已关闭对方的声音".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pk.pkPanel.findViewById(R.id.iv_right_mute).isShown());
        assertEquals("已关闭对方的声音", ShadowToast.getTextOfLatestToast());

        ok(jobs.send(other, "live/v527/pk_action", "anchor_uid", other.uid, "src_uid", other.uid, "type", 6, "des_uid", jobs.me.uid, "time", 5, "punish", "讲个笑话"));
        LiveRoomJobs.until(() -> ShadowDialogs.with(R.id.tv_pk_time, "对面主播") != null);
        Dialog invitation = ShadowDialogs.with(R.id.tv_pk_time, "对面主播");
        assertEquals("PK时间：5分钟", LiveRoomJobs.text(invitation.getWindow().getDecorView(), R.id.tv_pk_time));
        assertEquals("讲个笑话", LiveRoomJobs.text(invitation.getWindow().getDecorView(), R.id.tv_pk_punish));
        LiveRoomJobs.tap(invitation.findViewById(R.id.tv_ok));
        LiveRoomJobs.until(() -> pk.pkStateView.isShown());
        assertEquals("讲个笑话", LiveRoomJobs.text(pk.pkPanel, R.id.tv_pk_punish));
    }

    /**
     * A member enters a room in a link's PK: the panel shows both anchors, the scores and the countdown; the member follows
     * the other anchor with 关注 on its head; the other room's gifts, whose rank the other side's first head opens, and the
     * result.
     */
    @Test
    public void memberEnteringDuringALinkSeesItsPanels() throws Exception {
        jobs.signIn("13800000001");
        State.Account host = jobs.openRoom(0);
        ok(jobs.send(host, "live/talking_action", "anchor_uid", host.uid, "src_uid", host.uid, "type", 6, "des_uid", other.uid));
        ok(jobs.send(other, "live/talking_action", "anchor_uid", other.uid, "src_uid", other.uid, "type", 7, "des_uid", other.uid));
        ok(jobs.send(host, "live/v527/pk_action", "anchor_uid", host.uid, "src_uid", host.uid, "type", 6, "des_uid", other.uid, "time", 5, "punish", "学猫叫"));
        ok(jobs.send(other, "live/v527/pk_action", "anchor_uid", other.uid, "src_uid", other.uid, "type", 7, "des_uid", host.uid));
        giveGift(host, 4);

        LiveRoomActivity room = jobs.enter();
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        LivePkManager pk = ((LiveModeViewNormal) room.modeView).pkManager;
        LiveRoomJobs.until(() -> pk.pkPanel != null && pk.pkStateView.isShown() && jobs.server.push.isOnline(jobs.me.uid));
        assertEquals("小夜主播", LiveRoomJobs.text(pk.pkPanel, R.id.tv_left_name));
        assertEquals("对面主播", LiveRoomJobs.text(pk.pkPanel, R.id.tv_right_name));
        assertEquals("100", LiveRoomJobs.text(pk.pkPanel, R.id.tv_left_gold));
        assertEquals("学猫叫", LiveRoomJobs.text(pk.pkPanel, R.id.tv_pk_punish));
        assertTrue(LiveRoomJobs.text(pk.pkPanel, R.id.tv_time_pk).startsWith("PK中 04:"));
        assertFalse(pk.pkPanel.findViewById(R.id.v_will_pk).isShown()); // a member has no anchor's controls
        // 关注 on the other anchor's head, which the fan club's join on the room's right side doesn't cover
        View follow = pk.pkPanel.findViewById(R.id.iv_head_follow);
        LiveRoomJobs.until(follow::isShown);
        com.qk.lib.common.CommonFixture.fingerTap(follow);
        LiveRoomJobs.until(() -> !follow.isShown());
        assertTrue(jobs.server.state.set(jobs.server.state.follows, jobs.me.uid).contains(other.uid));

        State.Account fan = giveGift(other, 3);
        LiveRoomJobs.until(() -> "10".equals(LiveRoomJobs.text(pk.pkPanel, R.id.tv_right_gold)));
        com.qk.lib.common.CommonFixture.fingerTap(pk.pkPanel.findViewById(R.id.iv_pk_right_rank_1)); // beside the room's 宝箱
        LiveRoomJobs.settle(8);
        Dialog rank = LiveRoomJobs.dialogWith(R.id.rcv_pk_rank);
        assertTrue(LiveRoomJobs.texts(LiveRoomJobs.first(rank.findViewById(R.id.rcv_pk_rank), androidx.recyclerview.widget.RecyclerView.class)).containsAll(java.util.List.of(fan.name(), "10")));
        rank.cancel();
        LiveRoomJobs.settle(2);
        links.links.get(host.uid).pkEnd = System.currentTimeMillis() - 1;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        LiveRoomJobs.until(() -> pk.endLeftIcon.isShown());
        assertTrue(pk.endRightIcon.isShown());
    }

    /**
     * 排位赛, once its daily hours begin (the more menu's 直播连线 turns into it): the host matches and the other anchor's match pairs them; the host's gifts win it; the
     * result shows its points, 关闭 ends it and the season's counts and 排位记录 show the win.
     */
    @Test
    public void rankedMatchIsWonAndRecorded() throws Exception {
        links.openFrom = 0;
        links.openTo = 0;
        LiveRoomActivity room = hostRoom();
        links.openTo = 24; // the ranked hours begin: the room's next heartbeat tells it (2053)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        LiveRoomJobs.until(() -> room.modeView.inputEnabled);
        LiveRoomFeaturesTest.openMore(room, "排位赛");
        LiveRoomJobs.settle(8);
        Dialog qualify = LiveRoomJobs.dialogWith(R.id.v_qualify_switch);
        assertTrue(LiveRoomJobs.text(qualify.getWindow().getDecorView(), R.id.tv_qualify_season).endsWith("赛季"));
        com.qk.lib.common.CommonFixture.assertReadable(qualify.getWindow().getDecorView(), "开始匹配", "排位记录", "胜率");
        LiveRoomJobs.tap(qualify.findViewById(R.id.tv_qualify_submit));
        LiveRoomJobs.until(() -> qualify.findViewById(R.id.v_qualify_random).isShown());
        assertTrue(links.qualifyWaiting.containsKey(jobs.me.uid));

        ok(jobs.send(other, "live/qualifying_action", "anchor_uid", other.uid, "src_uid", other.uid, "type", 4, "des_uid", 0));
        LiveRoomJobs.until(() -> qualify.findViewById(R.id.v_qualify_match_user).isShown());
        assertEquals("对面主播", LiveRoomJobs.text(qualify.getWindow().getDecorView(), R.id.tv_qualify_match_user_name));
        LivePkManager pk = ((LiveModeViewNormal) room.modeView).pkManager;
        LiveRoomJobs.until(() -> pk.pkPanel != null && pk.pkStateView.isShown());
        giveGift(jobs.me, 4);
        LiveRoomJobs.until(() -> "100".equals(LiveRoomJobs.text(pk.pkPanel, R.id.tv_left_gold)));

        links.links.get(jobs.me.uid).pkEnd = System.currentTimeMillis() - 1;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        LiveRoomJobs.until(() -> pk.endLeftIcon.isShown());
        assertEquals("30", LiveRoomJobs.text(LiveRoomJobs.dialogWith(R.id.tv_point).getWindow().getDecorView(), R.id.tv_point));
        LiveRoomJobs.dialogWith(R.id.tv_point).cancel();
        LiveRoomJobs.tap(pk.pkPanel.findViewById(R.id.tv_close_pk));
        LiveRoomJobs.until(() -> !pk.pkPanel.isShown() && ShadowDialogs.with(R.id.v_qualify_switch, "排位记录") != null && ShadowDialogs.with(R.id.v_qualify_switch, "排位记录") != qualify);
        Dialog season = ShadowDialogs.with(R.id.v_qualify_switch, "排位记录");
        LiveRoomJobs.settle(3);
        assertEquals("1", LiveRoomJobs.text(season.getWindow().getDecorView(), R.id.tv_win_all));
        assertEquals("100%", LiveRoomJobs.text(season.getWindow().getDecorView(), R.id.tv_win_pro));

        LiveRoomJobs.tap(season.findViewById(R.id.tv_rank));
        LiveRoomJobs.settle(8);
        Dialog record = LiveRoomJobs.dialogWith(R.id.rcv_qualify);
        assertTrue(LiveRoomJobs.texts(LiveRoomJobs.first(record.findViewById(R.id.rcv_qualify), androidx.recyclerview.widget.RecyclerView.class)).containsAll(java.util.List.of("对面主播", "胜利")));
    }

    /** The anchor who lost a ranked match challenges the host to a revenge from its record; the host's 接受 starts the match. */
    @Test
    public void hostAcceptsARevengeMatch() throws Exception {
        links.openFrom = 0;
        links.openTo = 24;
        jobs.signIn("13800000001");
        jobs.rooms.open(jobs.me, 0, "我的房间", "", "");
        ok(jobs.send(jobs.me, "live/qualifying_action", "anchor_uid", jobs.me.uid, "src_uid", jobs.me.uid, "type", 4, "des_uid", 0));
        ok(jobs.send(other, "live/qualifying_action", "anchor_uid", other.uid, "src_uid", other.uid, "type", 4, "des_uid", 0));
        giveGift(jobs.me, 3);
        links.links.get(jobs.me.uid).pkEnd = System.currentTimeMillis() - 1;
        ok(jobs.send(other, "live/qualifying_action", "anchor_uid", other.uid, "src_uid", other.uid, "type", 7, "des_uid", jobs.me.uid));
        java.util.Map<String, Object> lost = links.records.get(other.uid).get(0);
        assertEquals(2, lost.get("state"));

        LiveRoomActivity room = jobs.enterOwnRoom(0);
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        LiveRoomJobs.until(() -> jobs.server.push.isOnline(jobs.me.uid));
        ok(jobs.send(other, "live/qualifying_action", "anchor_uid", other.uid, "src_uid", other.uid, "type", 9, "des_uid", jobs.me.uid, "id", lost.get("id")));
        LiveRoomJobs.until(() -> ShadowDialogs.with(R.id.tv_ok, "对面主播") != null);
        LiveRoomJobs.tap(ShadowDialogs.with(R.id.tv_ok, "对面主播").findViewById(R.id.tv_ok));
        LivePkManager pk = ((LiveModeViewNormal) room.modeView).pkManager;
        LiveRoomJobs.until(() -> pk.qualifyingPk != null && pk.pkStateView.isShown());
        assertEquals("对面主播", LiveRoomJobs.text(pk.pkPanel, R.id.tv_right_name));
        assertEquals(4, lost.get("state")); // the record's revenge is spent
    }

    /** The signed-in host's own normal room, its push link up. */
    private LiveRoomActivity hostRoom() throws Exception {
        LiveRoomActivity room = jobs.startOwn(0);
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        LiveRoomJobs.until(() -> jobs.server.push.isOnline(jobs.me.uid));
        return room;
    }

    /** 直播连线 > 下一步, the other anchor picked from the list and invited (发起连线); the link dialog. */
    private Dialog inviteFromTheMenu(LiveRoomActivity room) throws Exception {
        LiveRoomFeaturesTest.openMore(room, "直播连线");
        LiveRoomJobs.settle(10);
        Dialog pk = LiveRoomJobs.dialogWith(R.id.v_talk_switch);
        LiveRoomJobs.tap(pk.findViewById(R.id.tv_right));
        LiveRoomJobs.settle(10);
        ListView list = pk.findViewById(R.id.lv_content);
        LiveRoomJobs.tap(list.getChildAt(0));
        LiveRoomJobs.tap(pk.findViewById(R.id.tv_right));
        LiveRoomJobs.until(() -> pk.findViewById(R.id.v_match_user).isShown());
        return pk;
    }

    /** A member with gold gives gift (1-4) to anchor in its room. */
    private State.Account giveGift(State.Account anchor, int gift) {
        State.Account fan = jobs.server.state.byPhone("13900000003") != null ? jobs.server.state.byPhone("13900000003") : jobs.account("13900000003", "送礼的粉丝");
        jobs.rooms.gold.put(fan.uid, 1000L);
        ok(jobs.send(fan, "live/live_give", "anchor_uid", anchor.uid, "des_uid", anchor.uid, "gift_id", gift, "gift_num", 1));
        return fan;
    }

    private static void ok(String answer) {
        assertTrue(answer, answer.contains("\"rc\":1"));
    }

    /** The showing dialogs. */
    private static final class ShadowDialogs {
        /** The newest showing dialog holding a view of this id and showing text, or null. */
        static Dialog with(int id, String text) {
            java.util.List<Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--) {
                Dialog d = shown.get(i);
                if (d.isShowing() && d.findViewById(id) != null && LiveRoomJobs.texts(d.getWindow().getDecorView()).contains(text)) return d;
            }
            return null;
        }
    }
}
