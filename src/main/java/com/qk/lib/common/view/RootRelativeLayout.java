/*
 * Relative root layout that can block touch input to all its children. The host activity arrives
 * through onActivityReady. On each intercept, TouchGuard decides from that activity and the
 * context whether touches go through; while it says no, the layout claims the gesture.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.qk.lib.common.base.BaseActivity;

import unnamed.ActivityReadyListener;
import unnamed.TouchGuard;

public class RootRelativeLayout extends RelativeLayout implements ActivityReadyListener {
    public BaseActivity activity;

    public RootRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // swallow all touches while the host does not allow them
        if (!TouchGuard.isTouchAllowed(activity, getContext())) {
            // Claiming the event here means no child sees the gesture.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onActivityReady(BaseActivity activity) {
        // activity is null until this runs.
        this.activity = activity;
    }

    public RootRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
