/*
 * Handles a tap on the share dialog's copy-link entry. It logs share source 101 through the
 * dialog's reporter, then starts a CopyLinkTask, passing itself so the task can reach the dialog,
 * activity and mode view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.room.LiveModeView;

public class CopyLinkClickListener implements View.OnClickListener {
    public final Activity activity;
    public final LiveModeView modeView;
    public final LiveShareDialog shareDialog;

    public CopyLinkClickListener(LiveShareDialog shareDialog, Activity activity, LiveModeView modeView) {
        this.shareDialog = shareDialog;
        this.activity = activity;
        this.modeView = modeView;
    }

    @Override
    public void onClick(View v) {
        shareDialog.reportShareSource(String.valueOf(101));
        // The cast throws unless the dialog was built with a BaseActivity; the new task is not
        // stored anywhere.
        new CopyLinkTask(this, (BaseActivity) activity, "复制中...");
    }
}
