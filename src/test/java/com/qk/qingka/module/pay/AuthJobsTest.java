/*
 * Covers the checks between the Me tab and the anchor features. Tapping the anchor desk or going
 * live while the server reports no verification raises a dialog whose 去认证 button starts
 * AuthActivity with a source_type of 2 or 1. AuthActivity moves through numbered steps: an SMS
 * code, then name and ID number, then an authorisation page whose last button runs the face check.
 * Tests read the code the server issued from its state and compare auth.step with auth.initialStep
 * to see whether a step advanced. Other tests cover refused input, the link spans of the agreement
 * text, and the guild screen.
 */
package com.qk.qingka.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.RealTabHost;
import com.qk.qingka.module.me.AuthActivity;
import com.qk.qingka.module.me.MeJobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import unnamed.UserInfoRepository;

/** Anchor desk and live authentication from the Me tab; real-name verification. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class AuthJobsTest {
    final MeJobs t = new MeJobs();

    @Before
    public void setUp() throws Exception {
        t.start(18621);
    }

    @After
    public void tearDown() {
        t.server.stop();
    }

    // Opens MainActivity, switches to tab index 3 and empties the queue of started intents, so a
    // caller's next nextStarted() sees only what its own click starts. It returns the decor view
    // so that text anywhere in the window can be clicked.
    static View meTab() throws Exception {
        MainActivity main = MeJobs.open(MainActivity.class);
        MeJobs.tap(main.binding.tabHost.getTabWidget().getChildTabViewAt(3));
        MeJobs.settle();
        while (MeJobs.nextStarted() != null) ; // drop what the start itself opened
        return main.getWindow().getDecorView();
    }

    @Test
    public void anchorDeskAsksForRealNameWhoseVerificationDoesNotPass() throws Exception {
        State.Account me = t.signIn("13800006201");
        View tab = meTab();
        assertTrue(MeJobs.click(tab, "主播工作台"));
        MeJobs.settle();
        // the server says not verified: the desk asks for real-name verification first
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(MeJobs.texts(ask.getWindow().getDecorView()).contains("实名认证"));
        assertTrue(MeJobs.click(ask.getWindow().getDecorView(), "去认证"));
        Intent next = MeJobs.nextStarted();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        // The desk path passes 2, the live path below expects 1, and 0 is only the default used
        // when the extra is missing.
        assertEquals(2, next.getIntExtra("source_type", 0));

        AuthActivity auth = MeJobs.open(AuthActivity.class, next);
        assertTrue(auth.binding.labelThree.getText().toString().contains("验证码发送至绑定手机号"));
        View root = auth.getWindow().getDecorView();
        assertTrue(MeJobs.click(root, "获取验证码"));
        MeJobs.settle();
        // The entered code is whatever the server state recorded last for this phone; the 5 is
        // passed as the test's other uses pass it.
        auth.binding.editOne.setText(t.server.state.lastCode(me.phone, 5));
        assertTrue(MeJobs.click(root, "下一步"));
        MeJobs.settle();
        // layoutFour turning visible shows the code was accepted and the name and ID step is
        // showing.
        assertEquals(View.VISIBLE, auth.binding.layoutFour.getVisibility());

        auth.binding.editThree.setText("张三");
        // This ID number differs from the one refused in a later test only in its last character.
        auth.binding.editTwo.setText("11010519491231002X");
        assertTrue(MeJobs.click(root, "下一步"));
        MeJobs.settle();
        assertEquals("同意授权，并继续", auth.binding.textView.getText().toString());

        // Camera and storage permissions are granted before the final tap, so the run does not
        // hinge on a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The agreement box is ticked first so that the final button goes on to the check.
        auth.binding.checkBox.setChecked(true);
        assertTrue(MeJobs.click(root, "同意授权，并继续"));
        MeJobs.settle();
        // the verification stand-in never passes: the page stays, nothing else opens
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("认证失败"));
        assertFalse(auth.isFinishing());
        // A null here means the failed check started no screen at all.
        assertEquals(null, MeJobs.nextStarted());
        // The user's cached auth info must still read as not authenticated after the failure.
        assertFalse(UserInfoRepository.getInstance().getMyAuthInfo().isAuth);
    }

    @Test
    public void goingLiveAsksForRealNameWhileTheServerHasNoLiveAuthentication() throws Exception {
        t.signIn("13800006202");
        View tab = meTab();
        assertTrue(MeJobs.click(tab, "直播"));
        MeJobs.settle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(MeJobs.texts(ask.getWindow().getDecorView()).contains("实名认证"));
        assertTrue(MeJobs.click(ask.getWindow().getDecorView(), "去认证"));
        Intent next = MeJobs.nextStarted();
        assertEquals(AuthActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("source_type", 0));
        AuthActivity auth = MeJobs.open(AuthActivity.class, next);
        // The live path puts an extra first line ahead of the same bound-phone hint that the desk
        // path shows.
        assertTrue(auth.binding.labelThree.getText().toString().startsWith("进行主播认证需先安全认证\n验证码发送至绑定手机号"));
    }

    @Test
    public void realNameRefusesAWrongCodeAndAnInvalidIdNumber() throws Exception {
        State.Account me = t.signIn("13800006203");
        AuthActivity auth = MeJobs.open(AuthActivity.class, new Intent().putExtra("source_type", 2));
        View root = auth.getWindow().getDecorView();
        assertTrue(MeJobs.click(root, "获取验证码"));
        MeJobs.settle();
        String code = t.server.state.lastCode(me.phone, 5);
        // Picks a code sure to differ from the issued one: 000000, or 111111 when 000000 was the
        // one issued.
        auth.binding.editOne.setText(code.equals("000000") ? "111111" : "000000");
        assertTrue(MeJobs.click(root, "下一步"));
        MeJobs.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, auth.binding.layoutThree.getVisibility());
        // A wrong code advances only to initialStep + 1, the code step, whose layoutThree stays
        // visible.
        assertEquals(auth.initialStep + 1, auth.step);

        auth.binding.editOne.setText(code);
        assertTrue(MeJobs.click(root, "下一步"));
        MeJobs.settle();
        // The correct code moves on to initialStep + 2, the name and ID step.
        assertEquals(auth.initialStep + 2, auth.step);
        // a check digit that does not fit: nothing is sent, the step stays
        auth.binding.editThree.setText("张三");
        auth.binding.editTwo.setText("110105194912310021");
        assertTrue(MeJobs.click(root, "下一步"));
        MeJobs.settle();
        // The step does not move, and the authorisation button's text is never set, so nothing
        // past this step was reached.
        assertEquals(auth.initialStep + 2, auth.step);
        assertEquals(View.VISIBLE, auth.binding.layoutFour.getVisibility());
        assertFalse(auth.binding.textView.getText().toString().equals("同意授权，并继续"));
    }

    @Test
    public void agreementLinksDoNotOverlap() throws Exception {
        t.signIn("13800006205");
        AuthActivity auth = MeJobs.open(AuthActivity.class, new Intent().putExtra("source_type", 2));
        Spanned text = (Spanned) auth.binding.labelFour.getText();
        // "》" ending the first title opens one document; the "和" between the titles opens none
        assertEquals(1, text.getSpans(15, 16, ClickableSpan.class).length);
        assertEquals(0, text.getSpans(16, 17, ClickableSpan.class).length);
    }

    /**
     * The guild screen that a passed face check opens (none passes here, so the test opens it as the
     * check does): the guilds, a search by ID, and 加入 opening the guild's join page.
     */
    @Test
    public void guildScreenListsTheGuildsAndFindsOneById() throws Exception {
        t.signIn("13800006204");
        com.qk.qingka.module.me.TradeJoinActivity join = MeJobs.open(com.qk.qingka.module.me.TradeJoinActivity.class,
                new Intent().putExtra("source_type", 2).putExtra("live_status", 0));
        View screen = join.getWindow().getDecorView();
        // Both guilds are listed before any search.
        assertTrue(MeJobs.texts(screen).containsAll(java.util.Arrays.asList("星光公会", "晚风电台")));
        ((android.widget.EditText) join.findViewById(com.qk.qingka.R.id.search_input)).setText("1002");
        assertTrue(MeJobs.click(screen, "搜索"));
        MeJobs.settle();
        assertTrue(MeJobs.texts(screen).contains("晚风电台"));
        assertFalse(MeJobs.texts(screen).contains("星光公会"));
        while (MeJobs.nextStarted() != null) ;
        assertTrue(MeJobs.click(screen, "加入"));
        String url = MeJobs.nextStarted().getStringExtra("url");
        // The join page arrives as a url extra carrying 1002 as guild_manager_id.
        assertTrue(url, url.contains("app/guild/join_guild.html?guild_manager_id=1002"));
    }
}
