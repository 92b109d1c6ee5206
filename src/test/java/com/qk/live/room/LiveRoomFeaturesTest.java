package com.qk.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.qk.live.R;
import com.qk.live.room.redpacket.LiveRedPacketTypeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubserver.Json;
import stubserver.LiveFeatureApi;
import unnamed.TcpManager;

/** The room's features, each opened from the room as the program opens it, each doing its server round. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomFeaturesTest {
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

    /** Amusement panel → 发红包: the red packet screen sends a packet; the server charges the gold and lays it in the room. */
    @Test
    public void redPacketIsSentAndCharged() throws Exception {
        LiveRoomActivity room = jobs.enter(0);
        jobs.rooms.gold.put(jobs.me.uid, 100L);
        room.modeView.findViewById(R.id.v_amusement).performClick();
        LiveRoomJobs.settle(5);
        // the panel draws on a card of its own over the dark room
        com.qk.lib.common.CommonFixture.assertReadable(LiveRoomJobs.dialogWith(R.id.rv_amusement).getWindow().getDecorView(), "福袋", "发红包");
        assertTrue(LiveRoomJobs.clickItem(LiveRoomJobs.dialogWith(R.id.rv_amusement).findViewById(R.id.rv_amusement), "发红包"));
        LiveRoomJobs.settle(3);

        LiveRedPacketTypeActivity send = LiveRoomJobs.follow(LiveRedPacketTypeActivity.class);
        assertEquals("普通红包：所有人都可以抢", send.binding.tvTypeDes.getText().toString());
        ((EditText) send.findViewById(R.id.et_gold)).setText("50");
        ((EditText) send.findViewById(R.id.et_count)).setText("5");
        assertTrue(send.binding.tvSubmit.isEnabled());
        send.binding.tvSubmit.performClick();
        LiveRoomJobs.settle(15);

        assertEquals(50L, (long) jobs.rooms.gold.get(jobs.me.uid));
        LiveFeatureApi.Packet p = LiveFeatureApi.of(jobs.server).packets.get(1);
        assertEquals(jobs.host.uid, p.anchor);
        assertEquals(5, p.count);
        assertTrue(send.isFinishing());
    }

    /** Amusement panel → 魔法世界: the lucky draw opens with the prizes and the caller's draw count from the server; a draw spends one and gives a prize. */
    @Test
    public void luckyDrawOpensWithTheServersCount() throws Exception {
        LiveRoomActivity room = jobs.enter(0);
        LiveFeatureApi.of(jobs.server).draws.put(jobs.me.uid, 3);
        room.modeView.findViewById(R.id.v_amusement).performClick();
        LiveRoomJobs.settle(5);
        assertTrue(LiveRoomJobs.clickItem(LiveRoomJobs.dialogWith(R.id.rv_amusement).findViewById(R.id.rv_amusement), "魔法世界"));
        LiveRoomJobs.settle(15);

        Dialog draw = LiveRoomJobs.dialogWith(R.id.tv_go_play1);
        assertTrue(draw.isShowing());
        assertEquals("：3", ((android.widget.TextView) draw.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("棒棒糖", ((android.widget.TextView) draw.findViewById(R.id.tv_name_1)).getText().toString());

        // 占卜1次, confirmed: the server spends one draw and gives the next prize
        draw.findViewById(R.id.tv_go_play1).performClick();
        LiveRoomJobs.settle(3);
        LiveRoomJobs.dialogWith(R.id.tv_go_play).findViewById(R.id.tv_go_play).performClick();
        LiveRoomJobs.settle(15);
        assertEquals(java.util.List.of("鲜花"), LiveFeatureApi.of(jobs.server).drawn.get(jobs.me.uid));
        assertEquals("：2", ((android.widget.TextView) draw.findViewById(R.id.tv_num)).getText().toString());
    }

    /** The host closes the room: the push link says so and the room-over screen shows the ended room; closing it leaves. */
    @Test
    public void roomOverShowsWhenTheHostCloses() throws Exception {
        LiveRoomActivity room = jobs.enter(0);
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        LiveRoomJobs.settle(10);
        jobs.rooms.leave(jobs.host.uid, jobs.host.uid);
        LiveRoomJobs.settle(20);

        Dialog over = LiveRoomJobs.dialogWith(R.id.tv_reason);
        assertEquals("主播的房间", ((android.widget.TextView) over.findViewById(R.id.tv_title)).getText().toString());
        over.findViewById(R.id.v_close).performClick();
        LiveRoomJobs.settle(5);
        assertTrue(room.isFinishing());
    }

    /** The host's more menu → 直播连线: the link (PK) panel opens with the server's switch; 下一步 lists the open anchors who take links. */
    @Test
    public void pkLinkListsTheOpenAnchors() throws Exception {
        LiveRoomActivity room = jobs.startOwn(0);
        stubserver.State.Account other = jobs.server.state.createAccount("13900000009");
        other.profile.put("name", "对面主播");
        jobs.rooms.open(other, 0, "对面的房间", "", "");
        room.modeView.findViewById(R.id.v_more).performClick();
        LiveRoomJobs.settle(5);
        assertFalse(LiveRoomJobs.dialogWith(R.id.gv_live_bottom_more).findViewById(R.id.gv_live_bottom_more).canScrollVertically(1)); // all items show, new dots too
        assertTrue(clickGridItem(LiveRoomJobs.dialogWith(R.id.gv_live_bottom_more).findViewById(R.id.gv_live_bottom_more), "直播连线"));
        LiveRoomJobs.settle(15);

        Dialog pk = LiveRoomJobs.dialogWith(R.id.v_talk_switch);
        assertTrue(((com.qk.lib.common.view.SwitchView) pk.findViewById(R.id.v_talk_switch)).isChecked());
        pk.findViewById(R.id.tv_right).performClick();
        LiveRoomJobs.settle(15);
        android.widget.ListView list = pk.findViewById(R.id.lv_content);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(LiveRoomJobs.texts(list.getAdapter().getView(0, null, list)).contains("对面主播"));

        // the anchor picked from the list (the row a user sees) and invited: the server keeps the invitation
        LiveRoomJobs.tap(list.getChildAt(0));
        LiveRoomJobs.tap(pk.findViewById(R.id.tv_right));
        LiveRoomJobs.settle(10);
        assertEquals(other.uid, (long) LiveFeatureApi.of(jobs.server).linkInvites.get(jobs.me.uid));
        assertEquals("对面主播", LiveRoomJobs.text(pk.getWindow().getDecorView(), R.id.tv_match_user_name));
    }

    /** The host ends the room with the close button: the server closes it and the host sees the room-over summary; closing that leaves. */
    @Test
    public void hostEndsTheRoomAndSeesItsSummary() throws Exception {
        LiveRoomActivity room = jobs.startOwn(0);
        LiveRoomJobs.tap(room.modeView.findViewById(R.id.v_close));
        LiveRoomJobs.settle(3);
        assertTrue(LiveRoomJobs.clickInDialog("确认关播"));
        LiveRoomJobs.settle(15);

        assertFalse(jobs.rooms.rooms.containsKey(jobs.me.uid));
        Dialog over = LiveRoomJobs.dialogWith(R.id.tv_num);
        assertEquals("我的房间", LiveRoomJobs.text(over.getWindow().getDecorView(), R.id.tv_title));
        LiveRoomJobs.tap(over.findViewById(R.id.v_close));
        LiveRoomJobs.settle(5);
        assertTrue(room.isFinishing());
    }

    /** The notice board: tapping it shows the room's notice as the server gave it on entry. */
    @Test
    public void noticeShowsTheRoomsNotice() throws Exception {
        LiveRoomActivity room = jobs.enter(0);
        room.modeView.findViewById(R.id.ll_notice_board).performClick();
        LiveRoomJobs.settle(5);
        Dialog notice = LiveRoomJobs.dialogWith(R.id.tv_bulletin);
        assertTrue(notice.isShowing());
        assertEquals("欢迎来到直播间", ((android.widget.TextView) notice.findViewById(R.id.tv_bulletin)).getText().toString());
    }

    /** A danmaku the server pushes to the room (room message type 2018) floats over the room. */
    @Test
    public void danmakuFromThePushLinkFloats() throws Exception {
        LiveRoomActivity room = jobs.enter(0);
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        LiveRoomJobs.settle(10);
        Map<String, Object> dm = Json.obj("anchor_uid", jobs.host.uid, "type", 2018, "uid", jobs.host.uid, "name", "小夜主播", "content", "大家晚上好", "time", System.currentTimeMillis());
        jobs.server.push.send(jobs.me.uid, 3701, dm);
        LiveRoomJobs.settle(15);

        com.qk.live.room.danmuku.DanMuView view = room.modeView.findViewById(R.id.v_danmaku_container_room);
        StringBuilder shown = new StringBuilder();
        synchronized (view.waiting) {
            for (unnamed.CanvasItem item : view.waiting) shown.append(item.label);
        }
        for (com.qk.live.room.danmuku.DanMuView.Entry e : view.showing) shown.append(e.item.label);
        assertEquals("小夜主播：大家晚上好", shown.toString());
    }

    /** The hour rank the server pushes (room message 2032) shows at the top with the host's place and the points to the next; a tap opens the rank page. */
    @Test
    public void hourRankShowsTheHostsPlace() throws Exception {
        LiveRoomActivity room = jobs.enter(0);
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        LiveRoomJobs.settle(10);
        Map<String, Object> rank = Json.obj("anchor_uid", jobs.host.uid, "type", 2032, "uid", jobs.host.uid, "rank", 2, "rank_type", 2,
                "rank_up_points", "距上一名还差100", "time", System.currentTimeMillis() + 600000L);
        jobs.server.push.send(jobs.me.uid, 3701, rank);
        LiveRoomJobs.settle(10);

        android.view.View top = room.modeView.findViewById(R.id.v_hour_rank_top);
        assertEquals(android.view.View.VISIBLE, top.getVisibility());
        assertEquals("2", ((android.widget.TextView) top.findViewById(R.id.tv_hour_rank_top_num)).getText().toString());
        assertEquals("距上一名还差100", ((android.widget.TextView) top.findViewById(R.id.tv_hour_rank_top_up)).getText().toString());
        int before = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        top.findViewById(R.id.v_hour_rank_top_title_null).performClick();
        LiveRoomJobs.settle(5);
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().size() > before);
    }

    /** Amusement panel → 福袋: the box panel shows the server's boxes and the caller's gold; 开启 charges the box and gives its gift. */
    @Test
    public void boxOpensAndIsCharged() throws Exception {
        LiveRoomActivity room = jobs.enter(0);
        jobs.rooms.gold.put(jobs.me.uid, 50L);
        room.modeView.findViewById(R.id.v_amusement).performClick();
        LiveRoomJobs.settle(5);
        assertTrue(LiveRoomJobs.clickItem(LiveRoomJobs.dialogWith(R.id.rv_amusement).findViewById(R.id.rv_amusement), "福袋"));
        LiveRoomJobs.settle(15);

        Dialog box = LiveRoomJobs.dialogWith(R.id.tv_open);
        assertEquals("50", ((android.widget.TextView) box.findViewById(R.id.tv_gold)).getText().toString());
        assertEquals("【幸运福袋】：", ((android.widget.TextView) box.findViewById(R.id.tv_box_name)).getText().toString());
        LiveRoomJobs.tap(box.findViewById(R.id.tv_open));
        LiveRoomJobs.settle(15);

        assertEquals(40L, (long) jobs.rooms.gold.get(jobs.me.uid));
        assertEquals(java.util.List.of("鲜花"), LiveFeatureApi.of(jobs.server).boxRewards.get(jobs.me.uid));
    }

    /** More menu → 聊天气泡: the bubble screen lists the server's bubbles; picking one and saving stores it on the server. */
    @Test
    public void chatBubbleIsChosenAndSaved() throws Exception {
        LiveRoomActivity room = jobs.enter(0);
        openMore(room, "聊天气泡");
        com.qk.live.room.chatpop.LiveChatPopChangeActivity pop = LiveRoomJobs.follow(com.qk.live.room.chatpop.LiveChatPopChangeActivity.class);
        android.widget.GridView page = LiveRoomJobs.first(pop.getWindow().getDecorView(), android.widget.GridView.class);
        assertEquals(3, page.getAdapter().getCount());
        page.performItemClick(null, 2, 2);
        pop.binding.tvSave.performClick();
        LiveRoomJobs.settle(10);

        assertEquals(2, (int) LiveFeatureApi.of(jobs.server).bubble.get(jobs.me.uid));
        assertEquals("保存成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isFinishing());
    }

    /** More menu → 头像装饰: the head frame screen shows the server's frames; the chosen frame is saved on the server. */
    @Test
    public void headFrameIsChosenAndSaved() throws Exception {
        LiveRoomActivity room = jobs.enter(0);
        openMore(room, "头像装饰");
        com.qk.live.room.headframe.LiveHeadFrameChangeActivity frame = LiveRoomJobs.follow(com.qk.live.room.headframe.LiveHeadFrameChangeActivity.class);
        assertTrue(LiveRoomJobs.clickItem(frame.binding.rvHeadFrame, "银色头像框"));
        frame.binding.tvSave.performClick();
        LiveRoomJobs.settle(10);

        assertEquals(2, (int) LiveFeatureApi.of(jobs.server).headFrame.get(jobs.me.uid));
        assertTrue(frame.isFinishing());
    }

    /** Chat input → emoji button: the emoji panel offers the server's emoji package beside the plain emojis; a tapped emoji goes into the message. */
    @Test
    public void emotionsPanelOffersTheServersPackage() throws Exception {
        LiveRoomActivity room = jobs.enter(0);
        room.modeView.findViewById(R.id.v_user_chat_enter).performClick();
        LiveRoomJobs.settle(3);
        room.modeView.findViewById(R.id.emoji_button).performClick();
        LiveRoomJobs.settle(5);

        android.view.ViewGroup menu = room.modeView.findViewById(R.id.v_emoji_pkg_menu);
        assertEquals(2, menu.getChildCount());
        android.widget.GridView page = LiveRoomJobs.first(room.modeView.findViewById(R.id.viewpager_emoji), android.widget.GridView.class);
        page.performItemClick(null, 0, 0);
        assertEquals(unnamed.EmojiPanel3.EMOJIS[0], ((EditText) room.modeView.findViewById(R.id.et_chat)).getText().toString());
    }

    /** The live host's music button: the music panel lists the songs the host has added on this phone (music has no server side). */
    @Test
    public void musicPanelListsTheHostsSongs() throws Exception {
        com.qk.live.room.music.LiveMusicBean song = new com.qk.live.room.music.LiveMusicBean();
        song.setId(7);
        song.setTitle("晚风");
        song.setArtist("小夜");
        song.setDuration(180000);
        song.setUrl("/sdcard/Music/wanfeng.mp3");
        unnamed.LiveMusicDbManager.saveMusicList(java.util.List.of(song));
        LiveRoomActivity room = jobs.startOwn(0);
        room.modeView.findViewById(R.id.v_music_pull_change).performClick();
        LiveRoomJobs.settle(5);

        Dialog music = LiveRoomJobs.dialogWith(R.id.rv_music);
        androidx.recyclerview.widget.RecyclerView list = music.findViewById(R.id.rv_music);
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(LiveRoomJobs.texts(LiveRoomJobs.first(list, android.view.ViewGroup.class)).contains("晚风"));
    }

    /** Listen reward: after a minute of listening the first reward is due and shows on the amusement button; claiming it is stored by the server. */
    @Test
    public void listenRewardIsClaimed() throws Exception {
        // the listener has been listening for two minutes when the room first asks
        jobs.signIn("13800000001");
        jobs.openRoom(0);
        synchronized (LiveFeatureApi.of(jobs.server)) {
            LiveFeatureApi.of(jobs.server).listenSince.put(jobs.me.uid, System.currentTimeMillis() - 120000L);
        }
        LiveRoomActivity room = jobs.enter();
        for (int i = 0; i < 200 && !((com.qk.live.room.LiveModeViewNormal) room.modeView).listenController.hasReward; i++) LiveRoomJobs.settle(1);
        // the amusement button turns between the due reward (a tap opens the rewards) and the panel's entry
        room.modeView.findViewById(R.id.v_amusement).performClick();
        LiveRoomJobs.settle(10);
        for (Dialog d : new java.util.ArrayList<>(org.robolectric.shadows.ShadowDialog.getShownDialogs())) {
            if (d.isShowing() && d.findViewById(R.id.rv_amusement) != null) {
                assertTrue(LiveRoomJobs.clickItem(d.findViewById(R.id.rv_amusement), "收听奖励"));
                LiveRoomJobs.settle(10);
            }
        }

        Dialog rewards = LiveRoomJobs.dialogWith(R.id.rv_content);
        androidx.recyclerview.widget.RecyclerView list = rewards.findViewById(R.id.rv_content);
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 400);
        android.widget.TextView ok = list.getChildAt(0).findViewById(R.id.v_ok);
        assertEquals("领取", ok.getText().toString());
        LiveRoomJobs.tap(ok);
        LiveRoomJobs.settle(10);
        assertTrue(LiveFeatureApi.of(jobs.server).claimed.get(jobs.me.uid).contains(1));
    }

    /** A red packet beyond the sender's gold is refused: nothing is charged or laid, and the screen says so and stays. */
    @Test
    public void redPacketBeyondTheGoldIsRefused() throws Exception {
        LiveRoomActivity room = jobs.enter(0);
        jobs.rooms.gold.put(jobs.me.uid, 10L);
        room.modeView.findViewById(R.id.v_amusement).performClick();
        LiveRoomJobs.settle(5);
        assertTrue(LiveRoomJobs.clickItem(LiveRoomJobs.dialogWith(R.id.rv_amusement).findViewById(R.id.rv_amusement), "发红包"));
        LiveRedPacketTypeActivity send = LiveRoomJobs.follow(LiveRedPacketTypeActivity.class);
        ((EditText) send.findViewById(R.id.et_gold)).setText("50");
        ((EditText) send.findViewById(R.id.et_count)).setText("5");
        send.binding.tvSubmit.performClick();
        LiveRoomJobs.settle(15);

        assertEquals(10L, (long) jobs.rooms.gold.get(jobs.me.uid));
        assertTrue(LiveFeatureApi.of(jobs.server).packets.isEmpty());
        assertEquals("金币不足", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!send.isFinishing());
    }

    /** The host turns taking links off: the server keeps it, and the link panel won't go on to pick an anchor. */
    @Test
    public void pkLinkSwitchedOffIsKept() throws Exception {
        LiveRoomActivity room = jobs.startOwn(0);
        openMore(room, "直播连线");
        LiveRoomJobs.settle(10);
        Dialog pk = LiveRoomJobs.dialogWith(R.id.v_talk_switch);
        pk.findViewById(R.id.v_talk_switch).performClick();
        LiveRoomJobs.settle(10);
        assertTrue(LiveFeatureApi.of(jobs.server).linkOff.contains(jobs.me.uid));

        pk.findViewById(R.id.tv_right).performClick();
        LiveRoomJobs.settle(5);
        assertEquals("请先打开连线开关", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.VISIBLE, pk.findViewById(R.id.v_pk_first).getVisibility());
    }

    /** Own room's more menu → 房间设置 → 房间背景: the server's skins; the picked one is worn (kept by the server) and the room shows it. */
    @Test
    public void roomSkinIsPickedAndWorn() throws Exception {
        LiveRoomActivity room = jobs.startOwn(0);
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        LiveRoomJobs.settle(10);
        openMore(room, "房间设置");
        LiveRoomJobs.settle(10);
        LiveRoomJobs.tap(LiveRoomJobs.dialogWith(R.id.v_room_bg).findViewById(R.id.v_room_bg));
        LiveRoomJobs.settle(10);

        Dialog bg = LiveRoomJobs.dialogWith(R.id.rcv_bg);
        rowShowing(bg.findViewById(R.id.rcv_bg), "海岸皮肤").findViewById(R.id.v_bg).performClick();
        bg.findViewById(R.id.v_commit).performClick();
        String url = jobs.server.baseUrl() + "files/skin2.png";
        LiveRoomJobs.until(() -> url.equals(room.modeView.skinUrl));

        assertEquals(2L, (long) LiveFeatureApi.of(jobs.server).skin.get(jobs.me.uid));
        assertEquals(url, room.modeView.skinUrl);
        assertEquals("更换成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** More → 资料卡 (it threw on opening): the server's card backgrounds; picking one and 使用 wears it. */
    @Test
    public void memberWearsAProfileCard() throws Exception {
        LiveRoomActivity room = jobs.enter(0);
        openMore(room, "资料卡");
        LiveRoomJobs.settle(12);
        Dialog picker = LiveRoomJobs.dialogWith(R.id.rcv_card);
        LiveRoomJobs.tap(rowShowing(picker.findViewById(R.id.rcv_card), "晚霞资料卡").findViewById(R.id.v_base));
        LiveRoomJobs.tap(picker.findViewById(R.id.v_commit));
        LiveRoomJobs.settle(12);

        assertEquals("提交成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(2, (int) LiveFeatureApi.of(jobs.server).card.get(jobs.me.uid));
    }

    /** Opens the room's more menu and taps the item showing text. */
    static void openMore(LiveRoomActivity room, String text) throws Exception {
        room.modeView.findViewById(R.id.v_more).performClick();
        LiveRoomJobs.settle(5);
        assertTrue(clickGridItem(LiveRoomJobs.dialogWith(R.id.gv_live_bottom_more).findViewById(R.id.gv_live_bottom_more), text));
        LiveRoomJobs.settle(3);
    }

    /** The row of a (laid out) recycler view that shows text. */
    static android.view.View rowShowing(android.view.View recycler, String text) {
        android.view.ViewGroup list = LiveRoomJobs.first(recycler, androidx.recyclerview.widget.RecyclerView.class);
        for (int i = 0; i < list.getChildCount(); i++) if (LiveRoomJobs.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError(LiveRoomJobs.texts(list).toString());
    }

    /** Clicks the grid's item showing text. */
    static boolean clickGridItem(android.widget.GridView grid, String text) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (LiveRoomJobs.texts(grid.getAdapter().getView(i, null, grid)).contains(text)) return grid.performItemClick(null, i, i);
        }
        return false;
    }
}
