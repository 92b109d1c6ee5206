/*
 * Binds a layout rooted in a RootFrameLayout to a TextView and an XRecyclerView. inflate creates
 * the tree and passes it to bind, which looks up the text view before the list and throws an
 * exception naming whichever one is missing first.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootFrameLayout;
import com.qk.lib.common.view.rv.XRecyclerView;

public final class ActivityListenVipBinding implements ViewBinding {
  @NonNull
  public final RootFrameLayout rootView;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final TextView textView;

  /**
   * The text view comes before the list here, matching bind's lookup order rather than the field
   * order.
   */
  public ActivityListenVipBinding(@NonNull RootFrameLayout rootView,
      @NonNull TextView textView, @NonNull XRecyclerView recyclerView) {
    this.rootView = rootView;
    this.textView = textView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RootFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListenVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListenVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so the call returns the layout root; the parent only
    // provides layout params.
    View root = inflater.inflate(2131492923, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListenVipBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = 2131298117;
      // If both children are absent, only this one is named, because the block exits at the first
      // failure.
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131300072;
      // A view under this id that is not an XRecyclerView fails with ClassCastException instead of
      // breaking out.
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RootFrameLayout.
      return new ActivityListenVipBinding((RootFrameLayout) rootView, textView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
