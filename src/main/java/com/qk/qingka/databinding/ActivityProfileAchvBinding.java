/*
 * Bare view binding that only stores a public, reassignable root layout and hands it back from
 * getRoot.
 */
package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootLinearLayout;

public final class ActivityProfileAchvBinding implements ViewBinding {
  @NonNull
  public RootLinearLayout root;

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return root;
  }
}
