/*
 * Exposes a mutable RelativeLayout field, root, set by callers, and returns it from getRoot to
 * satisfy ViewBinding.
 */
package com.qk.live.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LiveItemDialogGiftAndBoxBinding implements ViewBinding {
  @NonNull
  public RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
