/*
 * Exposes a RootLinearLayout root through the ViewBinding contract; getRoot returns the public
 * root field as it was last assigned.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootLinearLayout;

public final class LiveActivityBulletinEditBinding implements ViewBinding {
    @NonNull
    public RootLinearLayout root;

    @Override
    @NonNull
    public RootLinearLayout getRoot() {
        return root;
    }
}
