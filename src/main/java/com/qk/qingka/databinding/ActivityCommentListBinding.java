/*
 * getRoot returns a public, non-final root field as is; nothing in this class assigns it, so it
 * starts null.
 */
package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.lib.common.view.RootLinearLayout;

public final class ActivityCommentListBinding implements ViewBinding {
  @NonNull
  public RootLinearLayout rootView;

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }
}
