/*
 * A Runnable that may run on any thread: for mode 1 it posts a two-item choice dialog to the UI
 * thread and passes the tapped row to the listener. Any other mode, or a missing or finishing
 * activity, shows nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qk.lib.common.base.BaseActivity;

/**
 * 资料卡上的选择：mode 1 为举报方式（0 举报该用户，1 在直播间内举报），选中后交给 listener。
 */
public class RoomInfoTask implements Runnable {

    public final int mode;
    public final BaseActivity activity;
    public final ItemClickListener listener;
    public final long targetUid;
    public final String targetName;

    public RoomInfoTask(int mode, BaseActivity activity, ItemClickListener listener, long targetUid, String targetName) {
        this.mode = mode;
        this.activity = activity;
        this.listener = listener;
        this.targetUid = targetUid;
        this.targetName = targetName;
    }

    @Override
    public void run() {
        if (activity == null || activity.isFinishing() || mode != 1) {
            return;
        }
        // A null name gives the bare first item "举报"; the row order fixes the index reported below
        // (0 report user, 1 report in room).
        final String[] items = {"举报" + (targetName == null ? "" : targetName), "直播间内举报"};
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the activity can finish between posting and running this
                // block.
                if (activity.isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    // The row index is passed as both arguments.
                                    listener.onItemClick(which, which);
                                }
                            }
                        })
                        .show();
            }
        });
    }
}
