/*
 * Wraps the activity_pay_result layout: four text views, two dividers and two RelativeLayout
 * panels under a RootLinearLayout root. inflate builds the tree and calls bind, which finds eight
 * children by id and passes them to the constructor in lookup order. The Java field names do not
 * match the layout ids, so the pairing inside bind is the only record of which view each field
 * holds.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootLinearLayout;
import com.qk.qingka.R;

public final class ActivityPayResultBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  /**
   * Bound to first_text. Likewise, tvFail is second_text, btnLibrary is third_text and btnClose is
   * fourth_text.
   */
  @NonNull
  public final TextView tvSuccess;

  @NonNull
  public final TextView tvFail;

  @NonNull
  public final TextView btnLibrary;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  /**
   * layoutSuccess holds first_panel and layoutFail holds second_panel. Both must be present for
   * bind to succeed.
   */
  @NonNull
  public final RelativeLayout layoutSuccess;

  @NonNull
  public final RelativeLayout layoutFail;

  public ActivityPayResultBinding(@NonNull RootLinearLayout rootView, @NonNull TextView tvSuccess,
      @NonNull TextView tvFail, @NonNull TextView btnLibrary, @NonNull TextView btnClose,
      @NonNull View firstDivider, @NonNull View secondDivider, @NonNull RelativeLayout layoutSuccess,
      @NonNull RelativeLayout layoutFail) {
    this.rootView = rootView;
    this.tvSuccess = tvSuccess;
    this.tvFail = tvFail;
    this.btnLibrary = btnLibrary;
    this.btnClose = btnClose;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.layoutSuccess = layoutSuccess;
    this.layoutFail = layoutFail;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes root the layout's own view. addView then attaches it when asked,
    // which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_pay_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPayResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.first_text;
      TextView tvSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvSuccess == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView tvFail = ViewBindings.findChildViewById(rootView, id);
      if (tvFail == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView btnLibrary = ViewBindings.findChildViewById(rootView, id);
      if (btnLibrary == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.first_divider;
      // Dividers are bound as plain View, so any widget class under first_divider or
      // second_divider passes. Only their presence is checked.
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.second_divider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.first_panel;
      RelativeLayout layoutSuccess = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuccess == null) {
        break missingId;
      }

      id = R.id.second_panel;
      RelativeLayout layoutFail = ViewBindings.findChildViewById(rootView, id);
      if (layoutFail == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order: text views, then dividers, then
      // panels. Swapping two arguments of the same type would still compile but would store the
      // wrong views in those fields.
      return new ActivityPayResultBinding((RootLinearLayout) rootView, tvSuccess, tvFail,
          btnLibrary, btnClose, firstDivider, secondDivider, layoutSuccess, layoutFail);
    }
    // Reached only through a break, with id still set to the first lookup that returned null. That
    // lookup's resource name is what appears in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
