/*
 * Holds the XRecyclerView loading layout's RootLinearLayout root in a public settable field, which
 * getRoot returns unchanged.
 */
package com.qk.lib.common.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootLinearLayout;

public final class CommonPublicXrvLoadingBinding implements ViewBinding {
  @NonNull
  public RootLinearLayout rootView;

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }
}
