/*
 * Confirm-button handler of LogSubmitDialog. It counts the true entries in the shared selection
 * list. With none set it shows a toast asking the user to choose a log file; otherwise it creates
 * a LogSubmitTask with a loading message.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class SubmitClickListener implements View.OnClickListener {
    public final LogSubmitDialog dialog;
    public final File[] files;
    /**
     * The same list the dialog's rows toggle; entry i belongs to files[i].
     */
    public final List selected;

    public SubmitClickListener(LogSubmitDialog logSubmitDialog, List list, File[] fileArr) {
        this.dialog = logSubmitDialog;
        this.selected = list;
        this.files = fileArr;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int count = 0;
        Iterator it = this.selected.iterator();
        while (it.hasNext()) {
            if (((Boolean) it.next()).booleanValue()) {
                count++;
            }
        }
        if (count <= 0) {
            ToastUtil.show("请选择日志文件");
        } else {
            new LogSubmitTask(this, (BaseActivity) LogSubmitDialog.getActivity(this.dialog), "正在提交，请稍候...");
        }
    }
}
