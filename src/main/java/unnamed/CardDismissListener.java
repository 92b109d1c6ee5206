/*
 * Reports the card dialog's dismissal by passing an empty string to the load task's callback.
 */
package unnamed;

import android.content.DialogInterface;

public class CardDismissListener implements DialogInterface.OnDismissListener {

    public final UserCardLoadTask loadTask;

    public CardDismissListener(UserCardLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        loadTask.callback.result("");
    }
}
