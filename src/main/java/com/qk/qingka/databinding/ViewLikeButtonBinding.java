/*
 * Holds a plain View as its root field and returns it from getRoot; nothing else is bound.
 */
package com.qk.qingka.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewLikeButtonBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
