/*
 * Binds the RootRelativeLayout root of one layout to two image views, a RecyclerView, two text
 * views and a frame layout. inflate builds the view tree from the layout resource and hands it to
 * bind. bind resolves each child by id in order and throws on the first one missing, naming it by
 * resource name. The constructor stores the views without checks.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootRelativeLayout;

public final class ActivityRegisterLableBinding implements ViewBinding {
  @NonNull
  public final RootRelativeLayout rootView;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView secondTextView;

  public ActivityRegisterLableBinding(@NonNull RootRelativeLayout rootView,
      @NonNull ImageView firstImageView, @NonNull RecyclerView recyclerView,
      @NonNull TextView firstTextView, @NonNull ImageView secondImageView,
      @NonNull FrameLayout frameLayout, @NonNull TextView secondTextView) {
    this.rootView = rootView;
    this.firstImageView = firstImageView;
    this.recyclerView = recyclerView;
    this.firstTextView = firstTextView;
    this.secondImageView = secondImageView;
    this.frameLayout = frameLayout;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterLableBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to derive the root's layout parameters from,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterLableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters, but attachment waits for addView, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(2131492956, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterLableBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A single id variable tracks progress and is overwritten before each lookup, so on a break it
    // names the first absent child. For example, it holds 2131297789 if the image view is found
    // but the RecyclerView is not.
    missingId: {
      id = 2131296838;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, 2131296838);
      if (firstImageView == null) {
        break missingId;
      }

      id = 2131297789;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, 2131297789);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131298467;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, 2131298467);
      if (firstTextView == null) {
        break missingId;
      }

      id = 2131298961;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, 2131298961);
      if (secondImageView == null) {
        break missingId;
      }

      id = 2131299158;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, 2131299158);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131299336;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, 2131299336);
      if (secondTextView == null) {
        break missingId;
      }

      // The RootRelativeLayout cast comes after all six lookups, so a root of another class passes
      // the checks and then throws ClassCastException.
      return new ActivityRegisterLableBinding((RootRelativeLayout) rootView, firstImageView,
          recyclerView, firstTextView, secondImageView, frameLayout, secondTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
