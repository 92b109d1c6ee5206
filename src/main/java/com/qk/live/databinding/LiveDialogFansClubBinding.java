/*
 * Implements ViewBinding whose root is a RootRelativeLayout held in a public mutable field;
 * getRoot returns that field directly.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootRelativeLayout;

public final class LiveDialogFansClubBinding implements ViewBinding {
  @NonNull
  public RootRelativeLayout rootView;

  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return rootView;
  }
}
