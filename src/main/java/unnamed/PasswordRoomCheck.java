/*
 * Checks a room's space secret state by uid before entry. A result of 1 shows a password dialog
 * whose commit button is enabled only at exactly four characters and whose click runs
 * PasswordVerifyTask through PasswordConfirmListener. Any other result opens the room with source
 * 10001 and the saved statsSource.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.databinding.LiveDialogEnterPwdBinding;

public class PasswordRoomCheck extends HttpLoadHelper {
    public final long uid;
    public final Activity activity;
    /**
     * Kept so both the direct entry here and PasswordVerifyTask pass the caller's stats source to
     * startLiveRoom.
     */
    public final String statsSource;

    public PasswordRoomCheck(final BaseActivity baseActivity, boolean showLoading, long uid, Activity activity, String statsSource) {
        super(baseActivity, showLoading);
        this.uid = uid;
        this.activity = activity;
        this.statsSource = statsSource;
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.getInstance().getSpaceSecretState(uid);
    }

    @Override
    public void loadOK(View view, Object o) {
        int flag = (int) o;
        // Any value other than 1, including 0, skips the dialog.
        if (flag == 1) {
            final LiveDialogEnterPwdBinding binding = LiveDialogEnterPwdBinding.inflate(activity.getLayoutInflater());
            final BaseDialog dialog = new BaseDialog(activity, false, binding.getRoot());
            binding.etPwd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Three or five characters leave the commit button disabled; exactly four
                    // enables it.
                    binding.tvCommit.setEnabled(s.length() == 4);
                }
            });
            // As in the party dialog, the cursor is moved to the end 100 ms after a touch, and
            // returning false keeps normal touch handling.
            binding.etPwd.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.etPwd.setSelection(binding.etPwd.length());
                        }
                    }, 100);
                    return false;
                }
            });
            binding.tvCommit.setOnClickListener(new PasswordConfirmListener(this, binding, dialog));
            binding.vClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only cancels the dialog, and the room is not entered.
                    dialog.cancel();
                }
            });
            dialog.show();
        } else {
            LiveRoomEntry.startLiveRoom(activity, uid, false, false, 0, 10001, statsSource, null);
        }
    }
}
