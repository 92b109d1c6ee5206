package com.qk.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.qk.live.R;
import com.qk.live.room.coverdecorate.LiveCoverDecorateActivity;
import com.qk.live.room.redpacket.LiveRedPacketTypeActivity;
import com.qk.live.room.skin.LiveSkinChangeActivity;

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
        // the music list's database outlives the test: the next one starts from an empty list
        unnamed.LiveMusicDbManager.clearMusic();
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

    /** A member sends gifts from the gift panel, then Amusement panel → 魔法世界: the lucky draw opens with the prizes and the draws the gifts earned; a draw spends one and gives a prize. */
    @Test
    public void luckyDrawOpensWithTheServersCount() throws Exception {
        LiveRoomActivity room = jobs.enter(0);
        jobs.rooms.gold.put(jobs.me.uid, 100L);
        LiveRoomGiftTest.give(room, "火箭");
        assertEquals(0L, (long) jobs.rooms.gold.get(jobs.me.uid));
        Dialog draw = openLuckyDraw(room);
        assertTrue(draw.isShowing());
        // one draw for each 10 gold the gift cost
        assertEquals("：10", ((android.widget.TextView) draw.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("棒棒糖", ((android.widget.TextView) draw.findViewById(R.id.tv_name_1)).getText().toString());

        // 占卜1次, confirmed: the server spends one draw and gives the next prize, shown on the award card
        LiveRoomJobs.tap(draw.findViewById(R.id.tv_go_play1));
        LiveRoomJobs.settle(3);
        LiveRoomJobs.dialogWith(R.id.tv_go_play).findViewById(R.id.tv_go_play).performClick();
        LiveRoomJobs.settle(15);
        assertEquals(java.util.List.of("鲜花"), LiveFeatureApi.of(jobs.server).drawn.get(jobs.me.uid));
        assertEquals("：9", ((android.widget.TextView) draw.findViewById(R.id.tv_num)).getText().toString());
        Dialog award = LiveRoomMessagesTest.dialogWithText("恭喜您获得");
        com.qk.lib.common.CommonFixture.assertReadable(award.getWindow().getDecorView(), "恭喜您获得", "鲜花", "继续召唤", "关闭");
    }

    /** 魔法世界's menu → 记录: a draw made in the room shows in the record with its prize, newest first. */
    @Test
    public void luckyDrawRecordListsTheDraws() throws Exception {
        LiveRoomActivity room = jobs.enter(0);
        LiveFeatureApi.of(jobs.server).draws.put(jobs.me.uid, 1);
        Dialog draw = openLuckyDraw(room);
        draw.findViewById(R.id.tv_go_play1).performClick();
        LiveRoomJobs.settle(3);
        LiveRoomJobs.dialogWith(R.id.tv_go_play).findViewById(R.id.tv_go_play).performClick();
        LiveRoomJobs.settle(15);

        LiveRoomJobs.tap(draw.findViewById(R.id.iv_menu_left));
        LiveRoomJobs.settle(2);
        LiveRoomJobs.tap(draw.findViewById(R.id.v_record));
        unnamed.LiveRecordDialog record = (unnamed.LiveRecordDialog) LiveRoomJobs.dialogWith(R.id.xrv);
        LiveRoomJobs.until(() -> record.adapter.getItemCount() > 0);
        java.util.List<String> rows = LiveRoomJobs.texts(LiveRoomJobs.first(record.recordList, androidx.recyclerview.widget.RecyclerView.class));
        assertTrue(rows.toString(), rows.contains("召唤1次") && rows.contains("鲜花") && rows.contains("x1"));
    }

    /** 魔法世界 → 碎片兑换: the caller's debris from the server exchange for draws, which the dialog's count then shows. */
    @Test
    public void luckyDebrisExchangeForDraws() throws Exception {
        LiveRoomActivity room = jobs.enter(0);
        LiveFeatureApi f = LiveFeatureApi.of(jobs.server);
        f.draws.put(jobs.me.uid, 3);
        f.debris.put(jobs.me.uid, 25);
        Dialog draw = openLuckyDraw(room);
        LiveRoomJobs.tap(draw.findViewById(R.id.tv_exchange));
        LiveRoomJobs.settle(10);

        android.view.View exchange = LiveRoomJobs.dialogWith(R.id.tv_current_fragment).getWindow().getDecorView();
        assertEquals("当前碎片：25", LiveRoomJobs.text(exchange, R.id.tv_current_fragment));
        assertEquals("召唤券x2", LiveRoomJobs.text(exchange, R.id.tv_coupon_count));
        LiveRoomJobs.tapText(exchange, "兑换");
        LiveRoomJobs.settle(10);
        assertEquals(5, (int) f.debris.get(jobs.me.uid));
        assertEquals(5, (int) f.draws.get(jobs.me.uid));
        assertEquals("：5", LiveRoomJobs.text(draw.getWindow().getDecorView(), R.id.tv_num));
    }

    /** The host's own room, its seats empty again (call list type 22): the task bar shows; a tap opens the task panel with the server's tasks (it runs none). */
    @Test
    public void hostOpensTheTaskBar() throws Exception {
        LiveRoomActivity room = jobs.startOwn(0);
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        stubserver.State.Account guest = jobs.account("13900000002", "麦上嘉宾");
        jobs.peer(guest);
        LiveRoomJobs.until(() -> jobs.server.push.isOnline(jobs.me.uid));
        for (int type : new int[]{1, 4}) { // the guest's app takes a seat and leaves it
            jobs.send(guest, "live/user_action", "anchor_uid", jobs.me.uid, "type", type, "order", 0);
        }
        android.view.View bar = room.modeView.findViewById(R.id.v_anchor_task_small);
        LiveRoomJobs.until(bar::isShown);
        LiveRoomJobs.tap(bar);
        LiveRoomJobs.settle(10);
        assertTrue(room.modeView.findViewById(R.id.v_anchor_base_task).isShown());
        assertFalse(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("接口未实现"));
    }

    /** The host's more → 礼物背包 → the gift wall strip: the first wall, lit by the gifts received (each gift on sale once), shown; 领取奖励 → 领取 claims its award on the server and the wall shown is the next one again. */
    @Test
    public void hostClaimsTheGiftWallsAward() throws Exception {
        LiveRoomActivity room = jobs.startOwn(0);
        stubserver.State.Account fan = jobs.account("13900000003", "送礼的听众");
        jobs.room().members.add(fan.uid);
        jobs.rooms.gold.put(fan.uid, 200L);
        for (int gift = 1; gift <= 4; gift++) jobs.send(fan, "live/live_give", "anchor_uid", jobs.me.uid, "gift_id", gift, "gift_num", 1);
        openMore(room, "礼物背包");
        LiveRoomJobs.settle(10);
        Dialog panel = LiveRoomJobs.dialogWith(R.id.iv_gift_bg);
        LiveRoomJobs.until(() -> panel.findViewById(R.id.iv_gift_bg).isShown());
        LiveRoomJobs.tap(panel.findViewById(R.id.iv_gift_bg));
        LiveRoomJobs.settle(10);

        Dialog wall = LiveRoomJobs.dialogWith(R.id.rcv_gift_wall);
        android.view.View grid = wall.findViewById(R.id.rcv_gift_wall);
        assertTrue(LiveRoomJobs.texts(LiveRoomJobs.first(grid, androidx.recyclerview.widget.RecyclerView.class)).contains("1/2")); // the second wall, being lit
        LiveRoomJobs.tap(wall.findViewById(R.id.iv_wall_f));
        LiveRoomJobs.settle(10);
        assertTrue(LiveRoomJobs.texts(LiveRoomJobs.first(grid, androidx.recyclerview.widget.RecyclerView.class)).contains("已点亮"));
        LiveRoomJobs.tap(wall.findViewById(R.id.v_box));
        LiveRoomJobs.settle(5);
        LiveRoomJobs.tap(LiveRoomJobs.dialogWith(R.id.rcv_box).findViewById(R.id.tv_ok));
        LiveRoomJobs.settle(10);
        assertTrue(stubserver.LiveGameApi.of(jobs.server).wallClaims.get(jobs.me.uid).contains(0));
        assertEquals("每样礼物收到2个即可点亮本面墙", LiveRoomJobs.text(wall.getWindow().getDecorView(), R.id.tv_gift_wall_des));
    }

    /** Opens 魔法世界 from the amusement panel. */
    static Dialog openLuckyDraw(LiveRoomActivity room) throws Exception {
        room.modeView.findViewById(R.id.v_amusement).performClick();
        LiveRoomJobs.settle(5);
        assertTrue(LiveRoomJobs.clickItem(LiveRoomJobs.dialogWith(R.id.rv_amusement).findViewById(R.id.rv_amusement), "魔法世界"));
        LiveRoomJobs.settle(15);
        return LiveRoomJobs.dialogWith(R.id.tv_go_play1);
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
        assertEquals(unnamed.LiveEmojiPanel.EMOJIS[0], ((EditText) room.modeView.findViewById(R.id.et_chat)).getText().toString());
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

    /** The host plays the first of two songs from the music panel; when the SDK says it finished, the next song plays and the room is not entered again. */
    @Test
    public void finishedSongIsFollowedByTheNext() throws Exception {
        com.qk.live.room.music.LiveMusicBean first = new com.qk.live.room.music.LiveMusicBean(), second = new com.qk.live.room.music.LiveMusicBean();
        first.setId(7);
        first.setTitle("晚风");
        first.setUrl("/sdcard/Music/wanfeng.mp3");
        second.setId(8);
        second.setTitle("晨光");
        second.setUrl("/sdcard/Music/chenguang.mp3");
        unnamed.LiveMusicDbManager.saveMusicList(java.util.List.of(first, second));
        LiveRoomActivity room = jobs.startOwn(0);
        room.modeView.findViewById(R.id.v_music_pull_change).performClick();
        LiveRoomJobs.settle(5);
        LiveRoomJobs.first(LiveRoomJobs.dialogWith(R.id.rv_music).findViewById(R.id.rv_music), android.view.ViewGroup.class).findViewById(R.id.v_body).performClick();
        assertEquals("/sdcard/Music/wanfeng.mp3", unnamed.MusicPlayer.currentMusic.getUrl());
        int[] enters = {0};
        jobs.server.after("flag/live/enter_live", (r, out) -> enters[0]++);

        unnamed.LiveTrtcManager.getCallback().onMusicComplete(true, "0");
        LiveRoomJobs.settle(10);
        assertEquals("/sdcard/Music/chenguang.mp3", unnamed.MusicPlayer.currentMusic.getUrl());
        assertEquals(0, enters[0]);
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

    /** The skin change screen, opened as the normal room's more menu's 换肤 (case 4, no item offers it) opens it: it pages through the skins of the room settings; 使用皮肤 wears the shown one, which the room takes and the next opening shows in use. */
    @Test
    public void skinChangeScreenWearsTheShownSkin() throws Exception {
        LiveRoomActivity room = jobs.startOwn(0);
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        LiveRoomJobs.settle(10);
        room.modeView.startActivitySafely(new Intent(room, LiveSkinChangeActivity.class));
        LiveSkinChangeActivity skins = LiveRoomJobs.follow(LiveSkinChangeActivity.class);
        assertEquals("星空皮肤", skins.skinNameView.getText().toString());
        skins.viewPager.setCurrentItem(1);
        LiveRoomJobs.settle(3);
        assertEquals("海岸皮肤", skins.skinNameView.getText().toString());
        LiveRoomJobs.tap(skins.submitView);
        String url = jobs.server.baseUrl() + "files/skin2.png";
        LiveRoomJobs.until(() -> url.equals(room.modeView.skinUrl));

        assertEquals(2L, (long) LiveFeatureApi.of(jobs.server).skin.get(jobs.me.uid));
        assertEquals(url, room.modeView.skinUrl);
        room.modeView.startActivitySafely(new Intent(room, LiveSkinChangeActivity.class));
        skins = LiveRoomJobs.follow(LiveSkinChangeActivity.class);
        assertEquals("海岸皮肤", skins.skinNameView.getText().toString());
        assertEquals("使用中", skins.submitView.getText().toString());
    }

    /** The skin change screen for an anchor who owns none of the skins (status 0): it stays open and 使用皮肤 wears nothing. */
    @Test
    public void skinChangeScreenWithNoOwnedSkinStaysOpen() throws Exception {
        LiveRoomActivity room = jobs.startOwn(0);
        jobs.server.route("live/get_skin_list", r -> Json.obj("cur_skin", 0, "list",
                java.util.List.of(Json.obj("id", 1, "status", 0, "type", 2, "time", 0, "url", "", "name", "星空皮肤"))));
        room.modeView.startActivitySafely(new Intent(room, LiveSkinChangeActivity.class));
        LiveSkinChangeActivity skins = LiveRoomJobs.follow(LiveSkinChangeActivity.class);
        assertFalse(skins.isFinishing());
        LiveRoomJobs.tap(skins.submitView);
        LiveRoomJobs.settle(5);
        assertFalse(LiveFeatureApi.of(jobs.server).skin.containsKey(jobs.me.uid));
    }

    /** The cover decoration screen, opened as the party room's more menu's case 5 (no item offers it) opens it: a frame and a mark chosen and saved are kept, and the next opening shows them chosen. */
    @Test
    public void coverDecorationIsSavedAndReadBack() throws Exception {
        LiveRoomActivity room = jobs.startOwn(3);
        Intent open = new Intent(room, LiveCoverDecorateActivity.class).putExtra("cover", room.modeView.roomInfo.coverUrl);
        room.modeView.startActivitySafely(open);
        LiveCoverDecorateActivity cover = LiveRoomJobs.follow(LiveCoverDecorateActivity.class);
        assertEquals("默认", cover.tvCoverName.getText().toString());
        LiveRoomJobs.tap(LiveRoomJobs.first(cover.rvFrame, androidx.recyclerview.widget.RecyclerView.class).getChildAt(2));
        LiveRoomJobs.tap(LiveRoomJobs.first(cover.rvMark, androidx.recyclerview.widget.RecyclerView.class).getChildAt(1));
        LiveRoomJobs.settle(3);
        assertEquals("花环封面框", cover.tvCoverName.getText().toString());
        LiveRoomJobs.tap(cover.findViewById(R.id.tv_save));
        LiveRoomJobs.settle(10);

        assertEquals("保存成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(cover.isFinishing());
        room.modeView.startActivitySafely(open);
        cover = LiveRoomJobs.follow(LiveCoverDecorateActivity.class);
        assertEquals(2, cover.frameAdapter.selectedId);
        assertEquals(1, cover.markAdapter.selectedId);
        assertEquals("花环封面框", cover.tvCoverName.getText().toString());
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

    /** Own room's more → 装饰贴纸: the server's stickers; one picked with a text is worn and shows in the room; its close button takes it away. */
    @Test
    public void hostPutsAStickerInTheRoom() throws Exception {
        LiveRoomActivity room = jobs.startOwn(0);
        TcpManager.connectNow(RuntimeEnvironment.getApplication());
        LiveRoomJobs.settle(10);
        openMore(room, "装饰贴纸");
        LiveRoomJobs.settle(10);
        Dialog stickers = LiveRoomJobs.dialogWith(R.id.rcv_note);
        LiveRoomJobs.tap(LiveRoomJobs.first(stickers.findViewById(R.id.rcv_note), androidx.recyclerview.widget.RecyclerView.class).getChildAt(1).findViewById(R.id.v_base));
        ((EditText) stickers.findViewById(R.id.et_content)).setText("今晚聊点开心的");
        LiveRoomJobs.tap(stickers.findViewById(R.id.tv_commit));
        android.widget.TextView note = room.modeView.findViewById(R.id.tv_note);
        LiveRoomJobs.until(() -> note.isShown() && "今晚聊点开心的".contentEquals(note.getText()));

        assertEquals(2, jobs.rooms.notes.get(jobs.me.uid).id);
        assertEquals("今晚聊点开心的", note.getText().toString());
        LiveRoomJobs.tap(room.modeView.findViewById(R.id.v_note_close));
        LiveRoomJobs.until(() -> !note.isShown());
        assertFalse(note.isShown());
        assertFalse(jobs.rooms.notes.get(jobs.me.uid).shown);
    }

    /** The host went live yesterday and starts again today: once the countdown ends, the heat page opens, as it did yesterday. */
    @Test
    public void heatPageOpensOnTheNextDaysLive() throws Exception {
        jobs.signIn("13800000001");
        unnamed.LiveSpCache.setAnchorHeat(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        jobs.enterOwnRoom(0);
        LiveRoomJobs.settle(5);
        assertTrue(LiveRoomJobs.dialogWith(R.id.web_view).isShowing());
    }

    /** Own room's more → 活动玩法: the activities dialog shows the server's (none). */
    @Test
    public void hostOpensTheActivities() throws Exception {
        LiveRoomActivity room = jobs.startOwn(0);
        openMore(room, "活动玩法");
        LiveRoomJobs.settle(10);
        assertTrue(LiveRoomSpaceTest.shownTexts().contains("活动（0）"));
    }

    /** More → 分享 → 复制链接: the server's watchword for the room is copied, ready to send. */
    @Test
    public void memberCopiesTheRoomsWatchword() throws Exception {
        LiveRoomActivity room = jobs.enter(0);
        openMore(room, "分享");
        LiveRoomJobs.settle(5);
        LiveRoomJobs.tap(LiveRoomJobs.dialogWith(R.id.v_copy_url).findViewById(R.id.v_copy_url));
        LiveRoomJobs.settle(10);

        String copied = String.valueOf(((android.content.ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        String code = copied.substring(copied.indexOf("Qk"));
        assertEquals(jobs.host.uid, jobs.rooms.watchwords.get(code)[1]);
        assertTrue(LiveRoomSpaceTest.shownTexts().contains("直播间链接复制好啦"));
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
