/*
 * Exposes the RootLinearLayout held in a public, reassignable rootView field as the root of this
 * binding via getRoot.
 */
package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootLinearLayout;

public final class ItemHomeFragmentVoiceTheaterBinding implements ViewBinding {
  @NonNull
  public RootLinearLayout rootView;

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }
}
