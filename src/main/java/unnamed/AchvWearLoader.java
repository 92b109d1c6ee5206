/*
 * Sends the listener's achievement id and saved state through UserInfoRepository.setAttention. On
 * a true result it closes the achievement dialog and reports success to the optional callback.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class AchvWearLoader extends HttpLoadHelper {
    private final AchvStateClickListener clickListener;

    public AchvWearLoader(AchvStateClickListener listener, BaseActivity activity) {
        super(activity);
        clickListener = listener;
    }

    public Object loadData() {
        return UserInfoRepository.getInstance().setAttention(clickListener.info.id, clickListener.state);
    }

    public void loadOK(View view, Object result) {
        // The result must be a Boolean. False leaves the dialog open and skips the callback.
        if ((Boolean) result) {
            // Reads the live info.state, not the saved copy. State 2 is the one labelled for
            // wearing the medal in showAchvDialog.
            if (clickListener.info.state == 2)
                ToastUtil.show("勋章已佩戴");
            clickListener.dialog.dismiss();
            if (clickListener.callback != null)
                this.clickListener.callback.onResult(true);
        }
    }
}
