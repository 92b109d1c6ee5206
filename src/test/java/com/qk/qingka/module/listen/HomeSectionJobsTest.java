/*
 * Robolectric tests of the home page's sections on a fixed 360x640dp xhdpi screen. Each test opens
 * a tab or scrolls to a section, taps it, and checks the activity started or the program
 * ProgramPlayer holds. setUp publishes one radio album and one audiobook album and sets their
 * release times to 1000 and 2000, so the audiobook is the newer. It then makes their audio
 * playable and signs in. Tests that add albums call playable again so the new programs can play.
 * The last test feeds a hand-built JSON page straight into HomeSubFragment.parseList without the
 * server.
 */
package com.qk.qingka.module.listen;

import static com.qk.lib.common.CommonFixture.assertReadable;
import static com.qk.qingka.module.listen.ListenFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.R;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.RealTabHost;
import com.qk.qingka.module.home.HomeFragment;
import com.qk.qingka.module.home.HomeSubFragment;
import com.qk.qingka.module.program.AudiobookTypeListActivity;
import com.qk.qingka.module.program.ProgramPlayer;
import com.qk.qingka.module.program.SpecialPageActivity;
import com.qk.qingka.module.program.ThemePlaybillPageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ListenApi;

/**
 * The home page's other sections, built from the albums and programs the server holds:
 * the category doors, the playbill lists and grids, 有声剧场, 分类精听 and the audiobook stream, each
 * opening what its taps open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class HomeSectionJobsTest {
    ListenFixture f;
    // Kept for their ids and for the release times set below.
    ListenApi.Special radio, book;

    @Before
    public void setUp() throws Exception {
        f = new ListenFixture(18606);
        radio = f.album("13900000001", "主播甲", 0, "夜色电台", "第一期 晚安", "第二期 星空");
        book = f.album("13900000002", "主播乙", 2, "三国有声书", "第一回", "第二回");
        radio.releaseTms = 1000;
        // Ordering by release: radio 1000 before book 2000; the theater test puts another
        // audiobook at 1500 between them.
        book.releaseTms = 2000;
        f.playable();
        f.signIn("13800000071");
    }

    @After
    public void tearDown() throws Exception {
        f.stop();
    }

    /** The screen the tap started, which must be the given one. */
    static <T extends android.app.Activity> T started(Class<T> page) throws Exception {
        // Lets the tap's start reach the queue before it is read.
        settle();
        Intent intent = nextStarted();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // open builds the activity from the intent and settles it.
        return open(intent);
    }

    /** The page of the listen tab's tab with this title. */
    static View tab(MainActivity main, String title) throws Exception {
        assertTrue(click(main.getWindow().getDecorView(), title));
        settle();
        HomeFragment home = (HomeFragment) main.getTabPage(0);
        // The listen tab's visible page is the fragment at the view pager's current item.
        return home.fragments.get(home.binding.viewPager.getCurrentItem()).getView();
    }

    @Test
    public void aCategoryDoorOpensTheCategorysAlbums() throws Exception {
        View root = listenLists(main());
        // The 电台 door's label shares a parent with its icon, which takes the tap.
        tap(((View) seek(root, "电台").getParent()).findViewById(R.id.iv_type_icon));
        View screen = started(AudiobookTypeListActivity.class).getWindow().getDecorView();
        assertNotNull(seek(screen, "夜色电台"));
        // Only the radio album belongs to this category.
        assertNull(find(screen, "三国有声书"));
    }

    @Test
    public void hotProgramsAndTheAudiobookGridOpenTheirPlaybillAndAlbum() throws Exception {
        View root = listenLists(main());
        // 热门节目 (1 x 3): 更多 opens the playbill of the most played programs
        tap(((View) seek(root, "热门节目").getParent()).findViewById(R.id.tv_more));
        ThemePlaybillPageActivity page = started(ThemePlaybillPageActivity.class);
        View list = page.findViewById(R.id.theme_playbill_list);
        assertNotNull(seek(list, "第二回"));
        assertNotNull(seek(list, "第一回"));
        // 有声书专辑 (3 x 2): an album opens its page
        View grid = (View) seek(root, "有声书专辑").getParent().getParent();
        RecyclerView sections = (RecyclerView) grid.getParent();
        ((LinearLayoutManager) sections.getLayoutManager()).scrollToPositionWithOffset(sections.getChildAdapterPosition(grid), 0);
        settle();
        assertTrue(click(grid, "三国有声书"));
        settle();
        Intent intent = nextStarted();
        assertEquals(SpecialPageActivity.class.getName(), intent.getComponent().getClassName());
        // The album page receives the album's id under "id".
        assertEquals(book.id, intent.getLongExtra("id", 0));
    }

    @Test
    public void aCategorysGridPlaysItsMostPlayedProgram() throws Exception {
        // The tab title is matched with its surrounding spaces.
        View radioTab = tab(main(), " 电台 ");
        View grid = (View) seek(radioTab, "电台热播").getParent().getParent();
        assertTrue(click(grid, "第二期 星空"));
        settle();
        assertEquals(f.program("第二期 星空").id, ProgramPlayer.getInstance().programId);
    }

    /** Whether the list comes to show the text while its banner turns its pages by itself (every 5 s). */
    static boolean turnsTo(View list, String text) throws InterruptedException {
        // Up to 30 rounds of settle(5), each 5 × 200 ms = 1 s of looper time: 30 s in all, about
        // six banner turns at 5 s.
        for (int i = 0; i < 30 && find(list, text) == null; i++) settle(5);
        return find(list, text) != null;
    }

    @Test
    public void theVoiceTheaterShowsEachAudiobooksProgramsAndPlaysOne() throws Exception {
        ListenApi.Special older = f.album("13900000002", "主播乙", 2, "西游有声书", "西游第一回");
        // 1500 falls between radio (1000) and 三国有声书 (2000), so this is the next audiobook after
        // the newest.
        older.releaseTms = 1500;
        // Registers 西游第一回's audio, stored after setUp's call.
        f.playable();
        View bookTab = tab(main(), " 有声书 ");
        // Two parents up from the banner container is the theater section holding both the banner
        // and the program list.
        View theater = (View) bookTab.findViewById(R.id.cl_banner_container).getParent().getParent();
        View programs = theater.findViewById(R.id.rv_list);
        // the next audiobook's programs come from home/get_voice_theater_content, the newest's with the section
        assertTrue(turnsTo(programs, "西游第一回"));
        // The banner turns on past 西游 and back to 三国有声书, whose programs include 第二回.
        assertTrue(turnsTo(programs, "第二回"));
        seek(bookTab, "第二回"); // the tab's list brings the theater's rows into view
        assertTrue(click(programs, "第二回"));
        settle();
        // The tap on the theater's row must start 第二回 in the player.
        assertEquals(f.program("第二回").id, ProgramPlayer.getInstance().programId);
    }

    @Test
    public void theTabTitlesStandOutFromTheVoiceTheatersGround() throws Exception {
        MainActivity main = main();
        View bookTab = tab(main, " 有声书 ");
        // the title menu is laid over the page: the page's ground is the titles' ground
        HomeFragment home = (HomeFragment) main.getTabPage(0);
        // The tab page's ground must be a ColorDrawable for this cast; its colour is copied onto
        // the title menu before the check.
        home.binding.titleMenu.setBackground(new ColorDrawable(((ColorDrawable) bookTab.getBackground()).getColor()));
        assertReadable(home.binding.titleMenu, " 推荐 ", " 电台 ", " 有声书 ");
        assertReadable(bookTab, "最新节目");
    }

    @Test
    public void hotAlbumsShowTheirAlbumsOrStayOut() throws Exception {
        f.album("13900000001", "主播甲", 0, "午后电台", "午后一期");
        // With 夜色电台 these make three radio albums, enough for the 电台 tab's 热门专辑.
        f.album("13900000001", "主播甲", 0, "清晨电台", "清晨一期");
        MainActivity main = main();
        View hot = (View) seek(tab(main, " 电台 "), "热门专辑").getParent().getParent();
        assertNotNull(find(hot.findViewById(R.id.rv_list), "夜色电台"));
        // one audiobook album: too few to list
        assertNull(seek(tab(main, " 有声书 "), "热门专辑"));
    }

    @Test
    public void aListenTagOpensItsCategorysPlaybill() throws Exception {
        assertTrue(click(listenLists(main()), "电台热播"));
        View list = started(ThemePlaybillPageActivity.class).findViewById(R.id.theme_playbill_list);
        assertNotNull(seek(list, "第二期 星空"));
        // The tag's playbill holds radio programs only, so the audiobook's 第一回 must be absent.
        assertNull(find(list, "第一回"));
    }

    @Test
    public void theAudiobookStreamPagesOnAndPlays() throws Exception {
        String[] titles = new String[12];
        // Titles 连播第1集 to 连播第12集.
        for (int i = 0; i < titles.length; i++) titles[i] = "连播第" + (i + 1) + "集";
        f.album("13900000002", "主播乙", 2, "连播有声书", titles);
        // Registers the twelve new programs' audio.
        f.playable();
        View root = listenLists(main());
        // ten a page, newest first: the first episode comes with the next page
        TextView first = seek(root, "连播第1集");
        // releaseTms grows with the id, so 连播第1集 is the oldest of the twelve and may lie beyond
        // the first ten. One more settle lets the next page arrive.
        if (first == null) {
            settle();
            first = seek(root, "连播第1集");
        }
        assertNotNull(first);
        assertTrue(click(root, "连播第1集"));
        settle();
        assertEquals(f.program("连播第1集").id, ProgramPlayer.getInstance().programId);
    }

    @Test
    public void aTabWithNoAudiobooksAndATheaterItemWithoutContentStillParses() throws Exception {
        HomeFragment home = (HomeFragment) main().getTabPage(0);
        BaseBean page = new BaseBean();
        // An audiobook item with an empty recommend_list and a theater item whose content is null.
        // The parse must not throw, and exactly one row is expected out of the two items.
        page.setData(0, "", new JSONObject("{\"list\":[{\"id\":7,\"type\":10,\"title\":\"有声书\",\"recommend_list\":[]},"
                + "{\"id\":6,\"type\":7,\"title\":\"有声剧场\",\"voice_theater\":[{\"id\":" + book.id + ",\"title\":\"三国有声书\",\"content\":null}]}]}"));
        List<BaseBean> rows = new ArrayList<>();
        ((HomeSubFragment) home.fragments.get(0)).parseList(rows, page);
        assertEquals(1, rows.size());
    }
}
