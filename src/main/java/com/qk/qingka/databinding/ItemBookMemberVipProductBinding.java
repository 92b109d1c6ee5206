/*
 * Exposes a RootFrameLayout root through getRoot, which returns whatever was last assigned to the
 * public rootView field.
 */
package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootFrameLayout;

public final class ItemBookMemberVipProductBinding implements ViewBinding {
    @NonNull
    public RootFrameLayout rootView;

    @Override
    @NonNull
    public RootFrameLayout getRoot() {
        return this.rootView;
    }
}
