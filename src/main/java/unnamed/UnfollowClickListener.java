/*
 * Confirm button of the unfollow dialog: sends an unfollow request for the card's uid, with
 * UnfollowSuccessTask as the task to run on success.
 */
package unnamed;

import android.view.View;

public class UnfollowClickListener implements View.OnClickListener {

    public final FollowClickListener followClickListener;

    public UnfollowClickListener(FollowClickListener followClickListener) {
        this.followClickListener = followClickListener;
    }

    @Override
    public void onClick(View v) {
        MiscUtils.toggleFollow(followClickListener.loadTask.dialog.activity, followClickListener.loadTask.uid, false, 1, null, new UnfollowSuccessTask(this), false);
    }
}
