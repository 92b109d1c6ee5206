/*
 * Robolectric tests of the main screen opened with tab extra 1: the list of live rooms, the 关注
 * sub-tab of followed anchors, and the sub-tab's empty state with 随便逛逛. The config installs the
 * RealTabHost shadow classes. Each test seeds the server, starts MainActivity and settles, finds
 * views by their shown text, and climbs to an ancestor that can be clicked. After the click it
 * skips started intents until one targets LiveRoomActivity, whose uid extra must name the expected
 * anchor.
 */
package com.qk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qk.qingka.main.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.qk.qingka.main.RealTabHost;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class LiveListTest {
    @Before
    public void setUp() throws Exception {
        LiveApp.start();
    }

    @After
    public void tearDown() {
        LiveApp.stop();
    }

    @Test
    public void liveTabListsRoomsAndOpensOne() throws Exception {
        State.Account anchor = LiveApp.anchor("13800000001", 0, "深夜陪伴电台");
        LiveApp.anchor("13800000002", 100, "太空站"); // a space station: its own pages enter it, the list holds it not
        LiveApp.signIn("13900000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", 1)).setup().get();
        LiveApp.settle();
        android.view.View title = LiveApp.find(main.getWindow().getDecorView(), "深夜陪伴电台");
        assertNotNull("the live tab lists the server's room", title);
        // The mode-100 room opened above must not appear in the list, even though it is open on
        // the server.
        assertNull(LiveApp.find(main.getWindow().getDecorView(), "太空站"));
        assertNotNull(LiveApp.find(main.getWindow().getDecorView(), "用户0001"));
        android.view.View cell = title;
        while (cell.findViewById(R.id.iv_cover) == null) cell = (android.view.View) cell.getParent();
        cell.findViewById(R.id.iv_cover).performClick();
        LiveApp.settle();
        Intent next = LiveApp.nextStarted();
        while (next != null && !com.qk.live.room.LiveRoomActivity.class.getName().equals(next.getComponent().getClassName())) next = LiveApp.nextStarted();
        assertNotNull("opening the room starts the room screen", next);
        assertEquals(anchor.uid, next.getLongExtra("uid", 0));
        // is_create defaults to true here, so a missing extra would fail; a viewer must enter
        // without it.
        assertTrue(!next.getBooleanExtra("is_create", true));
    }

    /** The 关注 sub-tab: its red dot while a followed anchor is live, the followed anchors (the live one first), a tap enters the live one's room. */
    @Test
    public void followTabListsFollowedAnchorsAndEntersTheLiveOne() throws Exception {
        State.Account idle = LiveApp.server.state.createAccount("13800000004");
        State.Account live = LiveApp.anchor("13800000003", 0, "关注的直播间");
        State.Account me = LiveApp.signIn("13900000007");
        LiveApp.server.state.set(LiveApp.server.state.follows, me.uid).add(idle.uid);
        // Follows one account with no room and one that is live; idle is added first.
        LiveApp.server.state.set(LiveApp.server.state.follows, me.uid).add(live.uid);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", 1)).setup().get();
        LiveApp.settle();
        // The sub-tab label includes its surrounding spaces.
        android.view.View tab = LiveApp.find(main.getWindow().getDecorView(), " 关注 ");
        while (!tab.hasOnClickListeners()) tab = (android.view.View) tab.getParent();
        assertEquals("a followed anchor is live: the tab's dot", android.view.View.VISIBLE, tab.findViewById(com.qk.qingka.R.id.v_point).getVisibility());
        tab.performClick();
        LiveApp.settle();
        androidx.recyclerview.widget.RecyclerView list = null;
        // Climbs from the live anchor's row text to the enclosing RecyclerView; it fails with a
        // null view if the text sits outside a list.
        for (android.view.View v = LiveApp.find(main.getWindow().getDecorView(), "用户0003"); list == null; v = (android.view.View) v.getParent()) {
            if (v instanceof androidx.recyclerview.widget.RecyclerView) list = (androidx.recyclerview.widget.RecyclerView) v;
        }
        List<String> rows = LiveApp.rows(list);
        assertEquals(rows.toString(), 2, rows.size());
        // The live anchor comes first even though idle was followed first: rows are 用户0003 and
        // then 用户0004.
        assertTrue(rows.toString(), rows.get(0).contains("用户0003") && rows.get(1).contains("用户0004"));
        android.view.View row = LiveApp.find(list, "用户0003");
        while (!row.hasOnClickListeners()) row = (android.view.View) row.getParent();
        row.performClick();
        LiveApp.settle();
        Intent next = LiveApp.nextStarted();
        while (next != null && !com.qk.live.room.LiveRoomActivity.class.getName().equals(next.getComponent().getClassName())) next = LiveApp.nextStarted();
        assertNotNull("the live anchor's room opens", next);
        assertEquals(live.uid, next.getLongExtra("uid", 0));
    }

    /** The 关注 sub-tab with nobody followed: 随便逛逛 enters the open room the server recommends. */
    @Test
    public void emptyFollowTabEntersARecommendedRoom() throws Exception {
        State.Account live = LiveApp.anchor("13800000005", 0, "推荐的直播间");
        LiveApp.signIn("13900000008");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", 1)).setup().get();
        LiveApp.settle();
        ShadowDialog.getLatestDialog().dismiss(); // the day's sign
        assertTrue(com.qk.lib.common.CommonFixture.click(main.getWindow().getDecorView(), " 关注 "));
        LiveApp.settle();
        assertTrue(com.qk.lib.common.CommonFixture.click(main.getWindow().getDecorView(), "随便逛逛"));
        LiveApp.settle();
        Intent next = LiveApp.nextStarted();
        while (next != null && !com.qk.live.room.LiveRoomActivity.class.getName().equals(next.getComponent().getClassName())) next = LiveApp.nextStarted();
        assertNotNull("the recommended room opens", next);
        // The only open room on the server is the one 随便逛逛 must enter.
        assertEquals(live.uid, next.getLongExtra("uid", 0));
    }
}
