/*
 * Collects the views of one inflated layout whose root is a RootLinearLayout, including an
 * AppBarLayout, a Toolbar, a TitleMenuView, a MyViewPager and four RelativeLayouts. inflate builds
 * the tree, and bind looks up nine required children in a fixed order. bind returns an instance
 * only if every child is present; otherwise it throws with the name of the first missing ID. The
 * fields are final and set once by the constructor, so a binding always reflects the tree it was
 * built from.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.qk.lib.common.view.MyViewPager;
import com.qk.lib.common.view.RootLinearLayout;
import com.qk.lib.common.view.TitleMenuView;

public final class FragmentHomeFindBinding implements ViewBinding {
  /**
   * getRoot returns this view with its RootLinearLayout type, so callers need no cast.
   */
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout extraLayout;

  @NonNull
  public final RelativeLayout middleLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  /**
   * This is the androidx.appcompat Toolbar. A layout that puts the platform android.widget.Toolbar
   * under this ID would fail the cast in bind.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TitleMenuView titleMenu;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final MyViewPager viewPager;

  /**
   * Parameters follow the lookup order used by bind. The four RelativeLayouts are told apart only
   * by position, so swapping two arguments still compiles.
   */
  public FragmentHomeFindBinding(@NonNull RootLinearLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LinearLayout contentLayout, @NonNull Toolbar toolbar,
      @NonNull RelativeLayout extraLayout, @NonNull RelativeLayout middleLayout,
      @NonNull RelativeLayout bottomLayout, @NonNull TitleMenuView titleMenu,
      @NonNull RelativeLayout topLayout, @NonNull MyViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentLayout = contentLayout;
    this.extraLayout = extraLayout;
    this.middleLayout = middleLayout;
    this.bottomLayout = bottomLayout;
    this.toolbar = toolbar;
    this.titleMenu = titleMenu;
    this.topLayout = topLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeFindBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach flag, so the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is this layout's root. The optional addView
    // afterwards requires a non-null parent.
    View root = inflater.inflate(2131493132, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeFindBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id holding the ID of the view that was not found.
    missingId: {
      id = 2131296399;
      // findChildViewById looks among the root's descendants and returns null when none has the
      // ID.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131297495;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131298001;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131299029;
      RelativeLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraLayout == null) {
        break missingId;
      }

      id = 2131299180;
      RelativeLayout middleLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleLayout == null) {
        break missingId;
      }

      id = 2131299354;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131299443;
      TitleMenuView titleMenu = ViewBindings.findChildViewById(rootView, id);
      if (titleMenu == null) {
        break missingId;
      }

      id = 2131299662;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = 2131300022;
      MyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // All nine views were found at this point. Casting the root assumes the layout's top element
      // is a RootLinearLayout.
      return new FragmentHomeFindBinding((RootLinearLayout) rootView, appBar, contentLayout,
          toolbar, extraLayout, middleLayout, bottomLayout, titleMenu, topLayout, viewPager);
    }
    // Converts the missing ID into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
