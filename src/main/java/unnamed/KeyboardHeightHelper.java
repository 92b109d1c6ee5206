/*
 * Tracks soft-keyboard height by listening to global layouts of the activity's decor view, from
 * construction until release. Each layout measures the hidden strip below the visible frame and
 * reports only changes to the listener.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.qk.lib.common.base.BaseActivity;

/**
 * 量出软键盘高度：可见区域底部到屏幕底部超过 200px 视为键盘弹出
 */
public class KeyboardHeightHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    // 最近一次量到的键盘高度，各页面共用
    public static int keyboardHeight;

    public final View rootView;
    public KeyboardHeightProvider.KeyboardHeightListener listener;
    /**
     * Last seen height, 0 while hidden. It updates even when no listener is set, so a listener set
     * later gets no replay.
     */
    public int shownHeight;

    public KeyboardHeightHelper(BaseActivity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardListener(KeyboardHeightProvider.KeyboardHeightListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        // For example, a 2000px root with a visible bottom of 1200 gives 800, while a gap of 150
        // counts as 0.
        int height = rootView.getRootView().getHeight() - rect.bottom;
        if (height <= 200) {
            height = 0;
        }
        if (height == shownHeight) {
            return;
        }
        int oldHeight = shownHeight;
        shownHeight = height;
        if (listener == null) {
            return;
        }
        // Going from 0 to 800 calls onKeyboardShow(800), from 800 to 900 onKeyboardChanged(800,
        // 900), and from 900 to 0 onKeyboardHide.
        if (height == 0) {
            listener.onKeyboardHide();
        } else if (oldHeight == 0) {
            listener.onKeyboardShow(height);
        } else {
            listener.onKeyboardChanged(oldHeight, height);
        }
    }

    /**
     * Must be called when done, or the decor view keeps this listener registered.
     */
    public void release() {
        listener = null;
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
