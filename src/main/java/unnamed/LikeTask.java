/*
 * Toggles the like state on the server, updates the like view when the call succeeds, and releases
 * the listener's pending flag when the request ends.
 */
package unnamed;

import android.view.View;

import com.qk.lib.common.base.BaseActivity;

public class LikeTask extends HttpLoadHelper {
    /**
     * Opposite of the view's selected state when the task was created: liked becomes unliked and
     * the reverse.
     */
    public boolean newLikeState;
    public final LikeClickListener listener;

    public LikeTask(LikeClickListener listener, BaseActivity activity, boolean needVisitor) {
        this.listener = listener;
        newLikeState = !listener.bar.likeView.isSelected();
        // Started only now: loadData runs on a pool thread and reads the fields above.
        loading(activity, 0, needVisitor, null, null, true, null);
    }

    @Override
    public Object loadData() {
        return ReportManager.getInstance().submitVote(newLikeState, listener.contentType, listener.contentId);
    }

    @Override
    public void loadOK(View v, Object result) {
        // When the server returns false, the view is left unchanged. Example: likeCount 9 shows 10
        // after liking and 9 after unliking.
        if ((Boolean) result) {
            listener.bar.likeView.setSelected(newLikeState);
            if (newLikeState) {
                listener.bar.likeView.setText(MainLogic.formatCount(listener.bar.likeCount + 1));
            } else {
                listener.bar.likeView.setText(MainLogic.formatCount(listener.bar.likeCount));
            }
            if (listener.bar.likeCallback != null) {
                listener.bar.likeCallback.result(newLikeState);
            }
        }
    }

    @Override
    public void loadEnd(View v, Object result) {
        // Clears the flag that LikeClickListener set, letting the next tap send a new vote.
        listener.requestPending = false;
    }

}
