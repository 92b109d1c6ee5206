/*
 * Drives the debug test bar inside a bare host activity, with the stub server and sign-in from
 * CommonFixture, and checks that each bar entry opens what it names. The first test seeds a
 * profile name and a follow, then walks the demo menu, the memory test screen, the Kotlin and
 * simple demos and the action menu in one sequence. The second covers the host-switch dialogs and
 * checks that cancelling leaves the HTTP host unchanged. Debug mode and TestMemoryActivity.bitmaps
 * are static, so the tests depend on tearDown and on the order of steps.
 */
package com.qk.qingka.module.community;

import static com.qk.lib.common.CommonFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.qk.lib.common.CommonFixture;
import com.qk.qingka.R;
import com.qk.qingka.demo.DemoGetGetuiActionActivity;
import com.qk.qingka.demo.DemoMyActivityKotlin;
import com.qk.qingka.demo.DemoMyActivitySimple1;
import com.qk.qingka.demo.DemoMyActivitySimple2;
import com.qk.qingka.demo.DemoStylesActivity;
import com.qk.qingka.test.TestMemoryActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import unnamed.DebugMenu;

/**
 * The demo and test screens, opened where the program opens them: the test bar
 * (view_test_bar, bound by DebugMenu.bindDebugPanel on the me tab and the sign-in page) once the
 * test bar is switched on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DemoScreensTest {
    /**
     * A new fixture for each test, created in setUp and stopped in tearDown.
     */
    CommonFixture f;

    @Before
    public void setUp() throws Exception {
        f = new CommonFixture();
    }

    @After
    public void tearDown() {
        // Debug mode is a static switch that outlives the test, so it is turned off before the
        // fixture stops to keep the bar hidden for the next test.
        DebugMenu.setDebugMode(false);
        f.stop();
    }

    /**
     * Clicks the given text in the most recent dialog and fails if it is not there. The same
     * helper presses dialog buttons such as 否, 确定 and 好的, so the dialog must already be the latest
     * one shown.
     */
    static View menuItem(String item) {
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(click(menu.getWindow().getDecorView(), item));
        return menu.getWindow().getDecorView();
    }

    @Test
    public void testBarOpensTheDemoAndTestScreens() throws Exception {
        // signIn returns the uid, which is the key for the server-side account below.
        long me = f.signIn("13800000041");
        State.Account friend = f.server.state.createAccount("13800000042");
        friend.profile.put("name", "小友");
        f.server.state.byUid(me).profile.put("name", "演示者");
        // Adds the friend to my follow set, which Simple1 later shows as 关注列表中第一位：小友.
        f.server.state.set(f.server.state.follows, me).add(friend.uid);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View bar = LayoutInflater.from(host).inflate(R.layout.view_test_bar, null);
        host.setContentView(bar);
        // The first bind happens with debug mode off and expects the bar GONE. The test then binds
        // the same view again after switching debug mode on and expects VISIBLE.
        DebugMenu.bindDebugPanel(bar, false);
        assertEquals(View.GONE, bar.getVisibility());
        DebugMenu.setDebugMode(true);
        DebugMenu.bindDebugPanel(bar, false);
        assertEquals(View.VISIBLE, bar.getVisibility());

        tap(bar.findViewById(R.id.tv_debug_demo));
        Dialog menu = ShadowDialog.getLatestDialog();
        // The list equality checks both the number and the order of the demo menu's entries.
        assertEquals(Arrays.asList("样式演示", "Kotlin演示", "Test内存占用"), texts(menu.getWindow().getDecorView()));
        menuItem("样式演示");
        DemoStylesActivity styles = open(nextStarted());
        assertTrue(texts(root(styles)).contains("样式演示"));

        tap(bar.findViewById(R.id.tv_debug_demo));
        menuItem("Test内存占用");
        TestMemoryActivity memory = open(nextStarted());
        assertTrue(click(root(memory), "测试2"));
        // bitmaps is static: 测试2 adds exactly one, and 清理 empties it and shows a toast.
        assertEquals(1, TestMemoryActivity.bitmaps.size());
        assertTrue(click(root(memory), "清理"));
        assertEquals(0, TestMemoryActivity.bitmaps.size());
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());

        // the Kotlin demo shows my profile; its name leads to the simple demos and their follow list
        tap(bar.findViewById(R.id.tv_debug_demo));
        menuItem("Kotlin演示");
        // The class is checked before opening, so a wrong route fails on the name and not inside
        // open.
        Intent next = nextStarted();
        assertEquals(DemoMyActivityKotlin.class.getName(), next.getComponent().getClassName());
        DemoMyActivityKotlin kotlin = open(next);
        assertTrue(texts(root(kotlin)).toString(), texts(root(kotlin)).contains("演示者"));
        assertTrue(click(root(kotlin), "演示者"));
        // This reads the next start recorded on the Kotlin activity itself.
        next = shadowOf(kotlin).getNextStartedActivity();
        assertEquals(DemoMyActivitySimple1.class.getName(), next.getComponent().getClassName());
        DemoMyActivitySimple1 simple1 = open(next);
        assertTrue(click(root(simple1), "演示者"));
        // The first click on the name loads the follow list, and until polls for it to show.
        assertTrue(until(() -> texts(root(simple1)).contains("关注列表中第一位：小友")));
        assertTrue(click(root(simple1), "演示者"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否跳转至Simple2"));
        menuItem("好的");
        assertEquals(DemoMyActivitySimple2.class.getName(), shadowOf(simple1).getNextStartedActivity().getComponent().getClassName());

        // the action menu's push-intent generator
        tap(bar.findViewById(R.id.tv_debug_action));
        // The push-intent generator sits in the action menu, not the demo menu.
        menuItem("生成个推intent");
        DemoGetGetuiActionActivity getui = open(nextStarted());
        assertTrue(texts(root(getui)).contains("生成个推scheme"));
    }

    /**
     * The common dialogs on the test bar's host switch: the ConfirmDialog asks first (title,
     * message, 否 / 是), the address prompt refuses an empty address and 取消 leaves the host as it was.
     */
    @Test
    public void hostSwitchAsksFirstAndTheAddressPromptRefusesAnEmptyOne() throws Exception {
        f.signIn("13800000043");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        View bar = LayoutInflater.from(host).inflate(R.layout.view_test_bar, null);
        host.setContentView(bar);
        DebugMenu.setDebugMode(true);
        DebugMenu.bindDebugPanel(bar, false);
        // Saved so the last assertion can prove that cancelling changed nothing.
        String before = unnamed.AppConfigStore.getHttpHostXx();

        tap(bar.findViewById(R.id.tv_debug_host));
        Dialog ask = ShadowDialog.getLatestDialog();
        java.util.List<String> shown = texts(ask.getWindow().getDecorView());
        // Element 1 of the dialog's texts is its message, which names the current environment and
        // ends with the question.
        assertTrue(shown.toString(), shown.contains("环境切换") && shown.contains("否") && shown.contains("是")
                && shown.get(1).startsWith("当前环境") && shown.get(1).endsWith("是否需要切换？"));
        menuItem("否");
        settle();
        // After 否 the ask dialog is closed and no newer dialog has replaced it.
        assertTrue(!ask.isShowing() && ShadowDialog.getLatestDialog() == ask);

        tap(bar.findViewById(R.id.tv_debug_host));
        menuItem("是");
        Dialog hosts = ShadowDialog.getLatestDialog();
        assertTrue(texts(hosts.getWindow().getDecorView()).contains("手动输入线下地址"));
        menuItem("手动输入线下地址");
        Dialog prompt = ShadowDialog.getLatestDialog();
        android.widget.EditText address = prompt.findViewById(R.id.et_content);
        assertTrue(texts(prompt.getWindow().getDecorView()).toString(), texts(prompt.getWindow().getDecorView()).containsAll(Arrays.asList("测试地址", "取消", "确定")));
        address.setText("");
        // With an empty address, 确定 only shows the toast and the prompt stays open.
        menuItem("确定");
        assertEquals("地址不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(prompt.isShowing());
        menuItem("取消");
        settle();
        assertTrue(!prompt.isShowing());
        assertEquals(before, unnamed.AppConfigStore.getHttpHostXx());
    }
}
