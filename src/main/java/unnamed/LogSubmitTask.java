/*
 * Uploads the log files chosen in LogSubmitDialog in the background. loadData uploads each
 * selected file, collects its time, name and returned url into a JSON array, and submits that
 * array behind the dialog's tag. Only after that does it delete the uploaded files. A null return
 * from any failed step stops before deletion. loadOK shows a success toast and reloads the
 * dialog's list.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogSubmitTask extends HttpLoadHelper {
    public final SubmitClickListener submit;

    public LogSubmitTask(SubmitClickListener submitClickListener, BaseActivity baseActivity, String loadingText) {
        super(baseActivity, loadingText);
        this.submit = submitClickListener;
    }

    @Override
    @Nullable
    public Object loadData() {
        JSONArray ja = new JSONArray();
        // files and selected share indexes, so each true flag picks the file at the same position.
        for (int i = 0; i < this.submit.files.length; i++) {
            if (((Boolean) this.submit.selected.get(i)).booleanValue()) {
                LogUtil.info(LogSubmitDialog.getClassName(this.submit.dialog), "file : " + this.submit.files[i].getAbsolutePath());
                String response = CommonHttpRequest.uploadToStore(0, this.submit.files[i], ".log");
                // A failed upload returns null at once, so no summary is sent and no file is
                // deleted.
                if (!CommonHttpManager.checkResponse(response, true)) {
                    return null;
                }
                // optString yields an empty string when the response has no url field.
                String url = CommonHttpManager.parseJson(response).optString("url");
                JSONObject jo = new JSONObject();
                try {
                    jo.put("time", this.submit.files[i].lastModified());
                    jo.put("name", this.submit.files[i].getName());
                    jo.put("url", url);
                    ja.put(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        ServerClock serverClock = ServerClock.getInstance();
        // The summary is the tag, " : " and the array text; a false result returns null before any
        // deletion.
        if (!serverClock.submit(LogSubmitDialog.getLogTag(this.submit.dialog) + " : " + ja)) {
            return null;
        }
        // Files are deleted only once every upload and the summary have succeeded.
        for (int i = 0; i < this.submit.files.length; i++) {
            if (((Boolean) this.submit.selected.get(i)).booleanValue()) {
                try {
                    this.submit.files[i].delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    public void loadOK(View sourceView, Object object) {
        ToastUtil.show("提交成功");
        // Reloading rebuilds the list from disk, so deleted files drop out and all flags start
        // false again.
        this.submit.dialog.loadLogs();
    }
}
