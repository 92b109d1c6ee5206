/*
 * Holds a RelativeLayout in a public, non-final field; getRoot returns it as is, null until a
 * caller sets it.
 */
package com.qk.lib.common.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommonViewTitleTransparentBlackCloseBinding implements ViewBinding {
    @NonNull
    public RelativeLayout root;

    @Override
    public @NonNull RelativeLayout getRoot() {
        return root;
    }
}
