/*
 * Keeps a SimpleDraweeView reference in a public field; getRoot returns it directly to meet the
 * ViewBinding contract.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class LiveViewAnchorActiveMedalBinding implements ViewBinding {
  @NonNull
  public SimpleDraweeView rootView;

  @NonNull
  @Override
  public SimpleDraweeView getRoot() {
    return rootView;
  }
}
