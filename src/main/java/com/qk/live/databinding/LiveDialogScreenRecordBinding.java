/*
 * Wraps a RootLinearLayout as the root of a view binding; getRoot returns whatever the public,
 * mutable rootView field currently holds.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootLinearLayout;

public final class LiveDialogScreenRecordBinding implements ViewBinding {
  @NonNull
  public RootLinearLayout rootView;

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }
}
