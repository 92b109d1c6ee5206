/*
 * Gives typed, final references to the views of the activity_unregister_result layout. Either
 * inflate overload builds the tree from that layout and passes its root to bind. bind looks up one
 * ImageView and eight TextViews by id in a fixed order and builds an instance only when all are
 * found. The first absent id ends the search and is reported by resource name in a
 * NullPointerException, so a partly bound object is never returned.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootLinearLayout;
import com.qk.qingka.R;

public final class ActivityUnregisterResultBinding implements ViewBinding {
  /**
   * Root of the bound tree. bind casts the view it receives to RootLinearLayout, so a root of any
   * other class fails there with ClassCastException.
   */
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView titleText;

  public ActivityUnregisterResultBinding(@NonNull RootLinearLayout rootView,
      @NonNull ImageView iconImage,
      @NonNull TextView textView2,
      @NonNull TextView textView3,
      @NonNull TextView textView4,
      @NonNull TextView textView5,
      @NonNull TextView textView6,
      @NonNull TextView textView7,
      @NonNull TextView textView8,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUnregisterResultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUnregisterResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets a non-null parent supply layout params. The
    // root is added to parent only when attachToParent is true, and in both cases bind receives
    // the inflated root, not the parent.
    View root = inflater.inflate(R.layout.activity_unregister_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUnregisterResultBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // id is set before every lookup, so whenever a break leaves the block it still holds the id
      // that came back null.
      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.text_view2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.text_view3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.text_view4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.text_view5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.text_view6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.text_view7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.text_view8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The order of arguments must match the
      // constructor's parameter order.
      return new ActivityUnregisterResultBinding((RootLinearLayout) rootView, iconImage, textView2, textView3, textView4, textView5, textView6, textView7, textView8, titleText);
    }
    // For example, if text_view5 is absent, id still holds R.id.text_view5 and the message ends
    // with its resource name in the form package:id/text_view5.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
