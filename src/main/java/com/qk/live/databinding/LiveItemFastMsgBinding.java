/*
 * The binding root here is a TextView held in the public field root; callers assign it, and
 * getRoot returns it.
 */
package com.qk.live.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LiveItemFastMsgBinding implements ViewBinding {
  @NonNull
  public TextView root;

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }
}
