/*
 * Hands back the LinearLayout kept in the public, non-final rootView field as the root of this
 * binding.
 */
package com.qk.qingka.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemHomeProgram2Grid1x3Binding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
