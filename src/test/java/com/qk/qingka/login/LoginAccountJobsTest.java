/*
 * Robolectric tests of the account jobs that follow a sign-in. Before each test a fresh StubServer
 * starts on a fixed local port and the native library is loaded. The app's HTTP and web hosts are
 * pointed at that port, and the launcher flags, session id and activity stack are reset. A test
 * drives the real screens and then checks two sides: the server state (session map, account flags,
 * recorded codes) and the app's MyInfo and HttpManager. signIn reaches a signed-in start without
 * screens by asking for a code and logging in directly through LoginManager. started finds the
 * next launched screen of a given class.
 */
package com.qk.qingka.login;

import static com.qk.qingka.login.LoginJobs.nextStarted;
import static com.qk.qingka.login.LoginJobs.open;
import static com.qk.qingka.login.LoginJobs.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qk.qingka.main.LauncherActivity;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.RealTabHost;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.setting.SettingAccountAndSecurityActivity;
import com.qk.qingka.module.setting.SettingActivity;
import com.qk.qingka.module.setting.SettingBindMobileActivity;
import com.qk.qingka.module.setting.SettingVerifyPhoneCodeActivity;
import com.qk.qingka.module.unregister.UnregisterResultActivity;
import com.qk.qingka.module.unregister.VerifyIdentidyActivity;
import com.qk.qingka.module.web.WebActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;
import stubserver.StubServer;
import unnamed.ActivityStack;
import unnamed.ApiRequests;
import unnamed.AppConfigStore;
import unnamed.HttpManager;
import unnamed.LoginManager;
import unnamed.OneKeyManager;
import unnamed.WebJsInterface;

/** The account jobs: one-key fallback, binding a phone, signing out, unregistering. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class LoginAccountJobsTest {
    // The server listens on this port. setUp points both app hosts at it, and it differs from
    // LoginJobsTest's 18680.
    static final int PORT = 18682;
    StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started with the key properties under stubs/native.
        server = StubServer.start(PORT, "stubs/native/http-key.properties");
        // System.load needs an absolute path, so the library under target/native is resolved from
        // the working directory.
        System.load(new File("target/native/libQKJni.so").getAbsolutePath());
        AppConfigStore.setHttpHostXs("http://127.0.0.1:" + PORT + "/");
        AppConfigStore.setHttpWebXs("http://127.0.0.1:" + PORT + "/");
        AppConfigStore.setGuidePrivacyPolicyShown();
        // Makes HttpManager read the hosts just written to AppConfigStore.
        HttpManager.updateHosts(false);
        // An empty session id means signed out. Later tests assert exactly "" after sign-out.
        HttpManager.setSessionId("");
        // Robolectric can keep static fields across tests in one run, so the launcher flags and
        // the activity stack are reset here.
        LauncherActivity.isFirst = true;
        LauncherActivity.isConfigInitialized = false;
        if (ActivityStack.activities != null) ActivityStack.activities.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Signs phone's account in through LoginManager with the code the server sent. */
    State.Account signIn(String phone) {
        // The server records the code it sends. It is read back from server state by phone and
        // type 1 and passed to loginWithType(7, …).
        ApiRequests.getVcode(phone, 1, 0, 0);
        // An RC of 1 is asserted as success. Any other value fails the helper before it returns.
        assertEquals(1, LoginManager.getInstance().loginWithType(7, phone, server.state.lastCode(phone, 1), null).getRC());
        return server.state.byPhone(phone);
    }

    /** The next started screens, skipped until one of type; its intent. */
    static Intent started(Class<?> type) {
        // Consumes the started intents one by one and returns the first whose class matches. The
        // intents it skips are lost. It returns null once the queue is empty.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (i.getComponent().getClassName().equals(type.getName())) return i;
        }
        return null;
    }

    @Test
    public void oneKeySignInIsUnavailableSoTheLauncherFallsBackToPhoneSignIn() throws Exception {
        // Clears the singleton, so the launcher has to create a new OneKeyManager.
        OneKeyManager.instance = null;
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        settle();
        OneKeyManager oneKey = OneKeyManager.instance;
        assertNotNull(oneKey);
        // The token listener must be the one installed on the auth helper.
        assertSame(oneKey.tokenListener, oneKey.getAuthHelper().listener);
        assertEquals(0, oneKey.mode);
        // With one-key sign-in unavailable, the next started screen must be LoginActivity.
        open(LoginActivity.class, nextStarted());
    }

    @Test
    public void passwordSignInWithoutAPhoneBindsOneByCodeAndReachesTheMainScreen() throws Exception {
        // The account has no phone. After the password sign-in, the app must open the bind-phone
        // screen.
        State.Account me = server.state.createAccount("");
        me.password = "pass5678";
        me.profile.put("gender", 1);
        LoginActivity login = LoginJobs.startToLogin();
        login.presenter.loginBinding.pwdLogin.performClick();
        LoginPwdActivity pwd = open(LoginPwdActivity.class, nextStarted());
        // The uid is typed into the phone box, so this sign-in uses the uid as the account name.
        pwd.loginPwdBinding.phoneEdit.setText(String.valueOf(me.uid));
        pwd.loginPwdBinding.passwordEdit.setText("pass5678");
        pwd.loginPwdBinding.loginText.performClick();
        settle();
        ThirdBindMobileActivity bind = open(ThirdBindMobileActivity.class, nextStarted());
        assertTrue(pwd.isFinishing());
        bind.phoneInput.setText("13912340013");
        bind.nextButton.performClick();
        settle();
        // The bind screen asks for a code of type 4 for the new number. Its presence proves the
        // request reached the server.
        String code = server.state.lastCode("13912340013", 4);
        assertNotNull(code);
        ThirdBindCodeActivity codeScreen = open(ThirdBindCodeActivity.class, nextStarted());
        codeScreen.codeInput.setText(code);
        settle();
        assertNotNull(started(MainActivity.class));
        assertEquals("13912340013", me.phone);
        assertEquals(me.uid, MyInfo.getUid());
        // The app's session id equals the session the server holds for this uid.
        assertEquals(server.state.sidByUid.get(me.uid), HttpManager.getSessionId());
    }

    @Test
    public void signOutFromTheSettingsEndsTheSessionAndOpensSignIn() throws Exception {
        long uid = signIn("13912340011").uid;
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle();
        // The view argument is not used by the tests, so null is passed. Two settles follow, so
        // work queued by the first round's replies also runs.
        settings.onClickExit(null);
        settle();
        settle();
        // Sign-out must remove the server's session as well as clear the local one.
        assertNull(server.state.sidByUid.get(uid));
        assertEquals("", HttpManager.getSessionId());
        assertNotNull(started(LoginActivity.class));
    }

    @Test
    public void unregisterByTheTypeTenCodeShowsItsResultAndSignInThenOffersTheRestore() throws Exception {
        State.Account me = signIn("13912340012");
        // account and security -> the unregister notice page, whose bridge call (module 35) opens the form
        Robolectric.buildActivity(SettingAccountAndSecurityActivity.class).setup().get().onClickCleanAccount(null);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, started(WebActivity.class)).setup().get();
        settle();
        // The page's JavaScript bridge is registered under "qk". The test calls it directly, just
        // as the page's script would.
        WebJsInterface qk = (WebJsInterface) shadowOf((android.webkit.WebView) page.webView.getView()).getJavascriptInterface("qk");
        qk.jumpToAppModule("{\"module\":35}");
        settle();
        VerifyIdentidyActivity verify = open(VerifyIdentidyActivity.class, started(VerifyIdentidyActivity.class));
        verify.binding.inputEditText1.setText("13912340012");
        verify.binding.textView.performClick();
        settle();
        // The unregister form requests a code of type 10 for the signed-in phone.
        String code = server.state.lastCode("13912340012", 10);
        assertNotNull(code);
        verify.binding.inputEditText2.setText(code);
        verify.binding.textView3.performClick();
        settle();
        assertTrue(me.unregistered);
        UnregisterResultActivity result = open(UnregisterResultActivity.class, nextStarted());
        assertTrue(verify.isFinishing());
        assertEquals("注销完成", result.binding.textView4.getText().toString());
        assertFalse(result.binding.textView7.getText().toString().isEmpty());

        // signing in again is refused and opens the result screen of the unregistered account
        ApiRequests.getVcode("13912340012", 1, 0, 0);
        LoginCodeActivity codeScreen = Robolectric.buildActivity(LoginCodeActivity.class,
                new Intent().putExtra("phone", "13912340012")).setup().get();
        codeScreen.editText.setText(server.state.lastCode("13912340012", 1));
        settle();
        assertEquals("账号已注销", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        result = open(UnregisterResultActivity.class, started(UnregisterResultActivity.class));
        // The result screen is bound to the unregistered account's uid, so its restore action acts
        // on that account.
        assertEquals(me.uid, result.uid);
        assertEquals("该账户已注销", result.binding.textView4.getText().toString());
        // within the cooling-off period the account is restored from there
        result.binding.titleText.performClick();
        settle();
        assertFalse(me.unregistered);
        assertEquals("账户恢复成功", result.binding.textView4.getText().toString());
    }

    @Test
    public void changingThePhoneSendsTheOldNumbersCodeOnlyToTheSignedInUsersOwnPhone() throws Exception {
        signIn("13912340016");
        // The second number belongs to another account. Entering it must be refused before any
        // code is requested.
        server.state.createAccount("13912340017");
        SettingBindMobileActivity change = Robolectric.buildActivity(SettingBindMobileActivity.class).setup().get();
        change.binding.editText.setText("13912340017");
        change.binding.textView.performClick();
        settle();
        assertEquals("请输入当前绑定的手机号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // No type 11 code is recorded for the other number, and no verify screen opens.
        assertNull(server.state.lastCode("13912340017", 11));
        assertNull(started(SettingVerifyPhoneCodeActivity.class));
        change.binding.editText.setText("13912340016");
        change.binding.textView.performClick();
        settle();
        // With the signed-in user's own number, the type 11 code is sent and the verify screen
        // opens.
        assertNotNull(server.state.lastCode("13912340016", 11));
        assertNotNull(started(SettingVerifyPhoneCodeActivity.class));
    }

    @Test
    public void settingsShowThePrivacySwitchesAndTheUpdateCheckAsTheServerAnswers() throws Exception {
        signIn("13912340018");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle();
        // no mystery-man privilege: its row stays hidden
        assertEquals(android.view.View.GONE, settings.binding.layoutTwo.getVisibility());
        settings.onClickUpdate(null);
        settle();
        assertEquals("当前已是最新版本", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredSessionIsRenewedWithTheSavedAccountAlsoForAVisitor() throws Exception {
        State.Account me = signIn("13912340014");
        // Ends the session only on the server. The app still holds the old id, so the next request
        // must renew it.
        server.state.endSession(server.state.sidByUid.get(me.uid));
        // checkResponse returns true only if the request succeeded, which happens here after the
        // silent re-login. The new server session then becomes the app's session id.
        assertTrue(unnamed.CommonHttpManager.checkResponse(ApiRequests.getAccountBindInfo(me.uid), false));
        assertEquals(server.state.sidByUid.get(me.uid), HttpManager.getSessionId());

        // loginWithType(21) with empty credentials makes a visitor account. The same
        // expire-and-renew check is then repeated for it.
        assertEquals(1, LoginManager.getInstance().loginWithType(21, "", "", null).getRC());
        long visitor = MyInfo.getUid();
        assertTrue(server.state.byUid(visitor).visitor);
        server.state.endSession(server.state.sidByUid.get(visitor));
        assertTrue(unnamed.CommonHttpManager.checkResponse(ApiRequests.getAccountBindInfo(visitor), false));
        assertEquals(server.state.sidByUid.get(visitor), HttpManager.getSessionId());
    }

    @Test
    public void aVisitorSignsInByPhoneFromTheLoginScreenAndLeavesVisitorMode() throws Exception {
        LoginJobs.startToLogin().presenter.loginBinding.visitorLogin.performClick();
        settle();
        // The visitor path must start MainActivity. It is built from that intent so it can later
        // be checked as not finishing.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started(MainActivity.class)).setup().get();
        settle();
        assertTrue(MyInfo.isVisitorMode());
        LoginManager.getInstance().startLoginActivity(main);
        LoginActivity login = open(LoginActivity.class, started(LoginActivity.class));
        // The visitor button is hidden on a login screen opened from visitor mode.
        assertEquals(android.view.View.GONE, login.presenter.loginBinding.visitorLogin.getVisibility());
        login.binding.layout.performClick();
        login.binding.editText.setText("13912340015");
        login.binding.textView.performClick();
        settle();
        LoginCodeActivity code = open(LoginCodeActivity.class, started(LoginCodeActivity.class));
        code.editText.setText(server.state.lastCode("13912340015", 1));
        settle();
        assertEquals(server.state.byPhone("13912340015").uid, MyInfo.getUid());
        assertFalse(MyInfo.isVisitorMode());
        // After sign-in the code and login screens close, while the main screen the visitor came
        // from stays open.
        assertTrue(code.isFinishing() && login.isFinishing() && !main.isFinishing());
    }
}
