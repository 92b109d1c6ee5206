/*
 * Binds the live_dialog_space_online layout to typed references: a RelativeLayout root and nine
 * children. The children are a RecyclerView, three text views, three image views, a LinearLayout
 * and a plain view. The inflate overloads create the tree and pass its root to bind. bind resolves
 * each child id in a fixed order and builds the binding only when all nine are found; otherwise it
 * throws with the first missing id. All fields are final after construction.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.live.R;

public final class LiveDialogSpaceOnlineBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivChange;

  @NonNull
  public final RecyclerView rcvSpaceOnline;

  @NonNull
  public final TextView tvListNo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleNum;

  @NonNull
  public final ImageView vShare;

  @NonNull
  public final ImageView vShareFirst;

  @NonNull
  public final LinearLayout vTitle;

  /**
   * Typed as plain View, so whatever view class carries v_top satisfies its lookup.
   */
  @NonNull
  public final View vTop;

  /**
   * Stores the root and the nine children as given, without checks of its own.
   */
  public LiveDialogSpaceOnlineBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivChange,
      @NonNull RecyclerView rcvSpaceOnline, @NonNull TextView tvListNo, @NonNull TextView tvTitle,
      @NonNull TextView tvTitleNum, @NonNull ImageView vShare, @NonNull ImageView vShareFirst,
      @NonNull LinearLayout vTitle, @NonNull View vTop) {
    this.rootView = rootView;
    this.ivChange = ivChange;
    this.rcvSpaceOnline = rcvSpaceOnline;
    this.tvListNo = tvListNo;
    this.tvTitle = tvTitle;
    this.tvTitleNum = tvTitleNum;
    this.vShare = vShare;
    this.vShareFirst = vShareFirst;
    this.vTitle = vTitle;
    this.vTop = vTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogSpaceOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogSpaceOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so it returns the layout root rather than the parent;
    // addView attaches it afterwards when requested.
    View root = inflater.inflate(R.layout.live_dialog_space_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogSpaceOnlineBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order matters for the error: with both iv_change and rcv_space_online absent, id stops at
      // R.id.iv_change and only that one is reported.
      id = R.id.iv_change;
      ImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
        break missingId;
      }

      id = R.id.rcv_space_online;
      // The RecyclerView type comes from the assignment, so a view with this id that is not a
      // RecyclerView raises ClassCastException instead of breaking out.
      RecyclerView rcvSpaceOnline = ViewBindings.findChildViewById(rootView, id);
      if (rcvSpaceOnline == null) {
        break missingId;
      }

      id = R.id.tv_list_no;
      TextView tvListNo = ViewBindings.findChildViewById(rootView, id);
      if (tvListNo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_num;
      TextView tvTitleNum = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleNum == null) {
        break missingId;
      }

      id = R.id.v_share;
      ImageView vShare = ViewBindings.findChildViewById(rootView, id);
      if (vShare == null) {
        break missingId;
      }

      id = R.id.v_share_first;
      ImageView vShareFirst = ViewBindings.findChildViewById(rootView, id);
      if (vShareFirst == null) {
        break missingId;
      }

      id = R.id.v_title;
      LinearLayout vTitle = ViewBindings.findChildViewById(rootView, id);
      if (vTitle == null) {
        break missingId;
      }

      id = R.id.v_top;
      View vTop = ViewBindings.findChildViewById(rootView, id);
      if (vTop == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; otherwise ClassCastException
      // is thrown even though all lookups passed.
      return new LiveDialogSpaceOnlineBinding((RelativeLayout) rootView, ivChange, rcvSpaceOnline,
          tvListNo, tvTitle, tvTitleNum, vShare, vShareFirst, vTitle, vTop);
    }
    // Converts the stored id into its package:type/entry resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
