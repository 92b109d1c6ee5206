/*
 * Wraps a ScrollView root for ViewBinding, and getRoot returns whatever the public rootView field
 * currently holds.
 */
package com.qk.live.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LiveDialogQkProgramBinding implements ViewBinding {
  @NonNull
  public ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
