package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.module.profile.AchvInfo;

/**
 * Click handler for the achievement state button. It logs the click, then sends the wear request
 * through AchvWearLoader.
 */
public class AchvStateClickListener implements View.OnClickListener {
    final TextView view;
    final BaseActivity activity;
    final AchvInfo info;
    final int state;
    final Dialog dialog;
    final AudioEffectParam callback;

    public AchvStateClickListener(TextView param1View, BaseActivity param1ToothpickActivity, AchvInfo param1AchvInfo, int param1Int, Dialog param1Dialog, AudioEffectParam param1AudioEffectParam) {
        this.view = param1View;
        this.activity = param1ToothpickActivity;
        this.info = param1AchvInfo;
        this.state = param1Int;
        this.dialog = param1Dialog;
        this.callback = param1AudioEffectParam;
    }

    public void onClick(View param1View) {
        // Logs the button's current label, not the numeric state.
        EventLogger.logEventWithParam("click_my_medal_popup_button", "state", this.view.getText().toString());
        // The loader is not kept here. It holds this listener to read info, state, dialog and
        // callback.
        new AchvWearLoader(this, this.activity);
    }
}
