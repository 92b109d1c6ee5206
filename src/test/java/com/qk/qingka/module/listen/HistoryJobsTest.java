/*
 * Robolectric tests of the history screens: each test launches MainActivity against the fixture
 * seeded in setUp, taps through to the home drawer, the recent-listen page, the footprint page or
 * one's own profile, and checks which titles appear and which do not. setUp publishes two anchors'
 * albums and signs in. It then writes into the store's recentListens, records and collectors maps
 * and records one footprint through ListenApi. So every test sees 第一期 half listened, 第二期 collected
 * and only 主播甲's room entered. tearDown clears the super flag that footprintsListTheRoomsEntered
 * sets before stopping the fixture.
 */
package com.qk.qingka.module.listen;

import static com.qk.qingka.module.listen.ListenFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.qk.qingka.R;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.RealTabHost;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.footprint.FootprintActivity;
import com.qk.qingka.module.home.HomeFragment;
import com.qk.qingka.module.me.RecentListenActivity;
import com.qk.qingka.module.program.ProgramPageActivity;
import com.qk.qingka.module.program.ThemePlaybillPageActivity;
import com.qk.qingka.module.profile.ProfileActivity;

import java.time.Duration;
import java.util.LinkedHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ListenApi;
import unnamed.TimeFormatter;

/**
 * History: recently listened (the home's menu icon opens the side drawer), footprints
 * (the live tab's left icon, shown to the super version) and collections (the 喜欢 tab of one's
 * own profile, opened from the me tab's head).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class HistoryJobsTest {
    ListenFixture f;
    long me, anchor;
    MainActivity main;
    View top;

    @Before
    public void setUp() throws Exception {
        f = new ListenFixture(18604);
        f.album("13900000001", "主播甲", 0, "夜色电台", "第一期 晚安", "第二期 星空", "第三期 月光");
        f.album("13900000002", "主播乙", 0, "午后电台", "午后一期");
        // The anchor's account exists only after album() above created it, so the uid is looked up
        // here and not before.
        anchor = f.server.state.byPhone("13900000001").uid;
        me = f.signIn("13800000061");
        // what the user did: listened to 第一期 halfway, collected 第二期, entered 主播甲's room
        synchronized (f.db) {
            LinkedHashMap<Long, Long> recent = new LinkedHashMap<>();
            recent.put(f.program("第一期 晚安").id, System.currentTimeMillis());
            f.db.recentListens.put(me, recent);
            // 30000 ms against the fixture's audioDur of 60000 ms is 30000 / 60000 = 50%, the
            // figure the drawer test expects in 刚刚听了50%.
            f.db.records.put(me, new LinkedHashMap<>(java.util.Collections.singletonMap(f.program("第一期 晚安").id, 30000L)));
            // Only 第二期 gets a collector entry (the user's uid to the time), so the profile's 喜欢
            // tab must list it and not 第一期.
            f.program("第二期 星空").collectors.put(me, System.currentTimeMillis());
        }
        // A single footprint, for 主播甲 only, so the footprint list is expected to hold exactly one
        // row.
        ListenApi.recordFootprint(f.server, me, anchor);
    }

    @After
    public void tearDown() throws Exception {
        // Reset after every test so a test that never sets the flag starts with it off.
        MyInfo.saveSuper(false);
        f.stop();
    }

    @Test
    public void recentlyListenedShowsInTheHomeDrawer() throws Exception {
        main = main();
        HomeFragment home = (HomeFragment) main.getTabPage(0);
        tap(home.binding.menuIcon);
        settle();
        View drawer = main.findViewById(R.id.x_recycler_view);
        assertNotNull(seek(drawer, "第一期 晚安"));
        assertNotNull(find(drawer, "刚刚听了50%"));
        // The recent map holds only 第一期, so 第二期 must not be in the drawer.
        assertNull(find(drawer, "第二期 星空"));
    }

    @Test
    public void recentListenShowsTheTimeListenedInAll() throws Exception {
        // Registers the audio of the programs stored so far with the media player, so 第二期 can be
        // played.
        f.playable();
        main = main();
        ProgramPageActivity page = openFromHome(main, "第二期 星空");
        // Three minutes of main-looper time pass before the tap. The assertion below expects the
        // stored total in [180000, 240000) ms, that is, these three minutes and less than a
        // fourth.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        tap(page.playerBinding.playButton);
        settle();
        long listened = f.db.listened.get(me);
        // The value itself is the failure message, so a miss shows how much was counted.
        assertTrue(String.valueOf(listened), listened >= 180000 && listened < 240000);
        // opened as the find page's 最近收听 entry opens it
        RecentListenActivity recent = open(new Intent(main, RecentListenActivity.class));
        View root = recent.getWindow().getDecorView();
        // The label is built with the same formatter from the stored total, so the screen text
        // must match it exactly.
        assertNotNull(texts(root).toString(), find(root, "收听时长：" + TimeFormatter.formatListenDuration(listened)));
        assertNotNull(seek(root, "第二期 星空"));
        // Both programs appear: 第二期 from the playing above and 第一期 from setUp.
        assertNotNull(seek(root, "第一期 晚安"));
    }

    @Test
    public void footprintsListTheRoomsEntered() throws Exception {
        // Set before main() so the tabs are built with the super flag on; tearDown clears it.
        MyInfo.saveSuper(true);
        main = main();
        assertTrue(click(main.getWindow().getDecorView(), "直播"));
        settle();
        // Tab page 1 is the live tab opened by 直播 above.
        tap(main.getTabPage(1).getView().findViewById(R.id.v_home_live_left));
        settle();
        Intent intent = nextStarted();
        assertEquals(FootprintActivity.class.getName(), intent.getComponent().getClassName());
        FootprintActivity page = open(intent);
        // One footprint recorded in setUp gives exactly one row; 主播乙 must be absent.
        assertEquals(1, page.listView.getAdapter().getCount());
        assertNotNull(find(page.listView, "主播甲"));
        assertNull(find(page.listView, "主播乙"));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void collectionsShowOnOnesOwnProfile() throws Exception {
        f.album("13900000002", "主播乙", 0, "清晨电台", "清晨一期"); // 热门专辑 shows from three albums
        main = main();
        // 喜欢 on a theme playbill: the home's 热门专辑 opened by its more
        tap(((View) seek(listenLists(main), "热门专辑").getParent()).findViewById(R.id.tv_more));
        settle();
        ThemePlaybillPageActivity playbill = open(nextStarted());
        assertTrue(click(playbill.getWindow().getDecorView(), "喜欢"));
        settle();
        // The button's text turns to 已喜欢 once the like has gone through; the profile's 主题播单 list
        // checks the same playbill at the end.
        assertNotNull(find(playbill.getWindow().getDecorView(), "已喜欢"));
        assertTrue(click(main.getWindow().getDecorView(), "我的"));
        settle();
        // the me tab's head (its layout is the me part's)
        assertTrue(main.getTabPage(3).getView().findViewById(R.id.footer_layout).performClick());
        settle();
        Intent intent = nextStarted();
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());
        // getLongExtra falls back to 0 when the extra is missing, which can never equal the
        // signed-in uid.
        assertEquals(me, intent.getLongExtra("uid", 0));
        ProfileActivity profile = open(intent);
        View root = profile.getWindow().getDecorView();
        // the profile's tabs
        tap((View) find(root, "喜欢").getParent());
        settle();
        assertNotNull(find(root, "第二期 星空"));
        assertNull(find(root, "第一期 晚安"));
        View themes = find(root, "主题播单");
        while (!themes.hasOnClickListeners()) themes = (View) themes.getParent();
        tap(themes);
        settle();
        assertNotNull(texts(root).toString(), find(root, "热门专辑"));
    }
}
