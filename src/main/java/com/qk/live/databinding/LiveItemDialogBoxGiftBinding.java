/*
 * Keeps a FrameLayout that callers set in root and returns it from getRoot as the binding root.
 */
package com.qk.live.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LiveItemDialogBoxGiftBinding implements ViewBinding {
  @NonNull
  public FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
