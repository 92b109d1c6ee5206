/*
 * View binding whose root view is a LinearLayout; getRoot returns the public rootView field, so
 * that field must be set before use.
 */
package com.qk.lib.common.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommonXlistviewFooterBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
