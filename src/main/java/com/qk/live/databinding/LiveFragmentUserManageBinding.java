/*
 * Binds the live_fragment_user_manage layout, holding its RelativeLayout root, a RecyclerView and
 * a TextView. inflate loads the layout and passes it to bind, which looks up the two children.
 * bind either builds the binding or throws, naming the first id it could not find.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.live.R;

public final class LiveFragmentUserManageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rcvUserManage;

  @NonNull
  public final TextView tvListNo;

  public LiveFragmentUserManageBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rcvUserManage, @NonNull TextView tvListNo) {
    this.rootView = rootView;
    this.rcvUserManage = rcvUserManage;
    this.tvListNo = tvListNo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveFragmentUserManageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, there are no container layout params, and the caller attaches getRoot
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveFragmentUserManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since the view is added by hand rather
    // than by the inflater.
    View root = inflater.inflate(R.layout.live_fragment_user_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveFragmentUserManageBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // rcv_user_manage is tried before tv_list_no. When the RecyclerView is absent, the error names
    // rcv_user_manage and tv_list_no is never checked.
    missingId: {
      id = R.id.rcv_user_manage;
      RecyclerView rcvUserManage = ViewBindings.findChildViewById(rootView, id);
      if (rcvUserManage == null) {
        break missingId;
      }

      id = R.id.tv_list_no;
      TextView tvListNo = ViewBindings.findChildViewById(rootView, id);
      if (tvListNo == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new LiveFragmentUserManageBinding((RelativeLayout) rootView, rcvUserManage, tvListNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
