package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.bean.ContentBaseInfo;

public class ProgramReportLoader extends HttpLoadHelper {
    private final ProgramReportItemListener clickListener;
    private final int position;

    public ProgramReportLoader(ProgramReportItemListener param1ProgramReportItemListener, BaseActivity param1ToothpickActivity, String param1String, int param1Int) {
        super(param1ToothpickActivity, param1String);
        clickListener = param1ProgramReportItemListener;
        position = param1Int;
    }

    public Object loadData() {
        // Category 2, keyed by the program's id. The bean must be a ContentBaseInfo, because this
        // cast is not guarded.
        return ReportManager.getInstance().submitMessage(2, ((ContentBaseInfo) clickListener.bean).id, (String) this.clickListener.data.get(position));
    }

    public void loadOK(View param1View, Object param1Object) {
        if ((Boolean) param1Object) ToastUtil.show("举报成功");
    }
}
