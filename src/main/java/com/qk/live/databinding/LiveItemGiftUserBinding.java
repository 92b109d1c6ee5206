/*
 * Holds a LinearLayout that callers set in root; getRoot returns it unchanged to satisfy
 * ViewBinding.
 */
package com.qk.live.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LiveItemGiftUserBinding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
