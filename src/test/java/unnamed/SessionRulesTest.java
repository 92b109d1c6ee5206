package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.qk.lib.common.base.BaseBean;
import com.qk.qingka.main.account.MyInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The session rules every signed-in job rests on (HttpManager.postWithSession): an expired session
 * signs in again with the saved account and the request goes through; a sign-in on another device
 * ends this one, a renewal from the same phone keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {
    static final int PORT = 18590;
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(PORT, "stubs/native/http-key.properties");
        AppConfigStore.setHttpHostXs("http://127.0.0.1:" + PORT + "/");
        HttpManager.updateHosts(false);
        String phone = "13800000077";
        ApiRequests.getVcode(phone, 1, 0, 0);
        BaseBean result = LoginManager.getInstance().loginWithType(7, phone, server.state.lastCode(phone, 1), null);
        assertEquals(1, result.getRC());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static int followStateRc() {
        return CommonHttpManager.parseRc(ApiRequests.send("profile/get_follow_state", "des_uid", 1));
    }

    @Test
    public void expiredSessionSignsInAgainWithTheSavedAccountAndTheRequestGoesThrough() {
        String old = HttpManager.getSessionId();
        server.state.endSession(old);
        assertEquals(1, followStateRc());
        assertNotEquals(old, HttpManager.getSessionId());
        assertEquals(server.state.sidByUid.get(MyInfo.getUid()), HttpManager.getSessionId());
        // the push link renews too: from the same phone that keeps the session, whichever lands first
        String renewed = HttpManager.getSessionId();
        assertEquals(true, LoginManager.getInstance().loginWithSavedAccount());
        assertEquals(renewed, HttpManager.getSessionId());
        assertEquals(1, followStateRc());
    }

    @Test
    public void signInOnAnotherDeviceEndsThisSession() throws Exception {
        server.state.newSession(server.state.byUid(MyInfo.getUid()));
        assertEquals(-3, followStateRc());
        for (int i = 0; i < 20 && !HttpManager.getSessionId().isEmpty(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("", HttpManager.getSessionId());
    }
}
