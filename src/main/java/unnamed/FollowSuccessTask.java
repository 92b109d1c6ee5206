/*
 * Runs after a follow succeeds, and only if the room view is still active. It marks the button as
 * followed and stores flwState 3 when DialogFactory.isMutualFollow() is true, 2 otherwise. If the
 * carded user is the host, it copies that state to the room, hides the room's follow view and
 * rechecks the fans-club tip; a PK manager, when present, refreshes its follow state.
 */
package unnamed;

import android.view.View;

public class FollowSuccessTask implements Runnable {

    public final FollowClickListener followClickListener;

    public FollowSuccessTask(FollowClickListener followClickListener) {
        this.followClickListener = followClickListener;
    }

    @Override
    public void run() {
        if (!followClickListener.loadTask.dialog.modeView.checkActive()) {
            return;
        }
        // An exception from any step is printed and swallowed, so the steps after it are skipped.
        try {
            followClickListener.loadTask.dialog.binding.tvFollow.setText("已关注");
            followClickListener.loadTask.dialog.binding.tvFollow.setTextColor(0x80ffffff);
            followClickListener.user.flwState = DialogFactory.isMutualFollow() ? 3 : 2;
            if (followClickListener.loadTask.dialog.modeView.isHostUid(followClickListener.loadTask.uid)) {
                followClickListener.loadTask.dialog.modeView.roomInfo.followState = followClickListener.user.flwState;
                followClickListener.loadTask.dialog.modeView.followView.setVisibility(View.GONE);
                followClickListener.loadTask.dialog.modeView.checkFansClubTip();
            }
            if (followClickListener.loadTask.dialog.modeView.pkManager != null) {
                followClickListener.loadTask.dialog.modeView.pkManager.refreshFollowState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
