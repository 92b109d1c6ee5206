/*
 * Base activity that gives every screen one lifecycle, a background load pipeline and shared
 * dialog handling. initContent runs a fixed setup order: intent check, layout, initViews,
 * onInitData, initListeners. loadInBackground calls buildData off the main thread, then posts the
 * result through handler to showResult, showLoadingMessage or showRetry, all acting on the
 * in_loading view. Progress and registered dialogs are tracked in fields and cancelled together by
 * releaseOnce, which runs once from whichever of onPause (when finishing) or onDestroy comes
 * first. Resume and pause report the page to the app's current-activity slot and to analytics.
 */
package com.qk.qingka.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.qk.qingka.MyApplication;
import com.qk.qingka.R;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import unnamed.LifecycleTracker;
import unnamed.ServiceManager;
import unnamed.NetworkChecker;
import unnamed.DialogHost;
import unnamed.ViewUtils;
import unnamed.DialogFactory;
import unnamed.AnalyticsAgent;
import unnamed.BackgroundExecutor;
import unnamed.Constants;
import unnamed.LoadResult;

/** 所有Activity的基类 */
public class MyActivity extends SwipeBackActivity implements DialogHost {
    /**
     * Simple name of the runtime subclass, not of this base class; used as the analytics page
     * name.
     */
    protected final String className = this.getClass().getSimpleName();
    protected MyActivity context = this;
    /**
     * Created on the first showProgress call and reused afterwards, so title, message and
     * cancelable from later calls are ignored.
     */
    protected Dialog progressDialog;
    /**
     * Set when the progress dialog is shown and reset to 0 by dismissProgress; 0 means no timed
     * dismiss is pending.
     */
    protected long showStartTime;
    protected Dialog tipDialog;
    /**
     * Created lazily by addDialog; it stays null until the first dialog is registered.
     */
    private List<Dialog> dialogs;
    
    private boolean flagB; // 通用标记

    /**
     * A null rootView searches the whole activity; otherwise only the given subtree is searched,
     * so fragments or sub-layouts can each have their own in_loading.
     */
    private View findLoadingView(View rootView) {
        if (rootView == null) {
            return context.findViewById(R.id.in_loading);
        }

        return rootView.findViewById(R.id.in_loading);
    }

    /**
     * Synchronized together with the pendingInit flag, so dialogs are cancelled and onReleased
     * runs at most once, even though both onPause and onDestroy call this.
     */
    private synchronized void releaseOnce() {
        if (pendingInit) {
            dismissAllDialogs();
            onReleased();
            pendingInit = false;
        }
    }

    @Override
    public void addDialog(Dialog dialog) {
        if (dialogs == null) {
            dialogs = new ArrayList<Dialog>();
        }

        // Duplicates are allowed; removeDialog removes only the first matching entry.
        dialogs.add(dialog);
    }

    public void dispatchMessage(Message msg) {
    }

    public void loadData(View rootView) {
        // Reloads use message style 0 and no message; the retry button also comes through here.
        loadInBackground(rootView, 0, null);
    }

    /** 数据加载就开放了判断机制 ， Object加入LoadResult判断机制 */
    protected void loadInBackground(final View rootView, final int messageStyle, final String message) {
        // Prepares the loading view on the calling thread before work starts, so this must be
        // called from the UI thread.
        hideLoading(rootView);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Object data = buildData();
                    // Skips the UI update once the activity is finishing; pending posts are also
                    // removed in onDestroy.
                    if (isFinishing()) {
                        return;
                    }

                    // handler was created during construction on the main thread, so this callback
                    // runs on the UI thread where views may be touched.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (data != null) {
                                    if (data instanceof LoadResult) {
                                        boolean isLoading = ((LoadResult) data).isLoading();
                                        if (isLoading) {// 显示加载
                                            showLoadingMessage(rootView, messageStyle, message);
                                        } else {// 显示数据
                                            // The loading view is hidden only for a finished
                                            // LoadResult; a plain object goes to showResult alone,
                                            // so the subclass must hide loading itself in that
                                            // case.
                                            showResult(rootView, data);
                                            hideLoadingView(rootView);
                                        }
                                    } else {
                                        showResult(rootView, data);
                                    }
                                } else {
                                    // 可选择是否需要重试功能
                                    showRetry(rootView);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 结果显示在UI控件上 ， 可由子类重写 （如果是列表显示对象 ，只需要传递对象即可，因为要插入第一条 ，所以看场合使用） */
    public void showResult(View rootView, Object data) {
    }

    /**
     * True until releaseOnce has run; declared here but read only by releaseOnce.
     */
    private boolean pendingInit = true;// 销毁等待中

    /**
     * Same lookup as findLoadingView: a null rootView uses the activity-wide in_loading, otherwise
     * the one inside rootView.
     */
    protected void setLoading(View rootView, boolean loadingVisible) {
        if (rootView == null) {
            rootView = context.findViewById(R.id.in_loading);// 全局id
        } else {
            rootView = rootView.findViewById(R.id.in_loading);// 局部id
        }
        View loadingView = rootView;
        ViewUtils.setLoadingVisible(loadingView, loadingVisible);
    }

    public void startPage(Class<?> c) {
        startActivity(new Intent(this, c));
    }

    protected void startPageForResult(Class<?> c, int requestCode) {
        startActivityForResult(new Intent(this, c), requestCode);
    }

    protected void showTitleMessage(String title, Object tag) {
        showTitleBar("", title, tag);
    }

    protected void showTitleBar(String backText, String title, Object tag) {
        ViewUtils.initTitleBar(findViewById(R.id.v_title), this, backText, title, tag);
    }

    public void showProgress(final String title, final String message, final boolean cancelable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog == null) {
                        progressDialog = DialogFactory.createProgressDialog(context, title, message, cancelable);
                    }

                    showStartTime = System.currentTimeMillis();
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Atomic test-and-set under the instance lock: with active true, compareAndSetActive(true,
     * false) returns true and stores false, and a repeat of the same call returns false.
     */
    public synchronized boolean compareAndSetActive(boolean expectedActive, boolean newActive) {
        if (active == expectedActive) {
            active = newActive;
            return true;
        }
        return false;
    }

    public void initContent(int layoutResID) {
        Intent intent = getIntent();
        // When the intent is rejected, no layout is set and none of the init hooks run.
        if (!isIntentValid(intent)) {
            return;
        }

        // Passing 0 skips setContentView, for subclasses that set their content themselves.
        if (layoutResID != 0) {
            setContentView(layoutResID);
        }

        // The order matters: views exist before data setup, and listeners are attached last.
        initViews();
        onInitData();
        initListeners();
    }

    @Override
    public void removeDialog(Dialog dialog) {
        if (dialogs != null) {
            dialogs.remove(dialog);
        }
    }

    protected void hideLoading(View rootView) {
        View loadingView = findLoadingView(rootView);
        ViewUtils.prepareLoading(loadingView);
    }

    protected void showLoadingMessage(View rootView, int messageStyle, String message) {
        View loadingView = findLoadingView(rootView);
        ViewUtils.showLoadingMessage(loadingView, messageStyle, message);
    }

    // 顶部栏显示，子类可以重写
    protected void showTitle(String title) {
        showTitleBar("", title, null);
    }

    /** 通用标记flagB */
    public synchronized boolean compareAndSetFlagB(boolean expectedFlagB, boolean newFlagB) {
        if (flagB == expectedFlagB) {
            flagB = newFlagB;
            return true;
        }
        return false;
    }

    protected void hideLoadingView(View rootView) {
        setLoading(rootView, false);// 是否展示加载界面为false
    }

    // 是否接收意图，可以重写
    public boolean isIntentValid(Intent intent) {
        return true;
    }

    // 是否需要重试功能
    protected void showRetry(View rootView) {
        final View finalRootView = rootView;
        View loadingView = findLoadingView(rootView);
        // The listener keeps the original rootView, so a retry reloads into the same container.
        ViewUtils.showRetry(loadingView, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 判断网络是否可用
                boolean yes = NetworkChecker.isNetworkAvailable(context, true);
                if (yes) {// 网络可用
                    // Nothing happens when the network is unavailable; the retry view stays as it
                    // is.
                    loadData(finalRootView);
                }
            }
        });
    }

    @Override
    public void exitActivity(boolean firstPress) {
        // firstPress is not used here; the base class just finishes.
        this.finish();
    }

    /** view初始化，可以子类实现,不可get或findviewbyid之类的view（未findview）都可以在这实现，省去每次重复写view引用获取 */
    public void initViews() {
    }

    @Override
    public void finish() {
        super.finish();
        // Must come right after finish: the old screen slides out to the right with no enter
        // animation.
        applyExitAnimation();
    }

    protected void applyExitAnimation() {
        overridePendingTransition(0, R.anim.out_to_right);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // Each call resets the configuration to defaults, such as font scale 1.0, so system font
        // size settings do not change this app's text.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    protected void onSetup() {
    }

    /** 数据初始化，可以子类实现,不可在此实现view的操作，findviewbyid */
    public void onInitData() {
    }

    // 监听器初始化，可以子类实现
    public void initListeners() {
    }

    /**
     * 在后台线程中加载数据，子类实现
     * 
     * @return 此处不能返回view或view的内容 ，直接从其它线程更新ui，会出现莫名异常
     */
    public Object buildData() {
        return null;// 子类实现
    }

    public void onReload() {
    }

    @Override
    public void onClickTopRight(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Clears queued work first, such as posted load results and delayed progress cancels,
            // so none of it runs on a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }

        // Does nothing if onPause already released while finishing.
        releaseOnce();
        MyApplication.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        LifecycleTracker.onActivityPaused();

        // Dialogs are cancelled before the window goes away; onDestroy then finds pendingInit
        // already false.
        if (isFinishing()) {
            releaseOnce();
        }

        AnalyticsAgent.onPageEnd(className);

        AnalyticsAgent.onPause(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        // 当此界面onResume时，将程序的当前Activity指向此界面
        MyApplication.currentActivity = this;

        LifecycleTracker.onActivityResumed();

        // Any resumed activity marks the app as being in the foreground.
        ServiceManager.getInstance().setInBackground(false);

        AnalyticsAgent.onPageStart(className);

        AnalyticsAgent.onResume(this);

    }

    public void onReleased() {

    }

    // 显示空的顶部栏，子类可以重写
    protected void showEmptyTitle() {
        showTitleBar("", null, null);

    }
    
    public long currentTimeWithOffset(){
        // offset is read from Constants once, when this activity is constructed.
        return System.currentTimeMillis() + offset;
    }

    public void dismissProgress() {
        // If showStartTime is 0, the dialog was never shown by showProgress or is already being
        // dismissed, so a second call does nothing.
        if (progressDialog != null && showStartTime > 0) {
            long diff = System.currentTimeMillis() - showStartTime;
            showStartTime = 0;

            try {
                // 避免频繁的开关
                if (diff < 500) {
                    // Keeps the dialog visible for at least 500 ms: shown at t=1000 and dismissed
                    // at t=1200 gives diff=200, so the cancel runs 300 ms later, at t=1500.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // If showProgress ran again during the delay, showStartTime is
                                // nonzero again and this pending cancel is skipped.
                                if (showStartTime == 0) {
                                    progressDialog.cancel();
                                }
                            } catch (Exception e) {
                            }
                        }
                    }, 500 - diff);
                } else {
                    progressDialog.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismissProgressNow() {
        if (progressDialog != null) {
            try {
                // Cancels right away without the 500 ms minimum and leaves showStartTime
                // unchanged.
                progressDialog.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismissAllDialogs() {
        try {
            // The progress dialog is cancelled only when it is showing; registered dialogs are
            // cancelled one by one and the list is then emptied.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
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

    private final long offset = Constants.timeOffset;

    private boolean active = true;

    /**
     * Routes every message to the overridable dispatchMessage and logs any exception instead of
     * letting it escape.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            try {
                dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
