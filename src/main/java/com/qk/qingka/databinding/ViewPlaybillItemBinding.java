/*
 * Exposes a FrameLayout as a ViewBinding root; getRoot returns whatever the public, non-final
 * rootView field currently holds.
 */
package com.qk.qingka.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewPlaybillItemBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
