/*
 * Robolectric tests of the Me tab in MainActivity, with the tab host running under the RealTabHost
 * shadows named in @Config. Each test first seeds a profile, followers, fan-club memberships or a
 * visit on the local StubServer. It then selects the tab at index 3, checks the counts and texts
 * shown, and taps entries, reading which activity was started and with what extras. Starts are
 * read off Robolectric's started-activity queue through MeJobs.nextStarted or nextScreen, so
 * earlier starts are drained first. Some target screens are then opened with the captured intent
 * to check their content.
 */
package com.qk.qingka.module.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.RealTabHost;
import com.qk.qingka.module.contact.ContactActivity;
import com.qk.qingka.module.me.fansclub.FansClubActivity;
import com.qk.qingka.module.profile.ProfileActivity;
import com.qk.qingka.module.profile.ProfileNameActivity;
import com.qk.qingka.module.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.State;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MeTabJobsTest {
    final MeJobs t = new MeJobs();

    @Before
    public void setUp() throws Exception {
        // Port 18610 keeps this class's server apart from the ports of the other job test classes.
        t.start(18610);
    }

    @After
    public void tearDown() {
        t.server.stop();
    }

    @Test
    public void meTabShowsNameAndCountsAndOpensEntries() throws Exception {
        State.Account me = t.signIn("13800005301");
        // The name is written into the server's profile map after sign-in, and the tab shows it
        // when it loads the profile later.
        me.profile.put("name", "小明");
        State.Account fan = t.other("13800005302", "粉丝甲");
        // fan follows me, so the fans count below reads 1.
        t.server.state.set(t.server.state.follows, fan.uid).add(me.uid);
        stubserver.LiveListApi clubs = stubserver.LiveListApi.of(t.server);
        me.profile.put("is_anchor", true);
        synchronized (clubs) { // joined one anchor's fan club; the fan joined mine
            // computeIfAbsent creates each club's member map on first use. me first joins the
            // other anchor's club, then fan joins the club of me, which counts as an anchor's club
            // because is_anchor was set above.
            clubs.fansClubs.computeIfAbsent(t.other("13800005305", "主播").uid, k -> new java.util.LinkedHashMap<>()).put(me.uid, 1L);
            clubs.fansClubs.computeIfAbsent(me.uid, k -> new java.util.LinkedHashMap<>()).put(fan.uid, 1L);
        }
        MainActivity main = MeJobs.open(MainActivity.class);
        // Child tab 3 of the widget is the Me tab; its views are looked up only after this tap and
        // settle.
        MeJobs.tap(main.binding.tabHost.getTabWidget().getChildTabViewAt(3));
        MeJobs.settle();
        TextView name = main.findViewById(R.id.coin_text);
        assertEquals("小明", name.getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.fans_count_text)).getText().toString());
        assertEquals("0", ((TextView) main.findViewById(R.id.balance_text)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.work_count_text)).getText().toString());
        assertTrue(MeJobs.texts(main).contains("我的钱包"));
        MeJobs.nextStarted(); // drop what the start itself opened

        MeJobs.tap(main.findViewById(R.id.menu_layout_two));
        // nextScreen is read without settle, because the fans entry starts its activity within the
        // tap itself.
        assertEquals(MyFansActivity.class.getName(), MeJobs.nextScreen());
        MeJobs.tap(main.findViewById(R.id.menu_layout_four));
        Intent follows = MeJobs.nextStarted();
        assertEquals(ContactActivity.class.getName(), follows.getComponent().getClassName());
        // The follows list is ContactActivity with type 2; getIntExtra gives 0 if the extra is
        // missing.
        assertEquals(2, follows.getIntExtra("type", 0));
        MeJobs.tap(main.findViewById(R.id.crown_image));
        assertEquals(SettingActivity.class.getName(), MeJobs.nextScreen());
        // through ARouter: one's own profile from the head, and the wallet entry
        MeJobs.tap(main.findViewById(R.id.footer_layout));
        // The profile start comes through ARouter, so the looper is settled before the start is
        // read.
        MeJobs.settle();
        Intent profile = MeJobs.nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // Tapping one's own head opens one's own profile, with me.uid as a long extra.
        assertEquals(me.uid, profile.getLongExtra("uid", 0));
        assertTrue(MeJobs.click(main.getWindow().getDecorView(), "我的钱包"));
        MeJobs.settle();
        assertEquals(MyWalletActivity.class.getName(), MeJobs.nextScreen());
        // an anchor's 粉丝团: the club it leads, with its member
        MeJobs.tap(main.findViewById(R.id.menu_layout_three));
        Intent club = MeJobs.nextStarted();
        // is_anchor is true because the account was made an anchor earlier, and the club screen
        // then shows the club it leads.
        assertTrue(club.getBooleanExtra("is_anchor", false));
        FansClubActivity page = MeJobs.open(FansClubActivity.class, club);
        // The first argument prints all texts on failure; 当前粉丝数量：1人 counts the one member, fan,
        // put in earlier.
        assertTrue(MeJobs.texts(page).toString(), MeJobs.texts(page).containsAll(java.util.Arrays.asList("当前粉丝数量：1人", "粉丝甲")));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void visitorEntryListsWhoOpenedMyProfileAndDefaultNameAsksForOne() throws Exception {
        State.Account me = t.signIn("13800005303");
        me.profile.put("name", "用户5303"); // the default name a new account gets
        State.Account guest = t.other("13800005304", "来访者");
        // Signed in as the guest, opening my profile is what records the visit on the server.
        t.signIn("13800005304");
        MeJobs.open(ProfileActivity.class, new Intent().putExtra("uid", me.uid));

        t.signIn("13800005303");
        // Back as me, the tab shows the visit as a badge.
        MainActivity main = MeJobs.open(MainActivity.class);
        MeJobs.tap(main.binding.tabHost.getTabWidget().getChildTabViewAt(3));
        MeJobs.settle();
        while (MeJobs.nextStarted() != null) ;
        TextView name = main.findViewById(R.id.coin_text);
        // With the default name in the profile, the name view shows the 点击设置昵称 prompt; tapping it
        // opens ProfileNameActivity with the current name as an extra.
        assertEquals("点击设置昵称", name.getText().toString());
        MeJobs.tap(name);
        Intent toName = MeJobs.nextStarted();
        assertEquals(ProfileNameActivity.class.getName(), toName.getComponent().getClassName());
        assertEquals("用户5303", toName.getStringExtra("name"));

        androidx.recyclerview.widget.RecyclerView services = main.findViewById(R.id.third_list);
        String badge = null;
        // Only the grid's attached children are searched. The 访客记录 cell's tip_text holds its
        // badge, and badge stays null if that cell is not laid out.
        for (int i = 0; i < services.getChildCount(); i++) {
            android.view.View item = services.getChildAt(i);
            if ("访客记录".contentEquals(((TextView) item.findViewById(R.id.title)).getText())) badge = ((TextView) item.findViewById(R.id.tip_text)).getText().toString();
        }
        assertEquals("one new visitor", "1", badge);
        assertTrue(MeJobs.click(main.getWindow().getDecorView(), "访客记录"));
        Intent toVisitors = MeJobs.nextStarted();
        assertEquals(VisitorActivity.class.getName(), toVisitors.getComponent().getClassName());
        VisitorActivity visitors = MeJobs.open(VisitorActivity.class, toVisitors);
        // The visitor screen's titleView shows the visitor count, 1.
        assertEquals("1", visitors.binding.titleView.getText().toString());
        assertTrue(MeJobs.texts(visitors).contains("来访者"));
        // Opening the visitor list clears the counter on the server, so the profile read back
        // reports visitor_add 0.
        assertEquals("seen", 0, unnamed.UserInfoRepository.getInstance().updateMyInfo(true).visitor_add);
        // the service grid's last row on a phone: 客服中心 and 兑换中心 too
        assertTrue(MeJobs.click(main.getWindow().getDecorView(), "客服中心"));
        Intent help = MeJobs.nextStarted();
        // The help entry starts a screen whose url extra points at help_feedback.html; the url
        // doubles as the failure message.
        assertTrue(help.getStringExtra("url"), help.getStringExtra("url").contains("app/mine/help_feedback.html"));
        assertTrue(MeJobs.click(main.getWindow().getDecorView(), "兑换中心"));
        assertEquals(com.qk.qingka.module.listen.ExchangeCenterActivity.class.getName(), MeJobs.nextScreen());
    }
}
