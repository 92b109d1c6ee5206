/*
 * Robolectric tests of dialogs opened inside a live room, run against the app that LiveApp.start
 * brings up in setUp and LiveApp.stop shuts down in tearDown. The test seeds the server, enters
 * the room as host, clicks a control, and lets LiveApp.settle finish pending work before it reads
 * the fragment that opened.
 */
package com.qk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;


import androidx.fragment.app.Fragment;

import com.qk.live.room.LiveRoomActivity;
import com.qk.live.view.LiveIncomeFragment;
import com.qk.live.view.dialog.LiveIncomeDialogKotlin;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.LiveListApi;
import stubserver.LiveRoomApi;
import stubserver.State;

/** The live dialogs (income, online members, room and room-mode settings) opened from the room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveDialogsTest {
    @Before
    public void setUp() throws Exception {
        LiveApp.start();
    }

    @After
    public void tearDown() {
        LiveApp.stop();
    }

    /** The host, live in a normal room, opens the income from the profit button: the gifts received, newest first, from the server. */
    @Test
    public void incomeShowsGiftsReceived() throws Exception {
        State.Account me = LiveApp.signIn("13900000032");
        State.Account fan = LiveApp.server.state.createAccount("13800000033");
        // Opens a mode-0 room for the signed-in account on the server, so that entering with the
        // host flag below finds it already open.
        LiveRoomApi.of(LiveApp.server).open(me, 0, "收礼物的房间", "http://127.0.0.1/c.png", "");
        LiveListApi api = LiveListApi.of(LiveApp.server);
        synchronized (api) {
            // One gift of 520 from the fan to me is added under the api's monitor; the income
            // total below must read that same 520.
            api.gifts.add(new LiveListApi.Gift(me.uid, fan.uid, me.uid, 520, "玫瑰 x52"));
        }
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.WAKE_LOCK, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        LiveRoomActivity room = LiveApp.enterRoom(me.uid, true);
        room.modeView.findViewById(R.id.v_profit).performClick();
        LiveApp.settle();
        LiveIncomeFragment gifts = null;
        // The income dialog shows its list in a child fragment, and its first child is taken as
        // the LiveIncomeFragment; gifts stays null if no LiveIncomeDialogKotlin is attached.
        for (Fragment f : room.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveIncomeDialogKotlin) gifts = (LiveIncomeFragment) f.getChildFragmentManager().getFragments().get(0);
        }
        assertNotNull("the income dialog opens", gifts);
        assertEquals("520", gifts.binding.pointText.getText().toString());
        List<String> rows = LiveApp.rows(gifts.binding.profitRecycler);
        // Rows are checked on their joined text: the fan created with 13800000033 must appear as
        // 用户0033 next to the gift's label.
        assertTrue(rows.toString(), rows.toString().contains("用户0033") && rows.toString().contains("玫瑰 x52"));
    }
}
