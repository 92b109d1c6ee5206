package unnamed;

/**
 * Follow success callback. Marks the message followed so the rebound row shows the followed mark.
 */
public class FollowRunnable implements Runnable {
    private final FollowClickListener listener;

    public FollowRunnable(FollowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.message.isFollowed = true;
        listener.adapter.notifyDataSetChanged();
        listener.adapter.liveView.updateFollowState(listener.message.userId, 2);
        listener.adapter.liveView.showFansClubTip();
    }
}
