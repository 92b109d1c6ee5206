package com.qk.qingka.module.listen;

import static com.qk.qingka.module.listen.ListenFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.qk.qingka.R;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.module.program.ProgramPageActivity;
import com.qk.qingka.module.program.ProgramPlayer;

import com.qk.qingka.main.RealTabHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ListenApi;

/** Courses (issue 9): a paid course asks to be bought; buying finds no coins; it stays locked. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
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
    public void buyingACourseWithoutCoinsIsRefusedAndTheCourseStaysLocked() throws Exception {
        ListenApi.Special course = f.album("13900000003", "讲师丙", 1, "摄影入门课", "第一课 构图");
        course.payType = 1;
        course.price = "9.9";
        f.playable();
        long me = f.signIn("13800000031");
        MainActivity main = main();
        ProgramPageActivity page = openFromHome(main, "第一课 构图");

        // the player asks for the course to be bought instead of playing it
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        assertFalse(ProgramPlayer.getInstance().playing);
        assertEquals("播放", page.playerBinding.playButton.getText().toString());

        buy.findViewById(R.id.tv_ok).performClick();
        settle();
        assertFalse(course.buyers.contains(me));
        assertFalse(ProgramPlayer.getInstance().playing);
        // No coins: the app then sends the user to recharge by ARouter path, whose route tables
        // Robolectric can't load.
    }
}
