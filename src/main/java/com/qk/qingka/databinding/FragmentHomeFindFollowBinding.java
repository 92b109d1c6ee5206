/*
 * Binds a layout whose FrameLayout root also serves as the content frame. It exposes six required
 * descendants: two LinearLayouts, a SimpleRefreshLayout, a NestedScrollView, an XRecyclerView and
 * a RecyclerView. bind casts the root first, then resolves the descendants in order. It returns
 * the instance only when all are found and otherwise throws with the first missing ID's name.
 * Because rootView and contentFrame refer to the same object, changes made through either field
 * affect the other.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.view.SimpleRefreshLayout;

public final class FragmentHomeFindFollowBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final XRecyclerView listView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final SimpleRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  /**
   * contentFrame and rootView are separate parameters, but bind passes the same view for both.
   */
  public FragmentHomeFindFollowBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull LinearLayout footerLayout,
      @NonNull LinearLayout headerLayout, @NonNull SimpleRefreshLayout refreshLayout,
      @NonNull NestedScrollView scrollView, @NonNull XRecyclerView listView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.footerLayout = footerLayout;
    this.headerLayout = headerLayout;
    this.listView = listView;
    // Holds the same object as rootView whenever the instance comes from bind.
    this.contentFrame = contentFrame;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeFindFollowBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeFindFollowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so bind receives the layout root. When attachToParent is true,
    // the parent must be non-null for addView.
    View root = inflater.inflate(2131493133, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeFindFollowBinding bind(@NonNull View rootView) {
    // The root view itself doubles as the content frame.
    FrameLayout contentFrame = (FrameLayout) rootView;
    // The root cast above runs before any lookup, so a root that is not a FrameLayout fails with a
    // ClassCastException even when every child exists.
    int id;
    // A null lookup breaks out here, with id naming the view that could not be found.
    missingId: {
      id = 2131297450;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131297458;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131297744;
      SimpleRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = 2131297923;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131300072;
      // The XRecyclerView and the RecyclerView are looked up under different IDs and cast to their
      // declared types; a type mismatch fails at the assignment.
      XRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = 2131300074;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast root is passed twice, filling both rootView and contentFrame.
      return new FragmentHomeFindFollowBinding(contentFrame, contentFrame, footerLayout,
          headerLayout, refreshLayout, scrollView, listView, recyclerView);
    }
    // Reports the missing view by its resource name rather than its raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
