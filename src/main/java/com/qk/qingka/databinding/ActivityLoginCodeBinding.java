package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootLinearLayout;

public final class ActivityLoginCodeBinding implements ViewBinding {
  @NonNull
  public RootLinearLayout rootView;

  /**
   * Returns whatever the public, non-final rootView field currently holds.
   */
  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }
}
