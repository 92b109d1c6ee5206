/*
 * Hands the LinearLayout from the public, reassignable rootView field back as this binding's root
 * view.
 */
package com.qk.qingka.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemEmojiBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
