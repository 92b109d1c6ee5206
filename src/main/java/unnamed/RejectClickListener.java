/*
 * On click, calls LiveRoomEntry.enterRoomWithStats with the notice's activity, its srcUid and the
 * string "0", on the calling thread.
 */
package unnamed;

import android.view.View;

public class RejectClickListener implements View.OnClickListener {
  public final NoticeDialogRunnable noticeRunnable;

  public RejectClickListener(NoticeDialogRunnable noticeRunnable) {
    this.noticeRunnable = noticeRunnable;
  }

  @Override
  public void onClick(View view) {
    LiveRoomEntry.enterRoomWithStats(noticeRunnable.activity, noticeRunnable.srcUid, "0");
  }
}
