package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class ReportLoader extends HttpLoadHelper {
    private final ReportItemListener clickListener;
    private final int position;

    public ReportLoader(ReportItemListener param1ReportItemListener, BaseActivity param1ToothpickActivity, String param1String, int param1Int) {
        super(param1ToothpickActivity, param1String);
        clickListener = param1ReportItemListener;
        position = param1Int;
    }

    /**
     * Sends category 4 with the content id and the reason text. The position must be inside data,
     * or get() throws IndexOutOfBoundsException.
     */
    public Object loadData() {
        return ReportManager.getInstance().submitMessage(4, clickListener.contentId, (String) this.clickListener.data.get(position));
    }

    public void loadOK(View param1View, Object param1Object) {
        // The result must be a Boolean. A toast appears only on true; false shows nothing.
        if ((Boolean) param1Object) ToastUtil.show("举报成功");
    }
}
