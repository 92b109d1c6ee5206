/*
 * Inflates live_dialog_join_fans and binds its FrameLayout root with four children: the
 * SimpleDraweeView ivGift, the TextViews tvJoin and tvGiftName, and the ImageView vClose. bind
 * looks them up in that order and throws a NullPointerException naming the first missing id; it
 * builds the binding only when all four resolve.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.live.R;

public final class LiveDialogJoinFansBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView ivGift;

  /**
   * Filled from the layout id tv_commit, not from an id named after the field.
   */
  @NonNull
  public final TextView tvJoin;

  @NonNull
  public final TextView tvGiftName;

  @NonNull
  public final ImageView vClose;

  /**
   * Parameter order matters here: tvJoin and tvGiftName are both TextViews, so swapping them
   * still compiles.
   */
  public LiveDialogJoinFansBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView ivGift, @NonNull TextView tvJoin,
      @NonNull TextView tvGiftName, @NonNull ImageView vClose) {
    this.rootView = rootView;
    this.ivGift = ivGift;
    this.tvJoin = tvJoin;
    this.tvGiftName = tvGiftName;
    this.vClose = vClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogJoinFansBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root keeps no layout params from its layout_* attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogJoinFansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the manual addView below needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.live_dialog_join_fans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogJoinFansBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      SimpleDraweeView ivGift = ViewBindings.findChildViewById(rootView, R.id.iv_gift);
      if (ivGift == null) {
        id = R.id.iv_gift;
        break missingId;
      }

      // Looked up second, after iv_gift; when several ids are missing, the earliest in this chain
      // is the one the exception names.
      TextView tvJoin = ViewBindings.findChildViewById(rootView, R.id.tv_commit);
      if (tvJoin == null) {
        id = R.id.tv_commit;
        break missingId;
      }

      TextView tvGiftName = ViewBindings.findChildViewById(rootView, R.id.tv_gift_name);
      if (tvGiftName == null) {
        id = R.id.tv_gift_name;
        break missingId;
      }

      ImageView vClose = ViewBindings.findChildViewById(rootView, R.id.v_close);
      if (vClose == null) {
        id = R.id.v_close;
        break missingId;
      }

      // Argument order mirrors the constructor, with tvJoin before tvGiftName; the FrameLayout
      // cast fails if the layout root is another type.
      return new LiveDialogJoinFansBinding((FrameLayout) rootView, ivGift, tvJoin, tvGiftName,
          vClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
