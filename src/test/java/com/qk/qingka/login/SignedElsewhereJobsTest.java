package com.qk.qingka.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.qk.qingka.im.ImJobs;
import com.qk.qingka.main.RealTabHost;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;
import unnamed.HttpManager;
import unnamed.TcpManager;

/** Signed in on another device: the push link tells the first phone (3401 type 1), which signs out to the login screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SignedElsewhereJobsTest {
    final ImJobs t = new ImJobs();

    @Before
    public void setUp() throws Exception {
        t.start();
    }

    @After
    public void tearDown() {
        TcpManager.closeConnection(2);
        t.server.stop();
    }

    @Test
    public void aSignInOnAnotherPhoneSignsThisOneOut() throws Exception {
        String phone = "13800003401";
        t.signIn(phone);
        t.startApp();
        assertTrue("push link", t.server.push.isOnline(t.server.state.byPhone(phone).uid));
        String first = HttpManager.getSessionId();

        // the same phone number signs in on a second phone with the SMS code sent to it
        t.server.api("login/get_vcode", Json.write(Json.obj("phone", phone, "type", 1)).getBytes(StandardCharsets.UTF_8), "");
        String answer = t.server.api("login/login", Json.write(Json.obj("type", 7, "account", phone, "pwd", t.server.state.lastCode(phone, 1),
                "version", Json.obj("did", "second-phone"))).getBytes(StandardCharsets.UTF_8), "");
        assertTrue(answer, answer.contains("\"rc\":1"));

        // the prompt waits at most 2 s of real time for the login screen, so the screen is opened as soon as it is started
        Intent login = null;
        for (int i = 0; i < 500 && login == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            login = ImJobs.nextStarted();
        }
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("", HttpManager.getSessionId());
        LoginActivity screen = ImJobs.open(LoginActivity.class, login);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(ImJobs.texts(prompt.getWindow().getDecorView()).contains("其他设备登录"));
        // the first phone's session is over: a request with it is refused as signed in elsewhere
        assertTrue(t.server.api("profile/get_follow_state", "{}".getBytes(StandardCharsets.UTF_8), first).contains("\"rc\":-3"));
        screen.finish();
    }
}
