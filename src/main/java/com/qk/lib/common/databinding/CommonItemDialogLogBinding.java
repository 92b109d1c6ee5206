/*
 * Holds the dialog log item's LinearLayout root in a public settable field, and getRoot returns
 * that field as is.
 */
package com.qk.lib.common.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CommonItemDialogLogBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
