/*
 * Drives two web views in the live room that show H5 activity pages, each inside its own
 * container. updateActive either loads or hides the two pages by URL or, when locked, pushes
 * activity list JSON into the pages already loaded. State reaches a page through its
 * live_h5_activity_state JavaScript function, as a JSON string whose type is 2 for the first view
 * and 3 for the second. That state is sent after each page finishes loading, whenever
 * updateLiveState changes the state, and with each list push. updateActiveSize resizes a container
 * and fades it in; all view changes except those in loadUrls are posted to the room view.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.qk.live.room.LiveModeView;
import com.qk.live.room.LiveRoomActivity;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 活动管理类
 */
@SuppressLint("SetJavaScriptEnabled")
public class LiveH5ActiveManager {
    /** 当前直播状态 */
    public int liveState = 0;

    private LiveModeView modeView;
    private View activeRoot;
    private View activeView1;
    private View activeView2;
    private WebView webView1;

    private WebView webView2;
    /**
     * Each field holds the raw URL last loaded into its view, before buildUrl adds parameters. An
     * empty value means nothing is loaded, and dispatchState then skips that view.
     */
    private String loadedUrl1 = "";
    private String loadedUrl2 = "";
    /**
     * Both containers start hidden and become visible only when loadUrls receives a non-empty URL
     * for them.
     */
    public LiveH5ActiveManager(LiveModeView modeView){
        this.modeView = modeView;

        activeRoot = modeView.findViewById(R.id.v_all_active);
        activeView1 = activeRoot.findViewById(R.id.v_active_1);
        activeView2 = activeRoot.findViewById(R.id.v_active_2);
        webView1 = (WebView) activeRoot.findViewById(R.id.wv_active_1);
        webView2 = (WebView) activeRoot.findViewById(R.id.wv_active_2);

        activeView1.setVisibility(View.GONE);
        activeView2.setVisibility(View.GONE);

        configureWebView(webView1,modeView.activity);
        configureWebView(webView2,modeView.activity);
    }

    /**
     * Adds anchor_uid and room_id from the room info. sid is added only when a session id exists,
     * encoded as Base64 of its bytes.
     */
    public String buildUrl(String url) {
        String allUrl = AppUtils.setUrlParam(url, "anchor_uid", modeView.roomInfo.uid);
        allUrl = AppUtils.setUrlParam(allUrl, "room_id", modeView.roomInfo.id);
        String sid = CommonHttpManager.getSessionId();
        if (!TextUtils.isEmpty(sid)) {
            sid = Base64Util.encode(sid.getBytes());
            allUrl = AppUtils.setUrlParam(allUrl, "sid", sid);
        }
        LogUtil.info("LiveH5ActiveUrlManager", "getAllUrl : " + WebDialog.withoutQuery(allUrl));
        return allUrl;
    }

    private void configureWebView(WebView webView, final BaseActivity activity){
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        WebSettings webSettings =webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setAllowFileAccess(false);

        int cMode = -1;
        // The cache mode is chosen once, at setup. With a network connection pages always load
        // fresh; offline, the default mode is allowed to use the cache.
        if (AppUtils.isNetworkAvailable(activity, true)) {
            cMode = WebSettings.LOAD_NO_CACHE;
        } else {
            cMode = WebSettings.LOAD_DEFAULT;
        }
        webSettings.setCacheMode(cMode);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // The transparent, zero-alpha background lets the room behind show through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getBackground().setAlpha(0);
        //userAgent
        String userAgent = webSettings.getUserAgentString();
        // Appends the app marker string and version name, giving "<default agent>
        // <marker>#<version>#".
        userAgent += " " + webView.getResources().getString(R.string.common_web_app) + "#" + PhoneInfo.versionName + "#";
        webSettings.setUserAgentString(userAgent);
        LogUtil.info("LiveH5ActiveUrlManager","UserAgent:"+webSettings.getUserAgentString());
        webView.setWebChromeClient(new ActiveChromeClient());
        webView.setWebViewClient(new ActiveWebViewClient());
        // Page scripts reach the bridge as "qk". The cast requires the activity to be a
        // LiveRoomActivity, or a ClassCastException is thrown.
        webView.addJavascriptInterface(new JsBridge((LiveRoomActivity) activity, null, null), "qk");
    }

    private class ActiveChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        /**
         * Alerts are confirmed at once and reported as handled, so no alert dialog appears.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            result.confirm();
            return true;
        }
    }

    private class ActiveWebViewClient extends ResourceWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.info("LiveH5ActiveUrlManager", "onPageFinished: url " + WebDialog.withoutQuery(url));
            // The two views are told apart by resource id. A finished page receives the current
            // state with "h5_activity_list" set to null.
            if(view.getId() == R.id.wv_active_1) {
                dispatchState(2, liveState,null);
            } else if(view.getId() == R.id.wv_active_2) {
                dispatchState(3, liveState,null);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.info("LiveH5ActiveUrlManager", "onReceivedError: errorCode " + errorCode + " description " + description + " failingUrl " + WebDialog.withoutQuery(failingUrl));
        }

        /**
         * Every navigation loads inside the same view, and returning true suppresses the default
         * handling. An empty URL is dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.info("LiveH5ActiveUrlManager", "shouldOverrideUrlLoading: url " + WebDialog.withoutQuery(url));
            if (!TextUtils.isEmpty(url)) {
                view.loadUrl(url);
            }
            return true;
        }
    }

    /**
     * When locked, only the list JSON is pushed and the URLs are ignored. When unlocked, the URLs
     * are applied and the lists are ignored.
     */
    public synchronized void updateActive(boolean locked, String url1, String url2,String activeLists1,String activeLists2) {
        if(locked){
            pushActiveLists(activeLists1,activeLists2);
        }else{
            loadUrls(url1, url2);
        }
    }

    private void loadUrls(String url1, String url2) {
        // Each slot follows the same rules. An empty URL hides the container and forgets the URL.
        // A hidden container is shown and loaded. A visible one reloads only when the URL differs
        // from the last one, so repeated calls with the same URL do not reload the page.
        if(!TextUtils.isEmpty(url1)) {
            if(activeView1.getVisibility() == View.GONE) {
                activeView1.setVisibility(View.VISIBLE);
                webView1.loadUrl(buildUrl(url1));
                loadedUrl1 = url1;
            } else {
                if(!loadedUrl1.equals(url1)) {
                    webView1.loadUrl(buildUrl(url1));
                    loadedUrl1 = url1;
                }
            }
        } else {
            activeView1.setVisibility(View.GONE);
            // Clearing the URL stops state dispatch to this view until a new URL is loaded.
            loadedUrl1 = "";
        }

        if(!TextUtils.isEmpty(url2)) {
            if(activeView2.getVisibility() == View.GONE) {
                activeView2.setVisibility(View.VISIBLE);
                webView2.loadUrl(buildUrl(url2));
                loadedUrl2 = url2;
            } else {
                if(!loadedUrl2.equals(url2)) {
                    webView2.loadUrl(buildUrl(url2));
                    loadedUrl2 = url2;
                }
            }
        } else {
            activeView2.setVisibility(View.GONE);
            loadedUrl2 = "";
        }
    }

    public void updateLiveState(int liveState) {
        LogUtil.info("LiveH5ActiveUrlManager","updateLiveState" + liveState);
        // Only a real change collapses both containers to 0x0 and resends the state to both pages.
        // The zero height also resets lastHeight, so the next non-zero size fades the container in
        // again.
        if (this.liveState != liveState) {
            this.liveState = liveState;
            updateActiveSize(2, 0,0);
            updateActiveSize(3,0,0);
            dispatchState(2, this.liveState,null);
            dispatchState(3, this.liveState,null);
        }
    }

    private void pushActiveLists(String activeLists1,String activeLists2){
        // An empty list string sends nothing to its page.
        if (!TextUtils.isEmpty(activeLists1)){
            dispatchState(2, liveState, activeLists1);
        }
        if(!TextUtils.isEmpty(activeLists2)){
            dispatchState(3,liveState,activeLists2);
        }
    }



    /**
     * Position 2 is the first container and 3 the second; other values are ignored. Width and
     * height are in dp. The fade-in replays only when the height changes: 0 then 120 fades, but
     * 120 again does not.
     */
    public void updateActiveSize(int position, int width, int height) {
        switch (position) {
            case 2:
                resizeView(activeView1, width, height);
                if(lastHeight1 != height) {
                    lastHeight1 = height;
                    fadeInView(activeView1);
                }
                break;
            case 3:
                resizeView(activeView2, width, height);
                if(lastHeight2 != height) {
                    lastHeight2 = height;
                    fadeInView(activeView2);
                }
                break;
        }
    }

    /**
     * Last height applied to each container, starting at 0.
     */
    private int lastHeight1;
    private int lastHeight2;


    /**
     * Builds, for example, {"type":2,"state":1,"h5_activity_list":null}. activeLists is inserted
     * unquoted, so it must already be JSON text; a null value becomes the literal null.
     */
    private void dispatchState(final int line, int state ,final String activeLists) {
        final StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("\"type\":");
        sb.append(line);
        sb.append(",");
        sb.append("\"state\":");
        sb.append(state);
        sb.append(",");
        sb.append("\"h5_activity_list\":");
        sb.append(activeLists);
        sb.append("}");
        LogUtil.info("LiveH5ActiveUrlManager", "liveH5ActivityState:" + sb);
        // The JSON is placed inside a single-quoted JS string. Backslashes are doubled first so
        // the backslashes added by the later replacements are not doubled again.
        final String stateJs = sb.toString().replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        // The call is posted to the UI thread, and the loadedUrl check happens when it runs rather
        // than when it was queued.
        modeView.post(new Runnable() {
            @Override
            public void run() {
                switch (line) {
                    case 2:
                        if(!TextUtils.isEmpty(loadedUrl1))
                            webView1.loadUrl("javascript:live_h5_activity_state('" + stateJs + "')");
                        break;
                    case 3:
                        if(!TextUtils.isEmpty(loadedUrl2))
                            webView2.loadUrl("javascript:live_h5_activity_state('" + stateJs + "')");
                        break;
                }
            }
        });
    }

    /**
     * dp values are converted to px. The cast assumes LinearLayout parameters, and any failure,
     * including other parameter types, is silently ignored.
     */
    private void resizeView(final View view, final int width, final int height) {
        modeView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = ScreenUtil.dp2px(width);
                    layoutParams.height = ScreenUtil.dp2px(height);
                    view.requestLayout();
                }catch (Exception e) {
                }
            }
        });
    }


    private void fadeInView(final View view) {
        modeView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
                    // Fades the container from fully transparent to opaque over 2.5 seconds.
                    animator.setDuration(2500);
                    animator.start();
                }catch (Exception e){
                }
            }
        });

    }

}
