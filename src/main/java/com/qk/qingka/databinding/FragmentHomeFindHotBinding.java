/*
 * Binds a layout with a FrameLayout root that contains a NestedScrollView and an XRecyclerView,
 * both required. bind checks the scroll view first, then the list, and throws naming the first one
 * missing. Otherwise it returns an instance holding all three views.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.rv.XRecyclerView;

public final class FragmentHomeFindHotBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final XRecyclerView listView;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * Takes the views in lookup order, scroll view before list.
   */
  public FragmentHomeFindHotBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView scrollView, @NonNull XRecyclerView listView) {
    this.rootView = rootView;
    this.listView = listView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeFindHotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeFindHotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so bind gets the layout root. Passing attachToParent as true needs a
    // non-null parent.
    View root = inflater.inflate(2131493134, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeFindHotBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks out with id set to the missing view's ID.
    missingId: {
      id = 2131297923;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131300072;
      XRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new FragmentHomeFindHotBinding((FrameLayout) rootView, scrollView, listView);
    }
    // Resolves the missing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
