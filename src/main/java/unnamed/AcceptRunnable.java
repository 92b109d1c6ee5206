/*
 * On a pool thread, calls LiveRoomManager.operateCall with the notice's srcUid and the fixed
 * arguments 10, 0 and null.
 */
package unnamed;

public class AcceptRunnable implements Runnable {
    public final AcceptClickListener acceptListener;

    public AcceptRunnable(AcceptClickListener acceptListener) {
      this.acceptListener = acceptListener;
    }


    @Override
    public void run() {
      LiveRoomManager.getInstance().operateCall(acceptListener.noticeRunnable.srcUid, 10, 0, null);
    }
  }
