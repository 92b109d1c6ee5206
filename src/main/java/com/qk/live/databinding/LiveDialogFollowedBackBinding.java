/*
 * Binds the live_dialog_followed_back layout: a RelativeLayout root holding a RecyclerView, two
 * TextViews, a LinearLayout and an ImageView. inflate passes the inflated root to bind. bind looks
 * the children up by id in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first missing id. Several field names differ from the ids they
 * are bound to.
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

public final class LiveDialogFollowedBackBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Bound to R.id.rcv_follow_back, not to an id matching the field name.
   */
  @NonNull
  public final RecyclerView rcvGift;

  /**
   * Bound to R.id.tv_commit.
   */
  @NonNull
  public final TextView tvSend;

  /**
   * Bound to R.id.tv_title.
   */
  @NonNull
  public final TextView tvTip;

  @NonNull
  public final LinearLayout vBg;

  @NonNull
  public final ImageView vClose;

  public LiveDialogFollowedBackBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rcvGift, @NonNull TextView tvSend, @NonNull TextView tvTip,
      @NonNull LinearLayout vBg, @NonNull ImageView vClose) {
    this.rootView = rootView;
    this.rcvGift = rcvGift;
    this.tvSend = tvSend;
    this.tvTip = tvTip;
    this.vBg = vBg;
    this.vClose = vClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogFollowedBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogFollowedBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root instead of parent; attaching
    // afterwards needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.live_dialog_followed_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogFollowedBackBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id set.
    int id;
    missingId: {
      // Ids are searched in this order; if several are absent, only the first is reported.
      id = R.id.rcv_follow_back;
      RecyclerView rcvGift = ViewBindings.findChildViewById(rootView, id);
      if (rcvGift == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.v_bg;
      LinearLayout vBg = ViewBindings.findChildViewById(rootView, id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.v_close;
      ImageView vClose = ViewBindings.findChildViewById(rootView, id);
      if (vClose == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout or the cast throws ClassCastException.
      return new LiveDialogFollowedBackBinding((RelativeLayout) rootView, rcvGift, tvSend,
          tvTip, vBg, vClose);
    }
    // Example: if v_bg is the first absent view, the message ends in id/v_bg even though the field
    // is also named vBg.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
