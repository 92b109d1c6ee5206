/*
 * Posted to the UI thread by LiveMsgLogic.showOfficialNotice; builds and shows a ConfirmDialog
 * with the notice text, wiring an AcceptClickListener and a RejectClickListener that both read
 * this runnable's activity and srcUid. Failures while building or showing are printed and ignored.
 */
package unnamed;

import android.app.Activity;

public class NoticeDialogRunnable implements Runnable {
    public final LiveMsgLogic owner;
    public final Activity activity;
    public final String content;
    public final long srcUid;
    public NoticeDialogRunnable(LiveMsgLogic owner, Activity activity, String content, long srcUid) {
      this.owner = owner;
      this.activity = activity;
      this.content = content;
      this.srcUid = srcUid;
    }


    @Override
    public void run() {
        try {
            new ConfirmDialog(activity, true, null, content, "拒绝",
                    new AcceptClickListener(this), "接受",
                    new RejectClickListener(this), true).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
