/*
 * A dialog whose content view is stretched to the stored screen width and height and centred. This
 * happens only when the view is a CustomLayout that already carries layout params.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class FullScreenDialog extends BaseDialog {
    /**
     * 以给定的上下文构造并初始化对话框实例。
     *
     * @param context 上下文
     */
    public FullScreenDialog(Context context) {
        super(context);
    }


    public void setFullScreenView(View view) {
        setContentView(view);
        // Views of any other type, or without layout params, are only set as content and keep
        // their default sizing.
        if (view instanceof CustomLayout && view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = ScreenConst.screenWidth;
            layoutParams.height = ScreenConst.screenHeight;

            Window dialogWindow = getWindow();

            // The window attributes and the view's own params both get the screen size, so the
            // window and its content cover the same area.
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            //设置居中
            lp.gravity = Gravity.CENTER;
            lp.width = ScreenConst.screenWidth;
            lp.height = ScreenConst.screenHeight;
            dialogWindow.setAttributes(lp);
            view.setLayoutParams(layoutParams);
        }
    }


}
