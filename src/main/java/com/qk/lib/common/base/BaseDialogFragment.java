/*
 * Base dialog fragment that fixes the order of the hooks a subclass fills in. onCreate takes the
 * hosting BaseActivity, applies the common dialog theme and passes any arguments to readArguments;
 * onCreateView runs the onCreateView hook, by default a bottom-placed window with slide animation,
 * then getRootView, initView and load. The window size chosen by setBottom or setTop is stored and
 * put back on the window in each onResume. An optional TimerHelper runs doTimerUpdate on the UI
 * thread, and checkClean releases event registration, the timer and the subclass's clean once per
 * created view; visitor-mode helpers send clicks to a login check, and a login event reaches
 * onLoginSuccess.
 */
package com.qk.lib.common.base;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.qk.lib.common.R;
import com.qk.lib.common.bean.EventBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DebugConfig;
import unnamed.EventBusUtils;
import unnamed.LogUtil;
import unnamed.TimerHelper;
import unnamed.UserIdProvider;

public abstract class BaseDialogFragment extends DialogFragment {

    public final String TAG = getClass().getSimpleName();

    /**
     * Makes checkClean run its work once; onCreateView sets it back to true for each newly created
     * view.
     */
    private boolean mIsNeedClean = true;

    /**
     * 0 in either field means no stored size; setBottom and setTop store MATCH_PARENT and
     * WRAP_CONTENT, both non-zero, so onResume then reapplies them.
     */
    private int mLayoutWidth;
    private int mLayoutHeight;

    /**
     * Created by startTimerUpdate, and released and set to null by cleanTimerUpdate.
     */
    public TimerHelper mTimerUpdateHelp;

    public BaseActivity activity;

    public long mId;

    // layout
    public View v;

    /**
     * Set through setOnDismissListener and called after the superclass has handled a dismiss.
     */
    private DialogInterface.OnDismissListener mDismissListener;

    //--------------------------------------------------------------------------------------------//

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages go to initHandler; an exception it throws is printed and swallowed so
            // message handling goes on.
            super.handleMessage(msg);
            try {
                initHandler(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //=====================================lifecycle function =============================================
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps an activity set earlier by show; only fills the field when it is still empty.
        if (activity == null && getActivity() != null && getActivity() instanceof BaseActivity) {
            activity = (BaseActivity) getActivity();
            LogUtil.info(TAG, "onCreate getActivity()");
        } else {
            LogUtil.info(TAG, "onCreate");
        }

        int style = STYLE_NORMAL;
        final int theme = R.style.CommonDialogFragmentTheme;
        // A DialogFragment applies setStyle when it builds its dialog, so this must happen here in
        // onCreate, before the dialog exists.
        setStyle(style, theme);

        final Bundle args = getArguments();
        // readArguments runs only when arguments were set.
        if (args != null) {
            readArguments(args);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.info(TAG, "onCreateView");
        // The hook runs before getRootView and initView and uses the dialog's window, so the
        // stored layout size is set before the first onResume.
        onCreateView();
        v = getRootView();
        initView(inflater, container, savedInstanceState);
        load();
        // Re-arms cleanup so a view recreated after an earlier clean is cleaned again.
        mIsNeedClean = true;
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: after setBottom the stored pair is MATCH_PARENT by WRAP_CONTENT, and it is set
        // on the window again on every resume; while either is 0 the window size is left alone.
        if (mLayoutWidth != 0 && mLayoutHeight != 0) {
            getWindow().setLayout(mLayoutWidth, mLayoutHeight);
        }
        LogUtil.info(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.info(TAG, "onPause");
        // Cleans only when the fragment is going away, being removed or its activity finishing, so
        // an ordinary pause keeps events and the timer running.
        if (isRemoving() || (activity != null && activity.isFinishing())) {
            checkClean();
        }
    }

    // ================================================================================
    public synchronized void checkClean() {
        // Unregisters events and releases the timer before clean. In debug builds an exception
        // from clean propagates and mIsNeedClean stays true, so a later call repeats the cleanup;
        // in release builds it is printed and the flag becomes false.
        if (mIsNeedClean) {
            unregisterEvent();
            cleanTimerUpdate();
            if (DebugConfig.isDebug) {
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

    @Override
    public void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        // Queued messages are dropped only here, before the final checkClean; the onPause path
        // leaves them.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        checkClean();
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        LogUtil.info(TAG, "onDismiss");
        if (mDismissListener != null) {
            LogUtil.info(TAG, "mDismissListener.onDismiss(dialog)");
            mDismissListener.onDismiss(dialog);
        }
    }

    // ================================================================================

    public void startTimerUpdate(int interval, int delay) {
        // Creates the helper once with the first interval; later calls only change interval and
        // delay on that same helper, for example after stopTimerUpdate.
        if (mTimerUpdateHelp == null) {
            mTimerUpdateHelp = new TimerHelper(interval, new TimerHelper.Callback() {
                @Override
                public void update() {
                    // Each tick posts doTimerUpdate to the UI thread through activity, so activity
                    // must be set by show or onCreate before the timer fires; an exception from
                    // doTimerUpdate is logged and swallowed.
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
        mTimerUpdateHelp.setInterval(interval);
        mTimerUpdateHelp.setDelay(delay);
    }

    public void stopTimerUpdate() {
        if (mTimerUpdateHelp != null) {
            // Pausing keeps the helper for a later start; cleanTimerUpdate instead releases it and
            // clears the field, so the next startTimerUpdate builds a new one.
            mTimerUpdateHelp.pause();
        }
    }

    /**
     * Clean : Timer
     */
    public void cleanTimerUpdate() {
        if (mTimerUpdateHelp != null) {
            mTimerUpdateHelp.release();
            mTimerUpdateHelp = null;
        }
    }

    // ================================================================================

    @Override
    public void dismiss() {
        // Every dismiss goes through the state-loss variant below.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // With no fragment manager the fragment is not attached, and the dismiss is skipped.
        if (getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        }
    }

    /**
     * animation
     */
    public BaseDialogFragment setAnimation(int anim) {
        // Needs the dialog to exist, since getWindow returns null without one.
        getWindow().setWindowAnimations(anim);
        return this;
    }

    /**
     * dim : float value
     */
    public BaseDialogFragment setDimAmount(float dimAmount) {
        // Values outside 0 to 1 are ignored: 0.5 is applied, -1 leaves the current dim amount.
        if (dimAmount >= 0.0F && dimAmount <= 1.0F) {
            getWindow().setDimAmount(dimAmount);
        }
        return this;
    }

    public Window getWindow() {
        if (getDialog() != null) {
            return getDialog().getWindow();
        } else {
            return null;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // init visitor
    // ---------------------------------------------------------------------------------------------

    /**
     * init Visitor Mode
     */
    public void initVisitorMode() {
        registerEvent();
    }

    public boolean isVisitorMode() {
        // Visitor state comes from UserIdProvider alone, not from any field of this fragment.
        return UserIdProvider.isVisitor();
    }


    // ================================================================================
    // Top,Bottom Setting
    // ================================================================================

    public BaseDialogFragment setBottom(float dim, boolean anim) {
        // Puts the window at the bottom, full width with wrapped height, and stores that size so
        // onResume reapplies it.
        Window window = getWindow();
        window.setGravity(android.view.Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        mLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The overloads below pass -1 to skip dimming changes.
        if (dim >= 0.0F && dim <= 1.0F) {
            window.setDimAmount(dim);
        }
        if (anim) {
            window.setWindowAnimations(R.style.CommonDialogBottomAnim);
        }
        return this;
    }

    public BaseDialogFragment setBottom(boolean dim, boolean anim) {
        // true sends a dim amount of 0, so nothing behind is dimmed; false sends -1, which is out
        // of range and keeps the dim amount the window already has.
        return setBottom(dim ? 0 : -1, anim);
    }

    public BaseDialogFragment setBottom() {
        // Dim flag true, so amount 0, plus the bottom slide animation.
        return setBottom(true, true);
    }

    public BaseDialogFragment setTop(float dim, boolean anim) {
        Window window = getWindow();
        // Same as setBottom but placed at the top, with the top animation.
        window.setGravity(android.view.Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        mLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (dim >= 0.0F && dim <= 1.0F) {
            window.setDimAmount(dim);
        }
        if (anim) {
            window.setWindowAnimations(R.style.CommonDialogTopAnim);
        }
        return this;
    }

    public BaseDialogFragment setTop(boolean dim, boolean anim) {
        // true sends a dim amount of 0; false sends -1, which keeps the current dim amount.
        return setTop(dim ? 0 : -1, anim);
    }

    public BaseDialogFragment setTop() {
        // Dim flag true, so amount 0, plus the top slide animation.
        return setTop(true, true);
    }

    // ================================================================================
    // Show
    // ================================================================================

    /**
     * show
     */
    public void show(BaseActivity activity, String tag) {
        // Removes this fragment from the manager first, then show below removes and adds it again
        // under the tag; exceptions, such as a commit after state has been saved, are printed and
        // swallowed.
        try {
            this.activity = activity;
            final FragmentManager fm = activity.getSupportFragmentManager();
            fm.beginTransaction().remove(this).commit();
            show(fm, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removing before super.show, which adds the fragment under the tag, keeps the same
            // instance from being added twice; failures are printed and swallowed.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ================================================================================
    // visitor
    // ================================================================================

    /**
     * @return :visitor Mode
     */
    public boolean checkVisitorMode(View view, String text, View.OnClickListener onClickListener) {
        // In visitor mode hands the activity, view, text and listener to UserIdProvider.checkLogin
        // and returns true, telling the caller to stop its action; otherwise returns false and
        // does nothing.
        if (isVisitorMode()) {
            UserIdProvider.checkLogin(activity, view, text, onClickListener);
            return true;
        }
        return false;
    }

    public boolean checkVisitorMode(View view, String text) {
        return checkVisitorMode(view, text, null);
    }

    public boolean checkVisitorMode(View view) {
        return checkVisitorMode(view, null, null);
    }

    public boolean checkVisitorMode() {
        // The shorter overloads pass null for each argument they leave out.
        return checkVisitorMode(null, null, null);
    }

    // ================================================================================
    // EventBus
    // ================================================================================

    /**
     * register Event
     */
    public void registerEvent() {
        // Registration is what lets onVisitorModeEvent receive events; checkClean unregisters it.
        if (EventBusUtils.registerIfAbsent(this)) {
            LogUtil.info(TAG, "registerEvent");
        }
    }

    /**
     * Unregister Event
     */
    public void unregisterEvent() {
        if (EventBusUtils.unregister(this)) {
            LogUtil.info(TAG, "unregisterEvent");
        }
    }

    /**
     * listener : on Login Success
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisitorModeEvent(EventBean event) {
        // Only a non-null event of type "is_visitor_mode" whose value is false leads to
        // onLoginSuccess; in debug builds its exceptions propagate, in release builds they are
        // printed and swallowed.
        if (event != null) {
            final String type = event.type;
            if (type != null) {
                if (type.equals("is_visitor_mode")) {
                    if (!(boolean) event.value) {
                        if (DebugConfig.isDebug) {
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
        }
    }

    public void show(BaseActivity activity) {
        // Stores the activity and shows with an empty tag.
        this.activity = activity;
        show(activity, "");
    }

    // ================================================================================
    // Init
    // ================================================================================


    public void initHandler(Message msg) {
    }

    /** onCreateView */
    public void onCreateView() {
        // Default placement is setBottom(), so a subclass overrides this hook to choose top,
        // another size or no placement.
        setBottom();
    }

    /**
     * Called after getRootView, with the inflater and container from onCreateView.
     */
    public abstract void initView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState);

    /**
     * Its result is kept in v and returned from onCreateView.
     */
    public abstract View getRootView();

    // ================================================================================
    // Override
    // ================================================================================

    public void readArguments(Bundle arguments) {
    }

    /**
     * Last step of onCreateView, after initView.
     */
    public abstract void load();

    /**
     * Runs on the UI thread on each tick of the timer started by startTimerUpdate.
     */
    public void doTimerUpdate() {
    }

    // ================================================================================
    // Extend
    // ================================================================================

    /**
     * clean
     */
    public void clean() {
    }

    /**
     * callback : on Login Success
     */
    public void onLoginSuccess() {
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.mDismissListener = listener;
    }
}
