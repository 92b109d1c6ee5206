/*
 * Robolectric tests for pages of the app's web host and its JS bridge. Each test opens a page
 * through WebRouter from a bare host activity or a real screen, takes the started intent and
 * builds WebActivity with CommonFixture.open. Checks run against the shadow of the underlying
 * system WebView: the last loaded URL and the JavaScript interface registered as "qk". Page HTML
 * is fetched from the fixture's stub server with get(). Bridge methods are called from Java and
 * followed by settle. Dialogs are then read through ShadowDialog.
 */
package com.qk.qingka.module.web;

import static com.qk.lib.common.CommonFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.qk.lib.common.CommonFixture;
import com.qk.qingka.module.me.MyWorksActivity;
import com.qk.qingka.module.setting.SettingAccountAndSecurityActivity;
import com.qk.qingka.module.unregister.VerifyIdentidyActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;

import unnamed.HttpManager;
import unnamed.WebJsInterface;
import unnamed.WebRouter;

/** Web pages of the app's web host and their JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * A new fixture per test; it holds the stub server and its session state, and tearDown stops
     * it.
     */
    CommonFixture f;

    @Before
    public void setUp() throws Exception {
        f = new CommonFixture();
    }

    @After
    public void tearDown() {
        f.stop();
    }

    /**
     * The shadowed WebView only records URLs, so this reads the page's HTML over HTTP and decodes
     * it as UTF-8. getInputStream throws on an error status, which fails the test.
     */
    static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void webPageOfTheWebHostOpensWithTheSessionAndItsBridgeReachesTheApp() throws Exception {
        long uid = f.signIn("13800000011");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // buildUrl turns the path into a web-host URL; openUrl starts WebActivity through the host
        // activity.
        WebRouter.getInstance().openUrl(host, HttpManager.buildUrl("app/level/my_level.html"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity a = open(intent);

        // the X5 view runs on the system WebView when no X5 core is installed
        ShadowWebView web = shadowOf((android.webkit.WebView) a.webView.getView());
        String loaded = web.getLastLoadedUrl();
        // The loaded URL is the server base, then qklive/, the page path and a sid query
        // parameter.
        assertTrue(loaded, loaded.startsWith(f.server.baseUrl() + "qklive/app/level/my_level.html?sid="));
        // This assumes sid is the last parameter: indexOf("sid=") + 4 points at the value, which
        // is Base64 of the session id.
        String sid = new String(Base64.decode(loaded.substring(loaded.indexOf("sid=") + 4), Base64.DEFAULT));
        // The decoded sid must be the session the server holds for this uid.
        assertEquals(f.server.state.sidByUid.get(uid), sid);
        // what the WebView shows: the page greets the signed-in user and offers the bridge calls
        String page = get(loaded);
        assertTrue(page, page.contains("用户0011（" + uid + "）"));
        assertTrue(page.contains("qk.getUserInfo()") && page.contains("qk.closeWebPage()") && page.contains("qk.jumpToAppModule("));

        // The bridge is registered under "qk", the name the page's script calls.
        WebJsInterface qk = (WebJsInterface) web.getJavascriptInterface("qk");
        assertNotNull(qk);
        JSONObject me = new JSONObject(qk.getUserInfo());
        assertEquals(uid, me.getLong("uid"));
        assertEquals("用户0011", me.getString("name"));

        // Module 41 opens MyWorksActivity.
        qk.jumpToAppModule("{\"module\":41}");
        settle();
        assertEquals(MyWorksActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // the page's 分享 button: the share dialog offers its targets and cancel
        assertTrue(page.contains("qk.shareToThirdPlatform("));
        // The page's share payload: rc 1, the page URL and a title.
        qk.shareToThirdPlatform(new JSONObject().put("rc", 1).put("url", loaded).put("title", "my_level").toString());
        settle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share != null && share.isShowing());
        // Every share target must be laid out on screen, not just present in the tree.
        for (String target : new String[]{"微信好友", "朋友圈", "QQ好友", "QQ空间", "微博"}) {
            assertTrue(target, onScreen(find(share.getWindow().getDecorView(), target)));
        }
        assertTrue(click(share.getWindow().getDecorView(), "取消"));
        assertTrue(!share.isShowing());

        // window.alert of the page: the app's ConfirmDialog with the message
        final boolean[] confirmed = {false};
        // Records whether the app's dialog confirms the alert; the one-element array lets the
        // anonymous class set it.
        JsResult result = new JsResult() {
            @Override
            public void confirm() {
                confirmed[0] = true;
            }

            @Override
            public void cancel() {
            }
        };
        // Returning true means the app handles the alert with its own dialog instead of the
        // WebView's.
        assertTrue(a.webView.getWebChromeClient().onJsAlert(a.webView, loaded, "页面提示", result));
        settle();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(texts(alert.getWindow().getDecorView()).contains("页面提示"));
        assertTrue(click(alert.getWindow().getDecorView(), "确定"));
        settle();
        // Tapping 确定 both closes the dialog and calls the JsResult's confirm.
        assertTrue(!alert.isShowing() && confirmed[0]);

        qk.closeWebPage();
        settle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void anAddressOrLinkOfAnotherSiteOpensWithoutTheSessionAndTheBridge() throws Exception {
        f.signIn("13800000014");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String item = "https://shop.example/productDetail?productId=7";
        // a shop item page of another site: no session id, no bridge
        WebRouter.getInstance().openUrl(host, item);
        WebActivity shop = open(shadowOf(host).getNextStartedActivity());
        ShadowWebView shopWeb = shadowOf((android.webkit.WebView) shop.webView.getView());
        // Another site's URL loads unchanged, with no sid appended.
        assertEquals(item, shopWeb.getLastLoadedUrl());
        // Another site's page gets no bridge.
        assertNull(shopWeb.getJavascriptInterface("qk"));

        // the app's page follows a link to it: the link opens in a page of its own, the app's page stays
        WebRouter.getInstance().openUrl(host, HttpManager.buildUrl("app/level/my_level.html"));
        WebActivity a = open(shadowOf(host).getNextStartedActivity());
        ShadowWebView web = shadowOf((android.webkit.WebView) a.webView.getView());
        String loaded = web.getLastLoadedUrl();
        // true means the WebView does not load the link itself; the last loaded URL stays the
        // app's page and a new WebActivity is started for the link.
        assertTrue(a.webView.getWebViewClient().shouldOverrideUrlLoading(a.webView, item));
        assertEquals(loaded, web.getLastLoadedUrl());
        // The new page receives the link in its "url" extra.
        assertEquals(item, shadowOf(a).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aVideoUploadThatTheCameraAnswersWithoutDataAnswersThePage() throws Exception {
        f.signIn("13800000012");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebRouter.getInstance().openUrl(host, HttpManager.buildUrl("app/level/my_level.html"));
        WebActivity a = open(shadowOf(host).getNextStartedActivity());
        // a camera app that records video
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Record";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);

        // the page's video field: the camera records, then answers OK with no data
        final Uri[][] answer = {new Uri[0]};
        // A video accept type with capture enabled makes the app start the camera; returning true
        // means it keeps the callback.
        assertTrue(a.webView.getWebChromeClient().onShowFileChooser(a.webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answer[0] = value;
            }
        }, new WebChromeClient.FileChooserParams() {
            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{"video/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return true;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }

            @Override
            public Intent createIntent() {
                // null here, so the app has to build its own capture intent.
                return null;
            }
        }));
        ShadowActivity.IntentForResult record = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.intent.getAction());
        // RESULT_OK with null data, which is a camera answering without a file.
        shadowOf(a).receiveResult(record.intent, Activity.RESULT_OK, null);
        settle();
        // the page is answered (nothing chosen) and can ask again
        assertNull(answer[0]);
        assertTrue(!a.isFinishing());
    }

    @Test
    public void theUnregisterNoticeOfTheSettingsLeadsOnToTheUnregisterScreens() throws Exception {
        f.signIn("13800000012");
        SettingAccountAndSecurityActivity settings = Robolectric.buildActivity(SettingAccountAndSecurityActivity.class).setup().get();
        assertTrue(click(root(settings), "注销账号"));
        WebActivity a = open(shadowOf(settings).getNextStartedActivity());
        String loaded = shadowOf((android.webkit.WebView) a.webView.getView()).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("app/account/logout_know.html"));
        // the page's 申请注销 button calls the bridge's module 35
        String page = get(loaded);
        // The notice page's 申请注销 button calls the bridge with module 35.
        assertTrue(page, page.contains(">申请注销</button>") && page.contains("qk.jumpToAppModule(JSON.stringify({module:35}))"));
        ((WebJsInterface) shadowOf((android.webkit.WebView) a.webView.getView()).getJavascriptInterface("qk")).jumpToAppModule("{\"module\":35}");
        settle();
        // Module 35 leads on to the identity check screen.
        assertEquals(VerifyIdentidyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPageOpenedWithItsShareSharesFromTheTitlesShareIcon() throws Exception {
        f.signIn("13800000013");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The share title, text and share URL passed here are what the title bar's share icon
        // uses.
        WebRouter.getInstance().startWebWithShareText(host, -1, HttpManager.buildUrl("app/activity/card.html"), "听书卡", 0, 0, 0,
                "听书卡", "来听书", "", HttpManager.buildUrl("app/activity/card.html"));
        WebActivity a = open(shadowOf(host).getNextStartedActivity());
        // The top-right icon opens the share dialog directly, with no bridge call.
        tap(a.findViewById(com.qk.qingka.R.id.iv_top_right));
        settle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share != null && share.isShowing());
        assertTrue(onScreen(find(share.getWindow().getDecorView(), "朋友圈")));
    }
}
