/*
 * Deletes the comment held by a ReplyDeleteCallback in the background and notifies the bar's
 * listener when the call succeeds.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class ReplyDeleteTask extends HttpLoadHelper {
    public final ReplyDeleteCallback listener;

    public ReplyDeleteTask(ReplyDeleteCallback listener, BaseActivity activity, String title) {
        super(activity, title);
        this.listener = listener;
    }

    @Override
    public Object loadData() {
        // Returns the Boolean from submitScore, called with 4, the comment id and the bar's
        // content id.
        return ReportManager.getInstance().submitScore(4, listener.bean.id, listener.bar.contentId);
    }

    @Override
    public void loadOK(View v, Object result) {
        // When the result is false, nothing is shown.
        if ((Boolean) result) {
            ToastUtil.show("已删除");
            if (listener.bar.commentListener != null) {
                listener.bar.commentListener.onCommentSent(listener.bean);
            }
        }
    }
}
