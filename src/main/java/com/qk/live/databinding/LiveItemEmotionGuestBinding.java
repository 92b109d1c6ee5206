/*
 * Holds a caller-assigned FrameLayout in root and returns it from getRoot as the ViewBinding root.
 */
package com.qk.live.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LiveItemEmotionGuestBinding implements ViewBinding {
  @NonNull
  public FrameLayout root;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }
}
