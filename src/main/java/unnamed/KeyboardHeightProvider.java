/*
 * Watches the root view's visible display frame on every global layout and reports large changes
 * as keyboard opened or closed. keyboardHeight holds the last visible frame height, not a keyboard
 * height. The first layout only records it. A later drop of more than 200 px reports opened with
 * the size of the drop, and a rise of more than 200 px reports closed with the size of the rise.
 * Smaller changes are ignored and do not update the stored height. Both constructors register the
 * layout listener right away.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.qk.lib.common.base.BaseActivity;

public class KeyboardHeightProvider {

    /**
     * Last visible frame height in pixels, where 0 means no layout has been seen yet.
     */
    public int keyboardHeight;

    public interface KeyboardListener {
        void onKeyboardOpened(int keyboardHeight);
        void onKeyboardClosed(int keyboardHeight);
    }

    /**
     * 键盘弹出、收起和高度变化（KeyboardHeightHelper）
     */
    public interface KeyboardHeightListener {
        void onKeyboardShow(int height);
        void onKeyboardHide();
        void onKeyboardChanged(int oldHeight, int height);
    }

    public View rootView;
    public KeyboardListener listener;

    public KeyboardHeightProvider(BaseActivity activity) {
        this.rootView = activity.getWindow().getDecorView();
        registerLayoutListener();
    }

    public KeyboardHeightProvider(View rootView) {
        this.rootView = rootView;
        registerLayoutListener();
    }

    /**
     * Can be set after construction, or set to null. Heights are still tracked while no listener
     * is set, so later events are measured from the latest frame.
     */
    public final void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public final void registerLayoutListener() {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                // Example: the frame is 1900 px and then shrinks to 1100 px. The drop of 800 is
                // over 200, so onKeyboardOpened(800) is called and 1100 is stored.
                int heightDiff = rect.height();
                System.out.println(heightDiff + "");
                if (keyboardHeight == 0) {
                    keyboardHeight = heightDiff;
                    return;
                } else if (keyboardHeight == heightDiff) {
                    return;
                }

                // A change of exactly 200 px or less falls through both branches and keeps the old
                // height, so a slow series of small changes never fires.
                if (keyboardHeight - heightDiff > 200) {
                    if (listener != null) {
                        listener.onKeyboardOpened(keyboardHeight - heightDiff);
                    }
                    keyboardHeight = heightDiff;
                } else if (heightDiff - keyboardHeight > 200) {
                    if (listener != null) {
                        listener.onKeyboardClosed(heightDiff - keyboardHeight);
                    }
                    keyboardHeight = heightDiff;
                }
            }
        });
    }

    /**
     * The provider is not returned. It stays reachable through the layout listener registered on
     * the view's tree observer.
     */
    public static void attachToView(View view, KeyboardListener listener){
        KeyboardHeightProvider provider = new KeyboardHeightProvider(view);
        provider.setListener(listener);
    }

    public static void attachToActivity(BaseActivity activity, KeyboardListener listener){
        KeyboardHeightProvider provider = new KeyboardHeightProvider(activity);
        provider.setListener(listener);
    }

}
