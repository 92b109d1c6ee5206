package com.qk.qingka.module.listen;

import static com.qk.qingka.module.listen.ListenFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
import org.robolectric.shadows.ShadowToast;

import stubserver.ListenApi;

/** Program (issue 9): the program page, playback through the app's player, praise, collect, share, comments. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ProgramPageJobsTest {
    ListenFixture f;
    long me;
    MainActivity main;
    ProgramPageActivity page;
    ListenApi.Program program;

    @Before
    public void setUp() throws Exception {
        f = new ListenFixture();
        f.album("13900000001", "主播甲", 0, "夜色电台", "第一期 晚安", "第二期 星空");
        f.playable();
        program = f.program("第二期 星空");
        me = f.signIn("13800000021");
        main = main();
        page = openFromHome(main, "第二期 星空");
    }

    @After
    public void tearDown() throws Exception {
        f.stop();
    }

    @Test
    public void pageShowsTheProgramAndPlaysItWithPauseAndResume() throws Exception {
        View root = page.getWindow().getDecorView();
        assertNotNull(find(root, "主播甲"));
        assertNotNull(find(root, "第二期 星空的简介"));
        assertEquals("暂停", page.playerBinding.playButton.getText().toString());
        assertTrue(ProgramPlayer.getInstance().mediaPlayer.isPlaying());
        // the play bar of the main screen follows the player; the server filed the listen
        assertNotNull(find(main.getWindow().getDecorView(), "第二期 星空 - 主播甲"));
        assertTrue(f.db.recentListens.get(me).containsKey(program.id));
        assertEquals(1, program.playNum);

        page.playerBinding.playButton.performClick();
        settle();
        assertEquals("播放", page.playerBinding.playButton.getText().toString());
        assertFalse(ProgramPlayer.getInstance().mediaPlayer.isPlaying());

        page.playerBinding.playButton.performClick();
        settle();
        assertEquals("暂停", page.playerBinding.playButton.getText().toString());
        assertTrue(ProgramPlayer.getInstance().mediaPlayer.isPlaying());
    }

    @Test
    public void praiseCollectAndShareTheProgram() throws Exception {
        page.playerBinding.praiseButton.performClick();
        settle();
        assertTrue(program.praisers.contains(me));
        assertEquals("已赞 1", page.playerBinding.praiseButton.getText().toString());

        page.playerBinding.collectButton.performClick();
        settle();
        assertTrue(program.collectors.containsKey(me));
        assertTrue(page.playerBinding.collectButton.getText().toString().startsWith("已喜欢"));

        page.playerBinding.shareButton.performClick();
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commentsListPostAndEmptyCommentRefused() throws Exception {
        ListenApi.Comment earlier = new ListenApi.Comment();
        earlier.id = 9001;
        earlier.type = 2;
        earlier.contentId = program.id;
        earlier.uid = f.server.state.byPhone("13900000001").uid;
        earlier.content = "第一条评论";
        earlier.tms = System.currentTimeMillis();
        f.db.comments.put(earlier.id, earlier);

        page.playerBinding.commentButton.performClick();
        settle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(seek(sheet, "第一条评论"));

        assertTrue(click(sheet, "听了这么久，说点什么吧"));
        settle();
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        input.findViewById(com.qk.qingka.R.id.dialog_select_song_tv_submit).performClick();
        settle();
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        assertEquals(1, f.db.comments.size());

        ((android.widget.EditText) input.findViewById(com.qk.qingka.R.id.input)).setText("真好听");
        input.findViewById(com.qk.qingka.R.id.dialog_select_song_tv_submit).performClick();
        settle();
        assertEquals(2, f.db.comments.size());
        assertNotNull(seek(sheet, "真好听"));
    }
}
