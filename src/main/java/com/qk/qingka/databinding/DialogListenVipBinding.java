/*
 * Implements ViewBinding with a RootRelativeLayout root; getRoot returns whatever the public,
 * non-final rootView field holds when called.
 */
package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootRelativeLayout;

public final class DialogListenVipBinding implements ViewBinding {
  @NonNull
  public RootRelativeLayout rootView;

  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return rootView;
  }
}
