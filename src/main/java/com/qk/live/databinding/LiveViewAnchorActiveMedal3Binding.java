/*
 * Exposes a SimpleDraweeView stored in a public mutable field as the binding's single root view
 * through getRoot.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class LiveViewAnchorActiveMedal3Binding implements ViewBinding {
  @NonNull
  public SimpleDraweeView rootView;

  @NonNull
  @Override
  public SimpleDraweeView getRoot() {
    return rootView;
  }
}
