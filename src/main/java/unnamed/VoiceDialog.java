package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 输入面板（软键盘）的弹出、收起和高度变化：可见区域底部到屏幕底部超过 200px 视为弹出
 */
public class VoiceDialog implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface DialogListener {
        void onChanged(int oldHeight, int height);

        void onShow(int height);

        void onHide();
    }

    public final View rootView;
    public DialogListener listener;
    public int shownHeight;

    public VoiceDialog(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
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
        if (height == 0) {
            listener.onHide();
        } else if (oldHeight == 0) {
            listener.onShow(height);
        } else {
            listener.onChanged(oldHeight, height);
        }
    }

    public void release() {
        listener = null;
    }

    public void dismiss() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
