/*
 * Exposes a mutable rootView field as a view binding, and getRoot returns whatever FrameLayout was
 * last assigned to that field.
 */
package com.qk.audiotool.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewAudioToolMenuSubBinding implements ViewBinding {
  @NonNull
  public FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
