/*
 * Modal progress dialog with a spinning icon and an optional message, meant to be reused across
 * requests. The constructor inflates the layout once. showLoading restarts the spin and shows the
 * dialog only when it is not already visible. cancelLoading and dismissLoading stop the spin and
 * close it.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.qk.lib.common.databinding.CommonHttpLoadingBinding;

/**
 * 请求中的加载框: a spinning icon with an optional message. showLoading must run on the UI
 * thread; the closing calls post themselves there.
 */
public class LoadingDialog extends Dialog {

    public final Activity activity;
    public final CommonHttpLoadingBinding binding;

    public LoadingDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        // The no-title feature has to be requested before setContentView, so these two steps
        // cannot swap places.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = CommonHttpLoadingBinding.inflate(activity.getLayoutInflater());
        setContentView(binding.getRoot());
        if (getWindow() != null) {
            // A transparent window background leaves only the inflated layout visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * An empty message shows the icon alone.
     */
    public void showLoading(String msg, boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(false);
        binding.tvHttpLoading.setText(msg);
        binding.tvHttpLoading.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        // Each call starts a fresh full turn about the icon's centre, one turn per second,
        // repeating without end; the linear interpolator keeps the speed even.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        binding.ivHttpLoading.startAnimation(rotate);
        // A second call while visible only updates the text and cancelability, and a finishing
        // activity gets no window.
        if (!isShowing() && !activity.isFinishing()) {
            show();
        }
    }

    /**
     * Closes the dialog at once, as a cancel.
     */
    public void cancelLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    binding.ivHttpLoading.clearAnimation();
                    // Unlike dismiss below, cancel also fires any cancel listener; both do nothing
                    // when the dialog is not showing.
                    cancel();
                }
            }
        });
    }

    public void dismissLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    binding.ivHttpLoading.clearAnimation();
                    dismiss();
                }
            }
        });
    }
}
