/*
 * Stores a FrameLayout root in one non-final field and returns it from getRoot; nothing else is
 * bound.
 */
package com.qk.qingka.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PageSpecialCommentBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
