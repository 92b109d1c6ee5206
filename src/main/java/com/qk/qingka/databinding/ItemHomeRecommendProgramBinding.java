/*
 * Exposes the RootConstraintLayout kept in a public, non-final rootView field as this binding's
 * root view through getRoot.
 */
package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootConstraintLayout;

public final class ItemHomeRecommendProgramBinding implements ViewBinding {
  @NonNull
  public RootConstraintLayout rootView;

  @Override
  @NonNull
  public RootConstraintLayout getRoot() {
    return rootView;
  }
}
