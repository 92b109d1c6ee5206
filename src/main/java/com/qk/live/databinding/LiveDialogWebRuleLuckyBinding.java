/*
 * Exposes the RootRelativeLayout in the public rootLayout field as this binding's root view
 * through getRoot.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootRelativeLayout;

public final class LiveDialogWebRuleLuckyBinding implements ViewBinding {
  @NonNull
  public RootRelativeLayout rootLayout;

  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return rootLayout;
  }
}
