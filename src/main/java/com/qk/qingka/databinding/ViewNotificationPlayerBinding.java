/*
 * Exposes a RelativeLayout as a ViewBinding root; getRoot returns the public, non-final rootView
 * field as currently set.
 */
package com.qk.qingka.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewNotificationPlayerBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
