/*
 * Walks the account-binding screens of settings against MeJobs' stub server: changing the mobile
 * (old number, its code, new number, its code), binding a mail box after a phone code, and taking
 * a number held by another account after a confirmation. Each step finds the next screen through
 * the Intent the previous one started and opens it with follow; codes are read from the server's
 * state with lastCode, so no test hard-codes a valid code. Results are checked both on the
 * server's State.Account and on the screens.
 */
package com.qk.qingka.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.qk.qingka.module.setting.SettingAccountAndSecurityActivity;
import com.qk.qingka.module.setting.SettingAccountBindActivity;
import com.qk.qingka.module.setting.SettingBindMailBoxActivity;
import com.qk.qingka.module.setting.SettingBindMobileActivity;
import com.qk.qingka.module.setting.SettingVerifyMailBoxCodeActivity;
import com.qk.qingka.module.setting.SettingVerifyPhoneCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** Settings, account and security, account binding: change the mobile and bind a mail box, each with codes. */
@RunWith(RobolectricTestRunner.class)
public class AccountBindJobsTest {
    /**
     * Shared helper, started in setUp; only its server is stopped in tearDown.
     */
    final MeJobs t = new MeJobs();

    @Before
    public void setUp() throws Exception {
        t.start(18618);
    }

    @After
    public void tearDown() {
        t.server.stop();
    }

    /** Account and security -> account binding, as the settings screen opens it. */
    static SettingAccountBindActivity openBind() throws Exception {
        // Opens account and security and clicks 账号绑定, asserting that SettingAccountBindActivity is
        // what the click started.
        SettingAccountAndSecurityActivity security = MeJobs.open(SettingAccountAndSecurityActivity.class);
        assertTrue(MeJobs.click(security.getWindow().getDecorView(), "账号绑定"));
        Intent next = MeJobs.nextStarted();
        assertEquals(SettingAccountBindActivity.class.getName(), next.getComponent().getClassName());
        return MeJobs.open(SettingAccountBindActivity.class, next);
    }

    static <T extends Activity> T follow(Class<T> cls) throws Exception {
        Intent next = MeJobs.nextStarted();
        // A null Intent fails this assert with the expected class name in the message instead of
        // throwing in getComponent.
        assertEquals(cls.getName(), next == null ? null : next.getComponent().getClassName());
        return MeJobs.open(cls, next);
    }

    /**
     * Setting the text of the code view's field is enough to submit; no button is tapped after it.
     */
    static void typeCode(SettingVerifyPhoneCodeActivity verify, String code) throws Exception {
        verify.binding.codeView.editText.setText(code);
        MeJobs.settle();
    }

    @Test
    public void changeMobileChecksTheOldNumberThenBindsTheNewWithItsCode() throws Exception {
        State.Account me = t.signIn("13800005351");
        SettingAccountBindActivity bind = openBind();
        assertEquals("更换", bind.binding.labelFour.getText().toString());
        // The bound number is shown with its middle four digits masked: 13800005351 shows as
        // 138****5351.
        assertEquals("138****5351", bind.binding.labelThree.getText().toString());
        MeJobs.tap(bind.binding.labelFour);

        SettingBindMobileActivity old = follow(SettingBindMobileActivity.class); // the old number first
        old.binding.editText.setText("13800005351");
        MeJobs.tap(old.binding.textView);
        MeJobs.settle();
        SettingVerifyPhoneCodeActivity verifyOld = follow(SettingVerifyPhoneCodeActivity.class);
        // The second argument of lastCode differs by step in these tests: 11 for the current
        // number, 4 for a new number, 0 for the mail box.
        typeCode(verifyOld, t.server.state.lastCode("13800005351", 11));

        // Once the old number's code is accepted, the bind screen opens a second time, now for the
        // new number.
        SettingBindMobileActivity fresh = follow(SettingBindMobileActivity.class);
        fresh.binding.editText.setText("13900005352");
        MeJobs.tap(fresh.binding.textView);
        MeJobs.settle();
        SettingVerifyPhoneCodeActivity verifyNew = follow(SettingVerifyPhoneCodeActivity.class);
        // Picks a code that can't match: 000000, or 111111 if 000000 happens to be the code sent.
        typeCode(verifyNew, "000000".equals(t.server.state.lastCode("13900005352", 4)) ? "111111" : "000000");
        assertEquals("13800005351", me.phone); // a wrong code binds nothing
        typeCode(verifyNew, t.server.state.lastCode("13900005352", 4));
        assertEquals("13900005352", me.phone);
        assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
        // A successful bind finishes the verify screen, and the bind screen reopened shows the new
        // masked number.
        assertTrue(verifyNew.isFinishing());
        assertEquals("139****5352", openBind().binding.labelThree.getText().toString());
    }

    @Test
    public void mailBoxIsBoundAfterThePhoneCodeAndItsOwnCode() throws Exception {
        t.signIn("13800005353");
        SettingAccountBindActivity bind = openBind();
        MeJobs.tap(bind.binding.labelTwo); // 绑定 (mail box)
        MeJobs.settle();
        SettingVerifyPhoneCodeActivity verify = follow(SettingVerifyPhoneCodeActivity.class);
        typeCode(verify, t.server.state.lastCode("13800005353", 11));

        SettingBindMailBoxActivity mail = follow(SettingBindMailBoxActivity.class);
        mail.binding.editText.setText("me@example.com");
        MeJobs.tap(mail.binding.textView);
        MeJobs.settle();
        SettingVerifyMailBoxCodeActivity code = follow(SettingVerifyMailBoxCodeActivity.class);
        // The mail code is keyed under the address with a "mail:" prefix.
        String sent = t.server.state.lastCode("mail:me@example.com", 0);
        code.binding.codeView.editText.setText(sent);
        MeJobs.settle();
        assertEquals("绑定邮箱成功", ShadowToast.getTextOfLatestToast());
        assertTrue(code.isFinishing());
        // The bind screen, opened again, lists the bound address among its texts.
        assertTrue(MeJobs.texts(openBind()).contains("me@example.com"));
    }

    @Test
    public void bindingAPhoneOfAnotherAccountAsksThenTakesIt() throws Exception {
        // The number to be taken already belongs to this other account, named 旧账号.
        State.Account other = t.other("13900005355", "旧账号");
        State.Account me = t.signIn("13800005354");
        // straight to the new number, as the old-number check opens it (type 1)
        SettingBindMobileActivity fresh = MeJobs.open(SettingBindMobileActivity.class, new Intent().putExtra("type", 1));
        fresh.binding.editText.setText("13900005355");
        MeJobs.tap(fresh.binding.textView);
        MeJobs.settle();
        SettingVerifyPhoneCodeActivity verify = follow(SettingVerifyPhoneCodeActivity.class);
        String code = t.server.state.lastCode("13900005355", 4);
        typeCode(verify, code);
        assertEquals("13800005354", me.phone); // not yet: the server asks first (rc -1008)
        // The confirmation is the newest dialog; 确认 accepts taking the number.
        assertTrue(MeJobs.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        MeJobs.settle();
        assertEquals("13900005355", me.phone);
        // Taking the number leaves the other account with an empty phone.
        assertEquals("", other.phone);
        assertTrue(verify.isFinishing());
    }
}
