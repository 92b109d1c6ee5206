/*
 * Root container that can block touch input to everything inside it. The host activity arrives
 * through onActivityReady. Each intercept check passes that activity and the view's context to
 * TouchGuard, and while the guard refuses, the layout claims every gesture for itself.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.qk.lib.common.base.BaseActivity;

import unnamed.ActivityReadyListener;
import unnamed.TouchGuard;

public class RootFrameLayout extends FrameLayout implements ActivityReadyListener {
    public BaseActivity activity;

    public RootFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // swallow all touches while the host does not allow them
        if (!TouchGuard.isTouchAllowed(activity, getContext())) {
            // Returning true from an intercept makes this layout take over the event stream, so
            // none of its children receive the gesture.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onActivityReady(BaseActivity activity) {
        // Until this runs, activity stays null, and that null value is what TouchGuard receives.
        this.activity = activity;
    }

    public RootFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
