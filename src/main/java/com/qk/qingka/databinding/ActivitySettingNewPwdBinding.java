/*
 * Gives typed access to the three child views of the activity_setting_new_pwd layout: one EditText
 * and two TextViews. inflate hands the root to bind, which looks up each id in turn and either
 * returns the instance or throws a NullPointerException naming the first absent id.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootLinearLayout;
import com.qk.qingka.R;

public final class ActivitySettingNewPwdBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  public ActivitySettingNewPwdBinding(@NonNull RootLinearLayout rootView,
      @NonNull EditText passwordInput, @NonNull TextView textOne, @NonNull TextView textTwo) {
    this.rootView = rootView;
    this.passwordInput = passwordInput;
    this.textOne = textOne;
    this.textTwo = textTwo;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingNewPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingNewPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Any attach is done below so that bind still gets the
    // inflated root itself.
    View root = inflater.inflate(R.layout.activity_setting_new_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingNewPwdBinding bind(@NonNull View rootView) {
    // Records the last id tried, so the error after a break names the missing view.
    int id;
    missingId: {
      // Shares the password_input id with the modify-password binding, so both layouts are
      // expected to declare it.
      id = R.id.password_input;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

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

      // The root must be a RootLinearLayout, or this cast throws ClassCastException.
      return new ActivitySettingNewPwdBinding((RootLinearLayout) rootView, passwordInput, textOne,
          textTwo);
    }
    // Runs only after a lookup returned null. getResourceName expands that id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
