/*
 * Commit-button handler for the room password dialog; each click starts a PasswordVerifyTask,
 * which reads the field and room data held here.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.databinding.LiveDialogEnterPwdBinding;

public class PasswordConfirmListener implements View.OnClickListener {
    public final LiveDialogEnterPwdBinding binding;
    public final BaseDialog dialog;
    public final PasswordRoomCheck roomCheck;

    public PasswordConfirmListener(PasswordRoomCheck roomCheck, LiveDialogEnterPwdBinding binding, BaseDialog dialog) {
        this.roomCheck = roomCheck;
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // No length check is done here; PasswordRoomCheck enables the button only when four
        // characters are present.
        new PasswordVerifyTask(this, (BaseActivity) roomCheck.activity, "验证中");
    }
}
