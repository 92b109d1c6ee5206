/*
 * Binds the RootLinearLayout root of one layout to an edit text, a RecyclerView, two image views,
 * a HorizontalMenuView, two linear layouts and a MyViewPager. inflate creates the tree from the
 * layout resource, adds it to a parent if asked, and returns bind's result. bind resolves the
 * eight children by id in declaration order and throws at the first one absent, naming its
 * resource. bind can also be called directly on a tree inflated elsewhere, as long as its root is
 * a RootLinearLayout.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.lib.common.view.MyViewPager;
import com.qk.lib.common.view.RootLinearLayout;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final HorizontalMenuView horizontalMenuView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final MyViewPager viewPager;

  /**
   * Stores the given views without checking them; only bind confirms they are non-null and found
   * under one root.
   */
  public ActivitySearchBinding(@NonNull RootLinearLayout rootView, @NonNull EditText editText,
      @NonNull RecyclerView recyclerView, @NonNull ImageView firstImageView,
      @NonNull HorizontalMenuView horizontalMenuView, @NonNull ImageView secondImageView,
      @NonNull LinearLayout firstLinearLayout, @NonNull LinearLayout secondLinearLayout,
      @NonNull MyViewPager viewPager) {
    this.rootView = rootView;
    this.editText = editText;
    this.recyclerView = recyclerView;
    this.firstImageView = firstImageView;
    this.horizontalMenuView = horizontalMenuView;
    this.secondImageView = secondImageView;
    this.firstLinearLayout = firstLinearLayout;
    this.secondLinearLayout = secondLinearLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is neither attached nor given parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; addView attaches instead, and it needs a
    // non-null parent.
    View root = inflater.inflate(2131492960, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id is recorded before its lookup, so a null result leaves id naming the failed child.
    // For example, id is 2131299917 when the second linear layout is the first child absent.
    missingId: {
      id = 2131296601;
      EditText editText = ViewBindings.findChildViewById(rootView, 2131296601);
      if (editText == null) {
        break missingId;
      }

      id = 2131297826;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, 2131297826);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131298961;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, 2131298961);
      if (firstImageView == null) {
        break missingId;
      }

      id = 2131299449;
      HorizontalMenuView horizontalMenuView = ViewBindings.findChildViewById(rootView, 2131299449);
      if (horizontalMenuView == null) {
        break missingId;
      }

      id = 2131299725;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, 2131299725);
      if (secondImageView == null) {
        break missingId;
      }

      id = 2131299726;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, 2131299726);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = 2131299917;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, 2131299917);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = 2131300044;
      // A view of another class under this id would throw ClassCastException on assignment rather
      // than being reported as missing.
      MyViewPager viewPager = ViewBindings.findChildViewById(rootView, 2131300044);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivitySearchBinding((RootLinearLayout) rootView, editText, recyclerView,
          firstImageView, horizontalMenuView, secondImageView, firstLinearLayout,
          secondLinearLayout, viewPager);
    }
    // The name comes from the root's resources, so the message shows the resource name instead of
    // the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
