/*
 * Holds the horizontal menu item's ConstraintLayout root in a public settable field, which getRoot
 * returns exactly as it was set.
 */
package com.qk.lib.common.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class CommonItemHorizontalMenuBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
