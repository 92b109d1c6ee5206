/*
 * Holds one LinearLayout root in a mutable field and returns it from getRoot; no child views are
 * bound.
 */
package com.qk.qingka.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemViewCommentSubMoreBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
