/*
 * A process-wide singleton that holds at most one WebDialog at a time. Most show methods reuse the
 * existing dialog and create one only when none exists, so the layout and gravity of the dialog
 * created first stay in effect until dismissDialog clears it. The callback variant always discards
 * the old dialog and builds a new one. An empty url just redisplays the dialog's current content;
 * otherwise the url and data are loaded.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qk.live.R;
import com.qk.live.room.LiveRoomActivity;

public class LiveWebDialogHelper extends ComponentBase {

    public static LiveWebDialogHelper instance;
    public WebDialog dialog;

    /**
     * The lazy creation is synchronized so that concurrent first calls cannot produce two
     * instances.
     */
    public static synchronized LiveWebDialogHelper getInstance() {
        if(instance == null) {
            instance = new LiveWebDialogHelper();
        }
        return instance;
    }

    /**
     * This is the ComponentBase cleanup hook; it releases the held dialog.
     */
    @Override
    public void clean() {
        dismissDialog();
    }

    /**
     * Despite its name, this opens the url through CommonJump.jumpToPost. Every other argument is
     * fixed.
     */
    public void showToast(Context context, String url) {
        CommonJump.jumpToPost(context, -1, url, null, 0, 0, 0L, 0, null, null,null,0,0);
    }

    /**
     * If any dialog already exists, the context and layout are ignored and only the url and data
     * take effect.
     */
    public void showWebDialog(LiveRoomActivity context, String url, String data) {
        if(dialog == null) {
            dialog = new WebDialog(context, true, R.layout.live_dialog_web);
            dialog.initWindow();
        }

        if(TextUtils.isEmpty(url))
            dialog.show();
        else
            dialog.showUrl(url, data);
    }
    public void showWebNormalDialog(LiveRoomActivity context, String url, String data) {
        if(dialog == null) {
            dialog = new WebDialog(context, true, R.layout.live_dialog_web_normal);
            dialog.initWindow();
        }

        if(TextUtils.isEmpty(url))
            dialog.show();
        else
            dialog.showUrl(url, data);
    }
    public void showRuleDialog(LiveRoomActivity context, String url, String data) {
        if(dialog == null) {
            dialog = new WebDialog(context, true, R.layout.live_dialog_web_rule);
            dialog.initWindow();
        }

        if(TextUtils.isEmpty(url))
            dialog.show();
        else
            dialog.showUrl(url, data);
    }

    public void showNoBgWebDialog(LiveRoomActivity context, String url, String data, int gravity) {
        if(dialog == null) {
            dialog = new WebDialog(context, true, R.layout.live_dialog_web_no_bg, gravity);
            dialog.initWindow();
        }

        if(TextUtils.isEmpty(url))
            dialog.show();
        else
            dialog.showUrl(url, data);
    }

    /**
     * The dialog is always recreated so that the new result callback is attached. Reusing the old
     * dialog would keep its previous callback.
     */
    public void showNoBgWebDialogWithCallback(LiveRoomActivity context, String url, String data, int gravity, StringResultCallback resultCallback5) {
        dismissDialog();
        dialog = new WebDialog(context, true, R.layout.live_dialog_web_no_bg, gravity, resultCallback5);
        dialog.initWindow();

        if(TextUtils.isEmpty(url))
            dialog.show();
        else
            dialog.showUrl(url, data);
    }

    /**
     * Setting the field to null after destroyWebView makes the next show call build a fresh
     * dialog.
     */
    public void dismissDialog() {
        if(dialog != null) {
            dialog.destroyWebView();
            dialog = null;
        }
    }
}
