package com.qk.qingka.module.listen;

import static com.qk.qingka.module.listen.ListenFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.qk.qingka.R;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.module.home.HomeSubFragment;
import com.qk.qingka.module.me.MyBuySpecialActivity;
import com.qk.qingka.module.pay.ChargeActivity;
import com.qk.qingka.module.program.AudiobookActivity;
import com.qk.qingka.module.program.SpecialPageActivity;

import com.qk.qingka.main.RealTabHost;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ListenApi;
import stubserver.StubServer;

/**
 * Courses: the 课程 tab lists the courses, a course's page shows it; buying without coins sends to recharge, it stays locked.
 * The albums bought show under the audiobook page's 我的购买.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen: the tab's whole list on it at once
@Config(qualifiers = "h1600dp", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class CourseJobsTest {
    ListenFixture f;

    @Before
    public void setUp() throws Exception {
        f = new ListenFixture();
    }

    @After
    public void tearDown() throws Exception {
        f.stop();
    }

    @Test
    public void courseListAndPageShowAndBuyingWithoutCoinsSendsToRechargeAndTheCourseStaysLocked() throws Exception {
        ListenApi.Special course = f.album("13900000003", "讲师丙", 1, "摄影入门课", "第一课 构图", "第二课 光线");
        course.payType = 1;
        course.price = "9.9";
        // the row lists courses from three on
        f.album("13900000003", "讲师丙", 1, "写作入门课", "第一讲 开头");
        f.album("13900000005", "讲师戊", 1, "英语口语课", "第一讲 问候");
        f.album("13900000004", "主播丁", 0, "深夜电台", "第一期 夜话");
        long me = f.signIn("13800000031");
        // the buy requests the server gets (its answer stays its own)
        List<Long> buys = new CopyOnWriteArrayList<>();
        StubServer.Handler buy = f.server.routes.get("pay/buy_special_program");
        f.server.route("pay/buy_special_program", r -> {
            buys.add(r.lng("operation_id"));
            return buy.handle(r);
        });
        MainActivity main = main();

        // the listen tab's title menu: 课程 (home/get_tab_contents tab_id 11)
        assertTrue(click(main.getWindow().getDecorView(), " 课程 "));
        settle();
        View courses = null;
        for (int i = 0; i < 200 && (courses == null || find(courses, "热门专辑") == null); i++) {
            courses = courseTab(main.getSupportFragmentManager());
            settle(1);
        }
        assertNotNull(courses);
        // the courses only (the radio album stays on 电台)
        List<String> listed = texts(courses);
        assertTrue(listed.toString(), listed.containsAll(List.of("热门专辑", "摄影入门课", "写作入门课", "英语口语课")));
        assertFalse(listed.contains("深夜电台"));
        assertTrue(click(courses, "摄影入门课"));
        settle();
        Intent next = nextStarted();
        assertEquals(SpecialPageActivity.class.getName(), next.getComponent().getClassName());
        SpecialPageActivity page = open(next);
        // the course's page (program/get_special_info, get_special_program_list)
        View pageView = page.getWindow().getDecorView();
        List<String> shown = texts(pageView);
        assertTrue(shown.toString(), shown.contains("摄影入门课") && shown.contains("摄影入门课的介绍"));
        // the programs' sheet, drawn up from where it peeks
        swipe(page.bottomSheetView, 0, -pageView.getHeight() / 2);
        assertNotNull(seek(pageView, "第一课 构图"));
        assertNotNull(seek(pageView, "第二课 光线"));
        // the sheet's tab keeps its own colour (the page's white title is not laid on it)
        com.qk.lib.common.CommonFixture.assertReadable(pageView, "节目（2）");

        // buy it: the confirm dialog, then the server refuses for want of coins
        assertEquals(View.VISIBLE, page.buyButton.getVisibility());
        tap(page.buyButton);
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("摄影入门课", ((android.widget.TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
        com.qk.lib.common.CommonFixture.assertReadable(confirm.getWindow().getDecorView(), "摄影入门课", "确认购买");
        tap(confirm.findViewById(R.id.tv_ok));
        for (int i = 0; i < 200 && buys.isEmpty(); i++) settle(1);
        settle();
        assertEquals(List.of(course.id), buys);
        assertFalse(course.buyers.contains(me));
        // ActivityRouter.openCharge("课程购买"): ARouter's /activity/charge
        assertEquals(ChargeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(View.VISIBLE, page.buyButton.getVisibility());
    }

    /** A course sold by the lesson: its buy dialog's auto-buy switch turns on once the server keeps the choice. */
    @Test
    public void byLessonCoursesBuyDialogTurnsAutoBuyOn() throws Exception {
        ListenApi.Special course = f.album("13900000007", "讲师庚", 1, "逐课购买课", "第一课 开始", "第二课 继续");
        course.payType = 2;
        course.price = "1.9";
        long me = f.signIn("13800000033");
        SpecialPageActivity page = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SpecialPageActivity.class).putExtra("id", course.id));
        View pageView = page.getWindow().getDecorView();
        swipe(page.bottomSheetView, 0, -pageView.getHeight() / 2);
        assertNotNull(seek(pageView, "第一课 开始"));
        assertTrue(click(pageView, "1.9")); // a lesson's price, its buy button
        settle();
        com.qk.lib.common.view.SwitchView autoBuy = ShadowDialog.getLatestDialog().findViewById(R.id.sw);
        assertFalse(autoBuy.isChecked());
        tap(autoBuy);
        settle();
        assertTrue(autoBuy.isChecked());
        assertTrue(stubserver.MoneyApi.of(f.server).autoBuy.contains(me));
    }

    @Test
    public void theAudiobookPagesBuyIconListsTheAlbumsTheUserBought() throws Exception {
        ListenApi.Special book = f.album("13900000006", "主播己", 2, "长夜有声书", "第一章 起");
        book.payType = 1;
        book.price = "19.9";
        f.album("13900000006", "主播己", 2, "未买的有声书", "第一章 承");
        long me = f.signIn("13800000032");
        // bought earlier: no coins can be had here, so the server's record of the purchase stands in for it
        synchronized (f.db) {
            book.buyers.add(me);
        }
        // 听书时间's title: 我的购买 (pay/get_buy_special_list)
        AudiobookActivity books = audiobookPage(main());
        tap(books.findViewById(R.id.iv_top_right_2));
        Intent next = nextStarted();
        assertEquals(MyBuySpecialActivity.class.getName(), next.getComponent().getClassName());
        MyBuySpecialActivity bought = open(next);
        View screen = bought.getWindow().getDecorView();
        assertNotNull(seek(screen, "长夜有声书"));
        assertNotNull(find(screen, "已购:1"));
        assertNull(find(screen, "未买的有声书"));
    }

    /** The 课程 tab's page of the home lists. */
    static View courseTab(FragmentManager fm) {
        for (Fragment fr : fm.getFragments()) {
            if (fr instanceof HomeSubFragment && ((HomeSubFragment) fr).tab.id == 11 && fr.getView() != null) return fr.getView();
            View v = fr.isAdded() ? courseTab(fr.getChildFragmentManager()) : null;
            if (v != null) return v;
        }
        return null;
    }
}
