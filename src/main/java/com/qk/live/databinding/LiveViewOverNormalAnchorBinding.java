package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootConstraintLayout;

/**
 * Binding whose root is a RootConstraintLayout; no child views are exposed.
 */
public final class LiveViewOverNormalAnchorBinding implements ViewBinding {
  @NonNull
  public RootConstraintLayout rootView;

  @Override
  @NonNull
  public RootConstraintLayout getRoot() {
    return rootView;
  }

}
