/*
 * Turns raw touches on a view into single taps, double taps and long presses, reported through a
 * TapCallback. A down event arms a long-press check after LONG_PRESS_MS, and up or cancel clear
 * downTime so that check does nothing. Each up that did not end a long press raises tapCount and
 * posts a resolver after CLICK_WAIT_MS. The first resolver to run reports one or two taps,
 * discards the other pending resolvers and resets the count.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class TapCounterTouchListener implements View.OnTouchListener {
    private long downTime;
    private Handler upHandler;
    private Handler downHandler;

    private TapCallback callback;
    private int tapCount;
    private boolean longPressed;
    public static int CLICK_WAIT_MS = 200;
    public static int LONG_PRESS_MS = 800;

    public TapCounterTouchListener(TapCallback callback) {
        this.tapCount = 0;
        this.callback = callback;
        // Handler() binds to the constructing thread's Looper, so the listener must be created on
        // a thread that has one.
        upHandler = new Handler();
        downHandler = new Handler();
    }

    @Override
    public boolean onTouch(View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            longPressed = false;
            downTime = System.currentTimeMillis();
            downHandler.removeCallbacksAndMessages(null);
            downHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // downTime is zero after an up or cancel, which keeps a released press from
                    // counting as long.
                    if (downTime > 0 && System.currentTimeMillis() - downTime >= LONG_PRESS_MS) {
                        longPressed = true;
                        callback.onLongPress();
                    }
                    downHandler.removeCallbacksAndMessages(null);
                }
            }, LONG_PRESS_MS);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            downTime = 0;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            downTime = 0;
            if (!longPressed) {
                tapCount++;
            }
            upHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Example: two ups 150 ms apart both land before the first resolver runs, so
                    // it sees 2 and reports a double tap. Three quick ups leave a count of 3 and
                    // report nothing.
                    if (tapCount == 1) {
                        callback.onSingleTap();
                    } else if (tapCount == 2) {
                        callback.onDoubleTap();
                    }
                    upHandler.removeCallbacksAndMessages(null);
                    tapCount = 0;
                }
            }, CLICK_WAIT_MS);
        }
        // Every event is consumed, so the view's own touch handling does not receive them.
        return true;
    }

    public interface TapCallback {
        void onSingleTap();

        void onLongPress();

        void onDoubleTap();
    }

    /**
     * onDoubleTap is left abstract, so subclasses must supply it.
     */
    public abstract static class TapCallbackAdapter implements TapCallback {
        @Override
        public void onSingleTap() {
        }

        @Override
        public void onLongPress() {
        }
    }
}
