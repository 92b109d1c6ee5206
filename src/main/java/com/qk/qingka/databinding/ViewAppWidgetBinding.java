/*
 * Stores one RelativeLayout root field and returns it from getRoot; the binding looks up no child
 * views.
 */
package com.qk.qingka.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewAppWidgetBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
