/*
 * Returns a plain View root set by callers; the field has no initializer, so it starts null.
 */
package com.qk.lib.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommonViewStatusBinding implements ViewBinding {
    @NonNull
    public View root;

    @Override
    public @NonNull View getRoot() {
        return root;
    }
}
