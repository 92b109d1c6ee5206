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
import unnamed.LiveRoomManager;

/** Prepare a live: the screen LivePrepareTask opens with the server's prepare info. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LivePrepareTest {
    State.Account me;
    LivePrepareActivity page;

    @Before
    public void setUp() throws Exception {
        LiveApp.start();
        me = LiveApp.signIn("13900000002");
        synchronized (LiveApp.server.state) {
            me.profile.put("head", "http://127.0.0.1:" + LiveApp.PORT + "/files/head.png");
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // as LivePrepareTask: the prepare info from the server, then the screen with it as "info"
        LivePrepareBean info = LiveRoomManager.getInstance().getPrepareInfo();
        page = Robolectric.buildActivity(LivePrepareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LivePrepareActivity.class).putExtra("info", info)).setup().get();
        LiveApp.settle();
    }

    @After
    public void tearDown() {
        LiveApp.stop();
    }

    LiveRoomApi.Room room() {
        LiveRoomApi rooms = LiveRoomApi.of(LiveApp.server);
        synchronized (rooms) {
            return rooms.rooms.get(me.uid);
        }
    }

    @Test
    public void prepareThenStartOpensRoomAsHost() throws Exception {
        // cover: the crop result (600x600) comes back and is uploaded
        Bitmap bitmap = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        page.coverFile = File.createTempFile("cover", ".jpg");
        try (FileOutputStream out = new FileOutputStream(page.coverFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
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
        assertEquals(cover, room.cover);
        Intent next = LiveApp.nextStarted();
        assertNotNull(next);
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(me.uid, next.getLongExtra("uid", 0));
        assertTrue("opens as its host", next.getBooleanExtra("is_create", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void emptyTitleIsRefused() throws Exception {
        page.binding.etTitle.setText("   ");
        page.findViewById(R.id.v_start).performClick();
        LiveApp.settle();
        assertEquals("请设置直播标题", ShadowToast.getTextOfLatestToast());
        assertNull(room());
        assertNull(LiveApp.nextStarted());
    }
}
