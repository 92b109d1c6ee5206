/*
 * Lists the files of a log directory, newest first, as a checkable list and passes the user's
 * choices to a confirm listener that uploads them. The constructor inflates the layout, sets up
 * the window and then calls loadLogs. LogSubmitTask calls loadLogs again after a successful
 * submit, which rebuilds the list. A Boolean list indexed like the sorted file array is shared by
 * each row's click handler and by SubmitClickListener, so the flags the rows toggle are the ones
 * the submit reads. The static getters give those helper classes the dialog's activity, class name
 * and tag.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.qk.lib.common.R;
import com.qk.lib.common.databinding.CommonDialogLogSubmitBinding;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class LogSubmitDialog extends BaseDialog {
    public final CommonDialogLogSubmitBinding binding;
    /**
     * Directory whose files are listed; it is resolved again through FileUtils.findExistingFile on
     * every loadLogs call.
     */
    public final String logDirPath;
    /**
     * Prefix of the summary string that LogSubmitTask submits after uploading.
     */
    public final String logTag;

    public LogSubmitDialog(Activity activity, boolean canCancel, String logTag, String logDirPath) {
        super(activity, canCancel);
        this.logTag = logTag;
        this.logDirPath = logDirPath;
        CommonDialogLogSubmitBinding logBinding = CommonDialogLogSubmitBinding.inflate(getLayoutInflater());
        this.binding = logBinding;
        setContentView(logBinding.getRoot());
        initWindow();
        // Called last, so the binding and the window are ready before the list or the empty
        // message is filled.
        loadLogs();
    }

    public static Activity getActivity(LogSubmitDialog dialog) {
        return dialog.activity;
    }

    public static String getClassName(LogSubmitDialog dialog) {
        return dialog.className;
    }

    public static String getLogTag(LogSubmitDialog dialog) {
        return dialog.logTag;
    }

    public void loadLogs() {
        File f = FileUtils.findExistingFile(this.logDirPath);
        File[] files = f == null ? null : f.listFiles();
        // A missing directory and an empty one both end here: the list is hidden, a no-logs hint
        // and a plain acknowledge text are shown, and the confirm listener is cleared.
        if (files == null || files.length <= 0) {
            this.binding.rvContent.setVisibility(View.GONE);
            this.binding.tvContent.setText("提示：暂无日志！");
            this.binding.tvOk.setText("知道了");
            setConfirmListener(null, true);
            return;
        }
        // newest first
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File lhs, File rhs) {
                // The difference stays a long and is reduced to 1, 0 or -1, so it cannot overflow
                // an int; e.g. lhs at 100 and rhs at 200 gives 1, and the newer rhs sorts first.
                long offset = rhs.lastModified() - lhs.lastModified();
                if (offset > 0) {
                    return 1;
                }
                return offset == 0 ? 0 : -1;
            }
        });
        // Arrays.asList wraps the sorted array in the same order, so row position i,
        // selected.get(i) and files[i] all refer to the same file.
        List<File> dataList = Arrays.asList(files);
        // One flag per row, all false at the start; this same list object goes to
        // SubmitClickListener, so every toggle is visible to the submit.
        final List<Boolean> selected = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            selected.add(false);
        }
        RecyclerViewAdapter<File> adapter = new RecyclerViewAdapter<File>(this.activity) {
            @Override // com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter
            public int getItemViewLayoutId(int viewType, File data) {
                return R.layout.common_item_dialog_log;
            }

            @Override // com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter
            public void convert(RecyclerViewHolder holder, final File data, final int position) {
                String time = TimeFormatter.format(data.lastModified(), "yyyy-MM-dd HH:mm:ss");
                holder.setTextValue(R.id.tv_name, time + " " + data.getName());
                // Rows are rebound while scrolling, so the selector state is restored from the
                // list rather than kept in the view.
                holder.findView(R.id.v_select).setSelected(selected.get(position));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public void onClick(View v) {
                        // Flips the flag at this row's position and mirrors it on the selector
                        // view.
                        boolean isSelected = !selected.get(position).booleanValue();
                        selected.set(position, isSelected);
                        holder.findView(R.id.v_select).setSelected(isSelected);
                    }
                });
            }
        };
        adapter.loadData(dataList);
        this.binding.rvContent.setVisibility(View.VISIBLE);
        RecyclerUtil.createVerticalLinear(this.binding.rvContent, true);
        this.binding.rvContent.setAdapter(adapter);
        // Each reload installs a new listener holding the new selection list and the newly sorted
        // array.
        setConfirmListener(new SubmitClickListener(this, selected, files), false);
    }
}
