/*
 * Binds the live_dialog_share_posters layout to typed references: a ConstraintLayout root, four
 * images, a title text, a nested ConstraintLayout and six RelativeLayouts. Both inflate overloads
 * build the view tree and hand its root to bind. bind looks up each child id in a fixed order. It
 * then either calls the constructor with all twelve children or throws on the first one that is
 * absent. Every field is final, so a binding instance keeps referring to the same views.
 */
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

public final class LiveDialogSharePostersBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ConstraintLayout postCardLayout;

  @NonNull
  public final RelativeLayout qqFriendLayout;

  @NonNull
  public final RelativeLayout qqZoneLayout;

  @NonNull
  public final RelativeLayout sinaLayout;

  @NonNull
  public final RelativeLayout uploadLayout;

  @NonNull
  public final RelativeLayout wechatCircleLayout;

  @NonNull
  public final RelativeLayout wechatFriendLayout;

  /**
   * Stores each view as passed, with no lookup or null check of its own; bind is the path that
   * first makes sure every argument was found.
   */
  public LiveDialogSharePostersBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backgroundImage,
      @NonNull ImageView cardImage, @NonNull SimpleDraweeView coverImage, @NonNull TextView titleText,
      @NonNull ImageView closeButton, @NonNull ConstraintLayout postCardLayout,
      @NonNull RelativeLayout qqFriendLayout, @NonNull RelativeLayout qqZoneLayout,
      @NonNull RelativeLayout sinaLayout, @NonNull RelativeLayout uploadLayout,
      @NonNull RelativeLayout wechatCircleLayout, @NonNull RelativeLayout wechatFriendLayout) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.cardImage = cardImage;
    this.coverImage = coverImage;
    this.titleText = titleText;
    this.closeButton = closeButton;
    this.postCardLayout = postCardLayout;
    this.qqFriendLayout = qqFriendLayout;
    this.qqZoneLayout = qqZoneLayout;
    this.sinaLayout = sinaLayout;
    this.uploadLayout = uploadLayout;
    this.wechatCircleLayout = wechatCircleLayout;
    this.wechatFriendLayout = wechatFriendLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogSharePostersBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the inflater has no parent to build the root's layout
    // params from, and the new root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogSharePostersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // kept false here and done by addView below, so bind always receives the inflated root itself
    // rather than the parent.
    View root = inflater.inflate(R.layout.live_dialog_share_posters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogSharePostersBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the exception names the
      // earliest one; for example, if iv_bg and iv_card exist but iv_cover does not, id is left at
      // R.id.iv_cover when the block is left.
      id = R.id.iv_bg;
      // The result type is taken from the variable, so a view with this id but of another class
      // fails here with ClassCastException rather than producing null.
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.iv_card;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      SimpleDraweeView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.v_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.v_post_card;
      // postCardLayout is a separate ConstraintLayout below the root. Both share that type, so the
      // lookup alone does not tell them apart.
      ConstraintLayout postCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (postCardLayout == null) {
        break missingId;
      }

      id = R.id.v_qq_friend;
      RelativeLayout qqFriendLayout = ViewBindings.findChildViewById(rootView, id);
      if (qqFriendLayout == null) {
        break missingId;
      }

      id = R.id.v_qq_zone;
      RelativeLayout qqZoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (qqZoneLayout == null) {
        break missingId;
      }

      id = R.id.v_sina;
      RelativeLayout sinaLayout = ViewBindings.findChildViewById(rootView, id);
      if (sinaLayout == null) {
        break missingId;
      }

      id = R.id.v_upload;
      RelativeLayout uploadLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadLayout == null) {
        break missingId;
      }

      id = R.id.v_wechat_circle;
      RelativeLayout wechatCircleLayout = ViewBindings.findChildViewById(rootView, id);
      if (wechatCircleLayout == null) {
        break missingId;
      }

      id = R.id.v_wechat_friend;
      RelativeLayout wechatFriendLayout = ViewBindings.findChildViewById(rootView, id);
      if (wechatFriendLayout == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast of rootView still throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new LiveDialogSharePostersBinding((ConstraintLayout) rootView, backgroundImage, cardImage, coverImage,
          titleText, closeButton, postCardLayout, qqFriendLayout, qqZoneLayout, sinaLayout, uploadLayout, wechatCircleLayout,
          wechatFriendLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
