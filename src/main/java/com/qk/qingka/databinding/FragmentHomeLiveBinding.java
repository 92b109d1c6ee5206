/*
 * Gives typed access to the views of the fragment_home_live layout, so callers need no repeated
 * lookups. inflate builds the view tree from that layout and passes its root to bind. bind finds
 * the eight required children by id in a fixed order, stops at the first one absent and throws an
 * exception naming it, and otherwise hands them all to the constructor. The object holds only
 * these final references, and getRoot returns the top LinearLayout for the fragment to show.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.MyViewPager;
import com.qk.lib.common.view.verticalscrollview.EasyLayoutScroll;
import com.qk.qingka.R;
import com.qk.qingka.module.home.HomeLiveTitleMenuView;

public final class FragmentHomeLiveBinding implements ViewBinding {
  /**
   * Top of the tree; bind casts the view it receives to LinearLayout, so a root of any other type
   * fails there with a ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final EasyLayoutScroll scrollLayout;

  @NonNull
  public final HomeLiveTitleMenuView titleMenu;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MyViewPager viewPager;

  /**
   * Arguments are positional in the order bind finds the views (titleText second, viewPager last),
   * which is not the field order; the assignments go by name, so their sequence does not matter.
   */
  public FragmentHomeLiveBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull ImageView leftIcon, @NonNull ImageView moreIcon,
      @NonNull HomeLiveTitleMenuView titleMenu, @NonNull ImageView rightIcon,
      @NonNull LinearLayout contentLayout, @NonNull EasyLayoutScroll scrollLayout,
      @NonNull MyViewPager viewPager) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.leftIcon = leftIcon;
    this.moreIcon = moreIcon;
    this.rightIcon = rightIcon;
    this.scrollLayout = scrollLayout;
    this.titleMenu = titleMenu;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit it, while false keeps the
    // root detached; attaching, when asked, happens in the next step, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeLiveBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    // Every failed lookup breaks out of this block, which skips all later lookups and lands on the
    // throw with id still set to the view that was missing. For example, if titleText is found but
    // leftIcon is not, the message names leftIcon and moreIcon onward is never searched.
    missingId: {
      id = 2131298331;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131299234;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = 2131299397;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = 2131299443;
      HomeLiveTitleMenuView titleMenu = ViewBindings.findChildViewById(rootView, id);
      if (titleMenu == null) {
        break missingId;
      }

      id = 2131299645;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = 2131299725;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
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

      return new FragmentHomeLiveBinding((LinearLayout) rootView, titleText, leftIcon, moreIcon,
          titleMenu, rightIcon, contentLayout, scrollLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
