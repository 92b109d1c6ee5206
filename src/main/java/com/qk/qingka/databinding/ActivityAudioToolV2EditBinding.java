/*
 * Returns from getRoot whatever RootFrameLayout a caller stored in the public root field; nothing
 * here assigns it.
 */
package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootFrameLayout;

public final class ActivityAudioToolV2EditBinding implements ViewBinding {
  @NonNull
  public RootFrameLayout root;

  @Override
  @NonNull
  public RootFrameLayout getRoot() {
    return root;
  }
}
