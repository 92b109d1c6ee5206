/*
 * Binds the live_activity_room layout, whose root is a DrawerLayout, to typed references for that
 * root and for two children found by id: iv_loading and vp_mode. inflate passes the inflated root
 * to bind, which builds the binding or throws at the first absent id.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.qk.live.R;

public final class LiveActivityRoomBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  /**
   * When built by bind, this is the same instance as rootView, since bind casts the given view for
   * both.
   */
  @NonNull
  public final DrawerLayout root;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ViewPager2 vpMode;

  public LiveActivityRoomBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout root,
      @NonNull ImageView ivLoading, @NonNull ViewPager2 vpMode) {
    this.rootView = rootView;
    this.root = root;
    this.ivLoading = ivLoading;
    this.vpMode = vpMode;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveActivityRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveActivityRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the inflated DrawerLayout rather than the
    // parent; any requested attach follows through addView.
    View root = inflater.inflate(R.layout.live_activity_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveActivityRoomBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a DrawerLayout fails with
      // ClassCastException even when both children exist.
      DrawerLayout root = (DrawerLayout) rootView;

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.vp_mode;
      // The assignment casts to ViewPager2, so a different class under vp_mode throws
      // ClassCastException.
      ViewPager2 vpMode = ViewBindings.findChildViewById(rootView, id);
      if (vpMode == null) {
        break missingId;
      }

      return new LiveActivityRoomBinding((DrawerLayout) rootView, root, ivLoading, vpMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
