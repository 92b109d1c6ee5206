/*
 * Holds typed references to the views of one inflated layout: two edit fields, a spinner, four
 * text views and two image views. Callers either call inflate, which inflates the layout from its
 * numeric resource id and passes the result to bind, or call bind directly on a view tree they
 * already have. bind looks up nine views by id in a fixed order and builds the binding only when
 * all of them are found. Otherwise it throws a NullPointerException that names the first id it
 * could not find.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootLinearLayout;

public final class ActivityLoginPwdBinding implements ViewBinding {
  /**
   * Root of the layout: the view bind was given, cast to RootLinearLayout, and the value getRoot
   * returns.
   */
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final EditText passwordEdit;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final Spinner countrySpinner;

  @NonNull
  public final TextView forgotPwdText;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final TextView registerText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView clearPhoneIcon;

  @NonNull
  public final ImageView togglePwdIcon;

  /**
   * Stores each view as given without checking it, so bind is the path that ensures every field is
   * a non-null view found under the same root.
   */
  public ActivityLoginPwdBinding(@NonNull RootLinearLayout rootView,
      @NonNull EditText passwordEdit, @NonNull EditText phoneEdit,
      @NonNull Spinner countrySpinner, @NonNull TextView forgotPwdText,
      @NonNull TextView loginText, @NonNull TextView registerText, @NonNull TextView titleText,
      @NonNull ImageView clearPhoneIcon, @NonNull ImageView togglePwdIcon) {
    this.rootView = rootView;
    this.passwordEdit = passwordEdit;
    this.phoneEdit = phoneEdit;
    this.countrySpinner = countrySpinner;
    this.forgotPwdText = forgotPwdText;
    this.loginText = loginText;
    this.registerText = registerText;
    this.titleText = titleText;
    this.clearPhoneIcon = clearPhoneIcon;
    this.togglePwdIcon = togglePwdIcon;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout params from the XML are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because inflate would otherwise return
    // the parent instead of the layout root that bind needs.
    View root = inflater.inflate(2131492927, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginPwdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the id that was not
      // found; since lookups run in this order, only the first missing view is reported.
      id = 2131296587;
      EditText passwordEdit = ViewBindings.findChildViewById(rootView, id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = 2131296609;
      EditText phoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = 2131297892;
      Spinner countrySpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrySpinner == null) {
        break missingId;
      }

      id = 2131298142;
      TextView forgotPwdText = ViewBindings.findChildViewById(rootView, id);
      if (forgotPwdText == null) {
        break missingId;
      }

      id = 2131298255;
      TextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      id = 2131298256;
      TextView registerText = ViewBindings.findChildViewById(rootView, id);
      if (registerText == null) {
        break missingId;
      }

      id = 2131298382;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131299101;
      ImageView clearPhoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearPhoneIcon == null) {
        break missingId;
      }

      id = 2131299105;
      ImageView togglePwdIcon = ViewBindings.findChildViewById(rootView, id);
      if (togglePwdIcon == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed; the cast throws ClassCastException if the root
      // is not a RootLinearLayout.
      return new ActivityLoginPwdBinding((RootLinearLayout) rootView, passwordEdit, phoneEdit,
          countrySpinner, forgotPwdText, loginText, registerText, titleText, clearPhoneIcon,
          togglePwdIcon);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
