/*
 * Holds a HorizontalScrollView in a public field and returns it unchanged from getRoot as the
 * ViewBinding root view.
 */
package com.qk.live.databinding;

import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LiveViewCallListTopBinding implements ViewBinding {
  @NonNull
  public HorizontalScrollView rootView;

  @NonNull
  @Override
  public HorizontalScrollView getRoot() {
    return rootView;
  }
}
