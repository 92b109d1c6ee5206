/*
 * Keeps the image crop screen's root as a plain View in a settable field that getRoot returns.
 */
package com.qk.lib.common.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommonActivityImageCropBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
