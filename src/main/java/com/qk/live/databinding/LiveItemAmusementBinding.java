/*
 * getRoot returns the public RelativeLayout field root, which callers assign directly, because
 * this class has no constructor or inflate.
 */
package com.qk.live.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LiveItemAmusementBinding implements ViewBinding {
  @NonNull
  public RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
