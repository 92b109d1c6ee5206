/*
 * Wraps the activity_my_works layout, pairing a HorizontalMenuView with a ViewPager under a
 * RootLinearLayout root. inflate produces the tree and passes it to bind. bind finds the menu
 * first and the pager second, and builds the binding only when both exist.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.lib.common.view.RootLinearLayout;
import com.qk.qingka.R;

public final class ActivityMyWorksBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final HorizontalMenuView menuView;

  /**
   * Final like the other fields, so the pager reference cannot be replaced after binding. Any
   * adapter or page listener has to be attached by callers.
   */
  @NonNull
  public final ViewPager viewPager;

  public ActivityMyWorksBinding(@NonNull RootLinearLayout rootView,
      @NonNull HorizontalMenuView menuView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.menuView = menuView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyWorksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so root is the layout's own view rather than parent.
    // Attaching then happens through addView only when requested.
    View root = inflater.inflate(R.layout.activity_my_works, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyWorksBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.menu_view;
      HorizontalMenuView menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // With only two lookups, the exception message is easy to read. If it names menu_view, the
      // menu was absent. If it names view_pager, the menu was found but the pager was not.
      return new ActivityMyWorksBinding((RootLinearLayout) rootView, menuView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
