package unnamed;

import android.content.Intent;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.R;
import com.qk.qingka.login.LoginActivity;

/**
 * 登录引导
 * Leads a signed-out user to sign in: the one-key page when the carrier gateway can give the
 * number, otherwise the phone login screen.
 */
public class LoginGuideHelper {
    public final BaseActivity activity;
    private boolean oneKeyAvailable;

    public LoginGuideHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Checks whether the one-key environment is there.
     */
    public void prepare() {
        oneKeyAvailable = OneKeyManager.getInstance(activity).isEnvAvailable();
    }

    /**
     * Without the one-key environment the phone login screen opens, sliding in from the bottom.
     * With it, the one-key flow is left to OneKeyManager, which reports its token through its
     * listener.
     */
    public void show() {
        if (!oneKeyAvailable) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.overridePendingTransition(R.anim.bottom_in_anim, 0);
        }
    }
}
