/*
 * Keeps at most one VoiceDialog for an activity. showDialog builds it on demand with the given
 * listener, and dismissDialog releases and dismisses it.
 */
package unnamed;

import android.app.Activity;

public class DialogHolder {
    public final String tag = DialogHolder.class.getSimpleName();

    public static int instanceCount;
    public Activity activity;
    public VoiceDialog dialog;

    public DialogHolder(Activity activity) {
        this.activity = activity;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.release();
            dialog.dismiss();
        }
        // Cleared even when already null, so the next showDialog always builds a fresh dialog with
        // its new listener.
        dialog = null;
    }

    public void showDialog(VoiceDialog.DialogListener onConfirmListener) {
        if (dialog == null) {
            dialog = new VoiceDialog(activity);
            dialog.setListener(onConfirmListener);
        }
    }
}
