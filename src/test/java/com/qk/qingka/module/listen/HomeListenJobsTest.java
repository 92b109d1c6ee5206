/*
 * Robolectric tests of the home screen's listen tab. Each test publishes albums through the
 * fixture, signs in and launches MainActivity. It then checks the sections filled from the
 * server's data and follows a tap to the activity it starts. Started activities are read from the
 * application's queue with nextStarted and built with open, so a test checks the target class and
 * its extras before using the page. The 助眠 page keeps animating, so both tests that open it pause
 * the choreographer first.
 */
package com.qk.qingka.module.listen;

import static com.qk.qingka.module.listen.ListenFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.qk.qingka.bean.ProgramBean;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.module.program.AudiobookActivity;
import com.qk.qingka.module.program.AudiobookTypeListActivity;
import com.qk.qingka.module.program.ProgramDailyRecommendActivity;
import com.qk.qingka.module.program.ProgramPageActivity;
import com.qk.qingka.module.program.ProgramPlayer;
import com.qk.qingka.module.program.RelievePressureActivity;
import com.qk.qingka.module.program.ThemePlaybillListActivity;

import com.qk.qingka.main.RealTabHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** Home: the listen tab's sections from the server, and a program opened from a list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class HomeListenJobsTest {
    ListenFixture f;

    @Before
    public void setUp() throws Exception {
        // The fixture's default port, unlike the other test classes here, which pass their own.
        f = new ListenFixture();
    }

    @After
    public void tearDown() throws Exception {
        f.stop();
    }

    @Test
    public void listenTabShowsServerSectionsAndOpensAProgram() throws Exception {
        f.album("13900000001", "主播甲", 0, "夜色电台", "第一期 晚安", "第二期 星空");
        f.album("13900000001", "主播甲", 0, "午后电台", "午后一期");
        // Type 0 is radio and type 2 is audiobook, so 三国有声书 belongs only to audiobook lists.
        f.album("13900000002", "主播乙", 2, "三国有声书", "第一回");
        f.signIn("13800000011");
        MainActivity main = main();
        View top = main.getWindow().getDecorView();
        // The tab titles carry a space on each side. The page's texts are the failure message.
        assertTrue(texts(top).toString(), find(top, " 推荐 ") != null && find(top, " 电台 ") != null);
        View root = listenLists(main);
        for (String text : new String[]{"最新节目", "第一期 晚安", "热门专辑", "夜色电台", "主播推荐", "主播甲"}) {
            // seek scrolls every list on screen, so sections below the fold are found too.
            assertNotNull(text, seek(root, text));
        }

        assertTrue(click(root, "第二期 星空"));
        settle();
        Intent page = nextStarted();
        assertEquals(ProgramPageActivity.class.getName(), page.getComponent().getClassName());
        // The page gets the tapped program as a serialized ProgramBean under "program"; its id
        // must be the one stored for that title.
        assertEquals(f.program("第二期 星空").id, ((ProgramBean) page.getSerializableExtra("program")).id);
    }

    @Test
    public void theBannersOpenTheirPagesWithTheServersPrograms() throws Exception {
        f.album("13900000001", "主播甲", 0, "夜色电台", "第一期 晚安");
        f.album("13900000002", "主播乙", 2, "三国有声书", "第一回");
        f.signIn("13800000012");
        MainActivity main = main();
        // 每日推荐: the day's programs
        View screen = bannerPage(main, ProgramDailyRecommendActivity.class).getWindow().getDecorView();
        assertNotNull(texts(screen).toString(), seek(screen, "第一期 晚安"));
        // The daily page lists programs of both album types.
        assertNotNull(seek(screen, "第一回"));
        // 听书时间: its type 有声书 lists the audiobook albums
        AudiobookActivity books = audiobookPage(main);
        // The 有声书 label's parent holds the icon that takes the tap.
        tap(((View) seek(books.getWindow().getDecorView(), "有声书").getParent()).findViewById(com.qk.qingka.R.id.icon));
        Intent next = nextStarted();
        assertEquals(AudiobookTypeListActivity.class.getName(), next.getComponent().getClassName());
        screen = open(next).getWindow().getDecorView();
        assertNotNull(seek(screen, "三国有声书"));
        // Only type 2 albums may be listed, so the radio album must be absent.
        assertNull(find(screen, "夜色电台"));
        // 优质播单: the playbills, the first (热门专辑) open
        screen = bannerPage(main, ThemePlaybillListActivity.class).getWindow().getDecorView();
        // Both the 全部 tab and the first playbill must be on screen, not just present in the tree.
        assertTrue(texts(screen).toString(), onScreen(find(screen, "全部")) && onScreen(find(screen, "热门专辑")));
        assertNotNull(seek(screen, "夜色电台"));
        // 助眠: the radio albums' programs, no audiobook. Its background pans to and fro for ever
        // (a view animation, which the duration scale leaves running): frames only as the clock moves
        ShadowChoreographer.setPaused(true);
        screen = bannerPage(main, RelievePressureActivity.class).getWindow().getDecorView();
        assertNotNull(texts(screen).toString(), find(screen, "助眠"));
        assertNotNull(seek(screen, "第一期 晚安"));
        // Only radio programs, so the audiobook's 第一回 must be absent.
        assertNull(find(screen, "第一回"));
    }

    @Test
    public void theSleepPageWithSeveralProgramsPlaysTheFirst() throws Exception {
        f.album("13900000001", "主播甲", 0, "夜色电台", "第一期 晚安", "第二期 星空");
        // Called after album(), since it registers only the programs stored at the time of the
        // call.
        f.playable();
        f.signIn("13800000013");
        MainActivity main = main();
        // The same pause as in the banner test, before the 助眠 page is opened.
        ShadowChoreographer.setPaused(true);
        View screen = bannerPage(main, RelievePressureActivity.class).getWindow().getDecorView();
        assertNotNull(texts(screen).toString(), find(screen, "助眠"));
        // Of the album's two programs the player is expected to hold the first one published.
        assertEquals(f.program("第一期 晚安").id, ProgramPlayer.getInstance().programId);
    }
}
