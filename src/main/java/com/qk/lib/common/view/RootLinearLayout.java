/*
 * Linear root layout that can block touch input to all its children. onActivityReady stores the
 * host activity. Every intercept then asks TouchGuard, with that activity and the view's context,
 * whether touches may pass; while they may not, the layout takes the gesture itself.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseActivity;

import unnamed.ActivityReadyListener;
import unnamed.TouchGuard;

public class RootLinearLayout extends LinearLayout implements ActivityReadyListener {
    public BaseActivity activity;

    public RootLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // swallow all touches while the host does not allow them
        if (!TouchGuard.isTouchAllowed(activity, getContext())) {
            // Intercepting keeps every child of this layout out of the gesture.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onActivityReady(BaseActivity activity) {
        // Before this call, TouchGuard is given a null activity.
        this.activity = activity;
    }

    public RootLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
