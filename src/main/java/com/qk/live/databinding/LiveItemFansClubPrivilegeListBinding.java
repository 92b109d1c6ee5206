/*
 * Satisfies ViewBinding by returning root, a public LinearLayout field that callers assign, since
 * nothing in this class sets it.
 */
package com.qk.live.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LiveItemFansClubPrivilegeListBinding implements ViewBinding {
  @NonNull
  public LinearLayout root;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }
}
