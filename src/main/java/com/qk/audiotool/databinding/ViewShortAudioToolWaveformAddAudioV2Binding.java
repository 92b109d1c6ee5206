/*
 * Exposes a mutable rootView field as a view binding, and getRoot simply returns whatever
 * LinearLayout was last assigned to that field.
 */
package com.qk.audiotool.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewShortAudioToolWaveformAddAudioV2Binding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
