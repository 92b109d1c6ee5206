package com.qk.live.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static com.qk.lib.common.CommonFixture.assertReadable;

import android.app.Dialog;
import android.view.View;

import com.qk.lib.common.CommonFixture;

import com.qk.live.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.LiveFeatureApi;
import stubserver.LiveRoomExtrasApi;
import unnamed.TcpManager;

/** The workshop: the new listener's guides that lead to it, the host's 玩法 entry, forging. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRoomWorkshopTest {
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

    /** The workshop's dialog, once it shows. */
    static Dialog workshop() throws InterruptedException {
        LiveRoomJobs.until(() -> shown(R.id.iv_manual_one) != null);
        return shown(R.id.iv_manual_one);
    }

    static Dialog shown(int id) {
        for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) return d;
        return null;
    }

    /** A member's first time in a room: the guide's four steps go by with taps, the double-click guide follows, then the workshop opens. */
    @Test
    public void newListenersGuidesLeadToTheWorkshop() throws Exception {
        jobs.enter(0);
        LiveRoomJobs.until(() -> shown(R.id.v_guide_user_0) != null);
        Dialog guide = shown(R.id.v_guide_user_0);
        assertTrue(guide.findViewById(R.id.v_guide_user_0).isShown());
        for (int step : new int[]{R.id.v_guide_user_1, R.id.v_guide_user_2, R.id.v_guide_user_3}) {
            LiveRoomJobs.tap(guide.findViewById(R.id.v_guide));
            LiveRoomJobs.settle(1);
            assertTrue(guide.findViewById(step).isShown());
        }
        LiveRoomJobs.tap(guide.findViewById(R.id.v_guide));
        LiveRoomJobs.until(() -> shown(R.id.v_double_click) != null);
        Dialog doubleClick = shown(R.id.v_double_click);
        assertTrue(doubleClick.findViewById(R.id.v_guide_double_click_user).isShown());
        LiveRoomJobs.tap(doubleClick.findViewById(R.id.v_double_click_anchor));

        assertEquals("鲜花x2", LiveRoomJobs.text(workshop().getWindow().getDecorView(), R.id.tv_gift_1));
        assertTrue(!guide.isShowing() && !doubleClick.isShowing());
    }

    /** The host's 玩法 → 打造工坊 opens the workshop on its first manual and what one forging takes, whole on a phone; 锻造 with no materials tips 原料不足. */
    @Test
    public void hostOpensTheWorkshopFromAmusement() throws Exception {
        Dialog workshop = throughLead(openWorkshop(jobs.startOwn(0)));
        View root = workshop.getWindow().getDecorView();
        assertEquals("鲜花x2", LiveRoomJobs.text(root, R.id.tv_gift_1));
        assertEquals("棒棒糖x1", LiveRoomJobs.text(root, R.id.tv_gift_2));
        assertEquals("0.0%", LiveRoomJobs.text(root, R.id.tv_progress_num));
        assertReadable(root, "鲜花x2", "棒棒糖x1", "爱心x1", "0.0%", "最大", "锻造", "如何获得");
        for (int id : new int[]{R.id.v_gift_1, R.id.v_gift_2, R.id.v_gift_3, R.id.tv_gift_3, R.id.sb_ws, R.id.tv_progress_num,
                R.id.iv_ws_delete, R.id.tv_commit_num, R.id.iv_ws_add, R.id.iv_commit, R.id.tv_get}) {
            View v = root.findViewById(id);
            assertTrue(v.getResources().getResourceEntryName(id) + " lies whole in the window", CommonFixture.wholeInWindow(v) && root.getHeight() <= 1280);
        }

        CommonFixture.tap(workshop.findViewById(R.id.iv_commit));
        LiveRoomJobs.settle(3);
        Dialog tip = LiveRoomJobs.dialogWith(R.id.iv_commit_one);
        assertReadable(tip.getWindow().getDecorView(), "原料不足\n去魔法世界获得原料吧~");
        assertTrue(CommonFixture.onScreen(tip.findViewById(R.id.iv_commit_one)));
    }

    /**
     * A party member's gift to the host earns a draw for each 10 gold it costs; 玩法 → 打造工坊 → 如何获得 opens the magic
     * world, whose draws win the materials; closing it brings the workshop back, where 锻造 and its confirmation forge once:
     * the materials go, the manual's level rises and the forged gift goes to the backpack.
     */
    @Test
    public void forgingTakesTheMaterialsWonByGifts() throws Exception {
        LiveRoomActivity room = jobs.enter(3);
        jobs.rooms.gold.put(jobs.me.uid, 100L);
        LiveRoomGiftTest.give(room, "火箭");

        Dialog workshop = throughLead(openWorkshop(room));
        LiveRoomJobs.tap(workshop.findViewById(R.id.tv_get));
        LiveRoomJobs.until(() -> shown(R.id.tv_go_play10) != null);
        Dialog world = shown(R.id.tv_go_play10);
        world.findViewById(R.id.tv_go_play10).performClick();
        LiveRoomJobs.settle(3);
        LiveRoomJobs.dialogWith(R.id.tv_go_play).findViewById(R.id.tv_go_play).performClick();
        LiveRoomJobs.settle(15);
        assertEquals(10, LiveFeatureApi.of(jobs.server).drawn.get(jobs.me.uid).size());
        assertTrue(!workshop.isShowing());
        world.onBackPressed();
        LiveRoomJobs.until(workshop::isShowing);
        assertTrue(workshop.isShowing());
        LiveRoomJobs.settle(3);

        LiveRoomJobs.tap(workshop.findViewById(R.id.iv_commit));
        LiveRoomJobs.settle(3);
        LiveRoomJobs.tap(LiveRoomJobs.dialogWith(R.id.iv_commit_two_right).findViewById(R.id.iv_commit_two_right));
        LiveRoomJobs.until(() -> shown(R.id.iv_again) != null);

        Dialog result = shown(R.id.iv_again);
        assertEquals("锻造成功，获得爱心x1", LiveRoomJobs.text(result.getWindow().getDecorView(), R.id.tv_content));
        assertEquals(1, (int) LiveFeatureApi.of(jobs.server).won(jobs.me.uid).get("爱心"));
        assertEquals(100, (int) LiveRoomExtrasApi.of(jobs.server).levels.get(jobs.me.uid).get(1L));
        assertEquals(List.of(jobs.me.name() + "锻造出爱心x1"), LiveRoomExtrasApi.of(jobs.server).messages);
    }

    /** 锻造 tapped with the count field cleared and the keyboard still up forges once. */
    @Test
    public void forgingWithTheCountClearedForgesOnce() throws Exception {
        LiveRoomActivity room = jobs.startOwn(0);
        LiveFeatureApi.of(jobs.server).drawn.put(jobs.me.uid, new java.util.ArrayList<>(List.of("鲜花", "鲜花", "棒棒糖", "爱心")));
        Dialog workshop = throughLead(openWorkshop(room));
        LiveRoomJobs.settle(3);
        ((android.widget.EditText) workshop.findViewById(R.id.tv_commit_num)).setText("");
        LiveRoomJobs.tap(workshop.findViewById(R.id.iv_commit));
        LiveRoomJobs.settle(3);
        LiveRoomJobs.tap(LiveRoomJobs.dialogWith(R.id.iv_commit_two_right).findViewById(R.id.iv_commit_two_right));
        LiveRoomJobs.until(() -> shown(R.id.iv_again) != null);
        assertEquals("锻造成功，获得爱心x1", LiveRoomJobs.text(shown(R.id.iv_again).getWindow().getDecorView(), R.id.tv_content));
    }

    /** 玩法 → 打造工坊. */
    static Dialog openWorkshop(LiveRoomActivity room) throws Exception {
        LiveRoomJobs.tap(room.modeView.findViewById(R.id.v_amusement));
        LiveRoomJobs.settle(5);
        assertTrue(LiveRoomJobs.clickItem(LiveRoomJobs.dialogWith(R.id.rv_amusement).findViewById(R.id.rv_amusement), "打造工坊"));
        return workshop();
    }

    /** The workshop's first opening: its 必看 tip, then the lead's steps with taps. */
    static Dialog throughLead(Dialog workshop) throws Exception {
        LiveRoomJobs.until(() -> shown(R.id.iv_commit_one) != null);
        LiveRoomJobs.settle(2);
        LiveRoomJobs.tap(shown(R.id.iv_commit_one).findViewById(R.id.iv_commit_one));
        LiveRoomJobs.until(() -> shown(R.id.v_click) != null);
        LiveRoomJobs.settle(2);
        Dialog lead = shown(R.id.v_click);
        for (int i = 0; i < 4; i++) {
            LiveRoomJobs.tap(lead.findViewById(R.id.v_click));
            LiveRoomJobs.settle(1);
        }
        assertTrue(!lead.isShowing());
        return workshop;
    }
}
