/*
 * Binds the live_dialog_enter_pwd layout: a LinearLayout root with an EditText, a TextView and an
 * ImageView, exposed as final fields. The inflate overloads inflate the layout and pass its root
 * to bind. bind looks up et_pwd, tv_commit and v_close in that order and throws a
 * NullPointerException naming the first one absent.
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

public final class LiveDialogEnterPwdBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etPwd;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final ImageView vClose;

  public LiveDialogEnterPwdBinding(@NonNull LinearLayout rootView, @NonNull EditText etPwd,
      @NonNull TextView tvCommit, @NonNull ImageView vClose) {
    this.rootView = rootView;
    this.etPwd = etPwd;
    this.tvCommit = tvCommit;
    this.vClose = vClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogEnterPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogEnterPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than parent, so bind gets
    // the right view; a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.live_dialog_enter_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogEnterPwdBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id set.
    int id;
    missingId: {
      id = R.id.et_pwd;
      // If et_pwd is absent, tv_commit and v_close are never searched, whether or not they exist.
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.v_close;
      ImageView vClose = ViewBindings.findChildViewById(rootView, id);
      if (vClose == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new LiveDialogEnterPwdBinding((LinearLayout) rootView, etPwd, tvCommit, vClose);
    }
    // The message carries the resource name, for example ending in id/et_pwd when the EditText is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
