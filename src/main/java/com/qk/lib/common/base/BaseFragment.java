/*
 * Base fragment that sets up its layout in two phases, loads data in the background behind a
 * shared loading panel, drives the title bar, gates actions behind visitor-mode login and cleans
 * up when it leaves. Subclasses call init, or call initLayout and let onResume call loadLayout;
 * either way the root view is found first, then screenAdapt, initView and load run once. loading()
 * marks an update, shows the panel and runs a DataLoadTask on a pool thread, which calls loadData
 * and posts a DataResultTask to mHandler. That task picks loadDataOK, the empty panel or the
 * network-failure panel, then calls loadEnd and clears the update mark. checkClean unsubscribes,
 * releases the timer and calls clean, guarded by mIsNeedClean so a finished cleanup is not
 * repeated.
 */
package com.qk.lib.common.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.R;
import com.qk.lib.common.bean.EventBean;
import com.qk.lib.common.view.MarqueeChangeTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionLogger;
import unnamed.AppUtils;
import unnamed.ChannelInfo;
import unnamed.CommonResponse;
import unnamed.TitleBarLoadingHelper;
import unnamed.EventBusUtils;
import unnamed.EventLogger;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ScreenUtil;
import unnamed.ThreadPoolUtil;
import unnamed.TimerHelper;
import unnamed.TopBarClickListener;
import unnamed.UserIdProvider;

public class BaseFragment extends Fragment implements TopBarClickListener {
    /**
     * Runtime subclass simple name, used as the log tag, the analytics page name and the heading
     * of DataResultTask's error dialog.
     */
    public final String TAG = this.getClass().getSimpleName();

    /**
     * Sent with every page enter and exit event; stays 0 unless a subclass sets it.
     */
    public long mId;
    /**
     * Set by initLayout from getActivity(), so a host that is not a BaseActivity makes that cast
     * throw. It is null until initLayout runs, and timer callbacks, dialogs, visitor checks and
     * DataLoadTask's post all depend on it.
     */
    public BaseActivity activity;
    /**
     * Root view, kept when the view is recreated; onCreateView returns it and the title and
     * loading helpers search it, so they need initLayout to have run.
     */
    public View v;
    public TextView tvTitle;
    /**
     * Created by the first startTimerUpdate and reused by later calls.
     */
    public TimerHelper mTimerUpdateHelp;
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try{
                initHandler(msg);
            }catch (Exception e1){
                e1.printStackTrace();
            }
        }
    };

    /**
     * Default loading panel, cached by initLayout(ViewBinding) or lazily by getLoadingView.
     */
    public View vLoading;
    /**
     * True once loadLayout has run initView and load; checkUpdate ignores requests before then.
     */
    public boolean mIsLoadLayout;
    public boolean mIsResumed;

    /**
     * Starts false; isInit() tests for true without changing anything, so it returns false until
     * isInit(false, true) has flipped the flag.
     */
    private boolean mIsInit;
    private boolean mIsInitLayout;
    /**
     * Set by loading() and checkUpdate through isUpdate(false, true), cleared by DataResultTask
     * with isUpdate(true, false) after loadEnd.
     */
    private boolean mIsUpdate;
    /**
     * Starts true and turns false after checkClean completes, so onPause and onDestroy do not both
     * clean.
     */
    private boolean mIsNeedClean = true;

    @Override
    public void onResume() {
        super.onResume();
        mIsResumed = true;

        LogUtil.info(TAG, "onResume");

        // A layout prepared with initLayout before the fragment was shown is loaded on first
        // resume; loadLayout returns early if initLayout has not run.
        if (!mIsLoadLayout) {
            loadLayout();
        }
        // Paired with onPageEnd in onPause under the same TAG, so the analytics page span matches
        // the resumed period.
        MobclickAgent.onPageStart(TAG);
        statsEnter();
        // Set after statsEnter, so the enter event still carries the previous page as its source.
        ActionLogger.currentPage = getClass().getSimpleName();
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsResumed = false;

        LogUtil.info(TAG, "onPause");

        MobclickAgent.onPageEnd(TAG);
        // Cleans early only when the fragment is being removed or its activity is finishing; an
        // ordinary pause keeps subscriptions and the timer.
        if (isRemoving() || (activity != null && activity.isFinishing())) {
            checkClean();
        }

        // The exit event still uses ActionLogger.currentPage, which onResume set to this class
        // name unless another page changed it since.
        statsExit();
    }

    @Override
    public void onDestroy() {
        LogUtil.info(TAG, "onDestroy");

        if (mHandler != null) {
            // Drops queued messages and posted DataResultTasks so no load result is handled after
            // destruction.
            mHandler.removeCallbacksAndMessages(null);
        }

        // Covers the case where onPause did not clean; if checkClean already completed, this call
        // does nothing.
        checkClean();
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.info(TAG, "onCreate");

        // Arguments are read only when present, so readArguments never receives null.
        Bundle args = getArguments();
        if (args != null) {
            readArguments(args);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On view recreation the kept root is reused: its earlier parent has all child views
        // removed so the root is detached and can be returned and attached again.
        if (v != null) {
            LogUtil.info(TAG, "onCreateView v != null");

            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
                LogUtil.info(TAG, "onCreateView removeAllViewsInLayout");
            }
        } else {
            LogUtil.info(TAG, "onCreateView v == null");
            // First creation: the hook is expected to call init or initLayout to set v; otherwise
            // null is returned and the fragment has no view.
            onCreateView();
        }
        return v;
    }

    /**
     * Runs once per fragment: both overloads set mIsInitLayout, so whichever is called second is
     * ignored. Takes the root from the binding and caches the loading panel.
     */
    public synchronized void initLayout(ViewBinding vb) {
        if (mIsInitLayout) {
            return;
        }
        activity = (BaseActivity) getActivity();
        v = vb.getRoot();
        vLoading = v.findViewById(R.id.in_loading);

        mIsInitLayout = true;

        LogUtil.info(TAG, "initLayout");
    }

    public synchronized void initLayout(int layoutId) {
        if (mIsInitLayout) {
            return;
        }
        activity = (BaseActivity) getActivity();
        // The activity's framelayout is only the parent for layout params, with attachToRoot
        // false, so onCreateView can return the view; vLoading is left for getLoadingView to find
        // lazily.
        v = activity.getLayoutInflater().inflate(layoutId, (ViewGroup) activity.findViewById(R.id.framelayout), false);

        mIsInitLayout = true;

        LogUtil.info(TAG, "initLayout");
    }

    /**
     * Requires initLayout and runs at most once. The flag is set only after load returns, so if a
     * hook throws it stays false and the next onResume tries again.
     */
    public synchronized void loadLayout() {
        if (!mIsInitLayout) {
            return;
        }
        if (mIsLoadLayout) {
            return;
        }

        LogUtil.info(TAG, "loadLayout start");

        // Hooks run in this order: screenAdapt, title lookup (so title setters work inside
        // initView), initView, then load.
        screenAdapt();

        //标题
        getTitleView();

        initView();
        load();

        mIsLoadLayout = true;

        LogUtil.info(TAG, "loadLayout end");
    }

    public void screenAdapt() {
    }

    public void initView() {
    }

    public void load() {
    }

    /**
     * Builds and loads the layout right away instead of waiting for onResume.
     */
    public void init(int layoutId) {
        initLayout(layoutId);

        loadLayout();
    }


    public void init(ViewBinding vb) {
        initLayout(vb);

        loadLayout();
    }

    @Override
    public void onClickTopRight(View v) {
    }

    @Override
    public void onClickTopRight2(View v) {
    }

    /**
     * Same as isInit(true, true): reports whether mIsInit is already true, leaving it true.
     */
    public boolean isInit() {
        return isInit(true, true);
    }

    /**
     * Compare-and-set: when mIsInit equals expect it becomes update and true is returned,
     * otherwise nothing changes. For example, isInit(false, true) returns true on the first call
     * and false on every later one.
     */
    public synchronized boolean isInit(boolean expect, boolean update) {
        if (mIsInit == expect) {
            mIsInit = update;
            return true;
        }
        return false;
    }

    public boolean isUpdate() {
        return isUpdate(true, true);
    }

    /**
     * Same compare-and-set on mIsUpdate. With it false, isUpdate(false, true) returns true and
     * sets it; a repeat returns false until DataResultTask calls isUpdate(true, false).
     */
    public synchronized boolean isUpdate(boolean expect, boolean update) {
        if (mIsUpdate == expect) {
            mIsUpdate = update;
            return true;
        }
        return false;
    }

    /**
     * Unsubscribes from events and releases the timer before the subclass clean hook.
     */
    public synchronized void checkClean() {
        if (mIsNeedClean) {
            //取消订阅事件
            unregisterEvent();
            cleanTimerUpdate();

            // When ChannelInfo.isSpecialChannel is set, an exception from clean propagates and
            // mIsNeedClean stays true; otherwise it is printed and cleanup is marked done.
            if (ChannelInfo.isSpecialChannel) {
                LogUtil.info(TAG, "clean");
                clean();
            } else {
                try {
                    clean();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mIsNeedClean = false;
        }
    }

    /**
     * Calls doUpdate only after loadLayout and only when no update is marked; since the mark is
     * cleared only by a DataResultTask, later calls are skipped until a load result has been
     * handled.
     */
    public void checkUpdate(boolean update) {
        if (!mIsLoadLayout) {
            return;
        }

        if (isUpdate(false, true)) {
            doUpdate(update);
        }
    }

    public void stopTimerUpdate() {
        if (mTimerUpdateHelp != null) {
            mTimerUpdateHelp.pause();
        }
    }

    /**
     * period is passed to setInterval and interval to setDelay; the callback reaches the UI
     * through activity, so initLayout must have run first.
     */
    public void startTimerUpdate(int period, int interval) {
        if (mTimerUpdateHelp == null) {
            mTimerUpdateHelp = new TimerHelper(period, new TimerHelper.Callback() {
                @Override
                public void update() {
                    // doTimerUpdate runs on the UI thread, and its exceptions are printed and
                    // logged instead of reaching the timer.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                doTimerUpdate();
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.debugLogging(TAG, "doTimerUpdate e: " + e);
                            }
                        }
                    });
                }
            });
        }
        mTimerUpdateHelp.setInterval(period);
        mTimerUpdateHelp.setDelay(interval);
    }

    /**
     * Releases the helper but keeps the reference, so a later startTimerUpdate reuses this
     * released TimerHelper rather than building a new one.
     */
    public void cleanTimerUpdate() {
        if (mTimerUpdateHelp != null) {
            mTimerUpdateHelp.release();
        }
    }

    public void clean() {
    }

    public void doUpdate(boolean update) {
    }

    public void doTimerUpdate() {
    }

    public void setTitleStyle(boolean isWhiteBg, boolean isShadow) {
        // Prefers the combined title-and-status container and falls back to the plain title bar.
        View view = v.findViewById(R.id.v_title_and_status);
        if (view == null) {
            view = v.findViewById(R.id.v_title);
        }
        TitleBarLoadingHelper.setTitleBarStyle(view, isWhiteBg, isShadow);
    }

    /**
     * title
     */
    public TextView getTitleView() {
        // Looks for tv_title inside v_title first, then anywhere in the root; a null result is not
        // cached, so the search repeats on later calls.
        if (tvTitle == null) {
            View view = v.findViewById(R.id.v_title);
            if (view != null) {
                tvTitle = view.findViewById(R.id.tv_title);
            } else {
                tvTitle = v.findViewById(R.id.tv_title);
            }
        }
        return tvTitle;
    }

    public void setTitleClick(View.OnClickListener l) {
        TextView tv = getTitleView();
        if (tv != null) {
            tv.setOnClickListener(l);
        }
    }

    public void setTitle(String title) {
        TextView tv = getTitleView();
        if (tv != null) {
            tvTitle.setText(title == null ? "" : title);
        }
    }

    public void setTitleColor(int color) {
        TextView tv = getTitleView();
        if (tv != null) {
            tvTitle.setTextColor(color);
        }
    }

    public void setTitleMarquee(boolean isMarquee) {
        TextView tv = getTitleView();
        // Marquee toggling applies only when the title view is a MarqueeChangeTextView; other
        // TextViews are left unchanged.
        if (tv != null && tvTitle instanceof MarqueeChangeTextView) {
            ((MarqueeChangeTextView) tvTitle).setMarquee(isMarquee);
        }
    }

    /**
     * Centering shrinks the title to its text width; setTitleLeft instead stretches it to the
     * parent width with left gravity.
     */
    public void setTitleCenter() {
        TextView tv = getTitleView();
        if (tv != null) {
            tvTitle.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.requestLayout();
        }
    }

    public void setTitleLeft() {
        TextView tv = getTitleView();
        if (tv != null) {
            tvTitle.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            tvTitle.setGravity(Gravity.LEFT);
            tvTitle.requestLayout();
        }
    }

    /**
     * The shorter overloads fill the left text with an empty string and a missing middle or right
     * item with null.
     */
    public void initTitle(String left, String middle, Object right) {
        initTitle(left, middle, right, null);
    }

    public void initTitle(String middle, Object right) {
        initTitle("", middle, right);
    }

    public void initTitle(String middle) {
        initTitle("", middle, null);
    }

    public void initTitle() {
        initTitle("", null, null);
    }

    /**
     * Each title-bar call looks up v_title in the root and passes it to TitleBarLoadingHelper,
     * here with this fragment as the TopBarClickListener; the top-right setters below follow the
     * same pattern.
     */
    public void initTitle(String left, String middle, Object right, Object right2) {
        View titleBar = v.findViewById(R.id.v_title);
        TitleBarLoadingHelper.setupTitleBar(titleBar, this, left, middle, right, right2);
    }

    public void setTopRight(Object right) {
        View titleBar = v.findViewById(R.id.v_title);
        TitleBarLoadingHelper.setupTopRight(titleBar, this, right);
    }

    public void setTopRight2(Object right) {
        View titleBar = v.findViewById(R.id.v_title);
        TitleBarLoadingHelper.setupTopRight2(titleBar, this, right);
    }

    public void setTopRightVisible(boolean flag) {
        View titleBar = v.findViewById(R.id.v_title);
        TitleBarLoadingHelper.setTopRightVisible(titleBar, flag);
    }

    public void setTopRight2Visible(boolean flag) {
        View titleBar = v.findViewById(R.id.v_title);
        TitleBarLoadingHelper.setTopRight2Visible(titleBar, flag);
    }

    public void setTopRightTextSize(int size) {
        View titleBar = v.findViewById(R.id.v_title);
        TitleBarLoadingHelper.setTopRightTextSize(titleBar, size);
    }

    public void setTopRight2TextSize(int size) {
        View titleBar = v.findViewById(R.id.v_title);
        TitleBarLoadingHelper.setTopRight2TextSize(titleBar, size);
    }

    public void setTopRightTextColor(int color) {
        View titleBar = v.findViewById(R.id.v_title);
        TitleBarLoadingHelper.setTopRightTextColor(titleBar, color);
    }

    public void setTopRight2TextColor(int color) {
        View titleBar = v.findViewById(R.id.v_title);
        TitleBarLoadingHelper.setTopRight2TextColor(titleBar, color);
    }

    public void setTopRightTextBg(int color, RectF rectF, int height) {
        View titleBar = v.findViewById(R.id.v_title);
        TitleBarLoadingHelper.styleTopRightText(titleBar, color, rectF, height);
    }

    public void setTopRight2TextBg(int color, RectF rectF, int height) {
        View titleBar = v.findViewById(R.id.v_title);
        TitleBarLoadingHelper.styleTopRight2Text(titleBar, color, rectF, height);
    }

    public void setTopRightRedPoint(boolean flag) {
        View titleBar = v.findViewById(R.id.v_title);
        TitleBarLoadingHelper.setTopRightRedPointVisible(titleBar, flag);
    }

    public void setTopRight2RedPoint(boolean flag) {
        View titleBar = v.findViewById(R.id.v_title);
        TitleBarLoadingHelper.setTopRight2RedPointVisible(titleBar, flag);
    }

    /**
     * 适配状态栏
     */
    public void adapterStatus() {
        // Applies the status-bar height to the v_status view of the root.
        ScreenUtil.applyStatusBarHeight(v.findViewById(R.id.v_status));
    }

    /**
     * loading
     */
    private View getLoadingView(View view) {
        // A null view selects the fragment's own panel, cached in vLoading; a non-null view
        // selects the in_loading child of that view, so one fragment can drive several panels.
        if (view == null) {
            if (vLoading == null) {
                vLoading = v.findViewById(R.id.in_loading);
            }
            return vLoading;
        } else {
            return view.findViewById(R.id.in_loading);
        }
    }

    //loadDataOK
    public void loadDataOK(View v, Object result, boolean isBg) {
        // updateUI always runs, but the panel is closed only for CommonResponse results; other
        // result types leave hiding it to the subclass.
        updateUI(result);
        if (result instanceof CommonResponse) {
            closeLoading(v, isBg);
        }
    }

    public void updateUI(Object result) {
    }

    public void showLoading(View v) {
        TitleBarLoadingHelper.showLoading(getLoadingView(v));
    }

    public void closeLoading(View v) {
        closeLoading(v, false);
    }

    public void closeLoading(View v, boolean isBg) {
        TitleBarLoadingHelper.hideLoadingView(getLoadingView(v), isBg);
    }

    //loading
    public void loading(View v, boolean isBg, int iconRes, String text, String buttonText) {
        loading(v, isBg, iconRes, text, buttonText, null);
    }

    public void loading(View v, boolean isBg, int iconRes, String text) {
        loading(v, isBg, iconRes, text, null, null);
    }

    /**
     * The one string is passed as buttonText with no message text, so an empty result shows a
     * button that retries.
     */
    public void loading(View v, String text) {
        loading(v, false, 0, null, text, null);
    }

    public void loading(View v) {
        loading(v, false, 0, null, null, null);
    }

    /**
     * Marks an update before showing the panel and starting the task. The DataLoadTask keeps v,
     * icon, texts, listener and isBg so the result step can rebuild the same panel.
     */
    public void loading(View v, boolean isBg, int iconRes, String text, String buttonText, View.OnClickListener listener) {
        //设定为有更新
        isUpdate(false, true);

        //展示加载中
        showLoading(v);

        //开始获取数据
        ThreadPoolUtil.execute(new DataLoadTask(this, v, iconRes, text, buttonText, listener, isBg));
    }

    @Nullable
    public Object loadData() {
        return null;
    }

    /**
     * Called on mHandler's thread after every handled result, whether it was success, empty,
     * failure or an exception while showing it.
     */
    public void loadEnd(Object result) {
    }

    public void loadFail() {
    }

    //无数据
    public void showLoadingNothing(View v, int iconRes, String text, String buttonText) {
        showLoadingNothing(v, iconRes, text, buttonText, null);
    }

    public void showLoadingNothing(View v, int iconRes, String text) {
        showLoadingNothing(v, iconRes, text, null, null);
    }

    public void showLoadingNothing(View v, String buttonText) {
        showLoadingNothing(v, 0, null, buttonText, null);
    }

    public void showLoadingNothing(View v) {
        showLoadingNothing(v, 0, null, null, null);
    }

    public void showLoadingNothing(View v, int iconRes, String text, String buttonText, View.OnClickListener listener) {
        // Without button text the empty panel has no button. With one but no listener, the default
        // retries: online it reruns loading with the same parameters and a null listener, offline
        // it shows the network-failure panel.
        if (TextUtils.isEmpty(buttonText)) {
            TitleBarLoadingHelper.showEmpty(getLoadingView(v), iconRes, text, null, null);
        } else {
            if (listener == null) {
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppUtils.isNetworkAvailable(activity, true)) {
                            loading(v, false, iconRes, text, buttonText, null);
                        } else {
                            showLoadingNet(v, iconRes, text, buttonText, null);
                        }
                    }
                };
            }
            TitleBarLoadingHelper.showEmpty(getLoadingView(v), iconRes, text, buttonText, listener);
        }
    }

    public void showVisitorMode(View v, int iconRes, String tip, String atEvent, Map<String, String> props, String from) {
        // 0 means no icon was given and picks the default visitor-mode drawable.
        if (iconRes == 0) {
            iconRes = R.drawable.common_ic_visitor_mode;
        }
        final int finalIconRes = iconRes;
        TitleBarLoadingHelper.showVisitorMode(getLoadingView(v), finalIconRes, tip, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap logs the login-page entry with its source, then runs the visitor check,
                // which logs atEvent when non-empty and asks for login.
                EventLogger.logEventWithParam("touch_enter_login_page", "from", from);
                checkVisitorMode(v, null, null, atEvent, props);
            }
        });
    }

    //无网络
    public void showLoadingNet(View v) {
        showLoadingNet(v, 0, null, null, null);
    }

    public void showLoadingNet(View v, int iconRes, String text, String buttonText, View.OnClickListener listener) {
        // The retry re-checks the network on every tap: online it starts loading again with the
        // same parameters, offline it redraws this panel.
        TitleBarLoadingHelper.showLoadFailed(getLoadingView(v), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppUtils.isNetworkAvailable(activity, true)) {
                    loading(v, false, iconRes, text, buttonText, listener);
                } else {
                    showLoadingNet(v, iconRes, text, buttonText, listener);
                }
            }
        });
    }

    //http
    public void showHttpDialog() {
        showHttpDialog(null, false);
    }

    public void showHttpDialog(String message) {
        showHttpDialog(message, false);
    }

    public void showHttpDialog(String message, boolean dimBackground) {
        // runOnUiThread lets this be called from any thread; the dialog is created on first show
        // and reused, and exceptions while showing are printed.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (dialogHttp == null) {
                        dialogHttp = new LoadingDialog(activity);
                    }
                    dialogHttp.showLoading(message, dimBackground);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private LoadingDialog dialogHttp;

    /**
     * Uses dismissLoading, while closeHttpDialogNow uses cancelLoading; both do nothing if no
     * dialog was ever shown.
     */
    public void closeHttpDialog() {
        if (dialogHttp != null) {
            dialogHttp.dismissLoading();
        }
    }

    public void closeHttpDialogNow() {
        if (dialogHttp != null) {
            dialogHttp.cancelLoading();
        }
    }

    public boolean isVisitorMode() {
        return UserIdProvider.isVisitor();
    }

    /**
     * Overloads with fewer than four arguments pass a null event, so nothing is logged; the
     * four-argument one logs touch_enter_login_page.
     */
    public boolean checkVisitorMode() {
        return checkVisitorMode(null, null, null, null, null);
    }

    public boolean checkVisitorMode(View v) {
        return checkVisitorMode(v, null, null, null, null);
    }

    public boolean checkVisitorMode(View v, String tips) {
        return checkVisitorMode(v, tips, null, null, null);
    }

    public boolean checkVisitorMode(View v, String tips, View.OnClickListener listener) {
        return checkVisitorMode(v, tips, listener, null, null);
    }

    public boolean checkVisitorMode(View v, String tips, View.OnClickListener listener, Map<String, String> props) {
        return checkVisitorMode(v, tips, listener, "touch_enter_login_page", props);
    }

    /**
     * Returns true and starts the login flow only in visitor mode, logging the event first, with
     * props when given; callers skip their action on true.
     */
    public boolean checkVisitorMode(View v, String tips, View.OnClickListener listener, String atEvent, Map<String, String> props) {
        if (isVisitorMode()) {
            if (!TextUtils.isEmpty(atEvent)) {
                if (props != null) {
                    EventLogger.logEventWithParams(atEvent, props);
                } else {
                    EventLogger.logEvent(atEvent);
                }
            }
            UserIdProvider.checkLogin(activity, v, tips, listener);

            return true;
        }
        return false;
    }

    /**
     * Subscribing here is what lets onVisitorModeEvent receive login changes; checkClean
     * unsubscribes again.
     */
    public void initVisitorMode() {
        registerEvent();
    }

    /**
     * 处理登录成功
     */
    public void onLoginSuccess() {
    }

    public void registerEvent() {
        if (EventBusUtils.registerIfAbsent(this)) {
            LogUtil.info(TAG, "registerEvent");
        }
    }

    public void unregisterEvent() {
        if (EventBusUtils.unregister(this)) {
            LogUtil.info(TAG, "unregisterEvent");
        }
    }

    /**
     * 订阅事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onVisitorModeEvent(EventBean eventBean) {
        // Acts only on is_visitor_mode events whose value is false; the value must be a Boolean or
        // the cast throws. When ChannelInfo.isSpecialChannel is set, exceptions from
        // onLoginSuccess propagate; otherwise they are printed.
        if (eventBean != null && eventBean.type != null && eventBean.type.equals("is_visitor_mode")) {
            if (!(boolean) eventBean.value) {
                //登录成功
                if (ChannelInfo.isSpecialChannel) {
                    onLoginSuccess();
                } else {
                    try {
                        onLoginSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void startActivity(Class<?> targetActivity) {
        startActivity(new Intent(getActivity(), targetActivity));
    }

    public void startActivityForResult(Class<?> targetActivity, int code) {
        startActivityForResult(new Intent(getActivity(), targetActivity), code);
    }

    public void statsEnter() {
        // The source is ActionLogger.currentPage at call time; from onResume that is still the
        // previous page.
        ActionLogger.logEventWithSource("浏览", "进入页面", getClass().getSimpleName(), mId, "0", ActionLogger.currentPage);
    }

    public void statsExit() {
        ActionLogger.logEventWithSource("浏览", "退出页面", getClass().getSimpleName(), mId, "0", ActionLogger.currentPage);
    }

    public void readArguments(Bundle bundle) {
    }

    public void onCreateView() {
    }

    public void onTabClick() {
        LogUtil.info(TAG, "onTabClick");
    }

    public void initHandler(Message msg) {
    }

    public void onTabRedPoint(int position, boolean needShow) {
        LogUtil.info(TAG, "onTabRedPoint : " + position + " " + needShow);
    }

    public void onTabSelect(int position) {
        LogUtil.info(TAG, "onTabSelect : " + position);
    }

    public void onTabMsg(Object msg) {
        LogUtil.info(TAG, "onTabMsg : " + msg);
    }

    @Override
    public void onClickBack(boolean isBackKey) {
        // Back from the title bar or the key finishes the whole host activity, whatever isBackKey
        // says.
        getActivity().finish();
    }
}
