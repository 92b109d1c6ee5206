/*
 * Exposes a FrameLayout as a ViewBinding root; getRoot returns the public, non-final rootView
 * field as it currently stands.
 */
package com.qk.qingka.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewPlaybillItemStyle1Binding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
