/*
 * Mirrors each edit of the party code field into tvPwdFirst and starts a PartyCodeVerifyTask once
 * exactly four characters are present. It holds the room check, binding and dialog that the task
 * reads.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.databinding.LiveDialogPartyEnterBinding;

/**
 * 派对房输入密码监听
 */
public class PartyCodeWatcher implements TextWatcher {
    public final PartyRoomCheck roomCheck;
    public final LiveDialogPartyEnterBinding binding;
    public final BaseDialog dialog;

    public PartyCodeWatcher(PartyRoomCheck roomCheck, LiveDialogPartyEnterBinding binding, BaseDialog dialog) {
        this.roomCheck = roomCheck;
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 显示
        binding.tvPwdFirst.setText(s.toString());

        // 如果是4位数，那么需要验证密码
        if (s.length() == 4) {
            // 需要验证密码
            new PartyCodeVerifyTask(this, (BaseActivity) roomCheck.activity, "验证中...");
        } else {
            // Any length other than four hides the wrong-code label, so the label disappears as
            // soon as the user edits again.
            binding.tvPwd.setVisibility(View.INVISIBLE);
        }
    }
}
