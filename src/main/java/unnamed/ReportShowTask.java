/*
 * Shows a two-entry list dialog, with user report and screen-recording report, on the activity
 * carried by a ReportTask, and passes that task's listener to handle the choice; ReportTask runs
 * it via runOnUiThread.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ReportShowTask implements Runnable {

    private final ReportTask reportTask;

    public ReportShowTask(ReportTask reportTask) {
        this.reportTask = reportTask;
    }

    @Override
    public void run() {
        List<String> beans = new ArrayList<String>();
        beans.add("举报用户");
        beans.add("录屏举报");

        BaseDialog dialog = DialogHelper.showListDialog(reportTask.activity, true, 0, beans, reportTask.listener);
        dialog.show();
    }
}
