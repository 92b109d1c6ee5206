/*
 * Robolectric tests of the live-prepare screen: cover upload, tag choice, title and start, checked
 * against the room the server opens and the intent that follows. They also cover the party flavour
 * and the refusal of a blank title. setUp signs in, points the profile head at a file on the local
 * server, grants permissions and builds the page through open, which fetches the prepare info
 * first. Waits on background work go through until, and tearDown resets AppInfo.flavor to 0 so the
 * party test's flavour does not carry over into later tests.
 */
package com.qk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.qk.live.prepare.LivePrepareActivity;
import com.qk.live.prepare.LivePrepareBean;
import com.qk.live.room.LiveRoomActivity;

import java.io.File;
import java.io.FileOutputStream;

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

import stubserver.LiveRoomApi;
import stubserver.State;
import unnamed.AppInfo;
import unnamed.LiveRoomManager;

/** Prepare a live: the screen LivePrepareTask opens with the server's prepare info. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LivePrepareTest {
    /**
     * The signed-in host; its uid is the key for the server's room and for the intent's uid extra.
     */
    State.Account me;
    /**
     * The screen under test; the party test rebuilds it after switching flavour.
     */
    LivePrepareActivity page;

    @Before
    public void setUp() throws Exception {
        LiveApp.start();
        me = LiveApp.signIn("13900000002");
        synchronized (LiveApp.server.state) {
            // Written under the state's monitor; the party room's cover must equal this head URL.
            me.profile.put("head", "http://127.0.0.1:" + LiveApp.PORT + "/files/head.png");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = open();
    }

    /** As LivePrepareTask: the prepare info from the server, then the screen with it as "info". */
    LivePrepareActivity open() throws Exception {
        LivePrepareBean info = LiveRoomManager.getInstance().getPrepareInfo();
        LivePrepareActivity a = Robolectric.buildActivity(LivePrepareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePrepareActivity.class).putExtra("info", info)).setup().get();
        LiveApp.settle();
        return a;
    }

    @After
    public void tearDown() {
        AppInfo.flavor = 0;
        LiveApp.stop();
    }

    /** Runs the main looper until done holds, at most 200 rounds. */
    static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of 200 ms of looper time plus a 30 ms real sleep, about 6 s of
        // wall time. It returns quietly even if done never holds, so callers assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            // The real sleep lets work on other threads progress between idles of the main looper.
            Thread.sleep(30);
        }
    }

    LiveRoomApi.Room room() {
        LiveRoomApi rooms = LiveRoomApi.of(LiveApp.server);
        synchronized (rooms) {
            // Returns the server's room keyed by my uid, or null while no live has started.
            return rooms.rooms.get(me.uid);
        }
    }

    @Test
    public void prepareThenStartOpensRoomAsHost() throws Exception {
        // cover: the crop result (600x600) comes back and is uploaded
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        // A 600x600 JPEG is written to coverFile to act as the crop output the page reads.
        page.coverFile = File.createTempFile("cover", ".jpg");
        try (FileOutputStream out = new FileOutputStream(page.coverFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The crop result is delivered with no data intent; the page takes the file set above.
        page.onActivityResult(10003, Activity.RESULT_OK, null);
        LiveApp.settle();
        assertEquals("封面上传成功", ShadowToast.getTextOfLatestToast());
        String cover = page.coverUrl;
        assertTrue(cover, cover.contains("/files/"));
        // tag: the dialog lists the server's tags; pick 唱歌
        page.findViewById(R.id.tv_tag).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View tag = LiveApp.find(dialog.getWindow().getDecorView(), "唱歌");
        while (!(tag.getTag() instanceof com.qk.live.bean.LivePrepareTagTypeBean)) tag = (View) tag.getParent();
        tag.performClick();
        dialog.findViewById(R.id.v_ok).performClick();
        assertEquals("唱歌", ((android.widget.TextView) page.findViewById(R.id.tv_tag)).getText().toString());
        // title, then start
        page.binding.etTitle.setText("点歌台开张啦快来听");
        page.findViewById(R.id.v_start).performClick();
        LiveApp.settle();
        LiveRoomApi.Room room = room();
        assertNotNull("room opened on the server", room);
        assertEquals("点歌台开张啦快来听", room.title);
        // The room's cover must be the exact URL the upload returned.
        assertEquals(cover, room.cover);
        assertEquals("the normal room", 0, room.mode);
        Intent next = LiveApp.nextStarted();
        assertNotNull(next);
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(me.uid, next.getLongExtra("uid", 0));
        assertTrue("opens as its host", next.getBooleanExtra("is_create", false));
        assertTrue(page.isFinishing());
        // These permissions are granted before the room screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WAKE_LOCK, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        LiveRoomActivity opened = Robolectric.buildActivity(LiveRoomActivity.class, next).setup().get();
        // modeView is set only after the room loads, so the test waits for it before the type
        // check.
        until(() -> opened.modeView != null);
        assertTrue("the room opens: " + opened.modeView, opened.modeView instanceof com.qk.live.room.LiveModeViewNormal);
    }

    /** 派对模式：切到「派对」、选派对标签、写标题，开始派对；服务器以模式3开房，房间以主播身份作为派对房打开。 */
    @Test
    public void partyModeStartOpensPartyRoomAsHost() throws Exception {
        AppInfo.flavor = 3; // the 直播/派对 switch shows only in this flavour (and when the server allows party)
        // The page is reopened so that it reads the new flavour.
        page = open();
        View party = LiveApp.find(page.binding.tbPartyMode, "派对");
        while (party.getParent() != page.binding.tbPartyMode.tabContainer) party = (View) party.getParent();
        party.findViewById(com.qk.lib.common.R.id.v_body).performClick();
        assertEquals("开始派对", page.binding.vStart.getText().toString());
        // The party tags arrive after the switch; the tag dialog would otherwise have none to
        // list.
        until(() -> page.prepareInfo.mPartyTagTypeList != null);
        // tag: the party tags from the server; pick 交友 (the cover is the party cover the server gave)
        page.findViewById(R.id.tv_tag).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View tag = LiveApp.find(dialog.getWindow().getDecorView(), "交友");
        while (!(tag.getTag() instanceof com.qk.live.bean.LivePrepareTagTypeBean)) tag = (View) tag.getParent();
        tag.performClick();
        dialog.findViewById(R.id.v_ok).performClick();
        page.binding.etTitle.setText("周末交友派对快来玩");
        page.findViewById(R.id.v_start).performClick();
        // Waits for both the server's room and the page finishing, since starting a party
        // completes off the main thread.
        until(() -> room() != null && page.isFinishing());
        LiveRoomApi.Room room = room();
        assertNotNull("room opened on the server", room);
        assertEquals("party room", 3, room.mode);
        assertEquals("周末交友派对快来玩", room.title);
        assertEquals(me.profile.get("head"), room.cover);
        // The one chosen party tag id is remembered in LiveSpCache for the next prepare.
        assertEquals(java.util.Collections.singletonList(101L), unnamed.LiveSpCache.getPartyPrepareTagIds());
        Intent next = LiveApp.nextStarted();
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("opens as its host", next.getBooleanExtra("is_create", false));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WAKE_LOCK, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        LiveRoomActivity opened = Robolectric.buildActivity(LiveRoomActivity.class, next).setup().get();
        until(() -> opened.modeView != null);
        assertTrue(String.valueOf(opened.modeView), opened.modeView instanceof com.qk.live.room.LiveModeViewParty);
        assertTrue("party room, entered as its host, live", opened.modeView.isParty && opened.modeView.ownRoom && opened.isAnchor && opened.modeView.live);
    }

    @Test
    public void emptyTitleIsRefused() throws Exception {
        // A title of only spaces counts as empty: no room is opened and no intent is started.
        page.binding.etTitle.setText("   ");
        page.findViewById(R.id.v_start).performClick();
        LiveApp.settle();
        assertEquals("请设置直播标题", ShadowToast.getTextOfLatestToast());
        assertNull(room());
        assertNull(LiveApp.nextStarted());
    }
}
