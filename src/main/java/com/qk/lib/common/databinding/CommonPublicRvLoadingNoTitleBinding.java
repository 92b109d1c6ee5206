/*
 * Holds the untitled recycler loading layout's RootRelativeLayout root in a public settable field,
 * which getRoot returns exactly as set.
 */
package com.qk.lib.common.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootRelativeLayout;

public final class CommonPublicRvLoadingNoTitleBinding implements ViewBinding {
  @NonNull
  public RootRelativeLayout rootView;

  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return rootView;
  }
}
