/*
 * Robolectric tests of sign-in, from the launcher through the login screens, against a StubServer
 * started afresh on a local port before each test. setUp also loads the native library, points the
 * app's hosts at the server and resets the launcher flags, the session id and the activity stack.
 * Most tests begin at startToLogin from LoginJobs, which ticks the agreement box. They check the
 * results on both sides: toasts and started intents in the app, and accounts, codes and sessions
 * in server state. assertSignedInAtMain ends the successful paths by taking the next started
 * intent and comparing the signed-in uid and session with the server's.
 */
package com.qk.qingka.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.qk.qingka.login.LoginJobs.nextStarted;
import static com.qk.qingka.login.LoginJobs.open;
import static com.qk.qingka.login.LoginJobs.settle;
import static com.qk.qingka.login.LoginJobs.startToLogin;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.qingka.R;
import com.qk.qingka.im.ImJobs;

import com.qk.qingka.main.LauncherActivity;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.module.profile.ProfileBean;
import com.qk.qingka.module.setting.SettingBindMobileActivity;
import com.qk.qingka.module.setting.SettingNewPwdActivity;
import com.qk.qingka.module.setting.SettingVerifyPhoneCodeActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Json;
import stubserver.LoginApi;
import stubserver.Req;
import stubserver.State;
import stubserver.StubServer;
import unnamed.ActivityStack;
import unnamed.AppConfigStore;
import unnamed.HttpManager;

/** The sign-in jobs, from the launcher through the login screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Port of this class's server, separate from LoginAccountJobsTest's 18682.
     */
    static final int PORT = 18680;
    StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(PORT, "stubs/native/http-key.properties");
        System.load(new File("target/native/libQKJni.so").getAbsolutePath());
        AppConfigStore.setHttpHostXs("http://127.0.0.1:" + PORT + "/");
        AppConfigStore.setHttpWebXs("http://127.0.0.1:" + PORT + "/");
        LauncherActivity.isFirst = true;
        LauncherActivity.isConfigInitialized = false;
        AppConfigStore.setGuidePrivacyPolicyShown();
        HttpManager.setSessionId("");
        // A fresh process: no screens left from the last test.
        if (ActivityStack.activities != null) ActivityStack.activities.clear();
    }

    @After
    public void tearDown() {
        // signUpAtSignIn is static and one test sets it false, so it is put back to true after
        // every test.
        LoginApi.signUpAtSignIn = true;
        server.stop();
    }

    @Test
    public void phoneSignInWithTheSmsCodeReachesTheMainScreenSignedIn() throws Exception {
        LoginActivity login = startToLogin();
        login.binding.editText.setText("13912340001");
        // The phone box formats the digits into groups of 3, 4 and 4 as they are typed.
        assertEquals("139 1234 0001", login.binding.editText.getText().toString());
        login.binding.textView.performClick();
        settle();
        // The code sent for type 1 is read from server state, so the test never hard-codes it.
        String code = server.state.lastCode("13912340001", 1);
        assertNotNull(code);
        LoginCodeActivity codeScreen = open(LoginCodeActivity.class, nextStarted());
        codeScreen.editText.setText(code);
        settle();
        assertSignedInAtMain("13912340001");
    }

    /** The main screen opened, holding the server's session of phone's account. */
    void assertSignedInAtMain(String phone) {
        // Takes the very next started intent. Any earlier intent still queued would make this
        // check fail.
        Intent main = nextStarted();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(server.state.byPhone(phone).uid, MyInfo.getUid());
        assertEquals(server.state.sidByUid.get(MyInfo.getUid()), HttpManager.getSessionId());
    }

    @Test
    public void unagreedTermsMalformedPhoneAndWrongCodeAreRefusedWithTheirMessages() throws Exception {
        // The launcher is built directly, not through startToLogin, so the agreement box is still
        // unticked.
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        settle();
        LoginActivity login = open(LoginActivity.class, nextStarted());
        login.binding.editText.setText("13912340002");
        login.binding.textView.performClick();
        settle();
        assertEquals("请先勾选同意", ShadowToast.getTextOfLatestToast());
        login.binding.layout.performClick();
        login.binding.editText.setText("23912340002");
        login.binding.textView.performClick();
        settle();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A number starting with 2 is refused in the app: the server records no code and no screen
        // opens.
        assertNull(server.state.lastCode("23912340002", 1));
        assertNull(nextStarted());

        login.binding.editText.setText("13912340002");
        login.binding.textView.performClick();
        settle();
        LoginCodeActivity codeScreen = open(LoginCodeActivity.class, nextStarted());
        String code = server.state.lastCode("13912340002", 1);
        // Types any code that differs from the real one. If the server happened to send 000000,
        // 111111 is used instead.
        codeScreen.editText.setText(code.equals("000000") ? "111111" : "000000");
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // After a wrong code the box is emptied. submitLogin then meets an empty box and shows the
        // "enter code" toast.
        assertEquals("", codeScreen.editText.getText().toString());
        codeScreen.submitLogin();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        // After all the refusals nothing has started and the session id is still empty.
        assertEquals("", HttpManager.getSessionId());
    }

    @Test
    public void passwordSignInShowsTheServersMessageForAWrongPasswordAndSignsInWithTheRightOne() throws Exception {
        server.state.createAccount("13912340003").password = "pass1234";
        LoginActivity login = startToLogin();
        login.presenter.loginBinding.pwdLogin.performClick();
        LoginPwdActivity pwd = open(LoginPwdActivity.class, nextStarted());
        // the first box asks for the phone, the second hides the password as it is typed
        List<EditText> boxes = LoginJobs.boxes(pwd.getWindow().getDecorView());
        assertTrue(boxes.get(0).getHint().toString().contains("手机号"));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, boxes.get(1).getInputType());
        boxes.get(0).setText("13912340003");
        boxes.get(1).setText("wrong999");
        // Clicks the first view showing "登录", through the same helper the IM tests use.
        assertTrue(ImJobs.click(pwd.getWindow().getDecorView(), "登录"));
        settle();
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        boxes.get(1).setText("pass1234");
        assertTrue(ImJobs.click(pwd.getWindow().getDecorView(), "登录"));
        settle();
        assertSignedInAtMain("13912340003");
    }

    @Test
    public void aNewPhoneRegistersThroughGenderAndLabelsAndEndsSignedIn() throws Exception {
        // With signUpAtSignIn false, the code sign-in of a new number goes to the registration
        // screens and does not make a finished account.
        LoginApi.signUpAtSignIn = false;
        LoginActivity login = startToLogin();
        login.binding.editText.setText("13912340004");
        login.binding.textView.performClick();
        settle();
        LoginCodeActivity codeScreen = open(LoginCodeActivity.class, nextStarted());
        codeScreen.editText.setText(server.state.lastCode("13912340004", 1));
        settle();
        RegisterInfoActivity info = open(RegisterInfoActivity.class, nextStarted());
        assertTrue(codeScreen.isFinishing());
        // Submit stays disabled until a gender is chosen.
        assertTrue(!info.findViewById(R.id.submit_view).isEnabled());
        info.findViewById(R.id.male_select_image).performClick();
        info.findViewById(R.id.submit_view).performClick();
        settle();
        // Choosing male stores gender 1 on the server.
        assertEquals(1L, ((Number) server.state.byPhone("13912340004").profile.get("gender")).longValue());
        RegisterLabelActivity labels = open(RegisterLabelActivity.class, nextStarted());
        RecyclerView list = labels.binding.recyclerView;
        assertEquals(server.state.labels.size(), list.getAdapter().getItemCount());
        // Measures and lays out the list again before each tap, so rows 0 to 2 exist as child
        // views when clicked.
        for (int i = 0; i < 3; i++) {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            list.getChildAt(i).findViewById(R.id.item_click_view).performClick();
        }
        assertTrue(labels.binding.firstTextView.isEnabled());
        labels.binding.firstTextView.performClick();
        settle();
        // Runs another three seconds of looper time after the labels submit, so the main screen
        // has started before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertSignedInAtMain("13912340004");
        assertEquals(1, MyInfo.getProfile().gender);
        // the server keeps the three labels; the profile carries their names
        State.Account me = server.state.byPhone("13912340004");
        // Spaces are removed, so the check does not depend on how the list's toString separates
        // items.
        assertEquals("[1,2,3]", String.valueOf(me.profile.get("labels")).replace(" ", ""));
        ProfileBean seen = new ProfileBean();
        // Calls the profile route handler directly, as another new account viewing this one. The
        // returned map is turned into JSON for ProfileBean.getProfile.
        seen.getProfile(false, new org.json.JSONObject((java.util.Map<?, ?>) server.routes.get("profile/get_profile")
                        .handle(new Req("profile/get_profile", Json.obj("des_uid", me.uid), server.state.createAccount("13912340009"), ""))).getJSONObject("profile"));
        assertEquals(java.util.Arrays.asList("情感", "故事", "助眠"), seen.getHobbiesList());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCodeAndTheNewOneSignsIn() throws Exception {
        server.state.createAccount("13912340005").password = "old12345";
        LoginActivity login = startToLogin();
        login.presenter.loginBinding.pwdLogin.performClick();
        LoginPwdActivity pwd = open(LoginPwdActivity.class, nextStarted());
        pwd.loginPwdBinding.forgotPwdText.performClick();
        SettingBindMobileActivity phoneScreen = open(SettingBindMobileActivity.class, nextStarted());
        phoneScreen.binding.editText.setText("13912340005");
        phoneScreen.binding.textView.performClick();
        settle();
        // The forgot-password path asks for a code of type 3.
        String code = server.state.lastCode("13912340005", 3);
        assertNotNull(code);
        SettingVerifyPhoneCodeActivity codeScreen = open(SettingVerifyPhoneCodeActivity.class, nextStarted());
        codeScreen.binding.codeView.editText.setText(code);
        settle();
        assertFalse(ShadowToast.showedToast("请先登录")); // its mailbox lookup goes signed out
        SettingNewPwdActivity newPwd = open(SettingNewPwdActivity.class, nextStarted());
        newPwd.binding.passwordInput.setText("new12345");
        newPwd.onClickSubmit(newPwd.binding.textTwo);
        settle();
        assertEquals("new12345", server.state.byPhone("13912340005").password);
        // 密码设置成功，请重新登录 -> 确定: the login screen opens, the reset screens close
        assertTrue(ImJobs.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        settle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(newPwd.isFinishing() && codeScreen.isFinishing() && phoneScreen.isFinishing());
        assertFalse(login.isFinishing());

        // A fresh password screen is built directly to sign in with the new password.
        pwd = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        pwd.loginPwdBinding.phoneEdit.setText("13912340005");
        pwd.loginPwdBinding.passwordEdit.setText("new12345");
        pwd.loginPwdBinding.loginText.performClick();
        settle();
        assertSignedInAtMain("13912340005");
    }

    @Test
    public void weChatQqAndWeiboButtonsShowWhatTheAppShowsWithoutThoseApps() throws Exception {
        LoginActivity login = startToLogin();
        login.presenter.loginBinding.wechatLogin.performClick();
        settle();
        // No WeChat client is installed, so the app only shows a toast and starts no screen.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        login.presenter.loginBinding.qqLogin.performClick();
        // The QQ and Weibo screens do open, then finish with a cancel or failure toast. No session
        // is set.
        Activity qq = open(com.qk.qingka.third.qq.TencentLoginActivity.class, nextStarted());
        assertEquals("取消授权", ShadowToast.getTextOfLatestToast());
        assertTrue(qq.isFinishing());

        login.presenter.loginBinding.weiboLogin.performClick();
        Activity weibo = open(com.qk.qingka.third.sina.SinaLoginActivity.class, nextStarted());
        assertTrue(ShadowToast.getTextOfLatestToast().toString().startsWith("授权失败"));
        assertTrue(weibo.isFinishing());
        assertEquals("", HttpManager.getSessionId());
    }

    @Test
    public void visitorBrowsesSignedInAsVisitorAndAnAccountActionOpensSignIn() throws Exception {
        LoginActivity login = startToLogin();
        login.presenter.loginBinding.visitorLogin.performClick();
        settle();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The server account behind MyInfo's uid is marked as a visitor.
        assertTrue(server.state.byUid(MyInfo.getUid()).visitor);
        assertTrue(MyInfo.isVisitorMode());

        com.qk.qingka.module.profile.ProfileActivity profile = Robolectric.buildActivity(com.qk.qingka.module.profile.ProfileActivity.class,
                new Intent().putExtra("uid", server.state.createAccount("13912340006").uid)).setup().get();
        settle();
        // Drops the intent queued while the profile screen was set up, so the next one comes from
        // the follow tap.
        nextStarted();
        profile.toggleFollow(true);
        settle();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The visitor's follow is not sent. The login screen opens instead, and the server follow
        // list stays empty.
        assertTrue(server.state.list(server.state.follows, MyInfo.getUid()).isEmpty());
    }

    @Test
    public void genderPickerReturnsTheChosenGender() throws Exception {
        RegisterGenderActivity picker = Robolectric.buildActivity(RegisterGenderActivity.class).setup().get();
        picker.registerGenderBinding.firstLinearLayout.performClick();
        // After picking the first option and confirming, the picker finishes with RESULT_OK and
        // gender 2.
        picker.registerGenderBinding.thirdTextView.performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("gender", 0));
    }

    @Test
    public void faceLivenessStartIsRefusedByItsLicenceAndShowsTheFailureToast() throws Exception {
        LoginActivity login = startToLogin();
        com.example.face.Start.setFaceStart(login);
        // Retries settle up to 50 times until some toast appears. Each settle sleeps 25 × 60 ms,
        // so the wait tops out near 75 s of real time.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) settle();
        assertEquals("授权失败，请检查网络是否正常", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }
}
