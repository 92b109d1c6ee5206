/*
 * Binds the activity_verify_phone_code layout to final fields: an image, three text views and a
 * VerificationCodeView. bind resolves iv_back, tv_get_code, tv_mailbox_verify, tv_phone and v_code
 * in that order and builds an instance only when all five are found. Otherwise it throws a
 * NullPointerException that names the first missing id. Both inflate overloads end in bind, so
 * they fail the same way.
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
import com.qk.qingka.view.VerificationCodeView;

public final class ActivityVerifyPhoneCodeBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  /**
   * Filled from id iv_back.
   */
  @NonNull
  public final ImageView imageView;

  /**
   * Filled from id tv_get_code. textView2 and textView3 come from tv_mailbox_verify and tv_phone
   * in the same way.
   */
  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  /**
   * Filled from id v_code, the same id name the mailbox code binding uses for its
   * VerificationCodeView.
   */
  @NonNull
  public final VerificationCodeView codeView;

  public ActivityVerifyPhoneCodeBinding(@NonNull RootLinearLayout rootView,
      @NonNull ImageView imageView,
      @NonNull TextView textView1,
      @NonNull TextView textView2,
      @NonNull TextView textView3,
      @NonNull VerificationCodeView codeView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.codeView = codeView;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyPhoneCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyPhoneCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false. With attachToParent true the root is added explicitly, and bind
    // runs on the root either way.
    View root = inflater.inflate(R.layout.activity_verify_phone_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyPhoneCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.tv_mailbox_verify;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tv_phone;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.v_code;
      VerificationCodeView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      return new ActivityVerifyPhoneCodeBinding((RootLinearLayout) rootView, imageView, textView1, textView2, textView3, codeView);
    }
    // Example: if tv_phone is absent, the first three lookups pass, id is left at R.id.tv_phone
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
