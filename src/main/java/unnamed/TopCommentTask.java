/*
 * Pins the comment held by a CommentMenuCallback through a background call and shows a success
 * toast when it returns true.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class TopCommentTask extends HttpLoadHelper {
    public final CommentMenuCallback listener;

    public TopCommentTask(CommentMenuCallback listener, BaseActivity activity, String title) {
        super(activity, title);
        this.listener = listener;
    }

    @Override
    public Object loadData() {
        // Returns the Boolean from submitTimeRecord, called with 4, the comment id and the bar's
        // content id.
        return ReportManager.getInstance().submitTimeRecord(4, listener.bean.id, listener.bar.contentId);
    }

    @Override
    public void loadOK(View v, Object result) {
        if ((Boolean) result) {
            ToastUtil.show("置顶成功");
        }
    }
}
