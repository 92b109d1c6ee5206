/*
 * Full-width web dialog for a live room: it loads a page, with the session id attached, into a
 * WebView and logs open and close events. showUrl shows the dialog first, which runs onCreate to
 * build the WebView, and then loadPage starts the load behind a loading view. The view client
 * reveals the page when it finishes without error; otherwise it swaps in a retry view that reloads
 * the saved url. A page can close the dialog through the qk bridge, and back steps through web
 * history before closing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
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

import java.util.HashMap;
import java.util.Map;

public class LuckyDrawActiveWebDialog extends WebDialog {
    public LinearLayout loadingView;
    /**
     * url holds the final address, sid included, and the retry view reloads it.
     */
    public String pageTitle, url;
    public WebView webView4;
    /**
     * Each loadPage resets it and onReceivedError sets it; onPageFinished reveals the page only
     * while it is false.
     */
    public boolean loadFailed;
    public LiveRoomActivity roomActivity3;
    public LiveModeView liveModeView;
    public LinearLayout backpackView;

    public class WebDialogChromeClient extends WebChromeClient {
        public WebDialogChromeClient() {
        }

        @Override
        public boolean onJsAlert(WebView webView, String pageUrl, String message, JsResult jsResult) {
            // The alert text appears in a confirm dialog, and the script's alert is answered when
            // that dialog is cancelled; returning true stops the WebView from showing its own
            // alert.
            ConfirmDialog dialog = new ConfirmDialog(LuckyDrawActiveWebDialog.this.roomActivity3, true, null, message, "确定");
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    jsResult.confirm();
                }
            });
            dialog.show();
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }
    }

    public class WebDialogViewClient extends ResourceWebViewClient {
        public WebDialogViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String targetUrl) {
            LogUtil.info(LuckyDrawActiveWebDialog.this.tag, "shouldOverrideUrlLoading: url " + withoutQuery(targetUrl));
            // While the dialog shows, every navigation stays in this WebView and is consumed, and
            // an empty URL does nothing; once hidden, false lets the WebView handle the load
            // itself.
            if (LuckyDrawActiveWebDialog.this.isShowing()) {
                if (!TextUtils.isEmpty(targetUrl)) {
                    webView.loadUrl(targetUrl);
                }
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String pageUrl) {
            super.onPageFinished(webView, pageUrl);
            LogUtil.info(LuckyDrawActiveWebDialog.this.tag, "onPageFinished: url " + withoutQuery(pageUrl));
            // Callbacks that arrive after the dialog has closed are ignored, and a failed load
            // keeps its retry view even though the page still reports finishing.
            if (LuckyDrawActiveWebDialog.this.isShowing()) {
                try {
                    if (!loadFailed) {
                        LuckyDrawActiveWebDialog.this.showWebView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            LogUtil.info(LuckyDrawActiveWebDialog.this.tag, "onReceivedError: errorCode " + errorCode + " description " + description + " failingUrl " + withoutQuery(failingUrl));
            if (LuckyDrawActiveWebDialog.this.isShowing()) {
                loadFailed = true;
                LuckyDrawActiveWebDialog.this.setupRetry();
                String toastText = "加载内容失败";
                // On the channel flagged as special, the toast shows the error code and
                // description in place of the generic text.
                if (ChannelInfo.isSpecialChannel) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(errorCode);
                    sb.append(" ");
                    sb.append(description);
                    toastText = sb.toString();
                }
                ToastUtil.show(toastText);
            }
        }
    }

    public LuckyDrawActiveWebDialog(LiveRoomActivity liveRoomActivity, boolean cancelable, int theme) {
        super(liveRoomActivity, cancelable, theme);
        this.roomActivity3 = liveRoomActivity;
        this.liveModeView = liveRoomActivity.modeView;
    }

    private void setupRetry() {
        // Hides the page and turns the loading view into a failure state whose click calls
        // loadPage again with the stored url.
        webView4.setVisibility(View.GONE);
        TitleBarLoadingHelper.showLoadFailed(loadingView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPage(LuckyDrawActiveWebDialog.this.url);
            }
        });
    }

    private void showWebView() {
        webView4.setVisibility(View.VISIBLE);
        TitleBarLoadingHelper.hideLoadingView(loadingView, true);
    }

    private void loadPage(String pageUrl) {
        // An empty URL leaves everything untouched; otherwise the spinner shows, the log omits the
        // query string, and the failure flag is cleared for this attempt.
        if (!TextUtils.isEmpty(pageUrl)) {
            TitleBarLoadingHelper.showLoading(loadingView);
            LogUtil.info("webUrl", withoutQuery(pageUrl));
            webView4.loadUrl(pageUrl);
            loadFailed = false;
        }
    }

    @Override
    public void destroyWebView() {
        WebView webView = webView4;
        // webView4 stays null until onCreate runs, so destroying before the first show does
        // nothing.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void showUrl(String pageUrl, String titleText) {
        pageTitle = titleText;
        // append the encoded session id when one is present
        String sessionId = CommonHttpManager.getSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            StringBuilder sb = new StringBuilder();
            sb.append(pageUrl);
            // When a "?" appears after the first character, the id joins the query, as in
            // "a?x=1&sid=..."; otherwise it starts a query, as in "a?sid=...". The value is the
            // Base64 of the session id's bytes.
            sb.append(pageUrl.indexOf("?") > 0 ? "&sid=" : "?sid=");
            sb.append(Base64Util.encode(sessionId.getBytes()));
            pageUrl = sb.toString();
        }
        this.url = pageUrl;
        // show must come before loadPage because the first show runs onCreate, which creates the
        // webView4 that loadPage uses.
        show();
        loadPage(url);
    }

    @Override
    public void applyWindowSize(int windowHeight) {
        Window window = getWindow();
        // Clearing the decor padding lets MATCH_PARENT span the full screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = windowHeight;
        window.setAttributes(attributes);
    }

    @Override
    public void dismiss() {
        // The close event carries type 0 and show's event carries type 1; any exception while
        // building it, such as missing room info, is swallowed so the dismiss still goes ahead.
        try {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("room_id", String.valueOf(liveModeView.roomInfo.id));
            hashMap.put("type", "0");
            EventLogger.logEventWithParams("magic_exchange_room_open_close_popup", hashMap);
        } catch (Exception unused) {
        }
        super.dismiss();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onCreate(Bundle bundle) {
        applyWindowSize(ScreenUtil.dp2px(520.0f));
        webView4 = (WebView) findViewById(R.id.web_view);
        loadingView = (LinearLayout) findViewById(R.id.in_loading);
        backpackView = (LinearLayout) findViewById(R.id.v_backpack);
        // Low-end devices draw the page with a software layer.
        if (DeviceUtils.isLowEndDevice()) {
            webView4.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView4.removeJavascriptInterface("searchBoxJavaBridge_");
        webView4.removeJavascriptInterface("accessibility");
        webView4.removeJavascriptInterface("accessibilityTraversal");
        WebSettings settings = webView4.getSettings();
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        // With network available the cache is skipped entirely; without network the default cache
        // policy applies.
        settings.setCacheMode(AppUtils.isNetworkAvailable(roomActivity3, true) ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The user agent becomes the default string, a space, the app's web marker, then the
        // version name wrapped in "#", as in "<default> <marker>#<version>#".
        StringBuilder sb = new StringBuilder();
        sb.append(settings.getUserAgentString());
        sb.append(" ");
        sb.append(webView4.getResources().getString(R.string.common_web_app));
        sb.append("#");
        sb.append(PhoneInfo.versionName);
        sb.append("#");
        settings.setUserAgentString(sb.toString());
        webView4.setWebChromeClient(new WebDialogChromeClient());
        webView4.setWebViewClient(new WebDialogViewClient());
        // Pages reach JsBridge under the name qk, and its string callback closes this dialog
        // whatever text it carries.
        webView4.addJavascriptInterface(new JsBridge(roomActivity3, this, new StringResultCallback() {
            @Override
            public void result(String resultText) {
                LuckyDrawActiveWebDialog.this.dismiss();
            }
        }), "qk");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back steps through web history first and closes only when none is left; the key is
        // consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView4.canGoBack()) {
                webView4.goBack();
            } else {
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void show() {
        try {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("room_id", String.valueOf(liveModeView.roomInfo.id));
            hashMap.put("type", "1");
            EventLogger.logEventWithParams("magic_exchange_room_open_close_popup", hashMap);
        } catch (Exception unused) {
        }
        super.show();
    }
}
