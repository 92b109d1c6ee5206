/*
 * Holds a GridView root in a single field that getRoot returns directly; no child views are
 * tracked.
 */
package com.qk.qingka.databinding;

import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PageEmojiBinding implements ViewBinding {
  @NonNull
  public GridView rootView;

  @Override
  @NonNull
  public GridView getRoot() {
    return rootView;
  }
}
