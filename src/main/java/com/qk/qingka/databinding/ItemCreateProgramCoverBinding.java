/*
 * Binding with a FrameLayout root; getRoot returns the rootView field, which callers may set
 * directly.
 */
package com.qk.qingka.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemCreateProgramCoverBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
