/*
 * Exposes a ConstraintLayout root through getRoot, which returns whatever was last assigned to the
 * public rootView field.
 */
package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemActivityMaterialVoiceBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootView;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
