/*
 * Exposes a RelativeLayout root through getRoot, which returns whatever was last assigned to the
 * public rootView field.
 */
package com.qk.qingka.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemChatMsgOperateBinding implements ViewBinding {
    @NonNull
    public RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
