/*
 * Holds only a public, reassignable RootLinearLayout root and returns it through getRoot; no child
 * views are bound here at all.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootLinearLayout;

public final class LiveDialogOverSpaceBinding implements ViewBinding {
  @NonNull
  public RootLinearLayout rootView;

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }
}
