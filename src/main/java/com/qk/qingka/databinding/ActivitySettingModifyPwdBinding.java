/*
 * Gives typed access to the six child views of the activity_setting_modify_pwd layout, which
 * include two EditText fields. Inflation and binding follow the same path as the other bindings
 * here: inflate hands the root to bind, which checks each id in turn and either builds the
 * instance or throws a NullPointerException naming the first id it cannot find.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootLinearLayout;
import com.qk.qingka.R;

public final class ActivitySettingModifyPwdBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final EditText oldPasswordInput;

  @NonNull
  public final EditText newPasswordInput;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final View dividerView;

  /**
   * Only bind checks that these views exist, so a direct call here skips that check.
   */
  public ActivitySettingModifyPwdBinding(@NonNull RootLinearLayout rootView,
      @NonNull EditText oldPasswordInput, @NonNull EditText newPasswordInput,
      @NonNull TextView textOne, @NonNull TextView textTwo, @NonNull LinearLayout layoutOne,
      @NonNull View dividerView) {
    this.rootView = rootView;
    this.oldPasswordInput = oldPasswordInput;
    this.newPasswordInput = newPasswordInput;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.layoutOne = layoutOne;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingModifyPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingModifyPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params. Attaching happens separately
    // below so that the returned view is the inflated root.
    View root = inflater.inflate(R.layout.activity_setting_modify_pwd, parent, false);
    // A true attachToParent with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingModifyPwdBinding bind(@NonNull View rootView) {
    // Holds the most recent id looked up, which the exception message reports after a break.
    int id;
    missingId: {
      // The field named oldPasswordInput is filled from the password_input id.
      id = R.id.password_input;
      EditText oldPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (oldPasswordInput == null) {
        break missingId;
      }

      id = R.id.new_password_input;
      EditText newPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordInput == null) {
        break missingId;
      }

      // pwd_text_one and pwd_text_two are also the ids the new-password binding looks up for its
      // two TextViews.
      id = R.id.pwd_text_one;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.pwd_text_two;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.pwd_layout;
      LinearLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = R.id.pwd_divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the root is not a RootLinearLayout.
      return new ActivitySettingModifyPwdBinding((RootLinearLayout) rootView, oldPasswordInput,
          newPasswordInput, textOne, textTwo, layoutOne, dividerView);
    }
    // Reached only by a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
