/*
 * Handles a click on the state button of the achievement dialog built by
 * ShopDialogs.showAchvDialog. It logs the button's current label as an event parameter, then
 * starts an AchvWearLoader. That loader reads this listener's package-private info, state, dialog
 * and callback fields to send the request and to react to its result.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.module.profile.AchvInfo;

public class AchvStateClickListener implements View.OnClickListener {
    final TextView view;
    final BaseActivity activity;
    final AchvInfo info;
    final int state;
    final Dialog dialog;
    final AudioEffectParam callback;

    public AchvStateClickListener(TextView view, BaseActivity activity, AchvInfo info, int state, Dialog dialog, AudioEffectParam callback) {
        this.view = view;
        this.activity = activity;
        this.info = info;
        this.state = state;
        this.dialog = dialog;
        this.callback = callback;
    }

    public void onClick(View v) {
        EventLogger.logEventWithParam("click_my_medal_popup_button", "state", this.view.getText().toString());
        new AchvWearLoader(this, this.activity);
    }
}
