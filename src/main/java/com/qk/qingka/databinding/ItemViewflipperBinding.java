/*
 * Exposes a TextView root through getRoot, returning the field's current value; no other views are
 * held.
 */
package com.qk.qingka.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemViewflipperBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
