package unnamed;

import android.app.Activity;
import android.view.View;

import com.qk.lib.common.R;

public class PromptIconDialog extends BaseDialog {

    public PromptIconDialog(Activity activity, boolean cancel, boolean outSide,
                            int gravity, Object resTitle, Object resPrompt,
                            String resLeft, String gift, View.OnClickListener listener, boolean isEventOutSide) {
        // The layout is fixed. false, null, null are passed in place of three BaseDialog
        // arguments that this constructor does not expose.
        super(activity, cancel, R.layout.common_dialog_prompt_icon, outSide, gravity, resTitle, resPrompt, resLeft, false, null, null, gift, listener, isEventOutSide);
    }
}
