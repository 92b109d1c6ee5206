/*
 * Implements ViewBinding whose root is an SVGAImageView kept in a public mutable field; getRoot
 * returns that field directly.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;

public final class LiveDialogBastUserShowBinding implements ViewBinding {
  @NonNull
  public SVGAImageView rootView;

  @Override
  @NonNull
  public SVGAImageView getRoot() {
    return rootView;
  }
}
