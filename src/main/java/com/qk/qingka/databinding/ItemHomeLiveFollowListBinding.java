/*
 * Exposes the RelativeLayout in the public, non-final rootView field as this binding's root view,
 * with no lookup.
 */
package com.qk.qingka.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemHomeLiveFollowListBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
