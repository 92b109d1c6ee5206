/*
 * Binds the fragment_home_sub layout, whose RootFrameLayout root is exposed twice: as the root and
 * as container. inflate builds the tree and calls bind, which takes the root as container directly
 * and then looks up the drawee image, the divider and the list by id. The first one absent stops
 * bind with an exception naming its id; otherwise all of them go to the constructor.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.RootFrameLayout;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;

public final class FragmentHomeSubBinding implements ViewBinding {
  @NonNull
  public final RootFrameLayout rootView;

  /**
   * Same object as rootView; bind fills both fields from the one root, so changes through either
   * reference affect the same view.
   */
  @NonNull
  public final RootFrameLayout container;

  @NonNull
  public final SimpleDraweeView coverImage;

  /**
   * Plain View, so any kind of view with this id in the layout is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final XRecyclerView recyclerView;

  public FragmentHomeSubBinding(@NonNull RootFrameLayout rootView,
      @NonNull RootFrameLayout container, @NonNull SimpleDraweeView coverImage,
      @NonNull View divider, @NonNull XRecyclerView recyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.coverImage = coverImage;
    this.divider = divider;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RootFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeSubBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      // The container is the root itself, and findChildViewById skips the view it is given, so a
      // lookup would not find it; the cast is used instead, and it fails with a ClassCastException
      // before any lookup if the root is of another type.
      RootFrameLayout container = (RootFrameLayout) rootView;

      id = 2131297377;
      SimpleDraweeView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      // The first null among these three lookups breaks to the throw with id still naming it; for
      // example, a missing divider leaves the list unsearched.
      id = 2131299923;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131300072;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // container and rootView are the same cast of one view, passed in constructor order.
      return new FragmentHomeSubBinding((RootFrameLayout) rootView, container, coverImage, divider,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
