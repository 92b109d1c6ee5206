/*
 * Returns the public FrameLayout field root from getRoot; callers assign that field, since nothing
 * in this class sets it.
 */
package com.qk.live.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LiveItemDataCardBinding implements ViewBinding {
  @NonNull
  public FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
