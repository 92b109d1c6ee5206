/*
 * Base fragment with the same night-mode check as MyActivity, a typed reference to its host
 * activity, and a user-activity report on each resume.
 */
package com.qk.qingka.main.activity;

import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.base.BaseFragment;

import unnamed.ClientReporter;
import unnamed.LiveRoomStatus;

public class MyFragment extends BaseFragment {
    public final String tag = getClass().getSimpleName();
    public MyActivity activity;

    public boolean nightMode;

    public void checkNightMode() {
        // Change-only trigger, as in MyActivity: the hook runs only when
        // LiveRoomStatus.isRestricted() differs from the cached flag.
        if (nightMode != LiveRoomStatus.isRestricted()) {
            nightMode = LiveRoomStatus.isRestricted();
            onNightModeChanged(nightMode);
        }
    }

    public void onNightModeChanged(boolean nightMode) {

    }

    @Override
    public synchronized void initLayout(int layoutResId) {
        // Set before the base layout call; the cast throws ClassCastException if the host is not a
        // MyActivity, and the ViewBinding overload below does the same.
        activity = (MyActivity) getActivity();
        super.initLayout(layoutResId);
    }

    @Override
    public synchronized void initLayout(ViewBinding viewBinding) {
        activity = (MyActivity) getActivity();
        super.initLayout(viewBinding);
    }

    @Override
    public void onResume() {
        super.onResume();
        ClientReporter.getInstance().checkUserActive(false);
    }
}
