/*
 * The root is itself a Fresco SimpleDraweeView, held in the public rootView field and returned
 * unchanged by getRoot.
 */
package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public final class ItemImageSquareBinding implements ViewBinding {
  @NonNull
  public SimpleDraweeView rootView;

  @Override
  @NonNull
  public SimpleDraweeView getRoot() {
    return rootView;
  }
}
