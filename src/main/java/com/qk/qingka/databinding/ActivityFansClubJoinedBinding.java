/*
 * Binds a layout rooted in a RootLinearLayout to typed fields for an empty-state image and text, a
 * RecyclerView and a container LinearLayout. inflate builds the tree and passes it to bind, which
 * looks up the four children in a fixed order and throws an exception naming the first one that is
 * absent.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.qingka.R;
import com.qk.lib.common.view.RootLinearLayout;

public final class ActivityFansClubJoinedBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyText;

  /**
   * Arguments follow bind's lookup order, which differs from the field order; bind calls this
   * constructor by position.
   */
  public ActivityFansClubJoinedBinding(@NonNull RootLinearLayout rootView,
      @NonNull ImageView ivEmpty, @NonNull RecyclerView recyclerView,
      @NonNull TextView emptyText, @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
    this.layout = layout;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFansClubJoinedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFansClubJoinedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below, so here the parent only supplies layout params and the
    // call returns the inflated root itself.
    View root = inflater.inflate(2131492917, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFansClubJoinedBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_empty;
      // Each lookup searches below rootView and casts to the declared type; a null result breaks
      // out with id set to that view's id.
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = 2131297795;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = 2131299199;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // All four children were found; the cast fails with ClassCastException if the root is not a
      // RootLinearLayout.
      return new ActivityFansClubJoinedBinding((RootLinearLayout) rootView, ivEmpty,
          recyclerView, emptyText, layout);
    }
    // For example, if ivEmpty and recyclerView are found but there is no tv_empty child, id equals
    // R.id.tv_empty and that resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
