/*
 * Makes a LiveModeViewPerform the binding root: getRoot returns the public, reassignable modeView
 * field as-is, with no layout inflation.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.live.room.LiveModeViewPerform;

public final class LiveViewModePerformContainerBinding implements ViewBinding {
    @NonNull
    public LiveModeViewPerform modeView;

    @Override
    @NonNull
    public LiveModeViewPerform getRoot() {
        return modeView;
    }
}
