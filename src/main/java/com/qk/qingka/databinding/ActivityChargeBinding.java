/*
 * Wraps a layout rooted at a RootRelativeLayout with a title, five text views, a tab row, a
 * horizontal scroll view, a plain divider view and a ViewPager. inflate builds the tree from a
 * fixed layout resource and hands it to bind. bind resolves each of the ten children by id in a
 * set order and passes them, with the root, to the constructor. The first child that cannot be
 * found stops the lookups and is reported by resource name in a NullPointerException.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.view.OtherFrontTextView;
import com.qk.lib.common.view.RootRelativeLayout;

public final class ActivityChargeBinding implements ViewBinding {
  @NonNull
  public final RootRelativeLayout rootView;

  @NonNull
  public final OtherFrontTextView titleTextView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final LinearLayout tabLayout;

  @NonNull
  public final HorizontalScrollView scrollView;

  /**
   * Typed as plain View, so bind accepts any view class found at this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Parameter order matches the call at the end of bind; reordering one side without the other
   * would put views in the wrong fields, and the compiler would not catch swapped TextViews of the
   * same type.
   */
  public ActivityChargeBinding(@NonNull RootRelativeLayout rootView,
      @NonNull OtherFrontTextView titleTextView, @NonNull TextView textView1,
      @NonNull TextView textView2, @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView textView5, @NonNull LinearLayout tabLayout,
      @NonNull HorizontalScrollView scrollView, @NonNull View divider,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.tabLayout = tabLayout;
    this.scrollView = scrollView;
    this.divider = divider;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The returned root, not the parent, goes to bind, because attachToRoot is false; with a true
    // flag the root is added to parent afterwards.
    View root = inflater.inflate(2131492901, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChargeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each lookup overwrites id before searching, so after a break id names exactly the view that
    // was absent.
    missingId: {
      id = 2131298291;
      // The assignment cast checks for OtherFrontTextView; a view of another class at this id
      // would throw ClassCastException rather than break.
      OtherFrontTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = 2131298745;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131298746;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131298747;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131298748;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131298749;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131299003;
      LinearLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131299874;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131299923;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131300039;
      // Example: if every view but viewPager exists, nine lookups succeed, then id is left at
      // viewPager's id and its name is reported.
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityChargeBinding((RootRelativeLayout) rootView, titleTextView, textView1,
          textView2, textView3, textView4, textView5, tabLayout, scrollView, divider, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
