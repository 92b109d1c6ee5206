/*
 * Binds the activity_version_intro layout, whose root is a RelativeLayout, to final fields for a
 * ViewPager and a LinearLayout found under view_pager and indicator_layout. Inflation goes through
 * bind, which returns an instance only when both ids resolve. Otherwise it throws a
 * NullPointerException naming the first id that did not resolve.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.qk.qingka.R;

public final class ActivityVersionIntroBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Found under indicator_layout. A view with that id of another class fails the assignment in
   * bind with ClassCastException.
   */
  @NonNull
  public final LinearLayout indicatorLayout;

  public ActivityVersionIntroBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager viewPager, @NonNull LinearLayout indicatorLayout) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.indicatorLayout = indicatorLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params here. It receives the root only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_version_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionIntroBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.indicator_layout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, unlike the RootLinearLayout roots cast in the verify
      // bindings, or this cast throws ClassCastException.
      return new ActivityVersionIntroBinding((RelativeLayout) rootView, viewPager, indicatorLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
