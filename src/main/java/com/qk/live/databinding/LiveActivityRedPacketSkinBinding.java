/*
 * Exposes a RootLinearLayout as the binding root. getRoot reads the public, non-final root field
 * on every call, so later reassignments show through.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootLinearLayout;

public final class LiveActivityRedPacketSkinBinding implements ViewBinding {
  @NonNull
  public RootLinearLayout root;

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return root;
  }
}
