/*
 * Returns a public, reassignable RootRelativeLayout field as the ViewBinding root; this class
 * looks up and holds no child views.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootRelativeLayout;

public final class LiveDialogOverBinding implements ViewBinding {
  @NonNull
  public RootRelativeLayout rootView;

  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return rootView;
  }
}
