package com.qk.qingka.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Satisfies ViewBinding with a LinearLayout root and no child views; getRoot returns the rootView
 * field as is.
 */
public final class DialogTimerBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
