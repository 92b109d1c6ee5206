/*
 * Robolectric tests of the settings screens: passwords, young mode, push and quiet hours, hiding
 * wealth, the about page and crash-log upload. Each test signs in against the local StubServer and
 * walks from SettingActivity or another entry through the screens a user would, opening each next
 * screen with the intent its tap started. It then checks the account fields the server keeps
 * (password, pushApns, restTime, profile) or app state such as LiveRoomStatus. The enter helper
 * types a code into a password screen and returns the next started intent, or null when the code
 * is refused.
 */
package com.qk.qingka.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.qk.qingka.R;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.RealTabHost;
import com.qk.qingka.module.setting.SettingAccountAndSecurityActivity;
import com.qk.qingka.module.setting.SettingActivity;
import com.qk.qingka.module.setting.SettingAboutActivity;
import com.qk.qingka.module.setting.SettingModifyPwdActivity;
import com.qk.qingka.module.setting.SettingMsgPushActivity;
import com.qk.qingka.module.setting.SettingMsgPushSetActivity;
import com.qk.qingka.module.setting.SettingNewPwdActivity;
import com.qk.qingka.module.web.WebActivity;
import com.qk.qingka.module.young.YoungOpenActivity;
import com.qk.qingka.module.young.YoungOpenedActivity;
import com.qk.qingka.module.young.YoungPwdActivity;
import com.qk.qingka.module.young.YoungPwdConfirmActivity;
import com.qk.qingka.module.young.YoungUnavailableActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

import unnamed.LiveRoomStatus;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SettingJobsTest {
    final MeJobs t = new MeJobs();

    @Before
    public void setUp() throws Exception {
        // Port 18616 is this class's own, and the about test expects it in the agreement URLs.
        t.start(18616);
    }

    @After
    public void tearDown() {
        t.server.stop();
    }

    /** Types the code into a password screen and taps next; the screen it opens. */
    static Intent enter(Activity screen, String code) throws Exception {
        ((android.widget.EditText) screen.findViewById(R.id.pwdInput)).setText(code);
        // 下一步 is found by its text, and the started screen is read after settle, so a refused code
        // that starts nothing gives null.
        assertTrue(MeJobs.click(screen.getWindow().getDecorView(), "下一步"));
        MeJobs.settle();
        return MeJobs.nextStarted();
    }

    @Test
    public void changePasswordFromAccountAndSecurityNeedsTheOldOne() throws Exception {
        // The account is created on the server first, so it has a known password before the app
        // signs in by SMS code.
        State.Account me = t.server.state.createAccount("13800005342");
        me.password = "oldpass1";
        t.signIn("13800005342");
        SettingAccountAndSecurityActivity security = MeJobs.open(SettingAccountAndSecurityActivity.class);
        assertTrue(MeJobs.click(security.getWindow().getDecorView(), "修改密码"));
        Intent next = MeJobs.nextStarted();
        assertEquals(SettingModifyPwdActivity.class.getName(), next.getComponent().getClassName());
        SettingModifyPwdActivity modify = MeJobs.open(SettingModifyPwdActivity.class, next);

        // Here the field bound as newPasswordInput takes the old password and oldPasswordInput the
        // new one, as the second test's comments mark.
        modify.binding.newPasswordInput.setText("wrongold");
        modify.binding.oldPasswordInput.setText("newpass2");
        assertTrue(MeJobs.click(modify.getWindow().getDecorView(), "提交"));
        MeJobs.settle();
        // A wrong old password is refused by the server: a toast appears and the stored password
        // is unchanged.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("oldpass1", me.password);

        // Only the old-password field is corrected, while the new one stays newpass2.
        modify.binding.newPasswordInput.setText("oldpass1");
        assertTrue(MeJobs.click(modify.getWindow().getDecorView(), "提交"));
        MeJobs.settle();
        assertEquals("newpass2", me.password);
        // Success shows a dialog asking the user to sign in again.
        assertTrue(MeJobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("密码修改成功，请重新登录"));
    }

    /** 修改密码 with the new password typed before the old one: 提交 turns on and the change is made. */
    @Test
    public void changePasswordWithTheNewOneTypedFirst() throws Exception {
        State.Account me = t.server.state.createAccount("13800005346");
        me.password = "oldpass1";
        t.signIn("13800005346");
        SettingModifyPwdActivity modify = MeJobs.open(SettingModifyPwdActivity.class);
        modify.binding.oldPasswordInput.setText("newpass2"); // the 新密码 field
        modify.binding.newPasswordInput.setText("oldpass1"); // the 原密码 field
        // fingerTap taps the 提交 view directly, with the two fields filled in the reverse order
        // from the first test.
        com.qk.lib.common.CommonFixture.fingerTap(modify.binding.textTwo);
        MeJobs.settle();
        assertEquals("newpass2", me.password);
    }

    @Test
    public void firstPasswordIsSetFromAccountAndSecurity() throws Exception {
        State.Account me = t.signIn("13800005345"); // signed in by SMS code, no password yet
        SettingAccountAndSecurityActivity security = MeJobs.open(SettingAccountAndSecurityActivity.class);
        assertTrue(MeJobs.click(security.getWindow().getDecorView(), "设置密码"));
        MeJobs.settle();
        // The start is read only after settle.
        Intent next = MeJobs.nextStarted();
        assertEquals(SettingNewPwdActivity.class.getName(), next.getComponent().getClassName());
        // The signed-in account's phone is passed on to the set-password screen.
        assertEquals("13800005345", next.getStringExtra("phone"));
        SettingNewPwdActivity set = MeJobs.open(SettingNewPwdActivity.class, next);
        set.binding.passwordInput.setText("abc12");
        // abc12 has 5 characters and 提交 stays disabled; abc123 has 6 and can be submitted.
        assertFalse("under 6: 提交 stays off", set.binding.textTwo.isEnabled());
        set.binding.passwordInput.setText("abc123");
        assertTrue(MeJobs.click(set.getWindow().getDecorView(), "提交"));
        MeJobs.settle();
        assertEquals("abc123", me.password);
        assertTrue(MeJobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("密码设置成功，请重新登录"));
    }

    @Test
    public void youngModeOnWithPasswordLocksAndOffNeedsTheSamePassword() throws Exception {
        t.signIn("13800005341");
        // Main is opened with the Me tab shown first, because the lock check later taps that tab's
        // fans entry.
        MainActivity main = MeJobs.open(MainActivity.class);
        MeJobs.tap(main.binding.tabHost.getTabWidget().getChildTabViewAt(3));
        MeJobs.settle();
        SettingActivity setting = MeJobs.open(SettingActivity.class);
        while (MeJobs.nextStarted() != null) ;
        assertTrue(MeJobs.click(setting.getWindow().getDecorView(), "青少年模式"));
        Intent next = MeJobs.nextStarted();
        assertEquals(YoungOpenActivity.class.getName(), next.getComponent().getClassName());
        YoungOpenActivity open = MeJobs.open(YoungOpenActivity.class, next);
        assertTrue(MeJobs.click(open.getWindow().getDecorView(), "开启青少年模式"));
        next = MeJobs.nextStarted();
        assertEquals(YoungPwdActivity.class.getName(), next.getComponent().getClassName());
        // 2580 is set and then repeated on the confirm screen; matching codes lead to
        // YoungOpenedActivity and turn the restriction on.
        next = enter(MeJobs.open(YoungPwdActivity.class, next), "2580");
        assertEquals(YoungPwdConfirmActivity.class.getName(), next.getComponent().getClassName());
        next = enter(MeJobs.open(YoungPwdConfirmActivity.class, next), "2580");
        assertEquals(YoungOpenedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(LiveRoomStatus.isRestricted());

        // locked: the Me tab's fans entry opens the "unavailable" screen instead
        MeJobs.tap(main.findViewById(R.id.menu_layout_two));
        // With young mode on, the fans entry starts YoungUnavailableActivity instead of the fans
        // list.
        next = MeJobs.nextStarted();
        assertEquals(YoungUnavailableActivity.class.getName(), next.getComponent().getClassName());
        YoungUnavailableActivity locked = MeJobs.open(YoungUnavailableActivity.class, next);
        assertTrue(MeJobs.click(locked.getWindow().getDecorView(), "去关闭青少年模式"));
        YoungOpenedActivity opened = MeJobs.open(YoungOpenedActivity.class, MeJobs.nextStarted());
        assertTrue(MeJobs.click(opened.getWindow().getDecorView(), "关闭青少年模式"));
        Intent toConfirm = MeJobs.nextStarted();
        // Turning the mode off goes through the same confirm screen, which now checks the saved
        // code.
        YoungPwdConfirmActivity confirm = MeJobs.open(YoungPwdConfirmActivity.class, toConfirm);
        // 1111 is refused, so nothing starts, enter returns null, a toast shows and the
        // restriction stays.
        assertEquals(null, enter(confirm, "1111"));
        assertEquals("输入密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(LiveRoomStatus.isRestricted());

        // The same screen instance takes the right code; the mode turns off and YoungOpenActivity
        // opens.
        next = enter(confirm, "2580");
        assertFalse(LiveRoomStatus.isRestricted());
        assertEquals(YoungOpenActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void pushSwitchAndQuietHoursAreSavedOnTheServer() throws Exception {
        State.Account me = t.signIn("13800005343");
        SettingActivity setting = MeJobs.open(SettingActivity.class);
        while (MeJobs.nextStarted() != null) ;
        assertTrue(MeJobs.click(setting.getWindow().getDecorView(), "推送设置"));
        // titleText shows 开启 while push is on.
        SettingMsgPushSetActivity pushSet = MeJobs.open(SettingMsgPushSetActivity.class, MeJobs.nextStarted());
        assertEquals("开启", pushSet.binding.titleText.getText().toString());
        assertTrue(MeJobs.click(pushSet.getWindow().getDecorView(), "消息推送"));
        Intent next = MeJobs.nextStarted();
        assertEquals(SettingMsgPushActivity.class.getName(), next.getComponent().getClassName());
        SettingMsgPushActivity push = MeJobs.open(SettingMsgPushActivity.class, next);
        assertTrue(push.binding.switchToggle.isChecked());

        MeJobs.tap(push.binding.switchToggle);
        MeJobs.settle();
        // The toggle is saved at once, so the server's pushApns is false after settle.
        assertFalse(me.pushApns);
        assertFalse(push.binding.switchToggle.isChecked());

        // quiet hours 22:00 for 8 hours, saved on leaving; push stays off
        push.binding.seekBarSecond.setProgress(22);
        // seekBarSecond holds the start hour, 22, and seekBarFirst the length, 8; 22 + 8 = 30
        // wraps to 06:00 the next day.
        push.binding.seekBarFirst.setProgress(8);
        assertEquals("今天22:00-明天06:00", push.binding.textThird.getText().toString());
        // Leaving through onClickBack saves the quiet hours as start-length, 22-8, without turning
        // push back on.
        push.onClickBack(false);
        MeJobs.settle();
        assertEquals("22-8", me.restTime);
        assertFalse(me.pushApns);
        assertEquals("勿扰时段设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(push.isFinishing());
        // A reopened push settings screen reads 关闭 from the server.
        assertEquals("关闭", MeJobs.open(SettingMsgPushSetActivity.class).binding.titleText.getText().toString());
    }

    /** 隐藏财富, as the me tab opens the settings: the server keeps it in the profile, and the me page's info then says so. */
    @Test
    public void hideWealthIsKeptOnTheServer() throws Exception {
        State.Account me = t.signIn("13800005344");
        SettingActivity setting = MeJobs.open(SettingActivity.class, new Intent().putExtra("hide_wealth", false));
        // switchFour is the hide-wealth switch, and one tap turns it on.
        MeJobs.tap(setting.binding.switchFour);
        MeJobs.settle();

        assertEquals(Boolean.TRUE, me.profile.get("hide_wealth"));
        assertTrue(setting.binding.switchFour.isChecked());
        // The app's own profile read back also reports hideWealth.
        assertTrue(unnamed.UserInfoRepository.getInstance().updateMyInfo(false).hideWealth);
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreements() throws Exception {
        t.signIn("13800005344");
        SettingActivity setting = MeJobs.open(SettingActivity.class);
        while (MeJobs.nextStarted() != null) ;
        assertTrue(MeJobs.click(setting.getWindow().getDecorView(), "关于"));
        Intent next = MeJobs.nextStarted();
        assertEquals(SettingAboutActivity.class.getName(), next.getComponent().getClassName());
        SettingAboutActivity about = MeJobs.open(SettingAboutActivity.class, next);
        String version = ((android.widget.TextView) about.findViewById(R.id.about_version)).getText().toString();
        // The version text has to start with v or V and a digit; the text is the failure message.
        assertTrue(version, version.matches("[vV]\\d.*"));
        assertTrue(MeJobs.click(about.getWindow().getDecorView(), "用户协议"));
        next = MeJobs.nextStarted();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        String url = next.getStringExtra("url");
        // Agreement URLs are built on the web host set in MeJobs.start, hence this class's port.
        assertTrue(url, url.startsWith("http://127.0.0.1:18616/") && url.contains("app/qk_protocol/user_protocol.html"));
        assertEquals("用户协议", next.getStringExtra("title"));
        assertTrue(MeJobs.click(about.getWindow().getDecorView(), "隐私政策"));
        assertTrue(MeJobs.nextStarted().getStringExtra("url").contains("app/qk_protocol/yinsi.html"));
    }

    /** 上传日志 › 上传“崩溃日志”: a crash report ticked and 提交 goes to the store, the log report names it, the file is gone. */
    @Test
    public void crashReportIsUploadedFromTheLogRow() throws Exception {
        State.Account me = t.signIn("13800005345");
        java.io.File dir = new java.io.File(unnamed.MiscUtils.getExternalFilesDirectory(), "crash");
        // The report is written under crash in the app's external files directory, where the log
        // row looks for it.
        dir.mkdirs();
        java.io.File crash = new java.io.File(dir, "crash-2024-1.txt"); // as CrashHandler names it
        java.nio.file.Files.write(crash.toPath(), "java.lang.IllegalStateException".getBytes());
        SettingActivity setting = MeJobs.open(SettingActivity.class);
        assertTrue(MeJobs.click(setting.getWindow().getDecorView(), "上传日志"));
        assertTrue(MeJobs.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "上传“崩溃日志”"));
        // The list dialog's view is kept now, so the clicks below go to it.
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MeJobs.settle();
        // Each report row is labelled with the file's modified time in yyyy-MM-dd HH:mm:ss form, a
        // space and the file name.
        assertTrue(MeJobs.click(dialog, unnamed.TimeFormatter.format(crash.lastModified(), "yyyy-MM-dd HH:mm:ss") + " " + crash.getName()));
        assertTrue(MeJobs.click(dialog, "提交"));
        MeJobs.settle();
        // An uploaded report is deleted from the device.
        assertFalse(crash.exists());
        java.util.List<java.util.Map<String, Object>> logs = stubserver.SystemApi.reports(t.server).logs;
        // The newest log entry's text has its escaped slashes, backslash then slash, turned into
        // plain slashes so the file path can be found.
        String text = String.valueOf(logs.get(logs.size() - 1).get("text")).replace("\\/", "/");
        assertEquals(me.uid, logs.get(logs.size() - 1).get("uid"));
        // The stored file's key is the text after /files/, which is 7 characters long, up to the
        // next quote; for text containing /files/abc" the key is abc.
        String file = text.substring(text.indexOf("/files/") + 7, text.indexOf('"', text.indexOf("/files/")));
        assertTrue(text, text.startsWith("Crash.log : [") && text.contains(crash.getName()));
        // The server keeps the uploaded bytes under that key, equal to what the test wrote.
        assertEquals("java.lang.IllegalStateException", new String(t.server.state.files.get(file)));
    }
}
