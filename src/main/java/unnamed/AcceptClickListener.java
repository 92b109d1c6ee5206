/*
 * On click, hands an AcceptRunnable to the thread pool, passing itself so the runnable can reach
 * the notice's srcUid.
 */
package unnamed;

import android.view.View;

public class AcceptClickListener implements View.OnClickListener{
      public final NoticeDialogRunnable noticeRunnable;

      public AcceptClickListener(NoticeDialogRunnable noticeRunnable) {
        this.noticeRunnable = noticeRunnable;
      }


      @Override
      public void onClick(View view) {
        ThreadPoolUtil.execute(new AcceptRunnable(this));
      }
    }
