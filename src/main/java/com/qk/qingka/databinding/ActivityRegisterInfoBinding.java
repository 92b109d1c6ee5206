/*
 * Exposes only a root RootFrameLayout in a mutable public field; getRoot returns whatever has been
 * assigned to it.
 */
package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootFrameLayout;

public final class ActivityRegisterInfoBinding implements ViewBinding {
  @NonNull
  public RootFrameLayout rootView;

  @Override
  @NonNull
  public RootFrameLayout getRoot() {
    return rootView;
  }
}
