/*
 * Base bottom-sheet dialog fragment that fixes the order of the hooks a subclass fills in.
 * onCreate takes the hosting BaseActivity and passes any arguments to readArguments; onCreateView
 * sets default height and start state, sets up the window, then calls getRootView, initView and
 * load in that order. onStart applies the stored height and state to the sheet view, and
 * checkClean, run on pause while the fragment is leaving or on destroy, releases event-bus
 * registration, the timer, queued handler messages and the subclass's clean once per created view.
 * Subclasses that call initVisitorMode get onLoginSuccess when an event reports visitor mode
 * switched off.
 */
package com.qk.lib.common.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.qk.lib.common.R;
import com.qk.lib.common.bean.EventBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DebugConfig;
import unnamed.EventBusUtils;
import unnamed.LogUtil;
import unnamed.ScreenUtil;
import unnamed.StatusBarHelper;
import unnamed.TimerHelper;

/**
 * BottomSheetDialogFragment
 */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment implements DialogInterface.OnKeyListener {
    /**
     * Set from getRootView during onCreateView and returned as the fragment's view.
     */
    public View rootView;

    public final String tag = getClass().getSimpleName();

    public DialogInterface.OnDismissListener dismissListener;

    /**
     * Comes from show, or from getActivity in onCreate when the host is a BaseActivity and nothing
     * was set before.
     */
    public BaseActivity activity;
    /**
     * Pixel height applied in onStart when above 0; the default hook sets two thirds of the screen
     * height.
     */
    public int height;//高度
    /**
     * -1 means no start state; any value of 0 or more is passed to BottomSheetBehavior.setState in
     * onStart.
     */
    public int state = -1;

    public TimerHelper timerHelper;
    /**
     * Makes checkClean run its work once; onCreateView sets it back to true for each newly created
     * view.
     */
    public boolean needClean = true;


    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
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


    /**
     * init : onCreateDialog
     */
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a context the superclass's default dialog is returned, which has neither the
        // common theme nor this key listener.
        if (getContext() == null) {
            LogUtil.info(tag, "onCreateDialog getContext() == null");
            return super.onCreateDialog(savedInstanceState);
        }
        LogUtil.info(tag, "onCreateDialog");
        // Touching outside cancels the sheet, and key events reach onKey below.
        BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.CommonDialogFragmentTheme);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(this);
        return dialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps an activity set earlier by show; only fills the field when it is still empty.
        if (activity == null
                && getActivity() != null
                && getActivity() instanceof BaseActivity) {
            activity = (BaseActivity) getActivity();
            LogUtil.info(tag, "onCreate getActivity()");
        } else {
            LogUtil.info(tag, "onCreate");
        }
        final Bundle bundle = getArguments();
        if (bundle != null) {
            readArguments(bundle);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.info(tag, "onCreateView");
        // The hook runs first so its height and state defaults, or a subclass's own, are stored
        // before onStart applies them; getRootView is called before initView.
        onCreateView();
        adjustSoftInput();
        setDefaultStatusBar();
        rootView = getRootView();
        initView(inflater, container, savedInstanceState);
        load();
        // Re-arms cleanup so a view recreated after an earlier clean is cleaned again.
        needClean = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        LogUtil.info(tag, "onDestroy");
        // Does nothing when onPause has already cleaned.
        checkClean();
        super.onDestroy();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        LogUtil.info(tag, "onDismiss");
        // Called after the superclass has handled the dismiss.
        if (dismissListener != null) {
            LogUtil.info(tag, "mDismissListener.onDismiss(dialog)");
            dismissListener.onDismiss(dialog);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.info(tag, "onPause");
        // Cleans only when the fragment is going away, being removed or its activity finishing, so
        // an ordinary pause keeps events and the timer running.
        if (isRemoving() || (this.activity != null && this.activity.isFinishing())) {
            checkClean();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.info(tag, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.info(tag, "onStart");
        // Done in onStart, after the dialog exists, because both values are written to the sheet
        // view found inside it; a height of 0 or less and a negative state are skipped.
        if (height > 0) {
            setLayoutHeight(height);
        }
        if (state >= 0) {
            setBottomSheetState(state);
        }
    }

    // ================================================================================

    /**
     * clean
     */
    public synchronized void checkClean() {
        // Steps: unregister events, release the timer, drop queued handler messages, then run
        // clean. In debug builds an exception from clean propagates and needClean stays true, so a
        // later call repeats the whole cleanup; in release builds it is printed and needClean
        // becomes false.
        if (needClean) {

            LogUtil.info(tag, "clean");

            unregisterEvent();
            cleanTimerUpdate();
            handler.removeCallbacksAndMessages(null);
            if (DebugConfig.isDebug) {
                clean();
            } else {
                try {
                    clean();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            needClean = false;
        }
    }

    // ================================================================================

    /**
     * Clean : Timer
     */
    public void cleanTimerUpdate() {
        // Releases the helper but keeps the reference in timerHelper.
        if (this.timerHelper != null) {
            this.timerHelper.release();
        }
    }

    /**
     * set Height
     */
    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void dismiss() {
        // Always dismisses allowing state loss, and only once the fragment is added; otherwise the
        // call is ignored.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // With no fragment manager the fragment is not attached, and the dismiss is skipped.
        if (getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        }
    }

    public void adjustSoftInput() {
        // ADJUST_PAN pans the window so a focused input stays visible instead of resizing the
        // layout; getWindow must not return null here.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public Window getWindow() {
        if (getDialog() != null) {
            return getDialog().getWindow();
        } else {
            return null;
        }
    }

    public void setStartState(int state) {
        this.state = state;
    }


    public BaseBottomSheetDialogFragment() {
    }

    /**
     * Dialog : key
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns false for every key, back included, so the dialog keeps its default key
        // handling.
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    // init visitor
    // ---------------------------------------------------------------------------------------------

    /**
     * init VisitorMode
     */
    public void initVisitorMode() {
        // Registration is what lets onVisitorModeEvent receive events; checkClean unregisters it.
        registerEvent();
    }

    /**
     * statusBar
     */
    public void setDefaultStatusBar() {
        // Passes false to StatusBarHelper for this dialog's window; override to choose otherwise.
        setStatusBarLight(false);
    }

    // ================================================================================
    // Layout
    // ================================================================================

    /**
     * set Layout Height
     */
    public BaseBottomSheetDialogFragment setLayoutHeight(int height) {
        // Finds the material sheet container by its id and writes the height into its current
        // CoordinatorLayout params; with no dialog or no sheet nothing changes. Returns this for
        // chaining.
        final BottomSheetDialog mDialog = (BottomSheetDialog) getDialog();
        if (mDialog != null) {
            final FrameLayout bottomSheet = mDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
                params.height = height;
            }
        }

        return this;
    }

    /**
     * set Bottom Sheet State
     */
    public BaseBottomSheetDialogFragment setBottomSheetState(int state) {
        final BottomSheetDialog mDialog = (BottomSheetDialog) getDialog();
        if (mDialog != null) {
            final FrameLayout bottomSheet = mDialog.getDelegate().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                // The value must be a BottomSheetBehavior state constant such as STATE_EXPANDED,
                // which the default hook stores.
                BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                bottomSheetBehavior.setState(state);
            }
        }
        return this;
    }

    /**
     * set StatusBar Light
     */
    public BaseBottomSheetDialogFragment setStatusBarLight(boolean statusBarLight) {
        StatusBarHelper.setStatusBarLight(getWindow(), statusBarLight);
        return this;
    }


    // ================================================================================
    // Show
    // ================================================================================

    /**
     * Show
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

    // ================================================================================
    // EventBus
    // ================================================================================

    /** registerEvent */
    public void registerEvent() {
        // Logs only when EventBusUtils.registerIfAbsent returns true.
        if (EventBusUtils.registerIfAbsent(this)) {
            LogUtil.info(tag, "registerEvent");
        }
    }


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

    /** unregisterEvent */
    public void unregisterEvent() {
        if (EventBusUtils.unregister(this)) {
            LogUtil.info(tag, "unregisterEvent");
        }
    }

    // ================================================================================
    // Init
    // ================================================================================

    /** onCreateView */
    public void onCreateView() {
        // Multiplying before dividing keeps integer precision: a screen height of 1920 gives 1920
        // * 2 / 3 = 1280.
        setHeight(ScreenUtil.screenHeight * 2 / 3);
        setStartState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Called after getRootView, with the inflater and container from onCreateView.
     */
    public abstract void initView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState);

    /**
     * Its result becomes rootView and the view returned from onCreateView.
     */
    public abstract View getRootView();


    public void initHandler(Message msg) {

    }

    /**
     * Last step of onCreateView, after initView.
     */
    public abstract void load();


    public void readArguments(Bundle arguments) {
    }

    public void clean() {
    }


    // ================================================================================
    // EventBus
    // ================================================================================

    public void onLoginSuccess() {
    }

    /**
     * Stores the activity and shows with an empty tag.
     */
    public void show(BaseActivity activity) {
        this.activity = activity;
        show(activity, "");
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        try {
            // Removing before super.show, which adds the fragment under the tag, keeps the same
            // instance from being added twice to the manager; failures are printed and swallowed.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
