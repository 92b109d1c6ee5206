/*
 * Binds the RootLinearLayout root of one layout to three text views, two plain views and two
 * linear layouts, all found by id. The inflate overloads inflate the layout, optionally add it to
 * a parent, then defer to bind. bind fails on the first missing child with an exception naming its
 * resource. Views are looked up, and passed to the constructor, in the same order as the fields.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootLinearLayout;

public final class ActivityRegisterGenderBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  /**
   * Typed as plain View, so a view of any class under its id satisfies bind; the same holds for
   * secondView.
   */
  @NonNull
  public final View firstView;

  @NonNull
  public final LinearLayout firstLinearLayout;

  @NonNull
  public final View secondView;

  @NonNull
  public final LinearLayout secondLinearLayout;

  public ActivityRegisterGenderBinding(@NonNull RootLinearLayout rootView,
      @NonNull TextView firstTextView, @NonNull TextView secondTextView,
      @NonNull TextView thirdTextView, @NonNull View firstView,
      @NonNull LinearLayout firstLinearLayout, @NonNull View secondView,
      @NonNull LinearLayout secondLinearLayout) {
    this.rootView = rootView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.firstView = firstView;
    this.firstLinearLayout = firstLinearLayout;
    this.secondView = secondView;
    this.secondLinearLayout = secondLinearLayout;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterGenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent shape the root's layout parameters,
    // while addView does the attaching, which needs a non-null parent.
    View root = inflater.inflate(2131492954, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterGenderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each id assignment comes before its lookup, so after a break id is the one that returned
    // null. If every earlier child is found but the first linear layout is not, id is left at
    // 2131299224.
    missingId: {
      id = 2131298241;
      // The lookup result is cast to the declared type, so a view of the wrong class under this id
      // throws ClassCastException rather than breaking out.
      TextView firstTextView = ViewBindings.findChildViewById(rootView, 2131298241);
      if (firstTextView == null) {
        break missingId;
      }

      id = 2131298390;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, 2131298390);
      if (secondTextView == null) {
        break missingId;
      }

      id = 2131298467;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, 2131298467);
      if (thirdTextView == null) {
        break missingId;
      }

      id = 2131299223;
      View firstView = ViewBindings.findChildViewById(rootView, 2131299223);
      if (firstView == null) {
        break missingId;
      }

      id = 2131299224;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, 2131299224);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = 2131299420;
      View secondView = ViewBindings.findChildViewById(rootView, 2131299420);
      if (secondView == null) {
        break missingId;
      }

      id = 2131299421;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, 2131299421);
      if (secondLinearLayout == null) {
        break missingId;
      }

      return new ActivityRegisterGenderBinding((RootLinearLayout) rootView, firstTextView,
          secondTextView, thirdTextView, firstView, firstLinearLayout, secondView,
          secondLinearLayout);
    }
    // getResourceName converts the numeric id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
