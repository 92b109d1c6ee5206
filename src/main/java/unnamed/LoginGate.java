/*
 * Declares queries for login state, bound state and the user id, plus a hook that attaches an
 * action to a view.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public interface LoginGate {
    boolean isLoggedIn();

    boolean isBound();

    long getUid();
    void addActionView(BaseActivity activity, View v, String content, View.OnClickListener listener);
}
