package com.qk.qingka.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qk.lib.common.CommonFixture;
import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.im.MsgActivity;
import com.qk.qingka.login.LoginActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import stubserver.LiveRoomApi;
import stubserver.StubServer;
import unnamed.ActivityStack;
import unnamed.ApiRequests;
import unnamed.AppConfigStore;
import unnamed.HttpManager;
import unnamed.LoginManager;
import unnamed.PublicDbStore;

/** The start's jobs: privacy consent, signed-out and signed-in starts, the tabs, a qk:// link. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class LauncherJobsTest {
    // Both hosts set in setUp use this port, so the stub server must be listening on it before any
    // request is made.
    static final int PORT = 18490;
    StubServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, stopped in tearDown, which frees the port for the next test's
        // server.
        server = StubServer.start(PORT, "stubs/native/http-key.properties");
        AppConfigStore.setHttpHostXs("http://127.0.0.1:" + PORT + "/");
        AppConfigStore.setHttpWebXs("http://127.0.0.1:" + PORT + "/");
        // These launcher flags are static, so without this reset a previous test's launch would
        // decide this one's path.
        LauncherActivity.isFirst = true;
        LauncherActivity.isConfigInitialized = false;
        // The app keeps its database and session in static state across these tests: start each
        // one from a first launch, signed out.
        PublicDbStore.putBoolean("guide_privacy_policy", false);
        HttpManager.setSessionId("");
        // The stack may not exist yet on the first test, hence the null check.
        if (ActivityStack.activities != null) ActivityStack.activities.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // 25 rounds of advancing the paused main looper by 200 ms, then sleeping 20 ms of real time: 5
    // s of looper time and at least 0.5 s of wall time. This lets background threads post their
    // results back and delayed runnables fire.
    static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    // Depth-first search that taps the first TextView whose text matches exactly and stops there.
    // It returns false when nothing matches, which the callers' assertTrue turns into a failure.
    static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            CommonFixture.tap(view);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    // Each call consumes one intent from the shadow application's queue of started activities and
    // returns null once it is empty.
    Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // Refreshes the hosts so the requests reach the stub, asks for a type 1 code, then logs in
    // with type 7 and the code the stub recorded for that phone; rc 1 is the success the assert
    // expects.
    void signIn(String phone) throws Exception {
        HttpManager.updateHosts(false);
        ApiRequests.getVcode(phone, 1, 0, 0);
        BaseBean result = LoginManager.getInstance().loginWithType(7, phone, server.state.lastCode(phone, 1), null);
        assertEquals(1, result.getRC());
    }

    @Test
    public void firstLaunchAsksConsentAndAgreeLeadsSignedOutUserToLogin() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No screen may start while the consent dialog is still unanswered.
        assertNull(nextStarted());
        assertTrue(click(dialog.getWindow().getDecorView(), "同意"));
        settle();
        assertTrue(AppConfigStore.isGuidePrivacyPolicyShown());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void aLauncherRecreatedBeforeConsentAsksItAgain() throws Exception {
        org.robolectric.android.controller.ActivityController<LauncherActivity> launcher =
                Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        settle();
        Dialog first = ShadowDialog.getLatestDialog();
        launcher.recreate();
        settle();
        assertNull(nextStarted());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The recreated launcher must show its own new dialog, not leave the old instance on
        // screen.
        assertTrue(dialog != first && dialog.isShowing());
        assertTrue(click(dialog.getWindow().getDecorView(), "同意"));
        settle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void decliningConsentEndsTheApp() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        settle();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂不使用"));
        // Declining kills the process and leaves the consent flag unset.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(!AppConfigStore.isGuidePrivacyPolicyShown());
    }

    @Test
    public void signedInUserReachesMainScreenAndEachTabOpensItsPage() throws Exception {
        AppConfigStore.setGuidePrivacyPolicyShown();
        // Another account opens a live room first, so the live tab's daily sign has a room to
        // recommend.
        LiveRoomApi.of(server).open(server.state.createAccount("13900000009"), 0, "深夜电台", "", "");
        signIn("13800000001");
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        settle();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        settle();
        // For each tab index i, tapping its tab view must show a visible fragment tagged
        // tabTitles[i] whose class is tabPages[i].
        for (int i = MainActivity.tabTitles.length - 1; i >= 0; i--) {
            CommonFixture.tap(activity.binding.tabHost.getTabWidget().getChildTabViewAt(i));
            settle();
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag(MainActivity.tabTitles[i]);
            assertNotNull(MainActivity.tabTitles[i], page);
            assertEquals(MainActivity.tabPages[i], page.getClass());
            assertTrue(page.isVisible());
            if (i == 1) {
                // the live tab's daily sign: the open room recommended, and entered from it
                Dialog sign = ShadowDialog.getLatestDialog();
                assertTrue(sign.isShowing());
                assertNotNull(CommonFixture.find(sign.getWindow().getDecorView(), "用户0009：深夜电台"));
                assertTrue(CommonFixture.click(sign.getWindow().getDecorView(), "去TA的直播间"));
                settle();
                assertTrue(!sign.isShowing());
                Intent room = nextStarted();
                while (room != null && !room.getComponent().getClassName().endsWith("LiveRoomActivity")) room = nextStarted();
                assertEquals(server.state.byPhone("13900000009").uid, room.getLongExtra("uid", 0));
            }
        }
    }

    @Test
    public void qkLinkOpensTheScreenItNames() throws Exception {
        AppConfigStore.setGuidePrivacyPolicyShown();
        signIn("13800000002");
        // The link's query "type=5" reaches MainActivity as the "scheme" extra, and MainActivity
        // then starts MsgActivity from it.
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qk://open?type=5"))).setup();
        settle();
        Intent main = nextStarted();
        assertEquals("type=5", main.getStringExtra("scheme"));
        Activity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        settle();
        assertEquals(MsgActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
