/*
 * getRoot returns the public LinearLayout root field, which callers set, because this class has no
 * inflate or bind.
 */
package com.qk.live.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LiveItemEmojiPkgEmojiBinding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
