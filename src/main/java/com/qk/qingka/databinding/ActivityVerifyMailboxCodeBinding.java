/*
 * Binds the activity_verify_mailbox_code layout to final fields for a text view and a
 * VerificationCodeView. Inflating runs through bind, which resolves tv_mailbox and then v_code and
 * throws a NullPointerException naming whichever is absent first.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootLinearLayout;
import com.qk.qingka.R;
import com.qk.qingka.view.VerificationCodeView;

public final class ActivityVerifyMailboxCodeBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  /**
   * Filled from id tv_mailbox, not from an id named after the field.
   */
  @NonNull
  public final TextView textView;

  /**
   * Filled from id v_code. The lookup's generic return is cast to VerificationCodeView, so a view
   * of another class under that id throws ClassCastException.
   */
  @NonNull
  public final VerificationCodeView codeView;

  public ActivityVerifyMailboxCodeBinding(@NonNull RootLinearLayout rootView,
      @NonNull TextView textView,
      @NonNull VerificationCodeView codeView) {
    this.rootView = rootView;
    this.textView = textView;
    this.codeView = codeView;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyMailboxCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyMailboxCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of the flag, so addView below is the only place the
    // root joins parent.
    View root = inflater.inflate(R.layout.activity_verify_mailbox_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyMailboxCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_mailbox;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.v_code;
      VerificationCodeView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      // Only reached with both views found. The root itself must be a RootLinearLayout for the
      // cast.
      return new ActivityVerifyMailboxCodeBinding((RootLinearLayout) rootView, textView, codeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
