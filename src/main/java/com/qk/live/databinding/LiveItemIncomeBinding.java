/*
 * Holds a ConstraintLayout in the mutable field root, assigned by callers, and returns it from
 * getRoot as the binding root.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LiveItemIncomeBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout root;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }
}
