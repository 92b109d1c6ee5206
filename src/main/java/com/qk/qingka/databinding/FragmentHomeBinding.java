/*
 * Wraps one inflated layout rooted in a ConstraintLayout and exposes nine required child views as
 * typed fields, among them a TitleMenuView, an EasyLayoutScroll and a MyViewPager. The
 * one-argument inflate delegates to the three-argument one, which inflates, optionally attaches,
 * and hands the root to bind. bind resolves the children one by one. It either returns a fully
 * populated instance or throws naming the first ID it could not find, so a binding never holds a
 * null view.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.MyViewPager;
import com.qk.lib.common.view.TitleMenuView;
import com.qk.lib.common.view.verticalscrollview.EasyLayoutScroll;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * getRoot returns this field already typed as ConstraintLayout, so callers need no cast.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView menuIcon;

  /**
   * Custom views are matched only by ID and cast to the declared type. If the layout uses a
   * different class under that ID, the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final EasyLayoutScroll scrollLayout;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TitleMenuView titleMenu;

  @NonNull
  public final MyViewPager viewPager;

  /**
   * Arguments arrive in the order bind finds them, which differs from the field order above.
   */
  public FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView leftIcon,
      @NonNull ImageView menuIcon, @NonNull TextView titleText, @NonNull ImageView rightIcon,
      @NonNull TitleMenuView titleMenu, @NonNull LinearLayout contentLayout, @NonNull View divider,
      @NonNull EasyLayoutScroll scrollLayout, @NonNull MyViewPager viewPager) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.leftIcon = leftIcon;
    this.menuIcon = menuIcon;
    this.scrollLayout = scrollLayout;
    this.rightIcon = rightIcon;
    this.titleText = titleText;
    this.titleMenu = titleMenu;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so this overload never attaches and the root's layout params
    // are not taken from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here so inflate returns the layout root itself, which bind
    // needs; a true flag would return the parent instead.
    View root = inflater.inflate(2131493131, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup, control leaves this block with id still equal to the failing ID.
    missingId: {
      id = 2131296980;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = 2131297326;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = 2131298331;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131299372;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = 2131299443;
      TitleMenuView titleMenu = ViewBindings.findChildViewById(rootView, id);
      if (titleMenu == null) {
        break missingId;
      }

      id = 2131299725;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131299860;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131300013;
      EasyLayoutScroll scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = 2131300022;
      MyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The root cast requires the layout's top
      // element to be a ConstraintLayout.
      return new FragmentHomeBinding((ConstraintLayout) rootView, leftIcon, menuIcon, titleText,
          rightIcon, titleMenu, contentLayout, divider, scrollLayout, viewPager);
    }
    // Resolves the failing numeric ID to a resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
