/*
 * Base for dialogs styled with the SDK's gt3 dialog theme. The content view must be supplied
 * through bindContentView before the dialog is first shown, because onCreate installs it. cancel
 * hides the dialog instead of dismissing it, and posts the cancel message found by reflection once
 * until show resets the cancelled flag. dismiss only reaches the framework when the dialog is
 * showing and its owning Activity, if any, is still alive.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.geetest.sdk.R;

import java.lang.reflect.Field;

public abstract class BaseGeetestDialog extends Dialog {

    public Context context;
    public View contentView;
    /**
     * Cached handle to Dialog's private mCancelMessage field. It stays null if the reflective
     * lookup fails, and cancel then does nothing.
     */
    public Field cancelMessageField;
    /**
     * True from a cancel until the next show, so repeated cancels send the message only once.
     */
    public boolean cancelled = false;

    public BaseGeetestDialog(Context context) {
        super(context, R.style.gt3_dialog_style);
        this.context = context;
    }

    public void bindContentView(View view) {
        this.contentView = view;
    }

    @Override
    public void cancel() {
        if (cancelMessageField == null) {
            try {
                cancelMessageField = Dialog.class.getDeclaredField("mCancelMessage");
                cancelMessageField.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!cancelled && cancelMessageField != null) {
            Message cancelMessage = null;
            try {
                cancelMessage = (Message) cancelMessageField.get(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (cancelMessage != null) {
                // Message.obtain copies the stored message, so the original can be sent again
                // after later cancels.
                Message.obtain(cancelMessage).sendToTarget();
            }

            cancelled = true;

            // The dialog is hidden rather than dismissed, so its window and content view remain
            // for the next show.
            hide();
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()){
            if (context instanceof Activity) {
                // Activity.isDestroyed exists only from API 17, so older releases check
                // isFinishing alone.
                if (Build.VERSION.SDK_INT >= 17) {
                    if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed())
                        super.dismiss();
                } else {
                    if (!((Activity) context).isFinishing())
                        super.dismiss();
                }
            }else {
                super.dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (null != window) {
            window.setLayout(16777216, 16777216);
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The view bound through bindContentView becomes the dialog's content, so binding must
        // happen before the first show.
        setContentView(contentView);
        // 内容为 CustomLayout 时按固定尺寸布局
        if (contentView instanceof CustomLayout) {
            if (null != contentView && contentView.getLayoutParams() != null) {
                ViewGroup.LayoutParams lp = contentView.getLayoutParams();
                lp.width = ScreenConst.width;
                lp.height = ScreenConst.height;
                contentView.setLayoutParams(lp);
            }
        }
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        // Attributes are reapplied after super.show, so the window wraps its content and is
        // centred each time it appears.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        cancelled = false;
    }
}
