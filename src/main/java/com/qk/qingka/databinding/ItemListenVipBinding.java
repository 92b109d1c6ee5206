/*
 * Returns the RootFrameLayout held in a public, non-final rootView field as this binding's root
 * view via getRoot.
 */
package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootFrameLayout;

public final class ItemListenVipBinding implements ViewBinding {
  @NonNull
  public RootFrameLayout rootView;

  @Override
  @NonNull
  public RootFrameLayout getRoot() {
    return rootView;
  }
}
