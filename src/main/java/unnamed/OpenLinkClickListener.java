/*
 * Passes LiveApi.authPageUrl through CommonHttpManager.encryptParams and hands it, with the
 * dialog's activity, to LiveWebDialogHelper.showToast.
 */
package unnamed;

import android.view.View;

public class OpenLinkClickListener implements View.OnClickListener {
    public final UserCardLoadTask task;

    public OpenLinkClickListener(UserCardLoadTask userCardLoadTask) {
        this.task = userCardLoadTask;
    }

    @Override
    public void onClick(View view) {
        LiveWebDialogHelper.getInstance().showToast(UserProfileDialog.getActivity(this.task.dialog), CommonHttpManager.encryptParams(LiveApi.authPageUrl));
    }
}
