/*
 * Base activity that builds each page in a fixed order: checkIntent, setContentView, onPreInit,
 * title lookup, initView, setupViews, then onViewReady. It tracks dialogs, an optional loading
 * dialog and a shared "in_loading" view, which moves through loading, empty, retry and visitor
 * states. loadAsync shows loading, runs fetchData on a pool thread, and posts the result through
 * uiHandler; the result picks the empty, retry or showResult path, and afterLoadData runs last.
 * release unregisters events, cancels dialogs and tasks, and calls onCleanup just once, from
 * onPause when finishing or from onDestroy.
 */
package com.qk.lib.common.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.R;
import com.qk.lib.common.bean.EventBean;
import com.qk.lib.common.view.MarqueeChangeTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionLogger;
import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.BaseDialog;
import unnamed.ChannelInfo;
import unnamed.CommonResponse;
import unnamed.TitleBarLoadingHelper;
import unnamed.ConfirmDialog;
import unnamed.EventBusUtils;
import unnamed.EventLogger;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.MiscUtils;
import unnamed.ScreenUtil;
import unnamed.StatusBarHelper;
import unnamed.TaskScheduler;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.TopBarClickListener;
import unnamed.UserIdProvider;

/**
 * Activity基类
 */
public class BaseActivity extends AppCompatActivity implements TopBarClickListener {

    /**
     * The simple class name. It is used as the log tag and as the Umeng page name in onResume and
     * onPause.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * A value of 5 forces a light status bar in setStatusBarStyle, whatever that method's argument
     * is.
     */
    public int statusBarMode = 0;
    /**
     * Self-reference used by the inner runnables and listeners, and passed to helpers that need
     * the activity.
     */
    public BaseActivity activity = this;
    /**
     * Read once when the activity is constructed, so getCurrentTime does not see later changes to
     * MiscUtils.serverTimeOffset.
     */
    public final long timeOffset = MiscUtils.serverTimeOffset;
    /**
     * Read and written under the activity lock by compareAndSetInteractive.
     */
    public boolean interactive = true;
    /**
     * Read and written under the activity lock by compareAndSetLoadable.
     */
    public boolean loadable = false;
    public long startTime;
    /**
     * True until release has run once. It keeps the second call (onPause when finishing, then
     * onDestroy) from cleaning up twice.
     */
    public boolean cleanupPending = true;
    /**
     * True between onResume and onPause.
     */
    public boolean resumed;
    /**
     * Created on first addDialog. dismissAllDialogs cancels every entry and empties the list.
     */
    public List<Dialog> dialogs;
    /**
     * Created on first putExtra. A key stored with a null value reads back as missing in getExtra.
     */
    public Map<String, Object> extras;
    /**
     * Cancelled by cancelTasks during release. Null means there is nothing to cancel.
     */
    public TaskScheduler scheduler;
    /**
     * Picks the transition in finish: true plays playExitAnimation, false plays none.
     */
    public boolean animateExit = true;

    public LoadingDialog loadingDialog;
    /**
     * Cached only for lookups with a null parent in getLoadingView.
     */
    public View loadingView;
    /**
     * Filled lazily by getTitleView. Code that reads it directly should call getTitleView first.
     */
    public TextView titleView;

    /**
     * 视图主动刷新数据
     *
     * @return 显示的数据
     */
    @Nullable
    protected Object fetchData() {
        // Called by LoadRunnable on a thread-pool thread, not the main thread. A null result,
        // including this default, ends in the retry view.
        return null;
    }

    /**
     * 数据展示后需要做的事情
     */
    public void afterLoadData(Object data) {
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread. It catches and prints exceptions from handleUiMessage so one bad message
     * does not crash the page. onDestroy clears its queue, and result runnables are posted here.
     */
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                handleUiMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Hook for messages sent to uiHandler. It always runs on uiHandler's thread.
     */
    protected void handleUiMessage(@androidx.annotation.NonNull Message msg) {

    }

    public static LoadingDialog getLoadingDialog(BaseActivity activity) {
        return activity.loadingDialog;
    }

    /**
     * Returns the dialog it stores, so callers can chain, as showLoadingMessage does.
     */
    public static LoadingDialog setLoadingDialog(BaseActivity activity, LoadingDialog loadingDialog) {
        activity.loadingDialog = loadingDialog;
        return loadingDialog;
    }

    /**
     * Does nothing if no dialog was ever added.
     */
    public void removeDialog(Dialog dialog) {
        try {
            if (dialogs != null) {
                dialogs.remove(dialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the "v_status" view to ScreenUtil and returns its result. setStatusBarStyle calls
     * this and ignores the value.
     */
    public int getStatusBarHeight() {
        return ScreenUtil.applyStatusBarHeight(findViewById(R.id.v_status));
    }

    public void putExtra(String key, Object value) {
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.put(key, value);
    }

    /**
     * Dialogs offered while the activity is finishing are not recorded, so dismissAllDialogs will
     * not cancel them.
     */
    public void addDialog(Dialog dialog) {
        try {
            if (!isFinishing()) {
                if (dialogs == null) {
                    dialogs = new ArrayList<>();
                }
                dialogs.add(dialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null message shows as empty text. If the layout has no title view, nothing happens.
     */
    public void setTitle(String msg) {
        if (getTitleView() != null) {
            titleView.setText(msg == null ? "" : msg);
        }
    }

    /**
     * Synchronized, and guarded by cleanupPending. Subclass cleanup in onCleanup runs after
     * event-bus, dialog and task teardown. On the special channel, an exception from onCleanup
     * propagates and leaves cleanupPending true; otherwise the exception is printed and the flag
     * is cleared.
     */
    public synchronized void release() {
        if (cleanupPending) {
            unregisterEventBus();
            dismissAllDialogs();
            cancelTasks();
            if (ChannelInfo.isSpecialChannel) {
                LogUtil.info(tag, "clean");
                onCleanup();
            } else {
                try {
                    onCleanup();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cleanupPending = false;
        }
    }

    public void cancelTasks() {
        if (scheduler != null) {
            scheduler.cancel();
        }
    }

    /**
     * Has an effect only when the title view is a MarqueeChangeTextView.
     */
    public void setTitleMarquee(boolean enable) {
        if (getTitleView() != null && titleView instanceof MarqueeChangeTextView) {
            ((MarqueeChangeTextView) titleView).setMarquee(enable);
        }
    }

    /**
     * 清理资源
     */
    protected void onCleanup() {
    }

    /**
     * A positive uid passes. Zero or a negative uid shows a toast, finishes the activity and
     * returns false, so the caller should stop.
     */
    public boolean checkUid(long uid) {
        if (uid > 0) {
            return true;
        } else {
            ToastUtil.show("uid不存在");
            finish();
            return false;
        }
    }

    /**
     * 右侧1的按钮点击后回调，处理点击事件
     */
    @Override
    public void onClickTopRight(View view) {

    }

    @Override
    public void onClickTopRight2(View view) {

    }

    public void bindTitle(Object data) {
        TitleBarLoadingHelper.setupTopRight(findViewById(R.id.v_title), this, data);
    }

    /**
     * 布局初始化后，允许独立于{@link #initView()} 方法之外做的事情
     */

    public void setupViews() {
        // The status style is applied only when the combined title-and-status view exists. The
        // loading status view gets the status bar height, and its back view calls
        // onClickBack(false), meaning the back press did not come from the device key.
        if (findViewById(R.id.v_title_and_status) != null) {
            setStatusBarStyle(StatusBarHelper.isLightStatusBar());
        }
        if (findViewById(R.id.v_loading_status) != null) {
            ScreenUtil.applyStatusBarHeight(findViewById(R.id.v_loading_status));
            View backView = findViewById(R.id.v_loading_back);
            if (backView != null) {
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickBack(false);
                    }
                });
            }
        }
    }

    public void switchShowRight2(boolean data) {
        TitleBarLoadingHelper.setTopRight2Visible(findViewById(R.id.v_title), data);
    }

    /**
     * Returns true when the user is a visitor, after the login prompt is started; returns false
     * for a signed-in user. A true result means the caller should not go on.
     */
    public boolean checkLoginStatus() {
        return checkVisitorAction(null, null, null, null, null);
    }

    public void showRightWhite(boolean mode) {
        TitleBarLoadingHelper.setTopRightRedPointVisible(findViewById(R.id.v_title), mode);
    }

    public boolean checkLoginWithView(View parent, String extra) {
        return checkVisitorAction(parent, extra, null, null, null);
    }

    public void setTitleClip(int type, RectF rectF, int color) {
        TitleBarLoadingHelper.styleTopRightText(findViewById(R.id.v_title), type, rectF, color);
    }

    public boolean checkLoginWithListener(View parent, String extra, View.OnClickListener listener) {
        return checkVisitorAction(parent, extra, listener, null, null);
    }

    /**
     * A colour that stands out from the bar's ground colours the right text. One in the ground's
     * own shade (a page's background colour, or white on a light bar) becomes the text's ground, and
     * the text is dark (white on a dark colour) with the colour's alpha, so a dimmed state still shows.
     */
    public void setTitleMode(int mode) {
        View title = findViewById(R.id.v_title);
        if (title == null) {
            return;
        }
        // May be null; the loop then never runs, ground stays white, and the plain text-colour
        // path is taken.
        TextView tv = title.findViewById(R.id.tv_top_right);
        int ground = Color.WHITE;
        // Walks from the text view up through every View parent. The first fully opaque
        // ColorDrawable background wins, and translucent ones are skipped. Because of this, ground
        // is always opaque, which ColorUtils.calculateContrast requires of its background.
        for (View v = tv; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getBackground() instanceof ColorDrawable && Color.alpha(((ColorDrawable) v.getBackground()).getColor()) == 255) {
                ground = ((ColorDrawable) v.getBackground()).getColor();
                break;
            }
        }
        // Contrast of 2:1 or more counts as readable. For example, mode 0x80FFFFFF over a white
        // ground blends to white, contrast 1, so the pill path is taken.
        if (tv == null || ColorUtils.calculateContrast(mode, ground) >= 2) {
            TitleBarLoadingHelper.setTopRightTextColor(title, mode);
            return;
        }
        GradientDrawable pill = new GradientDrawable();
        // The pill uses the colour with full alpha, so only the text carries the original
        // transparency.
        pill.setColor(mode | 0xFF000000);
        pill.setCornerRadius(ScreenUtil.dp2px(14));
        tv.setBackground(pill);
        tv.setPadding(ScreenUtil.dp2px(10), ScreenUtil.dp2px(4), ScreenUtil.dp2px(10), ScreenUtil.dp2px(4));
        // Continuing the example, luminance of 0xFFFFFFFF is 1 > 0.5, so the text becomes
        // 0x80333333: dark grey with the original alpha of 0x80.
        tv.setTextColor(Color.alpha(mode) << 24 | (ColorUtils.calculateLuminance(mode | 0xFF000000) > 0.5 ? 0x333333 : 0xFFFFFF));
    }

    /**
     * In visitor mode, it logs the statistics event when a name is given (with params when they
     * are non-null), starts the login check, and returns true. A signed-in user gets false with no
     * side effects.
     */
    public boolean checkVisitorAction(View parent, String extra, View.OnClickListener listener, String statis, Map<String, String> params) {
        if (isVisitorMode()) {
            if (!TextUtils.isEmpty(statis)) {
                if (params != null) {
                    EventLogger.logEventWithParams(statis, params);
                } else {
                    EventLogger.logEvent(statis);
                }
            }
            UserIdProvider.checkLogin(activity, parent, extra, listener);
            return true;
        } else {
            return false;
        }
    }

    public void setTitleColorMode(int mode) {
        TitleBarLoadingHelper.setTopRightTextSize(findViewById(R.id.v_title), mode);
    }

    /**
     * Same as checkVisitorAction, with the fixed event name "touch_enter_login_page".
     */
    public boolean checkVisitorWithTracking(View parent, String extra, View.OnClickListener listener, Map<String, String> params) {
        return checkVisitorAction(parent, extra, listener, "touch_enter_login_page", params);
    }

    public void setTitleFlag(boolean mode) {
        TitleBarLoadingHelper.setTopRightVisible(findViewById(R.id.v_title), mode);
    }

    /**
     * Shows the loading dialog with no message; it cannot be cancelled.
     */
    public void showLoadingMessage() {
        showLoadingMessage(null, false);
    }

    public void showLoadingMessage(String msg) {
        showLoadingMessage(msg, false);
    }

    public void cancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.cancelLoading();
        }
    }

    /**
     * Goes through runOnUiThread, so it can be called from any thread; on the main thread it runs
     * at once. One LoadingDialog is created lazily and reused for later calls.
     */
    public void showLoadingMessage(final String msg, final boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (getLoadingDialog(BaseActivity.this) == null) {
                        setLoadingDialog(BaseActivity.this, new LoadingDialog(activity));
                    }
                    getLoadingDialog(BaseActivity.this).showLoading(msg, cancelable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissLoading();
        }
    }

    /**
     * The retry click reloads only when the network is available; otherwise it shows the retry
     * view again. The reload always passes showLoading false, whatever the first load used.
     */
    public void showRetryLoading(final View parent, final int code, final String extra, final String btn, final View.OnClickListener listener) {
        TitleBarLoadingHelper.showLoadFailed(getLoadingView(parent), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkAvailable(activity, true)) {
                    loadAsync(parent, false, code, extra, btn, listener);
                } else {
                    showRetryLoading(parent, code, extra, btn, listener);
                }
            }
        });
    }

    public void closeLoading(View parent) {
        closeLoading(parent, false);
    }

    /**
     * success is passed through to the helper. showResult passes its showLoading flag here.
     */
    public void closeLoading(View parent, boolean success) {
        TitleBarLoadingHelper.hideLoadingView(getLoadingView(parent), success);
    }

    public void showEmptyView(final View parent, final int code, final String extra) {
        showEmptyView(parent, code, extra, null, null);
    }

    /**
     * The loading dialog is dismissed only if it is showing. Every registered non-null dialog is
     * cancelled, and the list is then emptied.
     */
    public void dismissAllDialogs() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismissLoading();
            }
            if (dialogs != null) {
                for (Dialog dialog : dialogs) {
                    if (dialog != null) {
                        dialog.cancel();
                    }
                }
                dialogs.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With an empty button text, no button is shown and the listener is ignored. With button text
     * and no listener, the default click reloads or shows retry like showRetryLoading, passing a
     * null listener on.
     */
    public void showEmptyView(final View parent, final int code, final String extra, final String btn, final View.OnClickListener listener) {
        if (TextUtils.isEmpty(btn)) {
            TitleBarLoadingHelper.showEmpty(getLoadingView(parent), code, extra, null, null);
        } else {
            TitleBarLoadingHelper.showEmpty(getLoadingView(parent), code, extra, btn, listener == null ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isNetworkAvailable(activity, true)) {
                        loadAsync(parent, false, code, extra, btn, null);
                    } else {
                        showRetryLoading(parent, code, extra, btn, null);
                    }
                }
            } : listener);
        }
    }

    public void dismissDialogByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        try {
            if (dialogs != null) {
                // Iterates backwards because removeDialog shrinks the list during the loop. Only
                // BaseDialog entries can match a tag.
                for (int i = dialogs.size() - 1; i >= 0; i--) {
                    final Dialog dialog = dialogs.get(i);
                    if (dialog != null && dialog instanceof BaseDialog) {
                        BaseDialog baseDialog = (BaseDialog) dialog;
                        if (tag.equals(baseDialog.getTag())) {
                            baseDialog.cancel();
                            removeDialog(baseDialog);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showEmptyView(final View parent, final String btn) {
        showEmptyView(parent, 0, null, btn, null);
    }

    /**
     * Overridable. finish calls it right after super.finish so the transition applies to this
     * exit.
     */
    protected void playExitAnimation() {
        overridePendingTransition(R.anim.common_in_from_left, R.anim.common_out_to_right);
    }

    /**
     * A res of 0 selects the default visitor drawable. The click runs the visitor check with the
     * given statistics name and params.
     */
    public void showVisitor(final View parent, int res, final String extra, final String statis, final Map<String, String> params) {
        if (res == 0) {
            res = R.drawable.common_ic_visitor_mode;
        }
        TitleBarLoadingHelper.showVisitorMode(getLoadingView(parent), res, extra, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVisitorAction(parent, null, null, statis, params);
            }
        });
    }

    /**
     * Clears the flag before finishing, so finish plays no transition. The flag stays false
     * afterwards.
     */
    public void disableExitAnimation() {
        animateExit = false;
        finish();
    }

    /**
     * 页面跳转
     */
    public void openActivity(Class<?> nextActivity) {
        Intent intent = new Intent(this, nextActivity);
        this.startActivity(intent);
    }

    public boolean isVisitorMode() {
        return UserIdProvider.isVisitor();
    }

    /**
     * Returning false makes setContentLayout and initBindingLayout return before any content or
     * init hook runs; the activity is not finished here.
     */
    protected boolean checkIntent(Intent intent) {
        return true;
    }

    /**
     * Called from onResume before ActionLogger.currentPage is updated, so the last argument names
     * the page the user came from.
     */
    public void trackPageEnter() {
        ActionLogger.logEventWithSource("浏览", "进入页面",
                getClass().getSimpleName(), startTime, "0", ActionLogger.currentPage);
    }

    /**
     * With a null parent, it searches the activity content and caches only a found view; a miss is
     * searched again on the next call. A non-null parent is searched each time.
     */
    public final View getLoadingView(View parent) {
        if (parent == null) {
            if (loadingView == null) {
                loadingView = activity.findViewById(R.id.in_loading);
            }
            return loadingView;
        }
        return parent.findViewById(R.id.in_loading);
    }

    /**
     * Called at the end of onPause.
     */
    public void trackPageExit() {
        ActionLogger.logEventWithSource("浏览", "退出页面",
                getClass().getSimpleName(), startTime, "0", ActionLogger.currentPage);
    }

    /**
     * For example, an offset of 1500 ms returns the device clock plus 1.5 s.
     */
    public long getCurrentTime() {
        return System.currentTimeMillis() + this.timeOffset;
    }

    /**
     * Logs only when EventBusUtils.unregister reports true.
     */
    public void unregisterEventBus() {
        if (EventBusUtils.unregister(this)) {
            LogUtil.info(tag, "unregisterEvent");
        }
    }

    public Object getExtra(String key, Object defValue) {
        if (extras != null) {
            Object obj = extras.get(key);
            if (obj != null) {
                return obj;
            }
        }
        return defValue;
    }

    /**
     * 获取标题栏TextView
     */
    public TextView getTitleView() {
        // Prefers "tv_title" inside "v_title"; a "tv_title" elsewhere is used only when "v_title"
        // is absent. Only a non-null result is cached, so a miss is looked up again.
        if (titleView == null) {
            View view = findViewById(R.id.v_title);
            if (view != null) {
                titleView = view.findViewById(R.id.tv_title);
            } else {
                try {
                    titleView = findViewById(R.id.tv_title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return titleView;
    }

    /**
     * 初始化使用View Binding的页面
     *
     * @param binding 包含根视图的View Binding对象
     */
    public void initBindingLayout(final ViewBinding binding) {
        // Same order as setContentLayout. A null binding skips setContentView but still runs every
        // hook.
        if (!checkIntent(getIntent())) {
            return;
        }
        if (binding != null) {
            setContentView(binding.getRoot());
        }
        // onPreInit runs after the content is set and before the title view is cached and initView
        // runs.
        onPreInit();
        getTitleView();
        initView();
        setupViews();
        onViewReady();
    }

    /**
     * 初始化不使用View Binding的页面
     *
     * @param layoutId 布局id
     */
    public void setContentLayout(final int layoutId) {
        if (!checkIntent(getIntent())) {
            return;
        }
        // A layoutId of 0 keeps any existing content view and still runs the hooks.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        onPreInit();
        getTitleView();
        initView();
        setupViews();
        onViewReady();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info(tag, "onCreate");
        // Locks portrait only on SDK levels above O (API 26).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));
        // Registered here and removed in onDestroy.
        ActivityStack.addActivity(this);
    }

    /**
     * 初始化视图之前需要做的事情
     */
    public void onPreInit() {

    }

    protected void initView() {
    }

    /**
     * 视图初始化完成后回调
     */
    protected void onViewReady() {
    }

    @Override
    protected void onDestroy() {
        LogUtil.info(tag, "onDestroy");
        // Clears pending result runnables first, so none reaches a destroyed page.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        // Does nothing if onPause already released while finishing.
        release();
        ActivityStack.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to onClickBack(true). Other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickBack(boolean isDeviceBack) {
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        LogUtil.info(tag, "onPause");
        MiscUtils.markStart();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
        // Cleans up while finishing, earlier than onDestroy would.
        if (isFinishing()) {
            release();
        }
        trackPageExit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        LogUtil.info(tag, "onResume");
        ActivityStack.setCurrentActivity(this);
        MiscUtils.markEnd();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
        trackPageEnter();
        // Set after trackPageEnter, so pages opened later log this page as their source.
        ActionLogger.currentPage = getClass().getSimpleName();
    }

    /**
     * 退出游客模式时回调{@link #onVisitorModeChanged()}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onVisitorModeEvent(EventBean bean) {
        if (bean == null || bean.type == null) {
            return;
        }
        if (bean.type.equals("is_visitor_mode")) {
            // Reacts only when the value is false. The value must be a Boolean; a null value
            // throws when unboxed. Delivered on the main thread, and only after registerEvents.
            if (!(boolean) bean.value) {
                if (ChannelInfo.isSpecialChannel) {
                    onVisitorModeChanged();
                } else {
                    try {
                        onVisitorModeChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void onVisitorModeChanged() {

    }

    /**
     * onDataBound runs first. The loading view is closed only for a CommonResponse; for other data
     * it stays for the subclass to close.
     */
    public void showResult(View parent, Object data, boolean showLoading) {
        onDataBound(data);
        if (data instanceof CommonResponse) {
            closeLoading(parent, showLoading);
        }
    }

    protected void onDataBound(Object data) {

    }


    @Override
    public void setTitleColor(int mode) {
        // Colours the custom title view instead of the framework title.
        if (getTitleView() != null) {
            titleView.setTextColor(mode);
        }
    }

    public void showLoading(View parent) {
        TitleBarLoadingHelper.showLoading(getLoadingView(parent));
    }

    public void showTitleWithData(String main, Object sub) {
        // main goes into the sub slot and sub into the tsOrDes slot, and the main slot is left
        // empty.
        setTitleInfo("", main, sub);
    }

    @Override
    public void finish() {
        // The transition is set after super.finish so that it applies to this exit.
        super.finish();
        if (animateExit) {
            playExitAnimation();
        } else {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public Resources getResources() {
        // 禁止字体大小跟随系统设置改变
        Resources resources = super.getResources();
        Configuration c = new Configuration();
        // setToDefaults leaves fontScale at 1, and updateConfiguration applies it. This runs on
        // every getResources call.
        c.setToDefaults();
        resources.updateConfiguration(c, resources.getDisplayMetrics());
        return resources;
    }

    public void showLoadingNet(View parent) {
        showRetryLoading(parent, 0, null, null, null);
    }

    public void showLoadingNothing(View parent) {
        showEmptyView(parent, 0, null, null, null);
    }

    /**
     * 设置标题栏信息
     */
    public void setTitleInfo(String main, String sub, Object tsOrDes) {
        setTitleInfoFull(main, sub, tsOrDes, null);
    }

    public void setTitleInfoFull(String main, String sub, Object tsOrDes, Object tag) {
        TitleBarLoadingHelper.setupTitleBar(findViewById(R.id.v_title), this, main, sub, tsOrDes, tag);
    }

    /**
     * 设置状态栏样式
     */
    public void setStatusBarStyle(boolean isLightStatusBar) {
        StatusBarHelper.setTransparent(this);
        // Light status bar content is forced when asked for, or when statusBarMode is 5.
        if (isLightStatusBar || statusBarMode == 5) {
            StatusBarHelper.setLightStatusBar(this, true);
        }
        getStatusBarHeight();
    }

    public void loadAsync(View parent) {
        // Defaults: showLoading false, code 0, no extra text, no button, no listener.
        loadAsync(parent, false, 0, null, null, null);
    }

    public void loadAsync(View parent, String btn) {
        loadAsync(parent, false, 0, null, btn, null);
    }

    public void loadAsync(View parent, boolean showLoading, int code, String extra) {
        loadAsync(parent, showLoading, code, extra, null, null);
    }

    public void loadAsync(View parent, boolean showLoading, int code, String extra, String btn) {
        loadAsync(parent, showLoading, code, extra, btn, null);
    }

    public void loadAsync(final View parent, final boolean showLoading, final int code, final String extra, final String btn, final View.OnClickListener listener) {
        // Shows the loading view on the caller's thread, then runs fetchData on a pool thread.
        showLoading(parent);
        ThreadPoolUtil.execute(new LoadRunnable(parent, code, extra, btn, listener, showLoading));
    }

    public void registerEvents() {
        // Required for onVisitorModeEvent to be delivered. Logs only when the helper reports a new
        // registration.
        if (EventBusUtils.registerIfAbsent(this)) {
            LogUtil.info(tag, "registerEvent");
        }
    }

    public void showTitleEmpty() {
        setTitleInfo("", null, null);
    }

    public void showTitleMessage(String msg) {
        setTitleInfo("", msg, null);
    }

    public void setupEvents() {
        registerEvents();
    }

    public boolean enableInteractive() {
        // Compares with true and writes true. The value never changes; the call returns whether
        // interactive is already true, read under the lock.
        return compareAndSetInteractive(true, true);
    }

    /**
     * Sets target only if the current value equals expectedValue, under the activity lock. For
     * example, with interactive false, (false, true) sets it and returns true, and a second
     * identical call returns false.
     */
    public synchronized boolean compareAndSetInteractive(boolean expectedValue, boolean target) {
        boolean curr = interactive;
        if (curr == expectedValue) {
            interactive = target;
            return true;
        }
        return false;
    }

    public boolean enableLoadable() {
        // Like enableInteractive: reports whether loadable is already true and leaves it
        // unchanged.
        return compareAndSetLoadable(true, true);
    }

    public synchronized boolean compareAndSetLoadable(boolean expectedValue, boolean target) {
        boolean curr = loadable;
        if (curr == expectedValue) {
            loadable = target;
            return true;
        }
        return false;
    }

    /**
     * Inner class, so it reads fetchData, uiHandler and the view methods of the enclosing
     * activity. It keeps the load parameters so the result can show the matching empty or retry
     * view.
     */
    public class LoadRunnable implements Runnable {

        private final View parent;
        private final boolean showLoading;
        private final int code;
        private final View.OnClickListener listener;
        private final String extra;
        private final String btn;

        public LoadRunnable(View parent, int code, String extra, String btn, View.OnClickListener listener, boolean showLoading) {
            this.parent = parent;
            this.code = code;
            this.extra = extra;
            this.btn = btn;
            this.listener = listener;
            this.showLoading = showLoading;
        }

        @Override
        public void run() {
            // An exception from fetchData leaves data null, which shows the network failure view.
            Object data = null;
            try {
                data = fetchData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (activity != null) {
                // A finishing activity gets no result posted. onDestroy also clears anything
                // already queued.
                if (!activity.isFinishing()) {
                    uiHandler.post(new ResultRunnable(data));
                }
            }
        }

        /**
         * Runs on uiHandler's thread and turns one fetch result into a view state.
         */
        public class ResultRunnable implements Runnable {

            private Object data;

            public ResultRunnable(Object data) {
                this.data = data;
            }

            @Override
            public void run() {
                try {
                    // Null data shows retry; a CommonResponse with isNoDate shows the empty view;
                    // anything else goes to showResult.
                    if (data != null) {
                        if (data instanceof CommonResponse) {
                            CommonResponse response = (CommonResponse) data;
                            if (response.isNoDate()) {
                                showEmptyView(parent, code, extra, btn, listener);
                            } else {
                                showResult(parent, data, showLoading);
                            }
                        } else {
                            showResult(parent, data, showLoading);
                        }
                    } else {
                        showRetryLoading(parent, code, extra, btn, listener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On the special channel, a dialog with the message and stack trace is shown
                    // and the page stays open. Elsewhere a toast is shown and the page finishes.
                    if (ChannelInfo.isSpecialChannel) {
                        String msg = e.getMessage() + "\n" + LogUtil.getStackTrace();
                        new ConfirmDialog(activity, true, "数据异常", tag + "\n" + msg, "知道了").show();
                        LogUtil.error(tag, msg);
                    } else {
                        ToastUtil.show("数据异常");
                        finish();
                    }
                }
                try {
                    // Runs for every result, including null data and after a failed display, and
                    // is guarded separately.
                    afterLoadData(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
