/*
 * Exposes a RootLinearLayout as a view binding; getRoot hands back whatever the public rootView
 * field currently holds.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootLinearLayout;

public final class LiveDialogGiftBinding implements ViewBinding {
  @NonNull
  public RootLinearLayout rootView;

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }
}
