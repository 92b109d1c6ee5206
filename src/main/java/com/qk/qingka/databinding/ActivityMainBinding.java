/*
 * Gives typed access to the root and six more views of the layout R.layout.activity_main. inflate
 * inflates that layout unattached, optionally adds it to a parent, then hands it to bind. bind
 * requires the root to be a DrawerLayout and finds the other views by id in a fixed order. If any
 * view is absent, it throws a NullPointerException naming the first id it could not find.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTabHost;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public DrawerLayout rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both parameters.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final ImageView ivTabHostBg;

  @NonNull
  public final FragmentTabHost tabHost;

  @NonNull
  public final LinearLayout flMenu;

  @NonNull
  public final XRecyclerView xRecyclerView;

  /**
   * Assigns the arguments unchecked; bind is the path that guarantees they are non-null.
   */
  public ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull RelativeLayout mainLayout, @NonNull FrameLayout flContainer,
      @NonNull ImageView ivTabHostBg, @NonNull FragmentTabHost tabHost,
      @NonNull LinearLayout flMenu, @NonNull XRecyclerView xRecyclerView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.mainLayout = mainLayout;
    this.flContainer = flContainer;
    this.ivTabHostBg = ivTabHostBg;
    this.tabHost = tabHost;
    this.flMenu = flMenu;
    this.xRecyclerView = xRecyclerView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root, not the parent, reaches bind; if attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root is cast rather than looked up, since findChildViewById searches only below
      // rootView; a root of any other type throws ClassCastException before any id is checked.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.main_layout;
      RelativeLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_tab_host_bg;
      ImageView ivTabHostBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTabHostBg == null) {
        break missingId;
      }

      // This id comes from the platform's android.R rather than the app's R, so the layout must
      // give the tab host that framework id for the lookup to succeed.
      id = android.R.id.tabhost;
      FragmentTabHost tabHost = ViewBindings.findChildViewById(rootView, id);
      if (tabHost == null) {
        break missingId;
      }

      id = R.id.fl_menu;
      LinearLayout flMenu = ViewBindings.findChildViewById(rootView, id);
      if (flMenu == null) {
        break missingId;
      }

      id = R.id.x_recycler_view;
      // A view that has the id but is of another class fails the implied generic cast with
      // ClassCastException rather than the missing-view error.
      XRecyclerView xRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (xRecyclerView == null) {
        break missingId;
      }

      return new ActivityMainBinding(drawerLayout, drawerLayout, mainLayout, flContainer,
          ivTabHostBg, tabHost, flMenu, xRecyclerView);
    }
    // Resolves the id left by the break into its resource name, so the message points at the
    // layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
