/*
 * Exposes a CoordinatorLayout as the root view required by the ViewBinding interface, returned by
 * getRoot.
 */
package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewSpecialTopBinding implements ViewBinding {
  @NonNull
  public CoordinatorLayout root;

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }
}
