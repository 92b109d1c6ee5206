/*
 * Wraps a RelativeLayout as a view binding root, and getRoot returns whatever the public rootView
 * field currently holds.
 */
package com.qk.live.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LiveItemSpaceportLiveBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
