/*
 * Robolectric tests of rank and income panels inside live rooms, checked against gifts seeded in
 * the server's gift list. The hour rank test compares the texts collected by all with the server's
 * ranking. The party test reads the URL loaded by the WebDialog that opens. The income test enters
 * as the host and opens the 铁粉 tab.
 */
package com.qk.live;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qk.live.room.LiveRoomActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.LiveListApi;
import stubserver.State;

/** Ranks: the room's hour rank panel shows the anchor's place this hour from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LiveRanksTest {
    @Before
    public void setUp() throws Exception {
        LiveApp.start();
    }

    @After
    public void tearDown() {
        LiveApp.stop();
    }

    @Test
    public void hourRankShowsPlaceInRoom() throws Exception {
        State.Account host = LiveApp.anchor("13800000041", 0, "小时榜房间");
        State.Account top = LiveApp.anchor("13800000042", 0, "榜首房间");
        State.Account fan = LiveApp.server.state.createAccount("13800000043");
        LiveListApi api = LiveListApi.of(LiveApp.server);
        synchronized (api) {
            api.gifts.add(new LiveListApi.Gift(host.uid, fan.uid, host.uid, 300, "玫瑰 x30"));
            // The host receives 300 and the other anchor 1000, so the host ranks second this hour,
            // 1000 - 300 = 700 behind first place.
            api.gifts.add(new LiveListApi.Gift(top.uid, fan.uid, top.uid, 1000, "跑车 x1"));
        }
        LiveApp.signIn("13900000041");
        LiveRoomActivity room = LiveApp.enterRoom(host.uid);
        List<String> texts = new ArrayList<>();
        // The panel cycles through its rows, so texts are collected whether shown or not.
        all(room.modeView, texts);
        assertTrue(texts.toString(), texts.contains("小时榜第2名"));
        assertTrue(texts.toString(), texts.contains("距上一名差700"));
    }

    /** A party room's rank entry opens the server's party rank page for this room. */
    @Test
    public void partyRankOpensRoomRankPage() throws Exception {
        // Mode 3 opens a party room, whose rank entry opens a web page instead of a panel.
        State.Account host = LiveApp.anchor("13800000044", 3, "派对房间");
        LiveApp.signIn("13900000042");
        LiveRoomActivity room = LiveApp.enterRoom(host.uid);
        room.modeView.findViewById(R.id.v_user_rank).performClick();
        LiveApp.settle();
        unnamed.WebDialog dialog = (unnamed.WebDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        String url = dialog.currentUrl;
        long roomId;
        stubserver.LiveRoomApi rooms = stubserver.LiveRoomApi.of(LiveApp.server);
        synchronized (rooms) {
            // The room id is read under the rooms monitor; it must appear in the URL.
            roomId = rooms.rooms.get(host.uid).id;
        }
        // The page must be served by the local server and carry this room's id with tab 0.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + LiveApp.PORT + "/") && url.contains("party_roomRank.html?room_id=" + roomId + "&tab=0"));
    }

    /** The host's income: the profit button opens it, its 铁粉 tab lists each fan's gold dated by the fan's last gift. */
    @Test
    public void hostIncomeListsFansWithTheirGiftTime() throws Exception {
        State.Account host = LiveApp.anchor("13800000045", 0, "收益房间");
        State.Account fan = LiveApp.server.state.createAccount("13800000046");
        LiveListApi api = LiveListApi.of(LiveApp.server);
        synchronized (api) {
            api.gifts.add(new LiveListApi.Gift(host.uid, fan.uid, host.uid, 520, "玫瑰 x52"));
        }
        // Signs in with the host's own phone number, so the room is entered by its anchor.
        LiveApp.signIn("13800000045");
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.WAKE_LOCK, android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        LiveRoomActivity room = LiveApp.enterRoom(host.uid, true);
        room.modeView.findViewById(R.id.v_profit).performClick();
        LiveApp.settle();
        // Takes the first attached LiveIncomeDialogKotlin; get throws if the dialog did not open.
        View root = ((androidx.fragment.app.DialogFragment) room.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.qk.live.view.dialog.LiveIncomeDialogKotlin).findFirst().get()).getDialog().getWindow().getDecorView();
        View tab = LiveApp.find(root, "铁粉");
        while (!tab.hasOnClickListeners()) tab = (View) tab.getParent();
        tab.performClick();
        LiveApp.settle();
        List<String> texts = LiveApp.texts(root);
        // The gift was added moments earlier, so its time shows as 刚刚.
        assertTrue(texts.toString(), texts.contains("用户0046") && texts.contains("520") && texts.contains("刚刚"));
    }

    /** Every text under view, shown or not (the panel flips through its rows). */
    static void all(View view, List<String> out) {
        // A TextView's text is added whatever its visibility.
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            // Recurses into every child, so texts nested at any depth are collected in tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
