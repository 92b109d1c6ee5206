/*
 * Exposes only a root RootRelativeLayout in a mutable public field; getRoot returns whatever has
 * been assigned to it.
 */
package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootRelativeLayout;

public final class ActivityReportVideoBinding implements ViewBinding {
  @NonNull
  public RootRelativeLayout rootView;

  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return rootView;
  }
}
