/*
 * Robolectric tests of following, unfollowing, fans lists and blacklists, run against a local
 * StubServer whose state the tests seed and inspect directly. Each test signs in through MeJobs
 * and writes follow or blacklist sets straight into server.state where it needs a precondition. It
 * then opens real activities, taps views and checks both the server sets and the texts and toasts
 * on screen. MeJobs.settle runs the main looper after each tap, so replies and posted UI work land
 * before the asserts. Signing in again switches which account the app's requests act for.
 */
package com.qk.qingka.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qk.qingka.R;
import com.qk.qingka.im.chat.ChatActivity;
import com.qk.qingka.module.profile.ProfileActivity;
import com.qk.qingka.module.setting.SettingActivity;
import com.qk.qingka.module.setting.SettingBlackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/**
 * JUnit makes a new instance for every test method, so each test gets a new MeJobs whose server
 * field starts null; start then binds a fresh server, and state seeded in one test does not reach
 * the next.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowJobsTest {
    final MeJobs t = new MeJobs();

    @Before
    public void setUp() throws Exception {
        // Port 18614 is this class's own. start retries the bind 20 times with 250 ms waits, about
        // five seconds, before rethrowing the BindException, then points the app's HTTP hosts at
        // this port.
        t.start(18614);
    }

    @After
    public void tearDown() {
        // Stopping frees the port for the next test's setUp to bind again.
        t.server.stop();
    }

    @Test
    public void followAndUnfollowFromAnotherUsersProfile() throws Exception {
        // The signed-in account is the one whose follows set the asserts read; other is only
        // created on the server and is not signed in during this test.
        State.Account me = t.signIn("13800005321");
        State.Account other = t.other("13800005322", "主播乙");
        ProfileActivity page = MeJobs.open(ProfileActivity.class, new Intent().putExtra("uid", other.uid));
        // On this page the view bound as fansText shows the profile's name, and locationText is
        // the follow button, reading 关注 while not followed.
        assertEquals("主播乙", page.binding.fansText.getText().toString());
        assertEquals("关注", page.binding.locationText.getText().toString());

        MeJobs.tap(page.binding.locationText);
        MeJobs.settle();
        // The follow lands in the server's follows set keyed by my uid, and the button text
        // changes to 已关注 only after the reply, which is why settle runs first.
        assertTrue(t.server.state.set(t.server.state.follows, me.uid).contains(other.uid));
        assertEquals("已关注", page.binding.locationText.getText().toString());

        Thread.sleep(1100); // the button takes one tap a second (ClickListener, wall clock)
        MeJobs.tap(page.binding.locationText);
        MeJobs.settle();
        // Unfollowing, unlike following, asks first: the change is made only after the dialog
        // button found by its text, 忍痛取消, is tapped.
        assertTrue(MeJobs.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "忍痛取消"));
        MeJobs.settle();
        // Both the server set and the button go back to the not-followed state.
        assertFalse(t.server.state.set(t.server.state.follows, me.uid).contains(other.uid));
        assertEquals("关注", page.binding.locationText.getText().toString());
    }

    @Test
    public void blacklistShowsTheBlockedUserAndTakesThemBack() throws Exception {
        State.Account me = t.signIn("13800005325");
        State.Account other = t.other("13800005326", "黑名单丁");
        t.server.state.set(t.server.state.blacklists, me.uid).add(other.uid); // as the chat's "拉黑" does
        // The list is loaded from the server on open, so the seeded entry has to be in place
        // before this line.
        SettingBlackActivity black = MeJobs.open(SettingBlackActivity.class);
        assertTrue(MeJobs.texts(black).contains("黑名单丁"));
        // click walks up from the name's text view to the first ancestor with a tap listener, the
        // list row, whose tap opens a confirm dialog.
        assertTrue(MeJobs.click(black.getWindow().getDecorView(), "黑名单丁"));
        MeJobs.settle();
        // Answering 是 removes the uid from my blacklist on the server, and the row leaves the open
        // list without reopening the screen.
        assertTrue(MeJobs.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是"));
        MeJobs.settle();
        assertFalse(t.server.state.set(t.server.state.blacklists, me.uid).contains(other.uid));
        assertFalse(MeJobs.texts(black).contains("黑名单丁"));
    }

    @Test
    public void fansListShowsWhoFollowsMe() throws Exception {
        State.Account me = t.signIn("13800005323");
        State.Account fan = t.other("13800005324", "粉丝丙");
        // The older follower is written straight into server state, so it reaches the list without
        // the follow request the app makes.
        t.server.state.set(t.server.state.follows, t.other("13800005330", "老粉").uid).add(me.uid);
        // The fan's follow goes through the app's own API call, which acts for whoever is signed
        // in, hence signing in as the fan first.
        t.signIn("13800005324");
        unnamed.ApiRequests.followOrLike(fan.uid, me.uid, "", 3, 0); // a new fan, since the list was last read
        // Back as me, since the fans list below is read for the signed-in account.
        t.signIn("13800005323");
        MyFansActivity fans = MeJobs.open(MyFansActivity.class);
        // the new fan first, then the others, each once
        assertEquals(java.util.Arrays.asList("粉丝丙", "老粉"), MeJobs.texts(fans).stream().filter(s -> s.equals("粉丝丙") || s.equals("老粉")).collect(java.util.stream.Collectors.toList()));
        // following back from the row's button
        assertTrue(MeJobs.click(fans.getWindow().getDecorView(), "关注"));
        MeJobs.settle();
        // Following back adds fan's uid to my follows set on the server.
        assertTrue(t.server.state.set(t.server.state.follows, me.uid).contains(fan.uid));
        MeJobs.tap(fans.findViewById(R.id.iv_head)); // the head opens their profile (ARouter)
        MeJobs.settle();
        // nextStarted takes the next intent off Robolectric's queue of started activities, so
        // successive calls see different starts, or null when none is left.
        Intent profile = MeJobs.nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The uid travels as a long extra; a missing extra would read as 0 and fail against fan's
        // uid.
        assertEquals(fan.uid, profile.getLongExtra("uid", 0));
    }

    @Test
    public void pullToRefreshShowsAFanWhoFollowedMeanwhile() throws Exception {
        State.Account me = t.signIn("13800005333");
        // This follower is seeded before the list opens, so it shows on the first load.
        t.server.state.set(t.server.state.follows, t.other("13800005334", "老粉己").uid).add(me.uid);
        MyFansActivity fans = MeJobs.open(MyFansActivity.class);
        assertTrue(MeJobs.texts(fans).contains("老粉己"));
        State.Account fan = t.other("13800005335", "新粉庚");
        // As in the fans test, the follow is made through the app's request while signed in as the
        // new fan, and me signs back in before the refresh.
        t.signIn("13800005335");
        unnamed.ApiRequests.followOrLike(fan.uid, me.uid, "", 3, 0); // follows while the list is open
        t.signIn("13800005333");
        // Calls the list's refresh directly instead of performing a pull gesture.
        fans.recyclerView.refresh();
        Thread.sleep(1100); // a refresh shows its page no sooner than a second (MiscUtils, wall clock)
        MeJobs.settle();
        // the new fan first, then the others
        assertEquals(java.util.Arrays.asList("新粉庚", "老粉己"), MeJobs.texts(fans).stream().filter(s -> s.equals("新粉庚") || s.equals("老粉己")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void blacklistingFromTheChatUnfollowsAndShowsInSettings() throws Exception {
        State.Account me = t.signIn("13800005327");
        State.Account other = t.other("13800005328", "拉黑戊");
        // A follow is seeded so the test can show that blacklisting from the chat also drops it.
        t.server.state.set(t.server.state.follows, me.uid).add(other.uid);
        ChatActivity chat = MeJobs.open(ChatActivity.class, new Intent().putExtra("type", 0).putExtra("uid", other.uid)
                .putExtra("name", "拉黑戊").putExtra("head", ""));
        chat.onClickTopRight2(null); // the chat's "more" menu
        // The block entry sits in the more-menu dialog that onClickTopRight2 opened; tapping it
        // shows a second, confirming dialog.
        MeJobs.tap(chat.moreDialog.findViewById(R.id.tv_pop_block));
        assertTrue(MeJobs.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        MeJobs.settle();
        // After 确定 and settle there is a toast, the uid is in my blacklist and it is gone from my
        // follows.
        assertEquals("已添加至黑名单", ShadowToast.getTextOfLatestToast());
        assertTrue(t.server.state.set(t.server.state.blacklists, me.uid).contains(other.uid));
        assertFalse(t.server.state.set(t.server.state.follows, me.uid).contains(other.uid));
        // A newly opened settings blacklist reads the same server state and lists the name.
        assertTrue(MeJobs.texts(MeJobs.open(SettingBlackActivity.class)).contains("拉黑戊"));
    }

    @Test
    public void fansListHiddenInSettingsIsRefusedOnMyProfileToOthers() throws Exception {
        State.Account me = t.signIn("13800005329");
        SettingActivity setting = MeJobs.open(SettingActivity.class);
        // switchOne starts off for a new account. Each tap is saved and reopening SettingActivity
        // reads the state back, so it is checked after one tap, unchecked after two and hidden
        // again after the third.
        assertFalse(setting.binding.switchOne.isChecked());
        MeJobs.tap(setting.binding.switchOne); // hide my fans list
        MeJobs.settle();
        setting = MeJobs.open(SettingActivity.class);
        assertTrue(setting.binding.switchOne.isChecked());
        MeJobs.tap(setting.binding.switchOne); // shown again
        MeJobs.settle();
        setting = MeJobs.open(SettingActivity.class);
        assertFalse(setting.binding.switchOne.isChecked());
        MeJobs.tap(setting.binding.switchOne); // and hidden
        MeJobs.settle();

        // Another account now views my profile, whose fans list is hidden to it.
        t.signIn("13800005330");
        ProfileActivity page = MeJobs.open(ProfileActivity.class, new Intent().putExtra("uid", me.uid));
        // infoContainer is the fans-list entry; here only a toast shows and no activity starts, so
        // nextScreen returns null.
        MeJobs.tap(page.binding.infoContainer);
        assertEquals("由于该用户隐私设置，粉丝列表不可见", ShadowToast.getTextOfLatestToast());
        assertEquals(null, MeJobs.nextScreen());
        MeJobs.tap(page.binding.bottomContainer); // the follows list stays open to all
        assertTrue(MeJobs.nextScreen().endsWith("ContactActivity"));
    }

    @Test
    public void followIsRefusedWhenTheyBlacklistedMe() throws Exception {
        State.Account me = t.signIn("13800005331");
        State.Account other = t.other("13800005332", "拉黑我的");
        // The blacklist here is theirs: my uid in other's set, the reverse of the settings test.
        t.server.state.set(t.server.state.blacklists, other.uid).add(me.uid);
        ProfileActivity page = MeJobs.open(ProfileActivity.class, new Intent().putExtra("uid", other.uid));
        // The server refuses the follow; the toast carries its message and the button keeps 关注.
        MeJobs.tap(page.binding.locationText);
        MeJobs.settle();
        assertEquals("你已被对方拉黑", ShadowToast.getTextOfLatestToast());
        assertFalse(t.server.state.set(t.server.state.follows, me.uid).contains(other.uid));
        assertEquals("关注", page.binding.locationText.getText().toString());
    }
}
