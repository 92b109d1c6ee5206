/*
 * Keeps a ConstraintLayout root in a single non-final field, which getRoot returns unchanged; the
 * binding holds no child views.
 */
package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewLeftSlideBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
