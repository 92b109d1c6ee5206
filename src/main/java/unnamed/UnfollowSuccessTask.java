/*
 * Runs after an unfollow succeeds: resets the button text to follow in opaque white and sets
 * flwState to 1, so the next follow tap takes the follow branch. It also asks the PK manager, if
 * there is one, to refresh. The room's own follow state is left unchanged.
 */
package unnamed;

public class UnfollowSuccessTask implements Runnable {

    public final UnfollowClickListener unfollowClickListener;

    public UnfollowSuccessTask(UnfollowClickListener unfollowClickListener) {
        this.unfollowClickListener = unfollowClickListener;
    }

    @Override
    public void run() {
        unfollowClickListener.followClickListener.loadTask.dialog.binding.tvFollow.setText("关注");
        unfollowClickListener.followClickListener.loadTask.dialog.binding.tvFollow.setTextColor(0xffffffff);
        unfollowClickListener.followClickListener.user.flwState = 1;
        if (unfollowClickListener.followClickListener.loadTask.dialog.modeView.pkManager != null) {
            unfollowClickListener.followClickListener.loadTask.dialog.modeView.pkManager.refreshFollowState();
        }
    }
}
