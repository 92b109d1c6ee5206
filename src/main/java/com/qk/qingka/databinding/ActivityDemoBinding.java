/*
 * Binds the activity_demo layout. inflate creates it, and bind looks up iv_head and then tv_name.
 * It returns a binding holding both views with the LinearLayout root, or throws a
 * NullPointerException naming whichever of the two was not found first.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;

/**
 * Binding for activity_demo (演示页：头像、昵称), rooted in a LinearLayout.
 */
public final class ActivityDemoBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView ivHead;

  @NonNull
  public final TextView tvName;

  public ActivityDemoBinding(@NonNull LinearLayout rootView, @NonNull SimpleDraweeView ivHead,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens below when asked.
    View root = inflater.inflate(R.layout.activity_demo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDemoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // If iv_head is missing, tv_name is never looked up and the error names iv_head.
    missingId: {
      id = R.id.iv_head;
      SimpleDraweeView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException rather than the
      // missing-view error.
      return new ActivityDemoBinding((LinearLayout) rootView, ivHead, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
