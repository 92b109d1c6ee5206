/*
 * Binds the profile cover screen, whose layout has a RootLinearLayout root and a single required
 * RecyclerView. inflate builds the tree and passes the root to bind, which finds the list and
 * stores both views in final fields.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootLinearLayout;

public final class ActivityProfileCoverBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public ActivityProfileCoverBinding(@NonNull RootLinearLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the new root for bind. A true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(2131492941, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one view to find, no labeled block is needed. A miss throws right away with the
   * resource name, and a root that is not a RootLinearLayout fails the cast on return.
   */
  @NonNull
  public static ActivityProfileCoverBinding bind(@NonNull View rootView) {
    @SuppressWarnings("ResourceType")
    int id;
    id = 2131297795;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    return new ActivityProfileCoverBinding((RootLinearLayout) rootView, recyclerView);
  }
}
