/*
 * Submits a report of kind 4 for the comment's content id, with the reason text at the chosen row.
 * A success toast appears when the call returns true.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class ReportLoader extends HttpLoadHelper {
    private final ReportItemListener clickListener;
    private final int position;

    public ReportLoader(ReportItemListener listener, BaseActivity activity, String msg, int index) {
        super(activity, msg);
        clickListener = listener;
        position = index;
    }

    public Object loadData() {
        return ReportManager.getInstance().submitMessage(4, clickListener.contentId, (String) this.clickListener.data.get(position));
    }

    public void loadOK(View view, Object result) {
        if ((Boolean) result) ToastUtil.show("举报成功");
    }
}
