/*
 * Asks LiveRoomManager for a room's secret state by uid. A result of 1 opens a dialog where a
 * four-character code is typed and then checked by PartyCodeWatcher and PartyCodeVerifyTask; any
 * other result enters the room straight away.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.databinding.LiveDialogPartyEnterBinding;

public class PartyRoomCheck extends HttpLoadHelper {
    public final long uid;
    public final Activity activity;

    public PartyRoomCheck(final BaseActivity baseActivity, boolean showLoading, long uid, Activity activity) {
        super(baseActivity, showLoading);
        this.uid = uid;
        this.activity = activity;
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.getInstance().getSecretState(uid);
    }

    @Override
    public void loadOK(View view, Object o) {
        // loadData must yield an Integer for this cast to succeed.
        int flag = (int) o;
        if (flag == 1) {
            final LiveDialogPartyEnterBinding binding = LiveDialogPartyEnterBinding.inflate(activity.getLayoutInflater());
            final BaseDialog dialog = new BaseDialog(activity, false, binding.getRoot());
            binding.etPwd.requestFocus();
            AppUtils.showKeyboardWithDelay(binding.etPwd, 100);
            // The watcher receives this object, the binding and the dialog, so the verify task can
            // reach the uid, the views and the dialog it cancels.
            binding.etPwd.addTextChangedListener(new PartyCodeWatcher(this, binding, dialog));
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
                    // The cursor is moved to the end 100 ms after a touch, and returning false
                    // lets the field handle the touch normally.
                    return false;
                }
            });

            binding.vClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } else {
            LiveRoomEntry.startLiveRoom(activity, uid, false, false, 0, 0, "", null);
        }
    }
}
