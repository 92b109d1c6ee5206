/*
 * Wraps a FrameLayout as the root of a view binding; getRoot returns whatever the public, mutable
 * rootView field currently holds.
 */
package com.qk.live.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LiveDialogSpaceGiftBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
