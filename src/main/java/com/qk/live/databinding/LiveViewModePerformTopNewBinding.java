/*
 * Binding holder for a ConstraintLayout root; getRoot returns the public, non-final rootView field
 * as last assigned.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LiveViewModePerformTopNewBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
