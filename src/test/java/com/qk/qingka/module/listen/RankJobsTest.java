/*
 * Follows the live tab's 排行榜 entry from the main screen to a WebActivity, then fetches the URL
 * that WebView loaded from the stub server, checking the page is the popularity rank and names the
 * signed-in uid.
 */
package com.qk.qingka.module.listen;

import static com.qk.qingka.module.listen.ListenFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.qk.qingka.R;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.RealTabHost;
import com.qk.qingka.module.web.WebActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** Ranks: the live tab's 排行榜 opens the rank web page of the server's web host. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class RankJobsTest {
    ListenFixture f;

    @Before
    public void setUp() throws Exception {
        f = new ListenFixture(18608);
    }

    @After
    public void tearDown() throws Exception {
        f.stop();
    }

    @Test
    public void liveTabRankEntryOpensTheRankPage() throws Exception {
        long uid = f.signIn("13800000072");
        MainActivity main = main();
        // Tab 1 of the tab host is the live tab; its page holds the v_home_live_more entry.
        tap(main.binding.tabHost.getTabWidget().getChildTabViewAt(1));
        settle();
        tap(main.getTabPage(1).getView().findViewById(R.id.v_home_live_more));
        settle();
        Intent intent = nextStarted();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity a = open(intent);
        assertTrue(texts(a.getWindow().getDecorView()).contains("排行榜"));
        // The WebView's shadow records the last URL handed to it; Robolectric renders no web
        // content, so the URL is checked and fetched instead.
        String loaded = shadowOf((android.webkit.WebView) a.webView.getView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(f.server.baseUrl() + "qklive/app/rank/popularity.html?sid="));
        String page;
        // The URL is opened directly against the stub server and its body read as UTF-8.
        try (InputStream in = new URL(loaded).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The uid appears in the body inside full-width parentheses.
        assertTrue(page, page.contains("<h3>popularity</h3>") && page.contains("（" + uid + "）"));
    }
}
