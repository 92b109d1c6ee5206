/*
 * Dialog on the dialog_cm layout whose confirm action opens a VIP web page built by HttpManager.
 * The first constructor takes a title and opens either the VIP center page or, passing source for
 * stats, the VIP pay page; the second uses the fixed "开通VIP" title, notifies an optional callback,
 * then opens the pay page.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import com.qk.qingka.R;

public class VipDialog extends BaseDialog {
    public VipDialog(final Activity activity, Object data, Object evtData, String title, final String source, final boolean vipCenter) {
        super(activity, false, R.layout.dialog_cm, true, 0, data, evtData, null, false, null, null, title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // vipCenter chooses the center page, opened without the source; otherwise the pay
                // page receives source.
                if (vipCenter) {
                    WebRouter.getInstance().openUrl(activity, HttpManager.buildUrl("app/vip_center_v600/index.html"));
                } else {
                    WebRouter.getInstance().openUrlWithStats(activity, HttpManager.buildUrl("app/vip_pay_v600/main.html"), source);
                }
            }
        }, true);
    }

    public VipDialog(final Activity activity, Object data, Object evtData, final String source, final MainLogic.DownloadCallback callback) {
        super(activity, false, R.layout.dialog_cm, true, 0, data, evtData, null, false, null, null, "开通VIP", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callback may be null; when present it gets onDismissed(true) before the page
                // opens.
                if (callback != null) {
                    callback.onDismissed(true);
                }
                WebRouter.getInstance().openUrlWithStats(activity, HttpManager.buildUrl("app/vip_pay_v600/main.html"), source);
            }
        }, true);
    }
}
