/*
 * Report request handed to ThreadPoolUtil.execute by MainLogic.reportContent, with all fields
 * final. Once ReportManager's submitSignIn returns true, type 1 posts the report choice dialog to
 * the UI thread, and any other type opens the report page with the id, type and content. When
 * submitSignIn returns false, nothing is shown.
 */
package unnamed;

import com.qk.lib.common.base.BaseActivity;

public class ReportTask implements Runnable {

    public final int type;
    public final BaseActivity activity;
    public final ItemClickListener listener;
    public final long id;
    public final String content;

    /**
     * @param type     1是举报弹窗
     */
    public ReportTask(int type, BaseActivity activity, ItemClickListener listener, long id, String content) {
        this.type = type;
        this.activity = activity;
        this.listener = listener;
        this.id = id;
        this.content = content;
    }

    @Override
    public void run() {

        if (ReportManager.getInstance().submitSignIn()) {
            if (type == 1) {
                activity.runOnUiThread(new ReportShowTask(this));
            } else {
                ActivityRouter.openReportUser(id, type, content, "", 0, false, -1);
            }
        }
    }
}
