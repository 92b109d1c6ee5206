/*
 * Reads a copied code with MiscUtils.extractCopiedCode. If the code is non-empty, it starts a
 * WatchwordLoadTask that decides which dialog to show. If it is empty, it reports an empty string
 * to the callback.
 */
package unnamed;

import android.text.TextUtils;

public class CheckWatchwordTask implements Runnable {
    public final WatchwordDialogs watchwordDialogs;
    public final StringResultCallback callback;

    public CheckWatchwordTask(WatchwordDialogs dialogs, StringResultCallback resultCallback) {
        this.watchwordDialogs = dialogs;
        this.callback = resultCallback;
    }

    @Override
    public void run() {
        String watchword = MiscUtils.extractCopiedCode();
        if (!TextUtils.isEmpty(watchword)) {
            // The WatchwordLoadTask constructor starts loading itself, so no reference to it is
            // kept.
            new WatchwordLoadTask(this, WatchwordDialogs.getActivity(watchwordDialogs), false, watchword);
        } else {
            callback.result("");
        }
    }
}
