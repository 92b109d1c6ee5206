/*
 * Live-room dialog that shows a web page in the com.tencent.smtt WebView, with a loading view, a
 * failure view with retry and a JavaScript bridge named "qk". showUrl adds the session id to the
 * URL, shows the dialog and then loads. onCreate, which runs on the first show, finds the views,
 * sizes the window and configures the WebView. currentUrl, loadError and resultCallback are shared
 * by the loader, the page callbacks, the Back handling and the bridge.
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
import android.view.ViewGroup;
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

public class WebDialog extends BaseDialog {
    /**
     * Requested height in dp. 0 means two thirds of the screen height; see applyWindowSize.
     */
    public int height = 0;
    public LinearLayout backpackLayout;
    public LinearLayout loadingLayout;
    public LiveRoomActivity roomActivity;
    public LiveModeView modeView;
    public WebView webView;
    /**
     * Last URL passed through showUrl, session id included. It is used for retry and to decide
     * whether Back closes the dialog.
     */
    public String currentUrl;
    public String title;
    /**
     * onReceivedError sets this and loadUrl clears it. While it is true, onPageFinished keeps the
     * failure view instead of showing the page.
     */
    public boolean loadError;
    public StringResultCallback resultCallback = new StringResultCallback() {
        @Override
        public void result(String result) {
            // "-1000" reloads the page, any other result closes the dialog
            if ("-1000".equals(result)) {
                webView.reload();
            } else {
                cancel();
            }
        }
    };

    public WebDialog(LiveRoomActivity roomActivity, boolean cancelable, int theme) {
        super(roomActivity, cancelable, theme);
        this.roomActivity = roomActivity;
        this.modeView = roomActivity.modeView;
    }

    public WebDialog(LiveRoomActivity roomActivity, boolean cancelable, int theme, int height) {
        super(roomActivity, cancelable, theme);
        this.roomActivity = roomActivity;
        this.modeView = roomActivity.modeView;
        this.height = height;
    }

    /**
     * The resultCallback given here replaces the default reload-or-close one. It is handed to the
     * JsBridge in onCreate, so it has to be in place before the first show.
     */
    public WebDialog(LiveRoomActivity roomActivity, boolean cancelable, int theme, int height, StringResultCallback resultCallback) {
        super(roomActivity, cancelable, theme);
        this.roomActivity = roomActivity;
        this.modeView = roomActivity.modeView;
        this.height = height;
        this.resultCallback = resultCallback;
    }

    public void destroyWebView() {
        if (this.webView != null) {
            // Errors from destroy are caught and printed, so the caller carries on.
            try {
                this.webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showUrl(String url, String title) {
        this.title = title;
        String sid = CommonHttpManager.getSessionId();
        // A non-empty session id is appended Base64-encoded as sid: "a.html" gets "?sid=..." and
        // "a.html?x=1" gets "&sid=...".
        if (!TextUtils.isEmpty(sid)) {
            url += (url.indexOf("?") > 0 ? "&sid=" : "?sid=") + Base64Util.encode(sid.getBytes());
        }
        currentUrl = url;
        // show() comes first because webView and loadingLayout are assigned only in onCreate,
        // which Dialog runs on the first show. Loading before that would reach a null webView.
        show();
        loadUrl(currentUrl);
    }

    public final void showLoadFailed() {
        LogUtil.info(className, "loadFail");
        webView.setVisibility(View.GONE);
        // Retry goes back through loadUrl with currentUrl, which shows the loading view again and
        // clears loadError.
        TitleBarLoadingHelper.showLoadFailed(loadingLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUrl(currentUrl);
            }
        });
    }
    public final void showPageFinished() {
        LogUtil.info(className, "loadSuccess");
        webView.setVisibility(View.VISIBLE);
        TitleBarLoadingHelper.hideLoadingView(loadingLayout, true);
    }

    public final void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TitleBarLoadingHelper.showLoading(loadingLayout);
        LogUtil.info("webUrl", withoutQuery(url));
        this.webView.loadUrl(url);
        loadError = false;
    }

    // Drops the query part, which may carry the session id, before logging
    static String withoutQuery(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        return index >= 0 ? url.substring(0, index) : url;
    }

    public void applyWindowSize(int mHeight) {
        Window window = getWindow();
        View view = window.getDecorView();
        view.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The check reads the height field but the size comes from mHeight; onCreate passes
        // height, so both agree. Example: with height 0 on a 1920 px screen the window is 1280 px
        // tall. Otherwise ScreenUtil.dp2px converts the dp value.
        if (height == 0) {
            wl.height = ScreenUtil.screenHeight * 2 / 3;
        } else {
            wl.height = ScreenUtil.dp2px(mHeight);
        }
        window.setAttributes(wl);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.info(className, "onCreate mHeight = " + height);
        applyWindowSize(height);
        this.webView = ((WebView) findViewById(R.id.web_view));
        this.loadingLayout = ((LinearLayout) findViewById(R.id.in_loading));
        this.backpackLayout = ((LinearLayout) findViewById(R.id.v_backpack));
        // backpackLayout may be missing from the layout, so the click handler is set only when the
        // view is found.
        if (backpackLayout != null) {
            backpackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the room's gift panel and registers a callback that shows this dialog
                    // again when the panel closes, then dismisses this dialog. onCreate does not
                    // run again on that later show, so the WebView and its page are kept.
                    modeView.sendGift(0, 0L);
                    modeView.roomFunc.setGiftDismissCallback(new StringResultCallback() {
                        @Override
                        public void result(String s) {
                            show();
                        }
                    });
                    dismiss();
                }
            });
        }
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        this.webView.getBackground().setAlpha(0);
        if (DeviceUtils.isLowEndDevice()) {
            this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Removes interfaces that some system WebViews inject on their own, so they are not
        // exposed to page scripts. The app's own "qk" bridge is added at the end of onCreate.
        this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
        this.webView.removeJavascriptInterface("accessibility");
        this.webView.removeJavascriptInterface("accessibilityTraversal");
        WebSettings ws = this.webView.getSettings();
        ws.setSavePassword(false);
        ws.setAllowFileAccess(false);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setDomStorageEnabled(true);
        ws.setSupportMultipleWindows(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setDatabaseEnabled(true);
        ws.setLoadsImagesAutomatically(true);
        String userAgent = ws.getUserAgentString();
        // The agent becomes the original string, a space, the common_web_app string, and then the
        // version name between '#' signs.
        ws.setUserAgentString(userAgent + " " + this.webView.getResources().getString(R.string.common_web_app) + "#" + PhoneInfo.versionName + "#");
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        this.webView.setWebChromeClient(new WebDialog.ChromeClient());
        this.webView.setWebViewClient(new WebDialog.PageClient());
        // The bridge gets the room activity, this dialog and resultCallback, so JavaScript results
        // reach the callback chosen in the constructor.
        this.webView.addJavascriptInterface(new JsBridge(roomActivity, this, resultCallback), "qk");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. When the WebView has moved away from currentUrl, it goes back
        // in history if it can. Otherwise, or when the URL is unchanged or null, the dialog is
        // dismissed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String url = webView.getUrl();
            LogUtil.info(className, "onClickBack url: " + withoutQuery(url));
            LogUtil.info(className, "onClickBack mUrl : " + withoutQuery(currentUrl));
            if (url != null && !url.equals(currentUrl)) {
                if (this.webView.canGoBack()) {
                    LogUtil.info(className, "onClickBack canGoBack");
                    this.webView.goBack();
                } else {
                    dismiss();
                }
            } else {
                LogUtil.info(className, "onClickBack same back");
                dismiss();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public class ChromeClient extends WebChromeClient {
        public ChromeClient() {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            // Replaces the WebView's own alert with a ConfirmDialog. The page's alert() stays
            // pending until result.confirm(), which runs when that dialog is cancelled. Returning
            // true tells the WebView the alert is handled.
            ConfirmDialog dialog = new ConfirmDialog(roomActivity, true, null, message, "确定");
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    result.confirm();
                }
            });
            dialog.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    public class PageClient extends ResourceWebViewClient {
        public PageClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.info(className, "onPageFinished: url " + withoutQuery(url));
            // Page callbacks are ignored while the dialog is hidden. Exceptions thrown while
            // updating the views are caught and printed.
            if (isShowing()) {
                try {
                    if (!loadError) {
                        showPageFinished();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.info(className, "onReceivedError: errorCode " + errorCode + " description " + description + " failingUrl " + withoutQuery(failingUrl));
            if (isShowing()) {
                loadError = true;
                showLoadFailed();
                // Special channels see the raw error code and description; all others get a
                // generic load-failed text.
                ToastUtil.show(ChannelInfo.isSpecialChannel ? errorCode + " " + description : "加载内容失败");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.info(className, "shouldOverrideUrlLoading: url " + withoutQuery(url));
            // While the dialog is showing, each non-empty link loads in this WebView and true is
            // returned. This path calls view.loadUrl directly, so it neither shows the loading
            // view nor resets loadError. When the dialog is hidden, returning false leaves the
            // navigation to the WebView.
            if (isShowing()) {
                if (!TextUtils.isEmpty(url)) {
                    view.loadUrl(url);
                }
                return true;
            } else {
                return false;
            }
        }
    }
}
