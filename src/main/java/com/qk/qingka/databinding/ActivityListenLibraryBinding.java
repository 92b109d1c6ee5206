/*
 * Binds a layout rooted in a RootFrameLayout to its single required child, an XRecyclerView, so
 * callers get a typed list view. inflate builds the tree and calls bind, which looks up the list
 * and throws an exception with its resource name if it is absent.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootFrameLayout;
import com.qk.lib.common.view.rv.XRecyclerView;

public final class ActivityListenLibraryBinding implements ViewBinding {
  @NonNull
  public final RootFrameLayout rootView;

  @NonNull
  public final XRecyclerView recyclerView;

  public ActivityListenLibraryBinding(@NonNull RootFrameLayout rootView,
      @NonNull XRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RootFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListenLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListenLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached here, so the call returns the inflated root; the parent only
    // supplies layout params, and addView below does the attaching.
    View root = inflater.inflate(2131492922, parent, false);
    // A non-null parent is required when this is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListenLibraryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = 2131300072;
      // A view under this id that is not an XRecyclerView fails the cast with ClassCastException.
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RootFrameLayout.
      return new ActivityListenLibraryBinding((RootFrameLayout) rootView, recyclerView);
    }
    // With only one lookup, the name reported can only be the list's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
