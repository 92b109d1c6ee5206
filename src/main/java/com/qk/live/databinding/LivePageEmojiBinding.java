/*
 * Exposes a GridView stored in a public mutable field as the binding's root view through getRoot.
 */
package com.qk.live.databinding;

import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LivePageEmojiBinding implements ViewBinding {
  @NonNull
  public GridView rootView;

  @NonNull
  @Override
  public GridView getRoot() {
    return rootView;
  }
}
