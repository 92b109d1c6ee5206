/*
 * Wraps the live_dialog_party_pwd layout. inflate produces the view tree and forwards its root to
 * bind, which searches for four required children one after another and constructs the instance
 * only when all are found. The fields are final, so a binding always refers to the views of the
 * one tree it was built from. An absent child ends binding with a NullPointerException carrying
 * its resource name.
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

public final class LiveDialogPartyPwdBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText etPwd;

  /**
   * Bound from tv_commit; tvPwdFirst and vClose use IDs that match their field names.
   */
  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvPwdFirst;

  @NonNull
  public final ImageView vClose;

  public LiveDialogPartyPwdBinding(@NonNull LinearLayout rootView, @NonNull EditText etPwd,
      @NonNull TextView tvCommit, @NonNull TextView tvPwdFirst, @NonNull ImageView vClose) {
    this.rootView = rootView;
    this.etPwd = etPwd;
    this.tvCommit = tvCommit;
    this.tvPwdFirst = tvPwdFirst;
    this.vClose = vClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogPartyPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root; no container is given to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogPartyPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the parent from receiving the view during inflation, while still letting
    // it shape layout params. attachToParent true with a null parent fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.live_dialog_party_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogPartyPwdBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.et_pwd;
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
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

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new LiveDialogPartyPwdBinding((LinearLayout) rootView, etPwd, tvCommit, tvPwdFirst,
          vClose);
    }
    // Only the first failed lookup is reported: if et_pwd and tv_commit exist but tv_pwd_first
    // does not, v_close is never checked and the message names tv_pwd_first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
