package com.qk.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qk.qingka.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.qk.qingka.main.RealTabHost;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class LiveListTest {
    @Before
    public void setUp() throws Exception {
        LiveApp.start();
    }

    @After
    public void tearDown() {
        LiveApp.stop();
    }

    @Test
    public void liveTabListsRoomsAndOpensOne() throws Exception {
        State.Account anchor = LiveApp.anchor("13800000001", 0, "深夜陪伴电台");
        LiveApp.signIn("13900000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("tab", 1)).setup().get();
        LiveApp.settle();
        android.view.View title = LiveApp.find(main.getWindow().getDecorView(), "深夜陪伴电台");
        assertNotNull("the live tab lists the server's room", title);
        assertNotNull(LiveApp.find(main.getWindow().getDecorView(), "用户0001"));
        android.view.View cell = title;
        while (cell.findViewById(R.id.iv_cover) == null) cell = (android.view.View) cell.getParent();
        cell.findViewById(R.id.iv_cover).performClick();
        LiveApp.settle();
        Intent next = LiveApp.nextStarted();
        while (next != null && !com.qk.live.room.LiveRoomActivity.class.getName().equals(next.getComponent().getClassName())) next = LiveApp.nextStarted();
        assertNotNull("opening the room starts the room screen", next);
        assertEquals(anchor.uid, next.getLongExtra("uid", 0));
        assertTrue(!next.getBooleanExtra("is_create", true));
    }
}
