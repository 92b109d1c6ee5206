/*
 * Binds the activity_msg layout to typed fields: a RootLinearLayout root, a RecyclerView, three
 * text views, a bar layout and three separator views. The inflate overloads inflate the layout and
 * pass the result to bind. bind resolves each required ID in a fixed order and either builds the
 * binding with every view found or throws, naming the first missing ID. The constructor only
 * stores what bind found.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootLinearLayout;
import com.qk.qingka.R;

public final class ActivityMsgBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout root;

  /**
   * Filled from R.id.rv_content.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final TextView textThird;

  /**
   * Filled from R.id.layout_title.
   */
  @NonNull
  public final LinearLayout layoutBar;

  /**
   * The three dividers are typed as plain View, so any view class at view_line, view_line1 and
   * view_line2 satisfies bind; they map to viewDivider1, viewDivider2 and viewDivider3 in that
   * order.
   */
  @NonNull
  public final View viewDivider1;

  @NonNull
  public final View viewDivider2;

  @NonNull
  public final View viewDivider3;

  /**
   * Parameter names follow the layout IDs while fields use other names; the assignments below are
   * the mapping. Several parameters share a type (three TextView, three View), so swapped
   * arguments compile silently.
   */
  public ActivityMsgBinding(@NonNull RootLinearLayout root, @NonNull RecyclerView rvContent,
      @NonNull TextView textFirst, @NonNull TextView textSecond, @NonNull TextView textThird,
      @NonNull LinearLayout layoutTitle, @NonNull View viewLine, @NonNull View viewLine1,
      @NonNull View viewLine2) {
    this.root = root;
    this.recyclerView = rvContent;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
    this.layoutBar = layoutTitle;
    this.viewDivider1 = viewLine;
    this.viewDivider2 = viewLine1;
    this.viewDivider3 = viewLine2;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; the root returned here, not parent, is what bind
    // expects.
    View root = inflater.inflate(R.layout.activity_msg, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMsgBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // id is updated before every lookup, so after a break it holds the ID that came back null.
    // Example: if only view_line2 is absent, all earlier steps pass and id ends as
    // R.id.view_line2.
    missingId: {
      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.text_first;
      TextView textFirst = ViewBindings.findChildViewById(rootView, id);
      if (textFirst == null) {
        break missingId;
      }

      id = R.id.text_second;
      TextView textSecond = ViewBindings.findChildViewById(rootView, id);
      if (textSecond == null) {
        break missingId;
      }

      id = R.id.text_third;
      TextView textThird = ViewBindings.findChildViewById(rootView, id);
      if (textThird == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.view_line1;
      View viewLine1 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine1 == null) {
        break missingId;
      }

      id = R.id.view_line2;
      View viewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (viewLine2 == null) {
        break missingId;
      }

      // Casting to RootLinearLayout throws ClassCastException if the layout's top view is of
      // another type.
      return new ActivityMsgBinding((RootLinearLayout) rootView, rvContent, textFirst, textSecond,
          textThird, layoutTitle, viewLine, viewLine1, viewLine2);
    }
    // The readable resource name goes into the exception message, so a failed bind names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
