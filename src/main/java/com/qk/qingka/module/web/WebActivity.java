/*
 * Shows an H5 page inside an smtt WebView. It reads the page URL and display options from the
 * launching Intent, builds the title bar, configures the WebView, and loads the URL with an
 * encoded session id added for the app's own hosts. Page events come back through WebChromeHandler
 * (progress, alerts, file choosers) and WebPageClient (URL interception, page finished, errors).
 * These handlers set shared flags such as reloadPending, loginReloading and loginRefresh, which
 * onClickBack, loadAsync, onResume and onPageFinished then read. Native code answers the page by
 * loading javascript: URLs, and the page calls native code through the "qk" bridge, which is
 * attached only when the starting URL is on an app host. A file pick started by a chooser callback
 * comes back through onActivityResult into sendUploadResult, which answers the pending
 * ValueCallback that matches the OS level and then clears it.
 */
package com.qk.qingka.module.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.qk.lib.common.BaseApplication;
import com.qk.lib.common.bean.ShareBean;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.live.bean.LiveRoomBean;
import com.qk.qingka.R;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.dialog.ShareMoreBean;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConfirmDialog;
import unnamed.HttpLoadHelper;
import unnamed.DownloadHelper;
import unnamed.ChannelInfo;
import unnamed.EventLogger;
import unnamed.WebJsInterface;
import unnamed.LogUtil;
import unnamed.ShopDialogs;
import unnamed.ActionLogger;
import unnamed.WebRouter;
import unnamed.HttpManager;
import unnamed.MainLogic;
import unnamed.StatusBarHelper;
import unnamed.DeviceUtils;
import unnamed.Base64Util;
import unnamed.PhoneInfo;
import unnamed.TypedResultCallback;
import unnamed.DebugLogger;
import unnamed.NotificationHelper;
import unnamed.PermissionUtils;
import unnamed.AppUtils;
import unnamed.ExposureReporter;
import unnamed.BaseDialog;
import unnamed.LiveDialogs;
import unnamed.CommonHttpManager;
import unnamed.LiveRoomManager;
import unnamed.ShareDialog;
import unnamed.CommonJump;
import unnamed.AliPayHelper;
import unnamed.ScreenUtil;
import unnamed.AlipayAuthListener;
import unnamed.ItemMoveListener;
import unnamed.ImageCaptureHelper;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;
import unnamed.ResourceWebViewClient;

/**详情H5页面*/
public class WebActivity extends MyActivity implements AlipayAuthListener, TypedResultCallback<String> {
    public final String TAG = "WebActivity";

    /**
     * Stays INVISIBLE until onDataBound reveals it after the first finished load, and is hidden
     * again by showErrorView. Its scroll offsets drive the header fade in setTitleBarTransparent.
     */
    public ScrollWebView webView;
    /**
     * Progress runs from 0 to 100. onProgressChanged drives it only while the WebView is still
     * hidden, and onDataBound fills it to 100 and then hides it.
     */
    public ProgressBar progressBar;
    /**
     * loadingView3 is the view the WebView is laid out BELOW when the title bar is opaque.
     * headerView is the header whose alpha is faded when the title bar is transparent.
     */
    public View loadingView3, headerView;
    /**
     * url starts as the "url" extra. loadUrlWithSid may overwrite it with the sid-appended form,
     * so later comparisons in onClickBack see that form. onBack holds the "share_url" extra, or
     * url when that extra is empty.
     */
    public String url, title, onBack, shareTitle, shareDes, sharePic;
    public Button rightButton;
    /**
     * Selects title-bar text and top-right behaviour. The values this class checks are 1, 2, 3, 4,
     * 5, 7 and 101, and any other value gets the plain title.
     */
    public int type;
    public String shareSina;
    /**
     * Comes from the "uid" extra and falls back to MyInfo.getUid(). It is passed along when the
     * jump button opens another web page.
     */
    public long uid;
    public WebRouter webRouter = WebRouter.getInstance();

    /**
     * While true, onClickBack only calls the page's before_back() and never goes back or closes
     * the page, so the page itself must decide how to leave.
     */
    public boolean hasBeforeBackJs;//js拦截返回事件
    /**
     * Holds the current header mode. setTitleBarTransparent compares against it, so a repeated
     * call with the same value changes nothing.
     */
    public boolean titleBarTransparent;//标题栏是否为透明效果
    /**
     * Built in checkIntent only when share_title is non-empty, so it is null on pages without
     * sharing. onClickTopRight reaches it only in that case.
     */
    public ShareBean shareBean;

    /**
     * Read from "is_full_screen" and used once. onDataBound converts it into a transparent title
     * bar and then resets it to false.
     */
    public boolean fullScreen;//全屏显示
    public boolean hideLoadingOnFinish;//加载完成后是否隐藏顶部加载视图
    /**
     * The jump fields are read only when an icon id or a name is given. Otherwise they keep 0 or
     * null, and an empty jumpUrl keeps initView and onClickTopRight out of the jump branch.
     */
    public int jumpIconId;
    public String jumpName;
    public String jumpUrl;
    public String jumpTitle;
    public int jumpType;
    public int jumpSubType;
    /**
     * Comes from the "stats_from_page" extra and is sent as page_source in every reportPageState
     * call.
     */
    public String statsFromPage;
    /**
     * Holds the item id captured by itemIdRegex in onPageFinished. Both the availability check and
     * onClickRecommend parse it with Long.parseLong.
     */
    public String recommendUid;


    /**5.0以前上传用*/
    public ValueCallback<Uri> uploadMessage;
    /**5.0及以后上传用*/
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * This is the FileProvider content Uri of the photo file, used on API levels above 23.
     * onActivityResult returns it when the camera comes back with a null Intent.
     */
    public Uri cameraUri;
    /**
     * On API 23 and below it holds "file:" plus the absolute path, and onActivityResult parses it
     * when the camera returns no Intent.
     */
    public String cameraPath;
    /**
     * Set by onVisitorModeChanged and cleared by onPageFinished. While it is set, onResume skips
     * its reload, so the load started after login is not doubled.
     */
    public boolean loginRefresh;
    public int subType;

    @Override
    public void onCleanup() {
        // Ends the page through closePage, so this path shares the same one-time WebView teardown
        // as the back button and a permission denial.
        closePage();
    }

    /**获取支付宝授权信息并发起授权*/
    public void loadShareData() {
        // Created before the request so the anonymous loader can capture it as a final local.
        // HttpLoadHelper hands the auth string returned by loadData to loadOK. The authorization
        // result then comes back to onAuthCode, because this activity is the listener.
        final AliPayHelper aliPayHelper = new AliPayHelper();
        new HttpLoadHelper(self, false){
            @Override
            public Object loadData() {
                return UserInfoRepository.getInstance().getAuthInfoString();
            }

            @Override
            public void loadOK(View view, Object result) {
                final String authInfo = (String) result;//从后台获取的用于身份验证的信息字符串
                aliPayHelper.authorize(self, authInfo, WebActivity.this);
            }
        };
    }

    /**
     * 回调js
     *
     * @param json
     */
    public void callJs(final String json) {
        // Posting to uiHandler lets callers on any thread use this method, because the WebView is
        // touched only inside the Runnable. The json text is put into the script unquoted, as an
        // expression argument of call_back_result, so it must be a valid JavaScript value such as
        // {"rc":1}.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.debugLogging("json", json);//调试打印
                webView.loadUrl("javascript:call_back_result(" + json + ")");
            }
        });
    }

    /**
     * 回调js
     */
    public void notifyMessageState() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean isNotify = NotificationHelper.areNotificationsEnabled(self);
                StringBuffer json = new StringBuffer();
                // Builds text such as {"state":true}. Below, it is wrapped in single quotes, so
                // the page gets a string to parse rather than an object, unlike callJs.
                json.append("{\"state\":").append(isNotify).append("}");
                webView.loadUrl("javascript:message_notification_state('" + json + "')");
            }
        });
    }

    @Override
    public void onClickBack(boolean navigateBack) {
        // The page takes over the back action here. Nothing else runs, including navigateBack
        // handling and closePage.
        if (hasBeforeBackJs) {
            LogUtil.info(TAG, "onClickBack javascript:before_back()");
            webView.loadUrl("javascript:before_back()");
            return;
        }
        if (navigateBack) {
            String currentUrl = webView.getUrl();
            LogUtil.info(TAG, "onClickBack url: " + maskSid(currentUrl));
            LogUtil.info(TAG, "onClickBack mUrl : " + maskSid(url));
            // Goes back through WebView history only when the WebView is on a page other than
            // this.url, which may already include the sid. On the starting page, or when no URL is
            // known yet, the page closes instead.
            if (currentUrl != null && !currentUrl.equals(url)) {
                // The identity-verification page opened by shouldOverrideUrlLoading is never
                // stepped back from. Leaving it always closes the whole page.
                if (currentUrl.contains("https://api.megvii.com/faceid/lite/do")) {
                    closePage();
                } else if (webView.canGoBack()) {
                    LogUtil.info(TAG, "onClickBack canGoBack");
                    webView.goBack();
                    LogUtil.info(TAG, "onClickBack mLoginUrl " + maskSid(loginUrl));
                    // loginUrl is the URL that onVisitorModeChanged loaded with loadUrl, which
                    // added a history entry. If the back press starts on that page, a second
                    // goBack skips the entry that led to it, and the page closes when there is no
                    // further history.
                    if (currentUrl.equals(loginUrl)) {//登录后重载的页面再多退一级
                        LogUtil.info(TAG, "onClickBack mLoginUrl do back");
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            closePage();
                        }
                    }
                } else {
                    closePage();
                }
            } else {
                closePage();
            }
        } else {
            closePage();
        }
    }

    /**
     * The body runs only when compareAndSetInteractive(true, false) returns true. The
     * WebPageClient callbacks check enableInteractive() and return early, which keeps them quiet
     * while teardown runs.
     */
    public final void closePage(){
        if (compareAndSetInteractive(true, false)) {
            if (webView != null) {
                try {
                    // The title is logged before teardown, while the WebView can still report it.
                    EventLogger.logEventWithParam("click_h5_page_back_btn", "from", webView.getTitle());
                    // The order is: stop network work, detach child views, drop the WebViewClient
                    // so no page callbacks reach the closing activity, then destroy the WebView.
                    webView.stopLoading();// 停止当前界面的网络请求
                    webView.removeAllViewsInLayout();
                    webView.removeAllViews();
                    webView.setWebViewClient(null);
                    webView.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Skips finish() when the activity is already finishing, for example when the system
            // is already closing it.
            if (!isFinishing()) {
                finish();
            }
        }
    }

    /**
     * 广告隐藏处理
     */
    public String buildHideAdScript() {
        // Builds a javascript: URL that only defines hideAd(). Each entry of R.array.adNames adds
        // one block that sets display none on every element with that class name. With two names
        // "a" and "b", the function fills adDiv0 from class 'a' and adDiv1 from class 'b'.
        // onPageFinished loads this script and then calls hideAd() separately.
        String hideAdMethod = "javascript:function hideAd() {";
        String[] adNames = getResources().getStringArray(R.array.adNames);
        for (int i = 0; i < adNames.length; i++) {
            hideAdMethod += "var adDiv"
                    + i
                    + "= document.getElementsByClassName('"
                    + adNames[i]
                    + "');"
                    + "if(adDiv"
                    + i
                    + " != null){"
                    + "var x; for (x = 0; x < adDiv"
                    + i
                    + ".length; x++) {" + "adDiv" + i + "[x].style.display='none';}"
                    + "}";
        }
        hideAdMethod += "}";
        return hideAdMethod;
    }

    /**
     * Set before a reload from the refresh menu or from onResume. onPageStarted then shows the
     * loading state, and onPageFinished closes it and returns early, skipping title, button and
     * onDataBound handling.
     */
    public boolean loginReloading;
    /**
     * When true, each onResume reloads the page unless a login-driven load is still pending.
     */
    public boolean resumeReload;

    @Override
    public boolean checkIntent(Intent intent) {
        url = intent.getStringExtra("url");
        // With no URL the activity finishes and returns false, so none of the other extras are
        // read.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("地址为空");
            finish();
            return false;
        }
        if(intent.hasExtra("stats_from_page")){
            statsFromPage = intent.getStringExtra("stats_from_page");
        }
        // In special-channel builds, a toast warns when the URL text contains both "https:" and
        // "http:", for example an https page whose query carries an http link.
        if(ChannelInfo.isSpecialChannel) {
            if (url.contains("https:") && url.contains("http:")) {
                ToastUtil.show("Https和Http共存");
            }
        }

        title = intent.getStringExtra("title");
        // A missing title becomes "". onPageFinished then sees it as empty and fills it from the
        // document title.
        if (title == null) {
            title = "";
        }
        type = intent.getIntExtra("type", 0);
        subType = intent.getIntExtra("sub_type", 0);
        uid = intent.getLongExtra("uid", MyInfo.getUid());

        shareTitle = intent.getStringExtra("share_title");
        // All share extras depend on share_title. Its presence also makes initView show the share
        // icons and makes onClickTopRight take the share branch first.
        if (!TextUtils.isEmpty(shareTitle)) {
            shareDes = intent.getStringExtra("share_des");
            sharePic = intent.getStringExtra("share_pic");
            onBack = intent.getStringExtra("share_url");
            shareSina = intent.getStringExtra("share_sina");
            // When no separate share link is given, the page's own starting URL is shared.
            if (TextUtils.isEmpty(onBack)) {
                onBack = url;
            }
            shareBean = new ShareBean();
            shareBean.title = shareTitle;
            shareBean.content = shareDes;
            shareBean.image_url = sharePic;
            shareBean.web_url = onBack;
            shareBean.sina = shareSina;
        }
        jumpIconId = intent.getIntExtra("jump_icon_id", 0);
        jumpName = intent.getStringExtra("jump_name");
        if (jumpIconId > 0 || !TextUtils.isEmpty(jumpName)) {//跳转的图片与跳转描述都为空时，不显示跳转视图
            jumpUrl = intent.getStringExtra("jump_url");
            jumpTitle = intent.getStringExtra("jump_title");
            jumpType = intent.getIntExtra("jump_type", 0);
            jumpSubType = intent.getIntExtra("jump_sub_type", 0);
        }
        fullScreen = intent.getBooleanExtra("is_full_screen", false);
        return true;
    }

    @Override
    public void trackPageEnter() {
        ActionLogger.logEventWithSource("浏览", "进入页面", getClass().getSimpleName(), url, null, ActionLogger.currentPage);
    }

    @Override
    public void trackPageExit() {
        ActionLogger.logEventWithSource("浏览", "退出页面", getClass().getSimpleName(), url, null, ActionLogger.currentPage);
    }

    /**
     * This is the URL loaded by onVisitorModeChanged after the visitor mode changes. onClickBack
     * compares the current URL with it to take one extra step back.
     */
    public String loginUrl;
    public final void loadUrlWithSid(String url,boolean reload) {
        if(compareAndSetLoadable(false,true)) {
            String sid = HttpManager.getSessionId();
            if (!TextUtils.isEmpty(sid) && isAppHost(url)) {
                String fullUrl = url;
                fullUrl += url.indexOf("?") > 0 ? "&sid=" : "?sid=";
                fullUrl += Base64Util.encode(sid.getBytes());
                url = fullUrl;
                // this.url is updated as well, so onClickBack treats the sid form as the starting
                // page.
                this.url = fullUrl;
            }
        }
        // It reloads only when a reload was requested and the target equals the URL already shown.
        // Otherwise it calls loadUrl, for example when a retry after an error targets a different
        // address.
        if(reload && url.equals(webView.getUrl())){//防止无效reload
            LogUtil.info(TAG,"loadUrl reload");
            webView.reload();
        }else {
            LogUtil.info(TAG,"loadUrl new url");
            webView.loadUrl(url);
        }

        LogUtil.info(TAG,maskSid(url));
    }

    /**日志中隐藏sid*/
    private static String maskSid(String text) {
        // Replaces each sid value up to the next '&' or the end with ***. For example
        // "p?sid=xyz&b=1" becomes "p?sid=***&b=1". A null input returns null, so it is safe to
        // call on webView.getUrl() before any load.
        return text == null ? null : text.replaceAll("sid=[^&]*", "sid=***");
    }

    /**是否为App自己页面的主机（buildUrl所用），只有这些页面带sid和js桥*/
    private static boolean isAppHost(String url) {
        // Only the host part is compared, case-insensitively, against the hosts of the live and
        // base addresses. Scheme and path are ignored, and a URL with no host, such as a
        // javascript: URL, gives false.
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(HttpManager.getLiveHost()).getHost())
                || host.equalsIgnoreCase(Uri.parse(HttpManager.getBaseHost()).getHost()));
    }

    /**报告状态：1、显示完成；2、切换到后台*/
    public void reportPageState(final int state){
        // Sends {"state":1} after showing or {"state":2} on pause, plus page_source. When
        // statsFromPage is null, org.json's put drops the page_source key instead of storing null.
        final JSONObject json = new JSONObject();
        try {
            json.put("state",state);
            json.put("page_source",statsFromPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The script runs one second later and is wrapped in try/catch, so pages that do not
        // define page_state do not raise a script error.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:try{page_state(" + json.toString() + ")}catch{}");
            }
        },1000);
    }

    @Override
    public void onDataBound(Object data) {
        // The visibility check makes this run once per reveal. Later page finishes skip it until
        // showErrorView hides the WebView again.
        if (webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
            // A full-screen request is used only once, on the first reveal, by switching to the
            // transparent title bar that fades in on scroll.
            if (fullScreen) {
                fullScreen = false;
                setTitleBarTransparent(true);
                // For type 5 the header gets a dark fill, which matches the white title and
                // alternate back icon that initView sets for that type.
                if (type == 5) {
                    headerView.setBackgroundColor(0xff12121a);
                }
            }
            closeLoading(null, true);

            // The two-argument animated setProgress exists only from API 24, so older levels jump
            // to 100 without animation.
            if (Build.VERSION.SDK_INT >= 24) {
                progressBar.setProgress(100,true);
            } else {
                progressBar.setProgress(100);
            }

            // The 80 ms delay lets the bar be drawn at 100 before it disappears.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    if (hideLoadingOnFinish) {
                        loadingView3.setVisibility(View.GONE);
                    }
                }
            }, 80);

            reportPageState(1);
        }
    }

    /**
     * 设置标题栏是否是透明效果
     *
     * @param enabled
     */
    synchronized public void setTitleBarTransparent(final boolean enabled) {
        // The work is posted to the UI thread because layout params and the scroll listener are
        // view state. Equal values return inside the Runnable, so only real changes touch the
        // layout.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (titleBarTransparent == enabled) {
                    return;
                }
                titleBarTransparent = enabled;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) webView
                        .getLayoutParams();
                if (titleBarTransparent) {
                    // Removing the BELOW rule lets the web content extend up under the header,
                    // which starts fully transparent.
                    lp.removeRule(RelativeLayout.BELOW);
                    headerView.setAlpha(0);
                    webView.setOnScrollChangedListener(new ScrollWebView.OnScrollChangedListener() {
                        private final int threshold = ScreenUtil.dp2px(30);

                        @Override
                        public void onScrollChanged(int l, int t, int oldl, int oldt) {
                            // Alpha is scroll offset divided by 30dp in pixels, clamped to the
                            // range 0 to 1. At 3x density the threshold is 90 px, so t = 45 gives
                            // 0.5 and t = 200 gives 1.
                            float alpha = (float) t / threshold;
                            if (alpha > 1) {
                                alpha = 1;
                            } else if (alpha < 0) {
                                alpha = 0;
                            }
                            headerView.setAlpha(alpha);
                        }
                    });
                } else {
                    // Opaque mode puts the WebView back below loading_view3, restores full header
                    // alpha, and removes the fade listener.
                    lp.addRule(RelativeLayout.BELOW, R.id.loading_view3);
                    headerView.setAlpha(1);
                    webView.setOnScrollChangedListener(null);
                }
            }
        });
    }

    /**
     * loadingShown holds the last light-status-bar value requested. loadingDismissed turns true
     * once an update has been applied on the UI thread.
     */
    public boolean loadingShown;
    public boolean loadingDismissed;

    /**
     * The first call always goes through because loadingDismissed starts false. After that, a call
     * with an unchanged value returns early. The Runnable reads the field and not the argument, so
     * if two calls arrive before it runs, the later value is the one applied.
     */
    public synchronized void updateBarState(boolean needToTransparent) {
        if (loadingShown == needToTransparent && loadingDismissed) {
            return;
        }
        loadingShown = needToTransparent;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StatusBarHelper.setLightStatusBar(self, loadingShown);
                loadingDismissed = true;
            }
        });
    }

    public void showErrorView() {
        // Hiding the WebView re-arms onDataBound and onProgressChanged, so a successful retry
        // reveals the page again through the normal path.
        webView.setVisibility(View.INVISIBLE);
        showLoadingNet(null);
        progressBar.setVisibility(View.GONE);
        loadingView3.setVisibility(View.VISIBLE);
    }

    /**权限请求回调*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // If any requested permission is denied, the page closes. In this class that covers the
        // camera request made before the identity-verification page.
        if (!PermissionUtils.allGranted(grantResults)) {
            closePage();
        }
    }

    public void showMoreOptions() {
        final BaseDialog dialog = new BaseDialog(self, true, R.layout.dialog_content_index);
        dialog.initWindow(false, true);
        dialog.findViewById(R.id.dialog_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
        dialog.findViewById(R.id.dialog_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting loginReloading makes the reload show and close the loading state, and
                // keeps it from rerunning onDataBound.
                loginReloading = true;
                webView.reload();
                dialog.cancel();
            }
        });
        dialog.show();
    }

    public void showShareDialog(final ShareBean b, final ItemMoveListener listener) {
        if (b != null) {
            String uidParam = "uid=" + MyInfo.getUid();
            if (!b.web_url.endsWith("?" + uidParam) && !b.web_url.endsWith("&" + uidParam)) {
                // This changes the bean's web_url in place, so a stored shareBean keeps the
                // parameter. The endsWith check above stops a second append the next time the
                // dialog opens.
                b.web_url += (b.web_url.contains("?") ? "&" : "?") + uidParam;
            }
        }
        List<ShareMoreBean> moreList = null;
        // Guild shares add two extra entries. The click handler below treats position 0 as copy
        // link and position 1 as poster.
        if (b.is_from_guild) {
            moreList = new ArrayList<>();
            moreList.add(new ShareMoreBean(R.drawable.icon_guild_share_copy, "复制链接"));
            moreList.add(new ShareMoreBean(R.drawable.icon_guild_share_posters, "分享海报"));
        }
        final ShareDialog t;
        // The wrapper forwards item moves to the caller's listener, and a null listener is
        // skipped.
        t = ShopDialogs.showShareMore(self, moreList, new ItemMoveListener() {
            @Override
            public void onItemMove(int oldIndex, int newIndex) {
                if (listener != null) {
                    listener.onItemMove(oldIndex, newIndex);
                }
            }
        }, -1, 0L, b);
        t.setFromPage(webView.getTitle());

        if (t.adapter != null) {
            t.adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, Object data, int position) {
                    t.cancel();
                    // Copy link: logs source 101, fetches a watchword, and copies it to the
                    // clipboard. A confirm dialog follows, and its affirm and close actions are
                    // logged with type 1 and type 0.
                    if (position == 0) {
                        Map<String, String> map = new HashMap<>();
                        map.put("source", String.valueOf(101));
                        map.put("from", webView.getTitle());
                        EventLogger.logEventWithParams("click_h5_page_share_choose_btn", map);

                        new HttpLoadHelper(self, false) {
                            @Override
                            public Object loadData() {
                                return LiveRoomManager.getInstance().getWatchword(1, 0L);
                            }

                            @Override
                            public void loadOK(View view, Object result) {
                                String keyword = (String) result;
                                // An empty watchword skips both the clipboard copy and the dialog.
                                if (!TextUtils.isEmpty(keyword)) {
                                    String copyCon = keyword;
                                    AppUtils.copyToClipboard(self, copyCon, false);

                                    BaseDialog copyDialog = new ConfirmDialog(self, false, true, "公会专属链接复制好啦", null,
                                            "发给小伙伴", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, String> map = new HashMap<>();
                                            map.put("type", "1");
                                            map.put("from", webView.getTitle());
                                            EventLogger.logEventWithParams("click_h5_share_copy_link_affirm_popup", map);
                                        }
                                    }, true);
                                    copyDialog.setCloseListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Map<String, String> map = new HashMap<>();
                                            map.put("type", "0");
                                            map.put("from", webView.getTitle());
                                            EventLogger.logEventWithParams("click_h5_share_copy_link_affirm_popup", map);
                                        }
                                    }, true);
                                    copyDialog.show();
                                }
                            }
                        };
                    } else if (position == 1) {
                        Map<String, String> map = new HashMap<>();
                        map.put("source", String.valueOf(103));
                        map.put("from", webView.getTitle());
                        EventLogger.logEventWithParams("click_h5_page_share_choose_btn", map);

                        // Poster: copies the share link, image, title and text into a LiveRoomBean
                        // so the live-room poster dialog can be reused, with this page's title as
                        // activeTitle.
                        LiveRoomBean roomBean = new LiveRoomBean();
                        roomBean.shareUrl = b.web_url;
                        roomBean.coverUrl = b.image_url;
                        roomBean.title = roomBean.shareTitle = b.title;
                        roomBean.shareContent = b.content;
                        roomBean.activeTitle = title;
                        BaseDialog postCardDialog = LiveDialogs.showSharePostersDialog(self, roomBean);
                        postCardDialog.show();
                    }
                }
            });
        }
        t.show();
    }

    @Override
    public void onClickTopRight2(View view) {
        // The second top-right button runs the same logic as the first, and the view's tag tells
        // the two apart.
        onClickTopRight(view);
    }

    @Override
    public void onClickTopRight(View view) {
        // Branch priority: a configured share comes first, then a jump URL, then a type-specific
        // page. initView picks the title-bar icons in the same order.
        if (!TextUtils.isEmpty(shareTitle)) {//右上角分享
            // initView tags iv_top_right with "share". Any other view that reaches here in share
            // mode opens the refresh menu.
            if ("share".equals(view.getTag())) {
                // The URL is captured at click time, so the report below names the page that was
                // shared even if the page navigates later.
                final String contentUrl = webView.getUrl();
                EventLogger.logEventWithParam("click_h5_frame_share_btn", "content_id", contentUrl);
                if (shareBean.is_from_guild) {
                    EventLogger.logEvent("click_h5_my_guild_share_link_btn");
                }

                showShareDialog(shareBean, new ItemMoveListener() {
                    @Override
                    public void onItemMove(final int oldIndex, int newIndex) {
                        // newIndex 1 is treated as a finished share. oldIndex is used both as the
                        // logged source and as the channel reported to the server.
                        if (newIndex == 1) {//成功后需要上报后台
                            if (TextUtils.isEmpty(contentUrl)) {//分享链接为空时，跳过后台分享接口调用
                                return;
                            }
                            try {
                                Map<String, String> map = new HashMap<>();
                                map.put("content_id", contentUrl);
                                map.put("source", String.valueOf(oldIndex));
                                map.put("from", webView.getTitle());
                                EventLogger.logEventWithParams("click_h5_frame_share", map);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            new HttpLoadHelper(self, false) {
                                @Override
                                public Object loadData() {
                                    return ExposureReporter.getInstance().submitShareWithText(1, contentUrl, oldIndex).isOK();
                                }

                                @Override
                                public void loadOK(View view, Object result) {
                                    boolean isOK = (Boolean) result;
                                    if (isOK) {
                                        LogUtil.info(TAG, "分享上报成功");
                                    }
                                }
                            };
                        }
                    }
                });
            } else {
                showMoreOptions();
            }
        } else if (!TextUtils.isEmpty(jumpUrl)) {//跳转按钮的跳转处理
            // Type 5 hands the button press to the page's own more_info() and does not open the
            // jump URL.
            if (type == 5) {
                callMoreInfo();
            } else {
                if (type == 1) {
                    Map<String, String> map = new HashMap<>();
                    map.put("from", "乐享商城页_" + jumpName);
                    // For type 1, the jump stops when checkVisitorWithTracking returns true.
                    if (checkVisitorWithTracking(null, null, null, map)) {
                        return;
                    }
                }
                webRouter.startWebActivity(self, jumpUrl, jumpTitle, jumpType, jumpSubType, uid);
            }
        } else {
            // Without share or jump settings, only types 2, 3 and 4 have a top-right action, and
            // any other type does nothing.
            switch (type) {
                case 3:
                    showRightWhite(false);
                    WebRouter.getInstance()
                            .openUrlWithTitle(self, HttpManager.buildUrl("app/level_privilege/general_user.html"), "等级特权");//跳入等级特权
                    break;
                case 2://跳入背包
                    EventLogger.logEvent("me_backpack_click_enter_effect");
                    showRightWhite(false);
                    CommonJump.jumpToChannel(self, CommonHttpManager.encryptParams("app/back_pack_v600/category.html?type=2"), 4 );
                    break;
                case 4://进场斗咖
                    EventLogger.logEventWithParam("click_enter_effect_enter_nameplate_btn", "room_id", String.valueOf(LiveRoomManager.getInstance().getRoomShowId()));
                    WebRouter.getInstance().openUrlWithTitle(self, HttpManager.buildUrl("app/create_workshop/name_plate.html"), "进场铭牌");//跳入铭牌制作页面
                    break;
            }
        }
    }

    public void callMoreInfo() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread, the same way as callJs, before the page's more_info()
                // is called.
                webView.loadUrl("javascript:more_info()");
            }
        });

    }

    @Override
    public void onAuthCode(String authCode) {
        // Sends an object with rc 1 and the auth code nested under its own key back through callJs
        // to call_back_result.
        JSONObject json = new JSONObject();
        try {
            json.put("rc", 1);
            JSONObject alipay = new JSONObject();
            alipay.put("auth_code", authCode);
            json.put("alipay", alipay);
            callJs(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * These hold the last upload result built in onActivityResult before it is handed to
     * sendUploadResult.
     */
    public Uri[] uploadUris = null;
    public Uri pendingUri = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtil.info(TAG, "requestCode = " + requestCode + " resultCode = " + resultCode);
        // A cancelled or failed pick still answers the pending chooser callback with null. WebView
        // opens no new file chooser until the previous callback has been answered.
        if (resultCode != Activity.RESULT_OK) {
            sendUploadResult(null,null);
            return;
        }

        switch (requestCode) {
            case 1001:
                setResult(Activity.RESULT_OK);
                break;
            case 1002:
                setResult(Activity.RESULT_OK);
                break;
            case 1003:
                // When no Intent comes back, the photo is taken from the file prepared before the
                // camera started: the content Uri on API levels above 23, or the parsed "file:"
                // path below that.
                if (intent == null) {//有些手机直接拍照返回权限不允许，裁剪的时候intent=null
                    if(Build.VERSION.SDK_INT > 23){//7.0以上使用文件提供者
                        pendingUri = cameraUri;
                        uploadUris = new Uri[]{cameraUri};
                    }else {
                        if (cameraPath != null) {
                            pendingUri = Uri.parse(cameraPath);
                            uploadUris = new Uri[]{Uri.parse(cameraPath)};
                        }
                    }
                } else {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        pendingUri = uri;
                        uploadUris = new Uri[]{uri};
                    }
                }
                // If neither source gave a Uri, pendingUri and uploadUris still hold earlier
                // values or null, and those are what is sent.
                sendUploadResult(pendingUri,uploadUris);
                break;
            case 1004:
                // A video capture with no Intent or no data sends null, which tells the page
                // nothing was picked.
                Uri mediaUri = intent != null ? intent.getData() : null;
                pendingUri = mediaUri;
                uploadUris = mediaUri != null ? new Uri[]{mediaUri} : null;
                sendUploadResult(pendingUri,uploadUris);
                break;
            case 1005://选择本地文件
                if (filePathCallback != null) {
                    Uri[] results = null;
                    // Check that the response is a good one
                    if(resultCode == Activity.RESULT_OK){
                        if(intent != null){
                            String dataString = intent.getDataString();
                            ClipData clipData = intent.getClipData();
                            // For a multiple pick every ClipData item is collected. A non-null
                            // data string below then replaces that array with a single Uri, so
                            // single picks win.
                            if (clipData != null) {
                                results = new Uri[clipData.getItemCount()];
                                for (int i = 0; i < clipData.getItemCount(); i++) {
                                    ClipData.Item item = clipData.getItemAt(i);
                                    results[i] = item.getUri();
                                }
                            }

                            if (dataString != null) {
                                results = new Uri[]{Uri.parse(dataString)};
                            }
                        }
                    }
                    sendUploadResult(null,results);
                } else if(uploadMessage != null) {
                    Uri result = null;
                    if(resultCode == Activity.RESULT_OK){
                        if(intent != null){
                            result = intent.getData();
                        }
                    }
                    sendUploadResult(result,null);
                }
                break;
        }
    }

    //向Web页面发送选择内容
    public final void sendUploadResult(Uri result0, Uri[] results) {
        // The callback is chosen by API level: below 21 a single Uri goes to uploadMessage,
        // otherwise an array goes to filePathCallback. Each is cleared after use, so every chooser
        // request is answered at most once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result0);
                uploadMessage = null;
            }
        } else {
            if (filePathCallback != null){
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the status-bar mode is in place when the base class's
        // onCreate runs.
        statusBarMode = 5;
        super.onCreate(savedInstanceState);
        registerEvents();
        // Remote debugging of WebView content is turned on only in debug builds.
        if(BaseApplication.isDebugBuild()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        setContentLayout(R.layout.activity_single_web);
    }

    /**
     * 初始化界面
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        headerView = findViewById(R.id.h5page_header);

        //设置标题栏
        if (!TextUtils.isEmpty(shareTitle)) {
            setTitleInfoFull("", title, R.drawable.share_btn_icon, R.drawable.more_tab_icon);
            findViewById(R.id.iv_top_right).setTag("share");
        } else if (!TextUtils.isEmpty(jumpUrl) && (jumpIconId > 0 || !TextUtils.isEmpty(jumpName))) {
            if (jumpIconId > 0) {//图片不为空则设为图片
                showTitleWithData(title, jumpIconId);
            } else {
                showTitleWithData(title, jumpName);
            }
        } else {
            switch (type) {
                case 3:
                    showTitleWithData(title, "等级特权");
                    break;
                case 2://特权板块
                    showTitleWithData(title, "进场特效");
                    break;
                case 4://进场斗咖
                    showTitleWithData(title, "进场铭牌");
                    break;
                case 7:
                    // Type 7 gets a title bar with no text and no icons.
                    setTitleInfoFull(null ,null,0,0);
                    break;
                default:
                    showTitleMessage(title);
                    break;
            }
        }

        // Type 5 gets a white title and an alternate back icon to match the dark header that
        // onDataBound sets.
        if (type == 5) {
            ((TextView) findViewById(R.id.title_message)).setTextColor(0xffffffff);
            ((ImageView) findViewById(R.id.back_icon_view)).setImageResource(R.drawable.back_icon_6);
        }

        //获取视图
        webView = (ScrollWebView) findViewById(R.id.the_webView);
        // Stays hidden until the first finished load, so the progress bar and loading view cover
        // the blank page.
        webView.setVisibility(View.INVISIBLE);

        loadingView3 = findViewById(R.id.loading_view3);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.setMax(100);

        //初始化WebView
        if(DeviceUtils.isLowEndDevice()){
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // These interfaces are removed so page scripts cannot reach them by those names.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        WebSettings webSettings = webView.getSettings();
        // Password saving and local file access are off, and caching is off, so every load goes to
        // the network.
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不缓存

        webSettings.setJavaScriptEnabled(true);
        //自动打开窗口,必须要设置
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // Appends " <app name>#<versionName>#*<base host>*" to the stock user agent, which lets
        // pages detect that they run inside this app and on which server.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + webView.getResources().getString(R.string.app_name) + "#" + PhoneInfo.versionName + "#*" + HttpManager.getBaseHost() + "*");
        LogUtil.info(TAG,"UserAgent:" + webSettings.getUserAgentString());

        webSettings.setDatabaseEnabled(true);

        webSettings.setLoadsImagesAutomatically(true);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Both clients are inner classes that read and write this activity's fields, such as
        // reloadPending, loginReloading and the upload callbacks.
        webView.setWebChromeClient(new WebChromeHandler());
        webView.setWebViewClient(new WebPageClient());

        if (isAppHost(url)) {//站外页面不挂js桥
            // Pages call native code through the name "qk", and the decision is made once from the
            // starting URL.
            webView.addJavascriptInterface(new WebJsInterface(this), "qk");
        }

        rightButton = (Button) findViewById(R.id.right_btn);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume while resumeReload is set, except when a login-driven load has
        // not finished yet.
        if (resumeReload && !loginRefresh) {
            LogUtil.info(TAG, "onResume 重新加载");
            loginReloading = true;
            webView.reload();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // State 2 is reported one second later, through the same delayed page_state call as state
        // 1.
        reportPageState(2);
    }

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    public boolean reloadPending;

    @Override
    public void loadAsync(View loadingView, boolean manualRefresh, int errorCode, String errorMessage, String errorReferId, View.OnClickListener referClicker) {
        // reloadPending is read and cleared here, so only the first retry after an error asks for
        // a reload. The current WebView URL is preferred, so a retry targets the page that failed
        // and not the starting URL.
        showLoading(null);
        boolean hasError = reloadPending;
        reloadPending = false;
        String loadUrl = webView.getUrl();
        if(TextUtils.isEmpty(loadUrl)){
            loadUrl = url;
        }

        loadUrlWithSid(loadUrl,hasError);
    }

    @Override
    public void onVisitorModeChanged() {
        String oldUrl = webView.getUrl();
        LogUtil.info(TAG, "onLoginSuccess old url " + maskSid(oldUrl));
        // Only app-host URLs that already carry "sid=" after index 0 are rewritten. The URL is cut
        // at the first "sid=" and the newly encoded session id is appended.
        if (oldUrl.indexOf("sid=") > 0 && isAppHost(oldUrl)) {
            String sid = HttpManager.getSessionId();
            if (!TextUtils.isEmpty(sid)) {
                oldUrl = oldUrl.substring(0, oldUrl.indexOf("sid=")) + "sid=" + Base64Util.encode(sid.getBytes());
            }
        }
        // The flag stops onResume from reloading again until onPageFinished clears it. loginUrl is
        // recorded so onClickBack can skip the extra history entry this loadUrl adds.
        loginRefresh = true;
        webView.loadUrl(oldUrl);
        loginUrl = oldUrl;
        LogUtil.info(TAG, "onLoginSuccess new url " + maskSid(oldUrl));
    }

    public void onClickRecommend(View v) {

        new HttpLoadHelper(self, false) {
            @Override
            public Object loadData() {
                // Sends the item id captured in onPageFinished. On a true result the button is
                // locked to the joined state.
                return WebRouter.getInstance().hasItemInfo(Long.parseLong(recommendUid));
            }

            @Override
            public void loadOK(View view, Object result) {
                boolean isSuccess = (Boolean) result;
                if (isSuccess) {
                    ToastUtil.show("加入推荐成功");
                    rightButton.setText("已加入推荐");
                    rightButton.setEnabled(false);
                }
            }
        };

    }

    /**
     * webView
     */
    public class WebChromeHandler extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress is shown only while the page is still hidden. After the first reveal, later
            // navigations update neither the bar nor the loading view.
            if (webView.getVisibility() == View.VISIBLE) {
                return;
            }
            // After a load error the bar stays hidden until loadAsync clears reloadPending.
            if(reloadPending){
                return;
            }

            if (Build.VERSION.SDK_INT >= 24) {
                progressBar.setProgress(newProgress, true);
            } else {
                progressBar.setProgress(newProgress);
            }
            loadingView3.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // Page alerts are shown as a native dialog. confirm() runs on dismiss, so the page's
            // alert() returns however the dialog is closed, and returning true tells the WebView
            // the alert was handled.
            ConfirmDialog dialog = new ConfirmDialog(WebActivity.this.self, true, null, message, "确定");
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    result.confirm();
                }
            });
            dialog.show();
            return true;
        }

        // Android 5.0以下
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // A chooser request that is still waiting is answered with null before the new
            // callback replaces it, so no callback is left unanswered.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            }
            uploadMessage = uploadMsg;
            LogUtil.info(TAG, "openFileChooser Android < 5.0 acceptType " + acceptType);

            Intent intent = null;
            switch (acceptType) {
                case "image/*": {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        File photoFile = null;
                        try {
                            photoFile = ImageCaptureHelper.createImageFile();
                            intent.putExtra("PhotoPath", cameraPath);
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                            LogUtil.debugLogging("TAG", "Unable to create Image File" + ex);
                        }
                        // Continue only if the File was successfully created
                        if (photoFile != null) {
                            cameraPath = "file:" + photoFile.getAbsolutePath();
                            // The photo is written to the new file, and onActivityResult falls
                            // back to cameraPath when the camera returns no Intent.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                        } else {
                            intent = null;
                        }
                    }
                    // If no camera app is found or the file could not be made, the callback is
                    // answered with null at once.
                    if (intent != null && intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, 1003);
                    } else {
                        sendUploadResult(null, null);
                    }
                    break;
                }
                case "video/*":
                    intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, 1004);
                    }
                    break;
                default: {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    // Request code 1005 sends the result to the clip-data and data-string handling
                    // in onActivityResult.
                    startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1005);
                    break;
                }
            }
        }

        // For Android 5.0+
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (WebActivity.this.filePathCallback != null) {
                WebActivity.this.filePathCallback.onReceiveValue(null);
            }
            WebActivity.this.filePathCallback = filePathCallback;
            Intent intent = null;
            // Only the first accept type picks the capture mode, and any further types are
            // ignored.
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            LogUtil.info(TAG, "openFileChooser Android >= 5.0 acceptType " + acceptTypes[0]);
            switch (acceptTypes[0]) {
                case "image/*": {
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        // Create the File where the photo should go
                        File photoFile = null;
                        try {
                            photoFile = ImageCaptureHelper.createImageFile();
                            // cameraPath is set to the plain absolute path first. Below API 24 it
                            // is replaced with the "file:" form once the file exists.
                            cameraPath = photoFile.getAbsolutePath();
                            intent.putExtra("PhotoPath", cameraPath);
                        } catch (IOException ex) {
                            // Error occurred while creating the File
                            LogUtil.debugLogging("TAG", "Unable to create Image File" + ex);
                        }
                        // Continue only if the File was successfully created
                        if (Build.VERSION.SDK_INT > 23) {
                            if (photoFile != null) {
                                cameraUri = FileProvider.getUriForFile(WebActivity.this, "com.qk.qingka.fileprovider", photoFile);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                            }
                        } else{
                            if (photoFile != null) {
                                cameraPath = "file:" + photoFile.getAbsolutePath();
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));//低于7.0
                            } else {
                                intent = null;
                            }
                        }
                    }
                    // On API levels above 23 the capture starts even if the file could not be
                    // created. Only the older branch clears the intent on failure.
                    if (intent != null) {
                        startActivityForResult(intent, 1003);
                    } else {
                        sendUploadResult(null, null);
                    }
                    break;
                }
                case "video/*":
                    intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(intent, 1004);
                    }
                    break;
                default: {
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("*/*");
                    // Read permission is granted on API levels above 23 so the returned content
                    // Uri can be opened by the page.
                    if (Build.VERSION.SDK_INT > 23) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//授予Uri访问权限
                    }
                    startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1005);
                    break;
                }
            }
            // Returning true tells the WebView this activity now owns filePathCallback and will
            // answer it.
            return true;
        }

    }

    @Override
    public void result(String isSuccess) {
        // The callback string is passed straight to callJs, so it must already be valid JavaScript
        // such as a JSON object.
        callJs(isSuccess);
    }

    /**
     * 处理网页视图
     */
    public class WebPageClient extends ResourceWebViewClient {
        // 自定义协议、支付及第三方应用链接的处理
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.info(TAG, "shouldOverrideUrlLoading: url " + maskSid(url));
            // After closePage has started, URLs are left to the WebView and nothing else runs.
            if (!enableInteractive()){
                return false;
            }
            try {
                // The checks run in order and the first match wins. An empty URL falls through to
                // the final return true, so nothing loads.
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("qk")) {//以qk开头url
                        MainLogic.findMainActivity().handleScheme(url.substring(url.indexOf("?") + 1));
                        return true;
                    } else if(url.contains("wx.tenpay.com")){//判断微信支付
                        Map<String, String> extraHeaders = new HashMap<>();
                        //Referer字段填写商户在微信商户平台备案的授权域名
                        String host = webRouter.findMatchedValue(url);
                        LogUtil.info(TAG,"shouldOverrideUrlLoading wx.tenpay.com host:" + host);
                        if (!TextUtils.isEmpty(host)) {
                            extraHeaders.put("Referer", host);
                        } else {
                            extraHeaders.put("Referer", "https://referer.example");
                        }
                        view.loadUrl(url, extraHeaders);

                        return true;
                    } else if (url.startsWith("alipays://platformapi")){//支付宝支付
                        // Payment-app links are handed to the system with ACTION_VIEW instead of
                        // being loaded in the WebView.
                        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("weixin://wap/pay?")){//微信支付
                        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.startsWith("tbopen:") || url.startsWith("taobao:")) {//淘宝
                        // Each shopping-app scheme opens only if its package is installed, and
                        // otherwise shows a toast. In both cases the WebView does not load the
                        // URL.
                        if (DownloadHelper.isAppInstalled(self, "com.taobao.taobao", true)) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }else {
                            ToastUtil.show("未安装淘宝");
                        }
                        return true;
                    } else if (url.startsWith("tmall:")) {//天猫
                        if (DownloadHelper.isAppInstalled(self, "com.tmall.wireless", true)){
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }else {
                            ToastUtil.show("未安装天猫");
                        }
                        return true;
                    } else if (url.startsWith("openApp.jdMobile") || (url.startsWith("openapp.jdmobile"))) {//京东
                        if (DownloadHelper.isAppInstalled(self, "com.jingdong.app.mall", true)){
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }else {
                            ToastUtil.show("未安装京东");
                        }
                        return true;
                    } else if (url.startsWith("tel:")) {//打开拨打电话
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if(url.contains("https://api.megvii.com/faceid/lite/do")){
                        // The camera permission is requested first, and a denial closes the page
                        // through onRequestPermissionsResult. The verification page then loads in
                        // place.
                        PermissionUtils.requestCameraPermission(self, 0);

                        setTitle("身份验证");
                        loadUrlWithSid(url,false);
                        return true;
                    }else if (isAppHost(WebActivity.this.url) && !isAppHost(url)) {//站外链接另开页面，不带js桥
                        webRouter.openUrl(self, url);
                        return true;
                    }else {
                        // All other links load in place. loadUrlWithSid adds the sid only when the
                        // host is an app host.
                        loadUrlWithSid(url,false);
                        return true;
                    }
                }
            } catch (Exception ex) {
                // Errors such as a missing handler activity are only printed. The method still
                // returns true, so the WebView does not try to load the custom scheme itself.
                ex.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String u, Bitmap favicon) {
            super.onPageStarted(view, u, favicon);
            // Only reloads marked by loginReloading show the loading state when a page starts.
            if (loginReloading) {
                showLoading(null);
            }
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.info(TAG, "onPageFinished: url " + maskSid(url));
            if (!enableInteractive()) {
                return;
            }
            try {
                // After a load error the failed page must not be revealed, so all later handling
                // is skipped until a retry.
                if (reloadPending) {
                    return;
                }

                if (TextUtils.isEmpty(title)) {
                    title = view.getTitle();
                    // A title containing "/" is stored in the field but not shown in the title
                    // bar.
                    if (!TextUtils.isEmpty(title) && title.indexOf("/") == -1) {
                        ((TextView) findViewById(R.id.title_message)).setText(title);
                        LogUtil.info(TAG, "onPageFinished:title " + title);
                    }
                }

                if (loginReloading) {
                    // A reload marked by loginReloading only closes its loading state and then
                    // returns. It skips the recommend button and onDataBound.
                    closeLoading(null, true);
                    progressBar.setVisibility(View.GONE);
                    if (hideLoadingOnFinish) {
                        loadingView3.setVisibility(View.GONE);
                    }
                    loginReloading = false;
                    return;
                }

                // The recommend button is hidden on every page finish and shown only for type 101
                // item pages, after the availability check returns.
                rightButton.setVisibility(View.GONE);
                if (type == 101 && url.matches(WebRouter.itemInfoRegex)) {
                    // The script is injected 500 ms after the page finishes. The first load only
                    // defines hideAd(), and the second call runs it.
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //广告隐藏处理
                            view.loadUrl(buildHideAdScript());
                            view.loadUrl("javascript:hideAd();");
                        }
                    }, 500);
                    Matcher matcher = Pattern.compile(WebRouter.itemIdRegex).matcher(url);
                    if (matcher.find()) {
                        // Group 1 of itemIdRegex is taken as the item id and kept for
                        // onClickRecommend.
                        recommendUid = matcher.group(1);//拿到商品UID

                        new HttpLoadHelper(self, false) {
                            @Override
                            public Object loadData() {
                                return WebRouter.getInstance().isItemAvailable(Long.parseLong(recommendUid));
                            }

                            @Override
                            public void loadOK(View view, Object result) {
                                rightButton.setVisibility(View.VISIBLE);
                                boolean isExistRecommend = (Boolean) result;
                                // An item already recommended shows a disabled "已加入推荐" button.
                                // Otherwise the button reads "加入推荐" and is enabled.
                                if (isExistRecommend) {
                                    rightButton.setText("已加入推荐");
                                    rightButton.setEnabled(false);
                                } else {
                                    rightButton.setText("加入推荐");
                                    rightButton.setEnabled(true);
                                }
                            }
                        };
                    }
                }
                if (loginRefresh) {
                    loginRefresh = false;
                    LogUtil.info(TAG, "onPageFinished 登录刷新成功");
                }

                // This reveals the WebView and reports state 1 only on the first finish after it
                // was hidden.
                onDataBound(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 在WebClient中重写onReceivedError方法，当加载页面失败时，显示一个自定义的错误信息的页面
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (!enableInteractive()) {
                return;
            }

            DebugLogger debugLogger = new DebugLogger();
            // The error report includes the masked failing URL and whether a proxy is set.
            debugLogger.addStep(TAG, "onReceivedError: errorCode " + errorCode + " description " + description + " failingUrl " + maskSid(failingUrl) + " isWifiProxy " + AppUtils.isProxyEnabled());
            debugLogger.submit(TAG);

            // This flag stops progress updates and onPageFinished from revealing the error page,
            // and makes the next loadAsync reload the same URL.
            reloadPending = true;

            showErrorView();
            // Special-channel builds show the raw error code and description. Other builds show a
            // generic "加载内容失败" message.
            ToastUtil.show(ChannelInfo.isSpecialChannel ? errorCode + " " + description : "加载内容失败");
        }
    }
}
