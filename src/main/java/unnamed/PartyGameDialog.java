/*
 * Shows a party-game introduction page in a com.tencent.smtt WebView, with a start button for the
 * host. The constructor wires the button: it asks LiveRoomManager to set the party game state to 1
 * and dismisses the dialog on a true result. setGameStarted is what sets the button's label and
 * enabled state. onCreate configures the WebView and loads the intro URL, with the encoded session
 * id appended.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class PartyGameDialog extends BaseDialog {
    TextView beginButton;
    WebView webView;
    String introUrl;
    boolean gameStarted;

    public PartyGameDialog(Activity context, boolean touchCancelable, int style) {
        super(context, touchCancelable, style);
        beginButton = findViewById(R.id.tv_game_begin);
        beginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HttpLoadHelper((BaseActivity) activity, "操作中...") {
                    @Override
                    public Object loadData() {
                        return LiveRoomManager.getInstance().updatePartyGameState(1);
                    }

                    @Override
                    public void loadOK(View view, Object data) {
                        boolean r = (boolean) data;
                        if (r == true) {
                            PartyGameDialog.this.dismiss();
                        }

                    }
                };
            }
        });
    }

    /**
     * A started game disables the button. Otherwise, only the user whose uid equals the room's
     * liveUid gets an enabled "start" button, and everyone else sees a disabled "not started"
     * label.
     */
    private void updateBeginButton() {
        if (gameStarted) {
            beginButton.setEnabled(false);
            beginButton.setText("游戏已开启");
        } else if (LiveRoomManager.getInstance().liveUid == UserSession.getUid()) {
            beginButton.setEnabled(true);
            beginButton.setText("开启游戏");
        } else {
            beginButton.setEnabled(false);
            beginButton.setText("游戏未开启");
        }
    }

    /**
     * updateBeginButton is called only from here, so the button keeps its layout text until this
     * is called.
     */
    public void setGameStarted(boolean b) {
        gameStarted = b;
        updateBeginButton();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findViewById(R.id.web_view);

        WebSettings settings = webView.getSettings();
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        // Online uses LOAD_NO_CACHE so the page is always fetched fresh. Offline uses LOAD_DEFAULT
        // so cached content can still load.
        settings.setCacheMode(AppUtils.isNetworkAvailable(activity, true) ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);

        settings.setDatabaseEnabled(true);
        // 加载图片
        settings.setLoadsImagesAutomatically(true);
        String mua = settings.getUserAgentString();
        // The app's web tag and version name are appended to the default user agent, each closed
        // by "#".
        settings.setUserAgentString(mua + " " + webView.getResources().getString(R.string.common_web_app) + "#" + PhoneInfo.versionName + "#");

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // sid is joined with "?" or "&" depending on whether the encrypted URL already has a "?"
        // after its first character. Its value is the session id's bytes in Base64, and an empty
        // or null session id adds no sid.
        introUrl = CommonHttpManager.encryptParams("app/qk_protocol/party_game_illustration_intro.html");
        String sessionId = CommonHttpManager.getSessionId();
        if (!TextUtils.isEmpty(sessionId)) {
            introUrl = introUrl + (introUrl.indexOf("?") > 0 ? "&sid=" : "?sid=")
                    + Base64Util.encode(sessionId.getBytes());
        }
        webView.loadUrl(introUrl);
    }
}
