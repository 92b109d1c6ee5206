/*
 * Binding holder whose root is a LiveModeViewSpace; getRoot returns the public, non-final rootView
 * field, binding no child views.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.live.room.LiveModeViewSpace;

public final class LiveViewModeSpaceContainerBinding implements ViewBinding {
  @NonNull
  public LiveModeViewSpace rootView;

  @Override
  @NonNull
  public LiveModeViewSpace getRoot() {
    return rootView;
  }

}
