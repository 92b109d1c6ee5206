/*
 * Wraps a RelativeLayout kept in a public, non-final root field, which getRoot returns unchanged
 * as this binding's root view.
 */
package com.qk.live.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LiveViewEnterEffect101Binding implements ViewBinding {

    @NonNull
    public RelativeLayout root;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
