/*
 * Binding rooted at a RootFrameLayout; the root is read from the assignable rootView field each
 * time getRoot runs.
 */
package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootFrameLayout;

public final class ActivityProgramPlayerBinding implements ViewBinding {
  @NonNull
  public RootFrameLayout rootView;

  @Override
  @NonNull
  public RootFrameLayout getRoot() {
    return rootView;
  }
}
