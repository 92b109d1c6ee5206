/*
 * Holds the square image item's root, itself a SimpleDraweeView, in a public settable field that
 * getRoot returns.
 */
package com.qk.lib.common.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class CommonItemImageSquareBinding implements ViewBinding {
  @NonNull
  public SimpleDraweeView rootView;

  @Override
  @NonNull
  public SimpleDraweeView getRoot() {
    return rootView;
  }
}
