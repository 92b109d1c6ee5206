/*
 * Click handler for the user-level area on the profile card: it passes the level page URL through
 * encryptParams and opens it with CommonJump.jumpToVideo from the dialog's activity.
 */
package unnamed;

import android.view.View;

import com.qk.live.R;

public class RuleClickListener implements View.OnClickListener {
    public final UserCardLoadTask this$0;

    public RuleClickListener(UserCardLoadTask userCardLoadTask) {
        this.this$0 = userCardLoadTask;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        CommonJump.jumpToVideo(UserProfileDialog.getActivity(this.this$0.dialog), -1, true, CommonHttpManager.encryptParams(LiveApi.levelPageUrl), "", 5, 0, 0L, R.drawable.live_ic_me_rule, "", "1", "", 0, 0);
    }
}
