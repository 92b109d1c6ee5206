/*
 * Exposes a LinearLayout kept in a public mutable field as this binding's root through getRoot.
 */
package com.qk.live.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LiveItemWallAwardBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
