/*
 * Exposes a LinearLayout via getRoot; root is public and mutable, and nothing in this class ever
 * sets it.
 */
package com.qk.lib.common.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommonViewLoadingWhiteBinding implements ViewBinding {

    @NonNull
    public LinearLayout root;

    @Override
    public @NonNull LinearLayout getRoot() {
        return root;
    }
}
