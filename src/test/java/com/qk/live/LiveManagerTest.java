/*
 * Robolectric tests of two anchor pages: the live manager and the room notice editor. The manager
 * test seeds the server's managers map, keyed by anchor uid and holding a set of manager uids,
 * reads it under the api's monitor after each action, and compares it with the ListView's adapter
 * count. The notice test saves a text and then builds a fresh page to check that the server
 * returns that text.
 */
package com.qk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.qk.live.livemanager.LiveManagerActivity;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.LiveListApi;
import stubserver.State;

/** The anchor's pages the web pages open: the live manager (room managers listed, added by uid, removed on long press) and the room notice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveManagerTest {
    @Before
    public void setUp() throws Exception {
        LiveApp.start();
    }

    @After
    public void tearDown() {
        LiveApp.stop();
    }

    @Test
    public void listAddAndRemoveManagers() throws Exception {
        State.Account old = LiveApp.server.state.createAccount("13800000011");
        State.Account added = LiveApp.server.state.createAccount("13800000012");
        State.Account me = LiveApp.signIn("13900000003");
        LiveListApi api = LiveListApi.of(LiveApp.server);
        synchronized (api) {
            // Starts with one manager, 用户0011, so the list opens with a single row.
            api.managers.put(me.uid, new LinkedHashSet<>(Arrays.asList(old.uid)));
        }
        LiveManagerActivity page = Robolectric.buildActivity(LiveManagerActivity.class, new Intent()).setup().get();
        LiveApp.settle();
        ListView list = page.findViewById(R.id.lv_content);
        assertEquals(1, list.getAdapter().getCount());
        assertNotNull(LiveApp.find(list, "用户0011"));

        ((EditText) page.findViewById(R.id.et_uid)).setText(String.valueOf(added.uid));
        // 添加 submits the uid typed into et_uid.
        LiveApp.find(page.getWindow().getDecorView(), "添加").performClick();
        LiveApp.settle();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        synchronized (api) {
            // LinkedHashSet equality ignores order, so only membership is checked; row order is
            // tested by the long press below.
            assertEquals(new LinkedHashSet<>(Arrays.asList(old.uid, added.uid)), api.managers.get(me.uid));
        }
        assertEquals(2, list.getAdapter().getCount());

        // long press the old manager (now second), confirm
        int pos = 1;
        // The listener is called directly with position and id both set to 1, and getChildAt(1)
        // must already be laid out after settle.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(pos), pos, pos);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The removal takes effect only after 确定 is clicked in the confirm dialog.
        LiveApp.find(dialog.getWindow().getDecorView(), "确定").performClick();
        LiveApp.settle();
        synchronized (api) {
            assertEquals(new LinkedHashSet<>(Arrays.asList(added.uid)), api.managers.get(me.uid));
        }
        assertEquals(1, list.getAdapter().getCount());
        assertNull(LiveApp.find(list, "用户0011"));
        assertNotNull(LiveApp.find(list, "用户0012"));
    }
    /** The room notice page (the web bridge's module 22): the host's notice from the server; a new one saved is what the page shows next time. */
    @Test
    public void hostEditsTheRoomNotice() throws Exception {
        LiveApp.signIn("13900000008");
        com.qk.live.room.LiveBulletinEditActivity page = Robolectric.buildActivity(com.qk.live.room.LiveBulletinEditActivity.class, new Intent()).setup().get();
        LiveApp.settle();
        EditText notice = page.findViewById(R.id.et_bulletin);
        // A host with no saved notice starts with an empty field.
        assertEquals("", notice.getText().toString());
        notice.setText("周五晚上不见不散");
        com.qk.lib.common.CommonFixture.tap(LiveApp.find(page.getWindow().getDecorView(), "保存"));
        LiveApp.settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving finishes the page once the server accepts the text.
        assertTrue(page.isFinishing());

        // A new page instance loads the notice from the server again, so the match proves the text
        // was stored there.
        page = Robolectric.buildActivity(com.qk.live.room.LiveBulletinEditActivity.class, new Intent()).setup().get();
        LiveApp.settle();
        assertEquals("周五晚上不见不散", ((EditText) page.findViewById(R.id.et_bulletin)).getText().toString());
    }
}
