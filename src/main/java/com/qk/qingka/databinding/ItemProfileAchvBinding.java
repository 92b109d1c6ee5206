/*
 * Uses a SimpleDraweeView, held in a public, non-final rootView field, directly as this binding's
 * root view via getRoot.
 */
package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemProfileAchvBinding implements ViewBinding {
  @NonNull
  public SimpleDraweeView rootView;

  @Override
  @NonNull
  public SimpleDraweeView getRoot() {
    return rootView;
  }
}
