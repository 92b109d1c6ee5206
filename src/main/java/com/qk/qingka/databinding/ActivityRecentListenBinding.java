/*
 * Keeps typed references to the six required children of one inflated layout, plus its
 * RootLinearLayout root. The inflate overloads inflate the layout resource, optionally add it to a
 * parent, and pass the root to bind. bind can also be used on its own for a tree inflated
 * elsewhere. bind looks the children up in a fixed order and stops at the first one that is
 * absent, throwing an exception that names its resource.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootLinearLayout;
import com.qk.lib.common.view.rv.XRecyclerView;

public final class ActivityRecentListenBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final XRecyclerView xRecyclerView;

  public ActivityRecentListenBinding(@NonNull RootLinearLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull TextView firstTextView,
      @NonNull TextView secondTextView, @NonNull TextView thirdTextView,
      @NonNull RelativeLayout relativeLayout, @NonNull XRecyclerView xRecyclerView) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.relativeLayout = relativeLayout;
    this.xRecyclerView = xRecyclerView;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecentListenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecentListenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout parameters for the root. Attaching
    // is done by addView, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(2131492952, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecentListenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it holding the id that failed. For example,
    // if the frame layout is found but the next lookup returns null, id is 2131297059 when the
    // exception is built.
    missingId: {
      id = 2131296647;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, 2131296647);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131297059;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, 2131297059);
      if (firstTextView == null) {
        break missingId;
      }

      id = 2131297063;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, 2131297063);
      if (secondTextView == null) {
        break missingId;
      }

      id = 2131298354;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, 2131298354);
      if (thirdTextView == null) {
        break missingId;
      }

      id = 2131299374;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, 2131299374);
      if (relativeLayout == null) {
        break missingId;
      }

      id = 2131300072;
      XRecyclerView xRecyclerView = ViewBindings.findChildViewById(rootView, 2131300072);
      if (xRecyclerView == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root of another class throws
      // ClassCastException here instead of the missing-view exception.
      return new ActivityRecentListenBinding((RootLinearLayout) rootView, frameLayout,
          firstTextView, secondTextView, thirdTextView, relativeLayout, xRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
