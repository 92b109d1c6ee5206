/*
 * Shows a room web page inside a dialog. The constructor keeps the URL, and onCreate sets up the
 * window, the WebView, a backpack button and a JavaScript bridge before loading the URL with a
 * session id added. The loading view, WebView and retry view are switched by PageClient through
 * loadFailed. Alerts become confirm dialogs, and back navigates the page's history before closing.
 * Closing may also mark a one-time draw entry as shown and refresh the chat red point.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.qk.live.R;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.LiveRoomActivity;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class LiveWebDialog extends WebDialog {
    /**
     * Set by onReceivedError and cleared by loadPage; onPageFinished reveals the page only while
     * it is false.
     */
    public boolean loadFailed;
    public LinearLayout loadingView;
    public WebView webView3;
    public LiveRoomActivity roomActivity2;
    public LiveModeView liveModeView;
    /**
     * Holds the last URL loaded, including any sid, so retry reloads the same address.
     */
    public String url;
    public String extraInfo;
    public LinearLayout backpackView;
    public View bodyView;

    public LiveWebDialog(LiveRoomActivity activity, boolean full, int gravity, String url, String extraInfo) {
        super(activity, full, gravity);
        this.roomActivity2 = activity;
        this.liveModeView = activity.modeView;
        this.url = url;
        this.extraInfo = extraInfo;
        webView3 = (WebView) findViewById(R.id.web_view);
        loadingView = (LinearLayout) findViewById(R.id.in_loading);
        bodyView = findViewById(R.id.v_body);
    }

    /**
     * Hides the page and shows a failure state whose tap reloads the stored url.
     */
    private void showRetryView() {
        webView3.setVisibility(View.GONE);
        TitleBarLoadingHelper.showLoadFailed(loadingView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(url);
            }
        });
    }

    private void showContent() {
        webView3.setVisibility(View.VISIBLE);
        TitleBarLoadingHelper.hideLoadingView(loadingView, true);
    }


    /**
     * Runs on every close, including the one done for the backpack button, and only does extra
     * work while the live guide is not available.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (!LiveSettings.isLiveGuideAvailable()) {
            LiveSettings.markLuckyDraw5282Shown();
            if (liveModeView.chatPanel != null)
                liveModeView.chatPanel.updateRedPoint();
            liveModeView.roomFunc.showMagicWorld(false);
        }
    }

    /**
     * An empty url is ignored, so the loading view keeps its current state.
     */
    private void loadPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            TitleBarLoadingHelper.showLoading(loadingView);

            LogUtil.info("webUrl", withoutQuery(url));
            webView3.loadUrl(url);
            loadFailed = false;
        }
    }

    public void loadUrlWithSid(String url, String extraInfo) {
        this.extraInfo = extraInfo;
        String sid = CommonHttpManager.getSessionId();
        if (!TextUtils.isEmpty(sid)) {
            // A '?' after the first character means a query exists: "h/x?a=1" becomes
            // "h/x?a=1&sid=" plus the Base64 of the sid bytes, while "h/x" gets "?sid=".
            url += url.indexOf("?") > 0 ? "&sid=" : "?sid=";
            url += Base64Util.encode(sid.getBytes());
        }
        this.url = url;

        loadPage(url);
    }

    /**
     * Makes the dialog full width and 520 dp tall over a transparent background with no decor
     * padding.
     */
    public final void setupWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params;
        params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtil.dp2px(520.0F);
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void showWindow() {
        show();
    }

    /**
     * Runs once, when the dialog is first shown; all WebView setup must happen before the first
     * load at the end.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setupWindow();
        backpackView = (LinearLayout) findViewById(R.id.v_backpack);
        // Opens the gift panel and asks to be shown again when that panel is dismissed, then
        // closes itself.
        backpackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                liveModeView.sendGift(0, 0L);
                liveModeView.roomFunc.setGiftDismissCallback(new StringResultCallback() {
                    @Override
                    public void result(String jsonResult) {
                        show();
                    }
                });
                dismiss();
            }
        });

        webView3.setBackgroundColor(Color.TRANSPARENT);
        webView3.getBackground().setAlpha(0);
        // Low-end devices draw the page in software.
        if (DeviceUtils.isLowEndDevice())
            webView3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Takes these three named interfaces away from page scripts before the page loads.
        webView3.removeJavascriptInterface("searchBoxJavaBridge_");
        webView3.removeJavascriptInterface("accessibility");
        webView3.removeJavascriptInterface("accessibilityTraversal");

        WebSettings webSettings = webView3.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);
        boolean isNetAvailable = AppUtils.isNetworkAvailable(roomActivity2, true);
        // With a network the cache is skipped so content is always fresh; without one the default
        // mode may serve cached pages.
        webSettings.setCacheMode(isNetAvailable ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        String userAgent = webSettings.getUserAgentString();
        // Appends " <common_web_app>#<versionName>#" to the default user agent string.
        userAgent += " " + webView3.getResources().getString(R.string.common_web_app) + "#" + PhoneInfo.versionName + "#";
        webSettings.setUserAgentString(userAgent);
        webView3.setWebChromeClient(new ChromeClient());
        webView3.setWebViewClient(new PageClient());
        // The page reaches the bridge as "qk"; its callback closes this dialog.
        webView3.addJavascriptInterface(new JsBridge(roomActivity2, this, new StringResultCallback() {
            @Override
            public void result(String jsonResult) {
                dismiss();
            }
        }), "qk");

        loadUrlWithSid(url, extraInfo);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and closes the dialog only when no history is
        // left; either way the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView3.canGoBack()) webView3.goBack();
            else dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows page alerts as a native confirm dialog and completes the script's alert only when that
     * dialog is cancelled.
     */
    public class ChromeClient extends WebChromeClient {
        public ChromeClient() {
        }

        @Override
        public boolean onJsAlert(WebView webView, String s, String s2, final JsResult jsResult) {
            ConfirmDialog dialog = new ConfirmDialog(roomActivity2, true, null, s2, "确定");
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    jsResult.confirm();
                }
            });
            dialog.show();
            // Returning true tells the WebView the alert is handled here, so it shows none of its
            // own.
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
        }
    }

    public class PageClient extends ResourceWebViewClient {
        public PageClient() {
        }

        /**
         * The page is revealed only when the dialog is showing and no error was reported during
         * this load.
         */
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            LogUtil.info(tag, "onPageFinished: url " + withoutQuery(s));
            if (isShowing()) {
                try {
                    if (!loadFailed) {
                        showContent();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.info(tag, "onReceivedError: errorCode " + errorCode + " description " + description + " failingUrl " + withoutQuery(failingUrl));
            if (isShowing()) {
                loadFailed = true;
                showRetryView();
                String message = "加载内容失败";
                // Special channels show the error code and description instead of the generic
                // message.
                if (ChannelInfo.isSpecialChannel) {
                    message = errorCode + " " + description;
                }
                ToastUtil.show(message);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.info(tag, "shouldOverrideUrlLoading: url " + withoutQuery(url));
            // While showing, every non-empty URL is loaded in this same view; returning false when
            // hidden lets the WebView handle the navigation itself.
            if (isShowing()) {
                if (!TextUtils.isEmpty(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
            return false;
        }
    }
}
