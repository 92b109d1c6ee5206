/*
 * Fetches a watchword for the bound room in loadData. In loadOK, a non-empty result is copied to
 * the clipboard, the share dialog is closed and a confirmation is shown. The confirmation's two
 * buttons log the user's choice through ShareCopyConfirmListener and ShareCopyCancelListener.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class CopyLinkTask extends HttpLoadHelper {
    public final CopyLinkClickListener clickListener;

    public CopyLinkTask(CopyLinkClickListener clickListener , BaseActivity baseActivity, String text) {
        super(baseActivity, text);
        this.clickListener = clickListener;
    }

    @Override
    public Object loadData() {
        // Kind 2 is requested in space mode, otherwise 0; the uid comes from the dialog's room, so
        // bind must already have run.
        return LiveRoomManager.getInstance().getWatchword(clickListener.modeView.isSpace ? 2 : 0, clickListener.shareDialog.room.uid);
    }

    @Override
    public void loadOK(View button, Object obj) {
        final String watchword = (String) obj;
        // A null or empty watchword leaves the share dialog open and shows nothing.
        if (!TextUtils.isEmpty(watchword)) {
            AppUtils.copyToClipboard(clickListener.activity, watchword, false);
            clickListener.shareDialog.cancel();
            BaseDialog dialog = new ConfirmDialog(clickListener.activity, false, true, "直播间链接复制好啦", null,
                    "发给小伙伴", new ShareCopyConfirmListener(this), true);
            dialog.setCancelListener(new ShareCopyCancelListener(this), true);
            dialog.show();
        }
    }
}
