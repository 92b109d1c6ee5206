/*
 * Reacts to a pick in the program report menu. If the activity's checkLoginWithView returns false,
 * it logs a report click event with the program id and source, then starts a ProgramReportLoader
 * for the chosen row.
 */
package unnamed;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.bean.ContentBaseInfo;
import com.qk.qingka.bean.ProgramBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgramReportItemListener implements ItemClickListener {
    final BaseActivity activity;
    final ProgramBean bean;
    final List data;

    public ProgramReportItemListener(BaseActivity baseActivity, ProgramBean programBean, List<?> reasons) {
        activity = baseActivity;
        bean = programBean;
        data = reasons;
    }

    public void onItemClick(int groupId, int pos) {
        if (!activity.checkLoginWithView(null, null)) {
            // Event logging failures are swallowed so the report still goes out. The bean is cast
            // to ContentBaseInfo to read its id.
            try {
                Map<String, String> param = new HashMap<>();
                param.put("content_id", String.valueOf(((ContentBaseInfo) bean).id));
                param.put("from", bean.from);
                EventLogger.logEventWithParams("radio_detail_click_report", param);
            } catch (Exception exception) {
            }
            new ProgramReportLoader(this, activity, "正在举报", pos);
        }
    }
}
