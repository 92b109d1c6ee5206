/*
 * Makes a LiveModeViewNormal the binding root: the public, reassignable modeView field is what
 * getRoot returns, without inflating anything.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.live.room.LiveModeViewNormal;

public final class LiveViewModeNormalContainerBinding implements ViewBinding {
    @NonNull
    public LiveModeViewNormal modeView;

    @NonNull
    @Override
    public LiveModeViewNormal getRoot() {
        return modeView;
    }
}
