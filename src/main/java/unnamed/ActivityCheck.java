/*
 * Contract for a yes-or-no check on a BaseActivity, given needJump.
 */
package unnamed;

import com.qk.lib.common.base.BaseActivity;

public interface ActivityCheck {
    boolean check(BaseActivity activity, boolean needJump);
}
