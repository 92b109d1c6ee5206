package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.live.R;

/**
 * Typed view references for R.layout.live_dialog_share_posters. All 12 child views are required,
 * and the root must be a ConstraintLayout.
 */
public final class LiveDialogSharePostersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivCard;

  @NonNull
  public final SimpleDraweeView ivCover;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView vClose;

  @NonNull
  public final ConstraintLayout vPostCard;

  @NonNull
  public final RelativeLayout vQqFriend;

  @NonNull
  public final RelativeLayout vQqZone;

  @NonNull
  public final RelativeLayout vSina;

  @NonNull
  public final RelativeLayout vUpload;

  @NonNull
  public final RelativeLayout vWechatCircle;

  @NonNull
  public final RelativeLayout vWechatFriend;

  /**
   * Assigns the views as given without checking them. bind is the path that guarantees they came
   * from this layout.
   */
  public LiveDialogSharePostersBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBg,
      @NonNull ImageView ivCard, @NonNull SimpleDraweeView ivCover, @NonNull TextView tvTitle,
      @NonNull ImageView vClose, @NonNull ConstraintLayout vPostCard,
      @NonNull RelativeLayout vQqFriend, @NonNull RelativeLayout vQqZone,
      @NonNull RelativeLayout vSina, @NonNull RelativeLayout vUpload,
      @NonNull RelativeLayout vWechatCircle, @NonNull RelativeLayout vWechatFriend) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivCard = ivCard;
    this.ivCover = ivCover;
    this.tvTitle = tvTitle;
    this.vClose = vClose;
    this.vPostCard = vPostCard;
    this.vQqFriend = vQqFriend;
    this.vQqZone = vQqZone;
    this.vSina = vSina;
    this.vUpload = vUpload;
    this.vWechatCircle = vWechatCircle;
    this.vWechatFriend = vWechatFriend;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no container layout params and stays detached.
   */
  @NonNull
  public static LiveDialogSharePostersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogSharePostersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater returning the layout root instead of the parent. The
    // parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.live_dialog_share_posters, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked top to bottom. If both v_sina and v_upload are absent, only v_sina appears in
   * the thrown NullPointerException.
   */
  @NonNull
  public static LiveDialogSharePostersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_card;
      ImageView ivCard = ViewBindings.findChildViewById(rootView, id);
      if (ivCard == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      SimpleDraweeView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_close;
      ImageView vClose = ViewBindings.findChildViewById(rootView, id);
      if (vClose == null) {
        break missingId;
      }

      id = R.id.v_post_card;
      // vPostCard is a separate ConstraintLayout below the root. Both share that type, so the
      // lookup alone does not tell them apart.
      ConstraintLayout vPostCard = ViewBindings.findChildViewById(rootView, id);
      if (vPostCard == null) {
        break missingId;
      }

      id = R.id.v_qq_friend;
      RelativeLayout vQqFriend = ViewBindings.findChildViewById(rootView, id);
      if (vQqFriend == null) {
        break missingId;
      }

      id = R.id.v_qq_zone;
      RelativeLayout vQqZone = ViewBindings.findChildViewById(rootView, id);
      if (vQqZone == null) {
        break missingId;
      }

      id = R.id.v_sina;
      RelativeLayout vSina = ViewBindings.findChildViewById(rootView, id);
      if (vSina == null) {
        break missingId;
      }

      id = R.id.v_upload;
      RelativeLayout vUpload = ViewBindings.findChildViewById(rootView, id);
      if (vUpload == null) {
        break missingId;
      }

      id = R.id.v_wechat_circle;
      RelativeLayout vWechatCircle = ViewBindings.findChildViewById(rootView, id);
      if (vWechatCircle == null) {
        break missingId;
      }

      id = R.id.v_wechat_friend;
      RelativeLayout vWechatFriend = ViewBindings.findChildViewById(rootView, id);
      if (vWechatFriend == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout comes last. A different root type passes every child
      // lookup and then throws ClassCastException.
      return new LiveDialogSharePostersBinding((ConstraintLayout) rootView, ivBg, ivCard, ivCover,
          tvTitle, vClose, vPostCard, vQqFriend, vQqZone, vSina, vUpload, vWechatCircle,
          vWechatFriend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
