package com.qk.qingka.module.jump;

import static com.qk.lib.common.CommonFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.qk.lib.common.CommonFixture;
import com.qk.qingka.R;
import com.qk.qingka.main.LauncherActivity;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.module.home.HomeFragment;
import com.qk.qingka.module.program.SpecialPageActivity;
import com.qk.qingka.module.web.WebActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.HttpManager;

/** Jump routing: qk:// links and push / banner jumps open the screen they name. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CommonFixture.RealTabHost.class, CommonFixture.RealTabHost.Spec.class})
public class JumpJobsTest {
    CommonFixture f;

    @Before
    public void setUp() throws Exception {
        f = new CommonFixture();
        f.signIn("13800000011");
    }

    @After
    public void tearDown() {
        f.stop();
    }

    /** The next started activity of the class, skipping others; null if none. */
    static Intent started(Class<?> c) {
        // Consumes started intents until one names the class and returns null once the queue is
        // empty. Intents without a component are skipped.
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) return i;
        }
        return null;
    }

    @Test
    public void qkLinkOpensTheAlbumItNamesAndAnUnknownTypeIsIgnored() throws Exception {
        // The link's query part reaches MainActivity as its scheme extra.
        Robolectric.buildActivity(LauncherActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("qk://?type=2&id=4321"))).setup();
        // The condition is never true, so until waits out its full limit and lets the launcher's
        // pending work run. Its result is ignored.
        until(() -> false);
        Intent main = started(MainActivity.class);
        assertEquals("type=2&id=4321", main.getStringExtra("scheme"));
        open(main);
        Intent album = started(SpecialPageActivity.class);
        assertEquals(4321L, album.getLongExtra("id", 0));

        // type 99 matches no route, so no album page is started.
        open(new Intent(Intent.ACTION_MAIN).setClass(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("scheme", "type=99&id=4321"));
        assertNull(started(SpecialPageActivity.class));
    }

    @Test
    public void pushJumpOpensTheWebPageItNamesAndAnUnknownJumpIsIgnored() throws Exception {
        // Built with the app's own URL builder so the extra can be compared exactly.
        String url = HttpManager.buildUrl("app/activity/index.html");
        JSONObject jump = new JSONObject().put("type", 3).put("h5", new JSONObject().put("web_url", url).put("web_title", "活动"));
        MainActivity main = open(new Intent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("type", 14).putExtra("info", new JSONObject().put("jump", jump).toString()));
        Intent web = started(WebActivity.class);
        assertEquals(url, web.getStringExtra("url"));
        assertEquals("活动", web.getStringExtra("title"));

        // An unknown jump type (99) starts nothing.
        main.handlePush(19, new JSONObject().put("jump", new JSONObject().put("type", 99)).toString());
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The home's 推荐 tab shows the server's banner; a click opens the web page its jump names. */
    @Test
    public void homeBannerShowsAndOpensThePageItsJumpNames() throws Exception {
        MainActivity main = open(new Intent().setClass(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class));
        HomeFragment home = (HomeFragment) main.getTabPage(0);
        View[] item = {null};
        // Polls until the current sub-tab's view has a visible rvBanner with a clickable child.
        // The array carries that view out of the lambda.
        assertTrue(until(() -> {
            View tab = home.fragments.get(home.binding.viewPager.getCurrentItem()).getView();
            View banner = tab == null ? null : tab.findViewById(R.id.rvBanner);
            item[0] = banner != null && banner.getVisibility() == View.VISIBLE ? clickable(banner) : null;
            return item[0] != null;
        }));
        tap(item[0]);
        settle();
        Intent web = started(WebActivity.class);
        assertEquals(f.server.baseUrl() + "qklive/app/activity/card.html", web.getStringExtra("url"));
        assertEquals("听书卡", web.getStringExtra("title"));
    }

    /** The first view under v that takes clicks (the banner's picture). */
    static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }
}
