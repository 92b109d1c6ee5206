/*
 * Turns the activity_visitor layout into typed view fields: inflate builds the view tree and hands
 * it to bind, bind finds six required children by id, and the constructor stores them beside the
 * root. Any binding returned by inflate or bind has every field set, because a missing child ends
 * bind with a NullPointerException naming that id.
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
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;

public final class ActivityVisitorBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView countView;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final XRecyclerView recyclerView;

  public ActivityVisitorBinding(@NonNull RootLinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView titleView, @NonNull TextView subtitleView, @NonNull TextView countView,
      @NonNull LinearLayout listLayout, @NonNull XRecyclerView recyclerView) {
    this.rootView = rootView;
    this.layout = layout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.countView = countView;
    this.listLayout = listLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVisitorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets the real parent but is told not to attach, so it can still derive layout
   * params from parent; the root is added by hand only when attachToParent is true, which needs a
   * non-null parent.
   */
  @NonNull
  public static ActivityVisitorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_visitor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in a fixed order and each failure breaks out of the labelled block to one shared
   * error path, so only the first missing id is reported. The root is cast to RootLinearLayout,
   * and any other root type throws ClassCastException.
   */
  @NonNull
  public static ActivityVisitorBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.count_view;
      TextView countView = ViewBindings.findChildViewById(rootView, id);
      if (countView == null) {
        break missingId;
      }

      id = R.id.list_layout;
      LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityVisitorBinding((RootLinearLayout) rootView, layout, titleView,
          subtitleView, countView, listLayout, recyclerView);
    }
    // id still holds the failed lookup: with title_view absent, id stays R.id.title_view and the
    // message ends in a name like <package>:id/title_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
