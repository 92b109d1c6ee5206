/*
 * Loads the details for one watchword and shows the matching dialog. A type 1 answer with a live
 * user shows the live dialog, and a type 2 answer with a guild user shows the guild dialog. Either
 * way, copyToClipboard is then called with an empty string. Failure, a response that is not OK, or
 * any other type reports an empty string to the callback at once. When a dialog is shown, the
 * callback only hears from its buttons.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.bean.WatchwordDetailBean;

public class WatchwordLoadTask extends HttpLoadHelper {
    public final CheckWatchwordTask checkTask;
    public final String watchword;

    public WatchwordLoadTask(CheckWatchwordTask checkWatchwordTask, BaseActivity activity,
        boolean flag, String watchword) {
        // Fields are set before the load starts (loading, which the (activity, flag) constructor
        // would call at once), so loadData always sees them.
        super();
        this.checkTask = checkWatchwordTask;
        this.watchword = watchword;
        loading(activity, 0, flag, null, null, true, null);
    }

    @Override
    public Object loadData() {
        return HomeRepository.getInstance().getWatchwordDetail(watchword);
    }

    @Override
    public void loadFail(View view) {
        checkTask.callback.result("");
    }

    @Override
    public void loadOK(View view, Object result) {
        // The cast assumes loadData's result is a WatchwordDetailBean, which is what
        // getWatchwordDetail is used for in loadData.
        WatchwordDetailBean bean = (WatchwordDetailBean) result;
        if (bean.isOK()) {
            int type = bean.type;
            if (type == 1 && bean.live_user != null) {
                checkTask.watchwordDialogs.createLiveDialog(checkTask.callback, bean.live_user).show();
                AppUtils.copyToClipboard(WatchwordDialogs.getActivity(checkTask.watchwordDialogs), "", false);
            } else {
                if (type == 2 && bean.guild_user != null) {
                    checkTask.watchwordDialogs.createGuildDialog(checkTask.callback, bean.guild_user).show();
                    AppUtils.copyToClipboard(WatchwordDialogs.getActivity(checkTask.watchwordDialogs), "", false);
                } else {
                    checkTask.callback.result("");
                }
            }
        } else {
            checkTask.callback.result("");
        }
    }
}
