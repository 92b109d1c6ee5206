/*
 * Robolectric tests of fan clubs against the server that LiveApp runs. They cover joining from the
 * room's fan-club dialog or from an anchor's profile page, a tier purchase that is refused and
 * sends the user to recharge, and a member's sign-in, task claim and energy claim. Each test
 * creates an anchor, signs in a viewer and drives the UI, calling LiveApp.settle after each step
 * so that server replies land before any assertion. The server's fansClubs map, keyed by anchor
 * uid and then by member uid, is read and written here only inside blocks synchronized on the
 * LiveListApi instance.
 */
package com.qk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.live.room.LiveRoomActivity;
import com.qk.qingka.module.me.fansclub.FansClubActivity;
import com.qk.qingka.module.pay.DHFanLevelBuyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.LiveListApi;
import stubserver.State;

/** Fan clubs: join the anchor's club from the room's fan-club dialog, then the me tab's fan-club screen lists it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveFansClubTest {
    @Before
    public void setUp() throws Exception {
        LiveApp.start();
    }

    @After
    public void tearDown() {
        LiveApp.stop();
    }

    @Test
    public void joinFansClubThenListed() throws Exception {
        State.Account host = LiveApp.anchor("13800000021", 0, "深夜陪伴电台");
        State.Account me = LiveApp.signIn("13900000004");
        LiveRoomActivity room = LiveApp.enterRoom(host.uid);
        assertNotNull(room.modeView);
        // For a viewer, openRoomMenu brings up the fan-club dialog, which
        // ShadowDialog.getLatestDialog then returns.
        room.modeView.openRoomMenu();
        LiveApp.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // LiveApp.find searches the dialog's decor view for a shown text; a null result means the
        // anchor's club is not on screen.
        assertNotNull("the anchor's club shows", LiveApp.find(dialog.getWindow().getDecorView(), "用户0021"));
        assertNotNull(LiveApp.find(dialog.getWindow().getDecorView(), "加入粉丝团，和主播更亲近"));
        dialog.findViewById(R.id.tv_fans_club_join).performClick();
        LiveApp.settle();
        // The toast is the UI's sign that the join succeeded; the server's map is checked next to
        // confirm the membership was stored.
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        LiveListApi api = LiveListApi.of(LiveApp.server);
        synchronized (api) {
            assertTrue(api.fansClubs.get(host.uid).containsKey(me.uid));
        }
        assertEquals("joined: the dialog shows the member page", View.GONE, dialog.findViewById(R.id.v_fans_club_join).getVisibility());
        // the joined clubs: the me tab's fan-club screen, as MeFragment opens it for a viewer
        FansClubActivity clubs = Robolectric.buildActivity(FansClubActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FansClubActivity.class).putExtra("is_anchor", false)).setup().get();
        LiveApp.settle();
        RecyclerView list = clubs.findViewById(com.qk.qingka.R.id.rv_content);
        // Exactly one row is expected: the club joined in the room above.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(LiveApp.rows(list).toString(), LiveApp.rows(list).get(0).contains("用户0021"));
    }

    /** An anchor's profile shows its fan-club entry, which opens the club's page: join, and the page shows the club and its count. */
    @Test
    public void joinFromFansClubPageShowsClubAndCount() throws Exception {
        State.Account host = LiveApp.anchor("13800000023", 0, "主播丁的直播");
        // Setting the profile name makes the club badge below read 主播丁的粉丝团.
        host.profile.put("name", "主播丁");
        State.Account me = LiveApp.signIn("13900000006");
        com.qk.qingka.module.profile.ProfileActivity profile = Robolectric.buildActivity(com.qk.qingka.module.profile.ProfileActivity.class,
                new Intent().putExtra("uid", host.uid)).setup().visible().get();
        LiveApp.settle();
        while (LiveApp.nextStarted() != null) ;
        com.qk.lib.common.CommonFixture.tap(profile.findViewById(com.qk.qingka.R.id.ll_fans_club_join));
        Intent toClub = LiveApp.nextStarted();
        assertEquals(com.qk.qingka.module.profile.ProfileFansClubActivity.class.getName(), toClub.getComponent().getClassName());
        // Robolectric only records started intents, so the recorded intent is built into a new
        // activity here.
        com.qk.qingka.module.profile.ProfileFansClubActivity page = Robolectric.buildActivity(com.qk.qingka.module.profile.ProfileFansClubActivity.class, toClub).setup().get();
        LiveApp.settle();
        View root = page.getWindow().getDecorView();
        View join = LiveApp.find(root, "加入粉丝团");
        assertNotNull("the join button shows", join);
        ((View) join.getParent()).performClick();
        LiveApp.settle();
        synchronized (LiveListApi.of(LiveApp.server)) {
            assertTrue(LiveListApi.of(LiveApp.server).fansClubs.get(host.uid).containsKey(me.uid));
        }
        assertNotNull("the club's badge", LiveApp.find(root, "主播丁的粉丝团"));
        assertEquals("1", page.binding.tvFansCount.getText().toString());
        // The label is matched with its trailing space, exactly as the screen shows it.
        assertTrue(LiveApp.texts(root).contains("粉丝团成员 "));
        assertEquals(View.GONE, page.binding.viewFansClubJoin.getVisibility());
    }

    /** The iron-fan tier costs: with no gold the purchase is refused and the recharge screen opens; nothing is paid. */
    @Test
    public void ironFanWithoutGoldGoesToRecharge() throws Exception {
        State.Account host = LiveApp.anchor("13800000022", 0, "深夜陪伴电台");
        LiveApp.signIn("13900000005");
        LiveRoomActivity room = LiveApp.enterRoom(host.uid);
        room.modeView.openRoomMenu();
        LiveApp.settle();
        // A fresh viewer's room menu is the fan-club dialog; its tv_dhfan_buy button starts the
        // tier screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dhfan_buy).performClick();
        Intent buy = LiveApp.nextStarted();
        assertNotNull("开通铁粉 opens the tier screen", buy);
        // The anchor_uid extra names the host whose tier is being bought; 0 would mean the extra
        // is missing.
        assertEquals(host.uid, buy.getLongExtra("anchor_uid", 0));
        DHFanLevelBuyActivity page = Robolectric.buildActivity(DHFanLevelBuyActivity.class, buy).setup().get();
        LiveApp.settle();
        page.binding.btnBuy.performClick();
        LiveApp.settle();
        // The account signed in here holds no gold, so the purchase is refused with this toast.
        assertEquals("金豆不足，请先充值", ShadowToast.getTextOfLatestToast());
        Intent charge = LiveApp.nextStarted();
        assertNotNull("the recharge screen opens", charge);
        // The recharge intent carries jump_from, the label naming where the recharge was opened
        // from.
        assertEquals("开通铁粉_铁粉购买", charge.getStringExtra("jump_from"));
    }
    /** A member's fan-club dialog: 签到 for the day, a listening task due after five minutes in the room claimed, 领能量 taken; the page the server gives again shows all three. */
    @Test
    public void memberSignsInClaimsATaskAndTakesEnergy() throws Exception {
        State.Account host = LiveApp.anchor("13800000024", 0, "甜蜜电台");
        State.Account me = LiveApp.signIn("13900000007");
        LiveListApi api = LiveListApi.of(LiveApp.server);
        synchronized (api) {
            // Makes me a member before entering, mapping my uid to a join time in ms; the
            // LinkedHashMap copy is needed because Map.of returns an immutable map.
            api.fansClubs.put(host.uid, new java.util.LinkedHashMap<>(java.util.Map.of(me.uid, System.currentTimeMillis())));
        }
        LiveRoomActivity room = LiveApp.enterRoom(host.uid);
        // Backdates my entry to the room by 301 000 ms, one second past five minutes, so the
        // listening task is due and its button reads 领取.
        stubserver.LiveRoomApi.of(LiveApp.server).rooms.get(host.uid).entered.put(me.uid, System.currentTimeMillis() - 301_000L);
        room.modeView.openRoomMenu();
        LiveApp.settle();
        Dialog club = ShadowDialog.getLatestDialog();

        com.qk.qingka.module.me.MeJobs.tap(club.findViewById(R.id.tv_sign));
        LiveApp.settle();
        // After signing in for the day, the sign button is disabled.
        assertFalse(club.findViewById(R.id.tv_sign).isEnabled());
        android.widget.TextView task = club.findViewById(R.id.tv_sweet_task_time_0);
        assertEquals("领取", task.getText().toString());
        com.qk.qingka.module.me.MeJobs.tap(task);
        LiveApp.settle();
        com.qk.qingka.module.me.MeJobs.tap(club.findViewById(R.id.tv_get_ball));
        LiveApp.settle();

        // The three taps run in order (sign, task, energy), and the checks come after all of them,
        // on the page as the server returns it again.
        assertEquals("已领取", task.getText().toString());
        assertEquals("1", ((android.widget.TextView) club.findViewById(R.id.tv_ball_units_digit)).getText().toString());
        assertFalse(club.findViewById(R.id.tv_get_ball).isEnabled());
        assertEquals("20", ((android.widget.TextView) club.findViewById(R.id.tv_sweet_value_cur)).getText().toString());
    }
}
