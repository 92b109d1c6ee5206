/*
 * Binds the live_dialog_bg_change layout: a LinearLayout root holding a RecyclerView and two
 * ImageViews. inflate inflates the layout and hands the root to bind. bind finds rcv_bg, v_close
 * and v_commit in that order and stops at the first absent one with a NullPointerException naming
 * it.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.live.R;

public final class LiveDialogBgChangeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcvBg;

  @NonNull
  public final ImageView vClose;

  @NonNull
  public final ImageView vCommit;

  public LiveDialogBgChangeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rcvBg,
      @NonNull ImageView vClose, @NonNull ImageView vCommit) {
    this.rootView = rootView;
    this.rcvBg = rcvBg;
    this.vClose = vClose;
    this.vCommit = vCommit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogBgChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogBgChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching makes inflate return the layout root and gives it
    // parent-based layout params; attaching happens only below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.live_dialog_bg_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogBgChangeBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id set.
    int id;
    missingId: {
      // Lookup order decides which id is reported: if both v_close and v_commit are absent, only
      // v_close appears in the message.
      id = R.id.rcv_bg;
      RecyclerView rcvBg = ViewBindings.findChildViewById(rootView, id);
      if (rcvBg == null) {
        break missingId;
      }

      id = R.id.v_close;
      ImageView vClose = ViewBindings.findChildViewById(rootView, id);
      if (vClose == null) {
        break missingId;
      }

      id = R.id.v_commit;
      ImageView vCommit = ViewBindings.findChildViewById(rootView, id);
      if (vCommit == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new LiveDialogBgChangeBinding((LinearLayout) rootView, rcvBg, vClose, vCommit);
    }
    // getResourceName turns the int id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
