/*
 * Wraps a ConstraintLayout as a view binding root, and getRoot returns whatever the public
 * rootView field holds at call time.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LiveItemOnlineBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
