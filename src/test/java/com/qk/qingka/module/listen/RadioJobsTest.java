/*
 * Checks the home's 电台 tab and the screens it leads to, against a ListenFixture stub seeded with
 * three type-0 albums and one type-2 album. setUp signs in, switches the home to the 电台 tab and
 * keeps that page's view in radioTab. Tests click entries in it, take the Intent the click started
 * with nextStarted, and open that Intent themselves to assert on the resulting SpecialPageActivity
 * or ThemePlaybillPageActivity. tearDown stops the fixture after each test.
 */
package com.qk.qingka.module.listen;

import static com.qk.qingka.module.listen.ListenFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.qk.qingka.R;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.RealTabHost;
import com.qk.qingka.module.home.HomeFragment;
import com.qk.qingka.module.program.SpecialPageActivity;
import com.qk.qingka.module.program.ThemePlaybillPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ListenApi;

/**
 * Radio. The old radio screens are out of the build; in the program a radio channel is
 * an album of type 0: the home's 电台 tab lists them, its 热门专辑 "more" opens the recommended
 * ones, and a channel opens on the album page with its info and programs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class RadioJobsTest {
    ListenFixture f;
    // The album opened in the first test; its id must match the extra of the Intent the click
    // starts.
    ListenApi.Special night;
    // View of the home pager's current fragment once the 电台 tab is selected, found through the
    // pager's current item rather than a fixed index.
    View radioTab;

    @Before
    public void setUp() throws Exception {
        f = new ListenFixture(18600);
        night = f.album("13900000001", "主播甲", 0, "夜色电台", "第一期 晚安", "第二期 星空");
        ListenApi.Special noon = f.album("13900000001", "主播甲", 0, "午后电台", "午后一期");
        ListenApi.Special morning = f.album("13900000003", "主播丙", 0, "清晨电台", "清晨一期");
        // a fixed order: 清晨 newest, then 午后, then 夜色
        night.releaseTms = 1000;
        noon.releaseTms = 2000;
        morning.releaseTms = 3000;
        // A type-2 album by another anchor, there only so the tab can be shown to leave it out.
        f.album("13900000002", "主播乙", 2, "三国有声书", "第一回");
        f.signIn("13800000041");
        MainActivity main = main();
        assertTrue(click(main.getWindow().getDecorView(), " 电台 "));
        settle();
        // Tab page 0 of the main screen is the HomeFragment whose pager holds the 电台 page.
        HomeFragment home = (HomeFragment) main.getTabPage(0);
        radioTab = home.fragments.get(home.binding.viewPager.getCurrentItem()).getView();
    }

    @After
    public void tearDown() throws Exception {
        f.stop();
    }

    @Test
    public void radioTabListsTheChannelsAndAChannelShowsItsInfoAndPrograms() throws Exception {
        // newest first (none played yet)
        for (String channel : new String[]{"清晨电台", "午后电台", "夜色电台"}) assertNotNull(channel, seek(radioTab, channel));

        assertTrue(click(radioTab, "夜色电台"));
        settle();
        // The click only starts an Intent; the test opens the activity from that Intent so the id
        // extra checked is the one the app sent.
        Intent intent = nextStarted();
        assertEquals(SpecialPageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(night.id, intent.getLongExtra("id", 0));
        SpecialPageActivity page = open(intent);
        View root = page.getWindow().getDecorView();
        // the radio's info
        assertEquals("夜色电台", page.binding.tvTitle.getText().toString());
        assertEquals("主播甲", page.binding.tvAnchorName.getText().toString());
        assertEquals("夜色电台的介绍", page.binding.tvIntro.getText().toString());
        // its programs
        assertNotNull(find(root, "节目（2）"));
        View programs = root.findViewById(R.id.view_special_program_list);
        assertNotNull(seek(programs, "第一期 晚安"));
        assertNotNull(seek(programs, "第二期 星空"));
        // the tab lists radio albums only
        assertNull(seek(radioTab, "三国有声书"));
    }

    @Test
    public void radioTabOpensTheRecommendedChannels() throws Exception {
        // The 热门专辑 "more" is the tv_more view beside the header, reached through the parent of the
        // header's text.
        View more = ((View) seek(radioTab, "热门专辑").getParent()).findViewById(R.id.tv_more);
        tap(more);
        settle();
        Intent intent = nextStarted();
        assertEquals(ThemePlaybillPageActivity.class.getName(), intent.getComponent().getClassName());
        ThemePlaybillPageActivity page = open(intent);
        View list = page.findViewById(R.id.theme_playbill_list);
        for (String channel : new String[]{"夜色电台", "午后电台", "清晨电台"}) assertNotNull(channel, seek(list, channel));
    }

    /** 继续播放: the album page's play-all brings the program played last back into view and plays on. */
    @Test
    public void continuePlayingScrollsToTheProgramPlayedLast() throws Exception {
        // Twelve programs, 长夜第1期 to 长夜第12期, so that the last row is off screen when the list is at
        // its top.
        String[] titles = new String[12];
        for (int i = 0; i < titles.length; i++) titles[i] = "长夜第" + (i + 1) + "期";
        ListenApi.Special longer = f.album("13900000001", "主播甲", 0, "长夜电台", titles);
        f.playable();
        SpecialPageActivity page = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SpecialPageActivity.class).putExtra("id", longer.id));
        View pageView = page.getWindow().getDecorView();
        // Drags the bottom sheet upward by half the window's height before looking for the last
        // row.
        swipe(page.bottomSheetView, 0, -pageView.getHeight() / 2);
        assertNotNull(seek(pageView, "长夜第12期"));
        assertTrue(click(pageView, "长夜第12期"));
        settle();
        assertEquals(f.program("长夜第12期").id, com.qk.qingka.module.program.ProgramPlayer.getInstance().programId);
        // With this program playing, the play-all button pauses it and its label turns to 继续播放.
        tap(page.playAllButton); // pauses
        settle();
        assertNotNull(find(pageView, "继续播放"));
        // The list goes back to its top, where the 12th row is either unbound or off screen, as
        // the next check requires.
        page.programList.scrollToPosition(0);
        settle();
        android.widget.TextView row = find(pageView, "长夜第12期");
        assertFalse(row != null && onScreen(row));

        tap(page.playAllButton);
        settle();
        swipe(page.programList, 0, 0); // the frames of the smooth scroll
        row = find(pageView, "长夜第12期");
        // Pressing play-all again resumes playback and brings the row played last back on screen.
        assertTrue(row != null && onScreen(row));
        assertTrue(com.qk.qingka.module.program.ProgramPlayer.getInstance().mediaPlayer.isPlaying());
    }
}
