/*
 * Exposes a RootLinearLayout as its ViewBinding root; getRoot simply returns whatever the public,
 * non-final rootLayout field currently holds.
 */
package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootLinearLayout;

public final class ActivityProgramTypeListBinding implements ViewBinding {
    @NonNull public RootLinearLayout rootLayout;

    @Override
    @NonNull
    public RootLinearLayout getRoot() {
        return rootLayout;
    }

}
