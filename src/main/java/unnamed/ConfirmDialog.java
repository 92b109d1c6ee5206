/*
 * Confirm dialog built only through constructors, each of which ends in the main one that calls
 * BaseDialog. The shorter overloads fill the parts they leave out with defaults. layoutId 0
 * selects the common confirm layout, and showClose defaults to false. Missing button texts and
 * listeners are passed as null, and the two shortest forms set dismissOnClick to true. The main
 * constructor passes cancelable to BaseDialog in two positions, along with a fixed 0 and null.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.qk.qingka.R;

/**
 * 确认弹窗：标题、内容、取消/确认按钮，可带右上角关闭按钮。
 * cancelable 控制返回键和点击外部取消；dismissOnClick 为 true 时点按钮后关闭弹窗。
 */
public class ConfirmDialog extends BaseDialog {

    /**
     * A layoutId of 0 means the default layout R.layout.common_dialog_confirm; any other value is
     * used as given. cancelable fills both cancel-related arguments of the super call.
     */
    public ConfirmDialog(Activity activity, boolean cancelable, int layoutId, boolean showClose, String title, Object content,
                         String cancelText, View.OnClickListener cancelListener,
                         String confirmText, View.OnClickListener confirmListener, boolean dismissOnClick) {
        super(activity, cancelable, layoutId == 0 ? R.layout.common_dialog_confirm : layoutId, showClose, 0, title, content,
                null, cancelable, cancelText, cancelListener, confirmText, confirmListener, dismissOnClick);
    }

    public ConfirmDialog(Activity activity, boolean cancelable, boolean showClose, String title, Object content,
                         String cancelText, View.OnClickListener cancelListener,
                         String confirmText, View.OnClickListener confirmListener, boolean dismissOnClick) {
        // Default layout, with the given close-button choice and both buttons.
        this(activity, cancelable, 0, showClose, title, content, cancelText, cancelListener, confirmText, confirmListener, dismissOnClick);
    }

    public ConfirmDialog(Activity activity, boolean cancelable, String title, Object content,
                         String cancelText, View.OnClickListener cancelListener,
                         String confirmText, View.OnClickListener confirmListener, boolean dismissOnClick) {
        // Default layout, no close button, and both buttons with their own texts and listeners.
        this(activity, cancelable, 0, false, title, content, cancelText, cancelListener, confirmText, confirmListener, dismissOnClick);
    }

    public ConfirmDialog(Activity activity, boolean cancelable, boolean showClose, String title, Object content,
                         String confirmText, View.OnClickListener confirmListener, boolean dismissOnClick) {
        // No cancel text or cancel listener is passed, so only the confirm side is set.
        this(activity, cancelable, 0, showClose, title, content, null, null, confirmText, confirmListener, dismissOnClick);
    }

    /** 取消按钮只关闭弹窗 */
    public ConfirmDialog(Activity activity, boolean cancelable, String title, Object content,
                         String cancelText, String confirmText, View.OnClickListener confirmListener, boolean dismissOnClick) {
        // The cancel text is set but its listener is null; the doc above says the cancel button
        // then only closes the dialog.
        this(activity, cancelable, 0, false, title, content, cancelText, null, confirmText, confirmListener, dismissOnClick);
    }

    public ConfirmDialog(Activity activity, boolean cancelable, String title, Object content,
                         String confirmText, View.OnClickListener confirmListener, boolean dismissOnClick) {
        // Confirm text and listener only, with no close button and nothing for the cancel side.
        this(activity, cancelable, 0, false, title, content, null, null, confirmText, confirmListener, dismissOnClick);
    }

    public ConfirmDialog(Activity activity, boolean cancelable, String title, Object content,
                         View.OnClickListener confirmListener, boolean dismissOnClick) {
        // Both button texts are null, so only the confirm listener and dismissOnClick are passed
        // on.
        this(activity, cancelable, 0, false, title, content, null, null, null, confirmListener, dismissOnClick);
    }

    /** 只有一个确认按钮，点击后关闭 */
    public ConfirmDialog(Activity activity, boolean cancelable, String title, Object content, String confirmText) {
        // No listeners, and dismissOnClick is fixed to true, so the confirm button just closes the
        // dialog.
        this(activity, cancelable, 0, false, title, content, null, null, confirmText, null, true);
    }

    public ConfirmDialog(Activity activity, boolean cancelable, String title, Object content) {
        // Title and content only: no button texts, no listeners, and dismissOnClick true.
        this(activity, cancelable, 0, false, title, content, null, null, null, null, true);
    }
}
