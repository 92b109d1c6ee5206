/*
 * Holds the deletable image item's RelativeLayout root in a public settable field, and getRoot
 * returns it unchanged.
 */
package com.qk.lib.common.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommonItemImageDeleteBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
