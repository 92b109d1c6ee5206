/*
 * Wraps a LinearLayout root for ViewBinding, and getRoot hands back the public rootView field as
 * assigned.
 */
package com.qk.live.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LiveDialogPkBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
