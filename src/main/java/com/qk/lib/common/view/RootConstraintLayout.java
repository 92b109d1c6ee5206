/*
 * Root layout that can block touches for its whole subtree. Before children get an event, it asks
 * TouchGuard whether touch is allowed for the activity passed in through onActivityReady and for
 * its context.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qk.lib.common.base.BaseActivity;

import unnamed.ActivityReadyListener;
import unnamed.TouchGuard;

public class RootConstraintLayout extends ConstraintLayout implements ActivityReadyListener {
    public BaseActivity activity;

    public RootConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RootConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture away from every child. activity stays null until
        // onActivityReady runs, and TouchGuard receives it as it is.
        if (!TouchGuard.isTouchAllowed(activity, getContext()))
            return true;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onActivityReady(BaseActivity obj) {
        activity = obj;
    }
}
