/*
 * Drives the program page under Robolectric against a stub server seeded through ListenFixture,
 * and checks both the screen and the server's records. Every test starts from the same setUp: a
 * type-0 album with two programs, a signed-in listener, the main screen, and the page of 第二期 星空
 * opened from home, which starts it playing. Assertions read the shared ProgramPlayer singleton,
 * the page's playerBinding and the fixture's db, so the player's state carries from one step to
 * the next within a test. tearDown stops the fixture after each test.
 */
package com.qk.qingka.module.listen;

import static com.qk.qingka.module.listen.ListenFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;

import java.io.IOException;

import com.qk.qingka.main.MainActivity;
import com.qk.qingka.module.program.ProgramPageActivity;
import com.qk.qingka.module.program.ProgramPlayer;

import com.qk.qingka.main.RealTabHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubserver.ListenApi;

/** Program: the program page, playback through the app's player, praise, collect, share, comments. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class ProgramPageJobsTest {
    // Fixture owning the stub server and its db; stopped in tearDown.
    ListenFixture f;
    // Uid of the signed-in listener, the key under which the server's recentListens, praisers and
    // collectors are checked.
    long me;
    MainActivity main;
    ProgramPageActivity page;
    // The server's record of 第二期 星空; its counters and sets are read directly to see what the app
    // sent.
    ListenApi.Program program;

    @Before
    public void setUp() throws Exception {
        f = new ListenFixture();
        f.album("13900000001", "主播甲", 0, "夜色电台", "第一期 晚安", "第二期 星空");
        // playable is set up before the page opens, since opening the page already starts
        // playback, as the first test checks.
        f.playable();
        program = f.program("第二期 星空");
        me = f.signIn("13800000021");
        main = main();
        // Opening from home both shows the page and starts the player on this program, so each
        // test begins with audio playing.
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
        // ProgramPlayer is a process-wide singleton, so the test reads its MediaPlayer rather than
        // the page to know whether audio runs.
        assertTrue(ProgramPlayer.getInstance().mediaPlayer.isPlaying());
        // the play bar of the main screen follows the player; the server filed the listen
        assertNotNull(find(main.getWindow().getDecorView(), "第二期 星空 - 主播甲"));
        assertTrue(f.db.recentListens.get(me).containsKey(program.id));
        // The single open counted exactly one play on the server's record.
        assertEquals(1, program.playNum);

        tap(page.playerBinding.playButton);
        settle();
        // The button's label names the next action: 播放 while paused, 暂停 while playing.
        assertEquals("播放", page.playerBinding.playButton.getText().toString());
        assertFalse(ProgramPlayer.getInstance().mediaPlayer.isPlaying());

        tap(page.playerBinding.playButton);
        settle();
        assertEquals("暂停", page.playerBinding.playButton.getText().toString());
        assertTrue(ProgramPlayer.getInstance().mediaPlayer.isPlaying());

        // the main screen's play bar pauses it too
        tap(main.playerView.binding.nextButton);
        settle();
        assertFalse(ProgramPlayer.getInstance().mediaPlayer.isPlaying());
        // The page's button follows a pause made from the main screen, so its label is driven by
        // the player's state and not only by its own taps.
        assertEquals("播放", page.playerBinding.playButton.getText().toString());
    }

    @Test
    public void theHeadsetButtonPausesAndResumesThePlayback() throws Exception {
        assertTrue(ProgramPlayer.getInstance().mediaPlayer.isPlaying());
        // a wired headset's single button, then a remote's play/pause key
        pressMediaKey(KeyEvent.KEYCODE_HEADSETHOOK);
        assertFalse(ProgramPlayer.getInstance().mediaPlayer.isPlaying());
        assertEquals("播放", page.playerBinding.playButton.getText().toString());
        pressMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(ProgramPlayer.getInstance().mediaPlayer.isPlaying());
        assertEquals("暂停", page.playerBinding.playButton.getText().toString());
    }

    // Sends the key the way the system does, as an ACTION_MEDIA_BUTTON broadcast for the down and
    // then the up event, settling after each; one press toggles playback, as the pause-then-resume
    // test shows.
    static void pressMediaKey(int keyCode) throws Exception {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode)));
            settle();
        }
    }

    @Test
    public void onMobileDataThePlayerAsksBeforeStreaming() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected mobile one, which is the case where the player asks
        // for consent before it streams.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        page = openFromHome(main, "第一期 晚安");
        // the page opens after the player asked (no page to ask on yet): play asks again
        assertFalse(ProgramPlayer.getInstance().isActive());
        tap(page.playerBinding.playButton);
        settle();
        // The consent prompt is the newest dialog; its text and its button are found by their
        // labels.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, "当前为非WiFi网络，播放将消耗流量"));
        tap(find(dialog, "继续播放"));
        settle();
        assertTrue(ProgramPlayer.getInstance().mediaPlayer.isPlaying());
        // After consent the player plays the program of the page just opened, not 第二期 星空 from
        // setUp.
        assertEquals(f.program("第一期 晚安").id, ProgramPlayer.getInstance().programId);
    }

    @Test
    public void aProgramWhoseStartFailedPlaysOnTheNextTap() throws Exception {
        // the audio of 第一期 晚安 can't be opened at first; once it can, the play button plays it
        ShadowMediaPlayer.addException(DataSource.toDataSource(f.program("第一期 晚安").audioUrl), new IOException("no audio"));
        page = openFromHome(main, "第一期 晚安");
        assertFalse(ProgramPlayer.getInstance().isActive());
        // resetStaticState drops the IOException registered above together with any other static
        // ShadowMediaPlayer setup, so playable is called again before the retry.
        ShadowMediaPlayer.resetStaticState();
        f.playable();
        tap(page.playerBinding.playButton);
        settle();
        assertTrue(ProgramPlayer.getInstance().mediaPlayer.isPlaying());
        assertEquals("暂停", page.playerBinding.playButton.getText().toString());
    }

    @Test
    public void praiseCollectAndShareTheProgram() throws Exception {
        tap(page.playerBinding.praiseButton);
        settle();
        assertTrue(program.praisers.contains(me));
        assertEquals("已赞 1", page.playerBinding.praiseButton.getText().toString());

        // a tap while the player has no page info yet sends nothing and leaves the button usable
        ProgramPlayer player = ProgramPlayer.getInstance();
        com.qk.qingka.module.program.ProgramPageInfo info = player.pageInfo;
        player.pageInfo = null;
        tap(page.playerBinding.collectButton);
        player.pageInfo = info;
        tap(page.playerBinding.collectButton);
        settle();
        // collectors is a map keyed by uid while praisers is a collection, hence containsKey here
        // and contains above.
        assertTrue(program.collectors.containsKey(me));
        assertTrue(page.playerBinding.collectButton.getText().toString().startsWith("已喜欢"));

        tap(page.playerBinding.shareButton);
        settle();
        // Share only has to show a dialog; what the dialog offers is not checked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void commentsListPostAndEmptyCommentRefused() throws Exception {
        // A comment by the album's anchor is put straight into the stub db, so the sheet has one
        // entry before the listener posts anything and the count starts at 1.
        ListenApi.Comment earlier = new ListenApi.Comment();
        earlier.id = 9001;
        earlier.type = 2;
        earlier.contentId = program.id;
        earlier.uid = f.server.state.byPhone("13900000001").uid;
        earlier.content = "第一条评论";
        earlier.tms = System.currentTimeMillis();
        f.db.comments.put(earlier.id, earlier);

        tap(page.playerBinding.commentButton);
        settle();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(seek(sheet, "第一条评论"));

        // The sheet's hint line opens the input dialog, which then becomes the newest dialog.
        assertTrue(click(sheet, "听了这么久，说点什么吧"));
        settle();
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(input.findViewById(com.qk.qingka.R.id.dialog_select_song_tv_submit));
        settle();
        // An empty submit shows this toast and sends nothing, so the db still holds only the
        // seeded comment.
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        assertEquals(1, f.db.comments.size());

        ((android.widget.EditText) input.findViewById(com.qk.qingka.R.id.input)).setText("真好听");
        tap(input.findViewById(com.qk.qingka.R.id.dialog_select_song_tv_submit));
        settle();
        assertEquals(2, f.db.comments.size());
        // The posted comment appears in the sheet still open underneath, so it is looked up in the
        // sheet's view and not in the input dialog.
        assertNotNull(seek(sheet, "真好听"));
    }
}
