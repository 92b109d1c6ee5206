/*
 * Wraps the activity_demo_styles layout, which binds no child views: inflate builds the layout,
 * and bind only checks the root and casts it.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.qk.qingka.R;

/**
 * Binding for activity_demo_styles (样式演示), rooted in a LinearLayout; the page reads no child
 * views.
 */
public final class ActivityDemoStylesBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  public ActivityDemoStylesBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDemoStylesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDemoStylesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent when one is given; the view is attached only by the
    // addView below.
    View root = inflater.inflate(R.layout.activity_demo_styles, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDemoStylesBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check is the only NullPointerException bind can
    // raise; a root that is not a LinearLayout fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActivityDemoStylesBinding((LinearLayout) rootView);
  }
}
