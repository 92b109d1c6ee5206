/*
 * Records a follow on a message row: it sets the message's isFollowed flag, refreshes the list,
 * pushes follow state 2 for the sender's uid and rechecks the fans-club tip.
 */
package unnamed;

public class FollowRunnable implements Runnable {
    private final MsgFollowClickListener listener;

    public FollowRunnable(MsgFollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.message.isFollowed = true;
        listener.adapter.notifyDataSetChanged();
        listener.adapter.liveView.updateFollowState(listener.message.uid, 2);
        listener.adapter.liveView.checkFansClubTip();
    }
}
