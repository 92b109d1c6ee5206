/*
 * Submits a report of kind 2 for the program's id, with the reason text at the chosen row of the
 * listener's list. A success toast appears when the call returns true.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.bean.ContentBaseInfo;

public class ProgramReportLoader extends HttpLoadHelper {
    private final ProgramReportItemListener clickListener;
    private final int position;

    public ProgramReportLoader(ProgramReportItemListener listener, BaseActivity activity, String msg, int index) {
        super(activity, msg);
        clickListener = listener;
        position = index;
    }

    public Object loadData() {
        // position indexes the same list the menu showed, so it must lie within that list's
        // bounds.
        return ReportManager.getInstance().submitMessage(2, ((ContentBaseInfo) clickListener.bean).id, (String) this.clickListener.data.get(position));
    }

    public void loadOK(View view, Object result) {
        if ((Boolean) result) ToastUtil.show("举报成功");
    }
}
