/*
 * Exposes a RelativeLayout as a ViewBinding root; getRoot returns the public rootView field, which
 * callers may overwrite.
 */
package com.qk.qingka.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewNotificationLiveBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
