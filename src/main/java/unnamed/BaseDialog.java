/*
 * Dialog on the light common theme whose content is a layout, a given View, or content set later
 * when a style id is passed. Chainable setters fill, show or hide the standard child views by id.
 * The long constructor goes through the layout constructor and then calls the same setters a
 * caller could. setClick wraps every button listener so that it can dismiss after running. The
 * window helpers size and place the window, onStart widens it when the layout root asks for full
 * width, and show refuses to open on a missing or finishing activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.qk.qingka.R;

/**
 * 通用弹窗：内容来自布局 id 或 View。通用布局中 tv_title 为标题，tv_content 为内容，tv_des 为副标题，
 * tv_left 为取消按钮，tv_ok 为确认按钮，v_close 为关闭按钮；自定义布局里没有的控件会被跳过。
 */
public class BaseDialog extends Dialog {
    /**
     * Kept for show, which checks whether the page is finishing.
     */
    public Activity activity;
    public String className;
    public String tag;
    /**
     * No setter is shown; getResult returns whatever a subclass or caller stored here.
     */
    public Object result;

    public BaseDialog(Activity activity, boolean cancelable) {
        super(activity, R.style.CommonDialogTheme_Light);
        this.activity = activity;
        this.className = getClass().getSimpleName();
        // tag starts as the runtime class's simple name, so a subclass gets its own name, until
        // setTag changes it.
        this.tag = className;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * resId 为布局时作为内容；为样式时作为弹窗主题，内容由调用方再设置。
     */
    public BaseDialog(Activity activity, boolean cancelable, int resId) {
        // isStyle runs inside the super call because a constructor must call super first: a layout
        // id gets the default theme and is set as content below, while a style id becomes the
        // theme.
        super(activity, isStyle(activity, resId) ? resId : R.style.CommonDialogTheme_Light);
        this.activity = activity;
        this.className = getClass().getSimpleName();
        this.tag = className;
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        // A resId of 0 leaves the dialog without content.
        if (resId != 0 && !isStyle(activity, resId)) {
            setContentView(resId);
        }
    }

    public BaseDialog(Activity activity, boolean cancelable, View contentView) {
        this(activity, cancelable);
        setContentView(contentView);
    }

    /**
     * 带标题、内容和按钮的弹窗。按钮文字为 null 时保留布局中的文字；取消按钮没有文字也没有监听时隐藏。
     * dismissOnClick 为 true 时点击按钮后关闭弹窗。
     */
    public BaseDialog(Activity activity, boolean cancelable, int layoutId, boolean showClose, int contentGravity,
                       Object title, Object content, String subText, boolean cancelOnTouchOutside,
                       String cancelText, View.OnClickListener cancelListener,
                       String confirmText, View.OnClickListener confirmListener, boolean dismissOnClick) {
        this(activity, cancelable, layoutId);
        // The chained constructor set touch-outside to cancelable; this line narrows it so that it
        // also needs cancelOnTouchOutside.
        setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside);
        setTitleText(title == null ? null : String.valueOf(title));
        // A CharSequence is kept as it is, so styled text keeps its spans; other objects become
        // their string value, and null hides the content view.
        setContentText(content instanceof CharSequence ? (CharSequence) content : content == null ? null : String.valueOf(content));
        if (contentGravity != 0) {
            setContentGravity(contentGravity);
        }
        setSubText(subText);
        View closeView = findViewById(R.id.v_close);
        if (closeView != null) {
            closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);
            if (showClose) {
                // With a null listener, the close button only dismisses the dialog.
                setCloseListener(null, true);
            }
        }
        View cancelView = findViewById(R.id.tv_left);
        if (cancelView != null) {
            // The cancel button is hidden only when both its text and its listener are missing;
            // the confirm button below is always wired and shown if the layout has it.
            if (cancelText == null && cancelListener == null) {
                cancelView.setVisibility(View.GONE);
            } else {
                setButtonText(R.id.tv_left, cancelText);
                setCancelListener(cancelListener, dismissOnClick);
            }
        }
        setButtonText(R.id.tv_ok, confirmText);
        setConfirmListener(confirmListener, dismissOnClick);
    }

    private static boolean isStyle(Activity activity, int resId) {
        try {
            // getResourceTypeName throws for an id it cannot resolve, and that case counts as not
            // a style.
            return resId != 0 && "style".equals(activity.getResources().getResourceTypeName(resId));
        } catch (Exception e) {
            return false;
        }
    }

    private void setButtonText(int id, String text) {
        View v = findViewById(id);
        // Null text keeps the layout's own text, and views that are not TextViews are skipped.
        if (text != null && v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }

    private BaseDialog setClick(int id, final View.OnClickListener listener, final boolean dismiss) {
        View v = findViewById(id);
        if (v != null) {
            // Any view given a listener becomes visible, so a button hidden in the layout
            // reappears.
            v.setVisibility(View.VISIBLE);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The caller's listener runs before the dialog is dismissed.
                    if (listener != null) {
                        listener.onClick(view);
                    }
                    if (dismiss) {
                        dismiss();
                    }
                }
            });
        }
        return this;
    }

    public BaseDialog setConfirmListener(View.OnClickListener listener, boolean dismiss) {
        return setClick(R.id.tv_ok, listener, dismiss);
    }

    public BaseDialog setCancelListener(View.OnClickListener listener, boolean dismiss) {
        return setClick(R.id.tv_left, listener, dismiss);
    }

    public BaseDialog setCloseListener(View.OnClickListener listener, boolean dismiss) {
        return setClick(R.id.v_close, listener, dismiss);
    }

    /** 关闭按钮只关闭弹窗 */
    public BaseDialog setCloseable() {
        return setCloseListener(null, true);
    }

    public BaseDialog setCancelOutside() {
        setCanceledOnTouchOutside(true);
        return this;
    }

    public BaseDialog setTitleText(String title) {
        View v = findViewById(R.id.tv_title);
        if (v instanceof TextView) {
            ((TextView) v).setText(title);
            // A null or empty title hides the view, whereas content is hidden only when it is
            // null.
            v.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public BaseDialog setSubText(String text) {
        View v = findViewById(R.id.tv_des);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
            v.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public BaseDialog setContentText(CharSequence content) {
        View v = findViewById(R.id.tv_content);
        if (v instanceof TextView) {
            ((TextView) v).setText(content);
            // Only a missing content hides the view: an empty one may be filled in by the caller.
            v.setVisibility(content == null ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public BaseDialog setContentGravity(int gravity) {
        View v = findViewById(R.id.tv_content);
        if (v instanceof TextView) {
            ((TextView) v).setGravity(gravity);
        }
        return this;
    }

    // ================================================================================
    // 窗口样式
    // ================================================================================

    /**
     * 宽度铺满。bottom 为 true 时贴底并使用底部弹出动画，否则居中；dim 在 0~1 之间时设置背景暗度，否则保持不变。
     */
    public BaseDialog initWindow(float dim, boolean bottom) {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(bottom ? Gravity.BOTTOM : Gravity.CENTER);
            // Values outside 0..1, such as the -1 that the boolean overload passes, keep the
            // theme's dim.
            if (dim >= 0.0F && dim <= 1.0F) {
                window.setDimAmount(dim);
            }
            if (bottom) {
                // Only bottom mode sets an animation; centered mode keeps whatever the theme
                // gives.
                window.setWindowAnimations(R.style.CommonDialogBottomAnim);
            }
        }
        return this;
    }

    /** fullScreen 为 true 时宽高都铺满；bottom 含义同上 */
    public BaseDialog initWindow(boolean fullScreen, boolean bottom) {
        // Passes -1 so that the dim amount is left unchanged.
        initWindow(-1, bottom);
        if (fullScreen) {
            setFullScreen();
        }
        return this;
    }

    /** 底部弹出的面板 */
    public BaseDialog initWindow() {
        return initWindow(false, true);
    }

    /** 宽度铺满，位置不变 */
    public BaseDialog matchWidth() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public BaseDialog setFullScreen() {
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return this;
    }

    public BaseDialog setTransparentBg() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    /** 0 表示不要动画 */
    public BaseDialog setWindowAnim(int animStyle) {
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(animStyle);
        }
        return this;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Object getResult() {
        return result;
    }

    /** 布局根铺满宽度时窗口也铺满宽度，否则浮动窗口只有布局中最宽的非铺满控件那么宽 */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        // The first child of the content frame is the root of the layout or View given as content;
        // with no window there is no root and nothing changes.
        View root = window == null ? null : ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
        // Applies only while the window width is still WRAP_CONTENT, so a width set by initWindow,
        // matchWidth or setFullScreen is not touched; the height is kept as it is.
        if (root != null && root.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT
                && window.getAttributes().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, window.getAttributes().height);
        }
    }

    @Override
    public void show() {
        // 已结束的页面上不再弹出
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.show();
    }
}
