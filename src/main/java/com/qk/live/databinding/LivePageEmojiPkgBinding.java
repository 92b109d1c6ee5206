/*
 * Keeps a GridView reference in a public field; getRoot returns that same object as the
 * ViewBinding root.
 */
package com.qk.live.databinding;

import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LivePageEmojiPkgBinding implements ViewBinding {
  @NonNull
  public GridView rootView;

  @NonNull
  @Override
  public GridView getRoot() {
    return rootView;
  }
}
