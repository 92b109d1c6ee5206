/*
 * Wraps the live_dialog_party_enter layout. inflate creates the view tree and passes its root to
 * bind, which finds four required children in a fixed order and builds the instance from them.
 * Every field is final and non-null once construction succeeds. A missing child aborts binding
 * with a NullPointerException naming that child's resource ID.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.live.R;

public final class LiveDialogPartyEnterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final TextView tvPwd;

  @NonNull
  public final TextView tvPwdFirst;

  @NonNull
  public final ImageView vClose;

  public LiveDialogPartyEnterBinding(@NonNull LinearLayout rootView, @NonNull EditText etPwd,
      @NonNull TextView tvPwd, @NonNull TextView tvPwdFirst, @NonNull ImageView vClose) {
    this.rootView = rootView;
    this.etPwd = etPwd;
    this.tvPwd = tvPwd;
    this.tvPwdFirst = tvPwdFirst;
    this.vClose = vClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogPartyEnterBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogPartyEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the parent only supplies layout params. The root is added
    // afterwards when requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.live_dialog_party_enter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogPartyEnterBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.et_pwd;
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.tv_pwd;
      TextView tvPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvPwd == null) {
        break missingId;
      }

      id = R.id.tv_pwd_first;
      TextView tvPwdFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdFirst == null) {
        break missingId;
      }

      id = R.id.v_close;
      ImageView vClose = ViewBindings.findChildViewById(rootView, id);
      if (vClose == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LiveDialogPartyEnterBinding((LinearLayout) rootView, etPwd, tvPwd, tvPwdFirst,
          vClose);
    }
    // For example, if et_pwd is found but tv_pwd is not, id equals R.id.tv_pwd here, and
    // getResourceName returns its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
