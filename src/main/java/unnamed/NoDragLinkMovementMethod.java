/*
 * Link movement method that, while moves are disabled, swallows drag events so only presses and
 * releases reach link handling.
 */
package unnamed;

import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public class NoDragLinkMovementMethod extends LinkMovementMethod {

  /**
   * Static, so one switch governs every TextView using this method.
   */
  public static boolean moveEnabled;
  public static Object noCopyToken = new NoCopySpan.Concrete();
  public static NoDragLinkMovementMethod instance;

  public static MovementMethod getInstance() {
    if (instance == null) {
      instance = new NoDragLinkMovementMethod();
    }
    return instance;
  }

  @Override public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_MOVE && !moveEnabled) {
      // Returning true consumes the move, so the parent class never sees it.
      return true;
    }
    return super.onTouchEvent(widget, buffer, event);
  }
}
