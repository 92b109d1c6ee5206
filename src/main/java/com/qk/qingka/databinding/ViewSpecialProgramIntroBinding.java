/*
 * Exposes a RootLinearLayout as the root view required by the ViewBinding interface, returned by
 * getRoot.
 */
package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootLinearLayout;

public final class ViewSpecialProgramIntroBinding implements ViewBinding {
  @NonNull
  public RootLinearLayout root;

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return root;
  }
}
