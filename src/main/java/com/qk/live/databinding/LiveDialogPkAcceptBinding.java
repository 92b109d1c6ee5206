/*
 * Binds a dialog layout with a RelativeLayout root to typed references for its thirteen child
 * views. Callers either inflate the layout through an inflate overload, and both overloads end in
 * bind, or they pass an already inflated root to bind. bind looks up each child by id in a fixed
 * order and builds the binding only when every child is found. Otherwise it throws, naming the
 * first id that was absent.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.live.R;

public final class LiveDialogPkAcceptBinding implements ViewBinding {
  /**
   * The inflated root, and getRoot returns this same instance.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView ivHead;

  @NonNull
  public final SimpleDraweeView ivIcon;

  @NonNull
  public final ImageView ivPk;

  @NonNull
  public final ImageView ivQualify;

  @NonNull
  public final RatingBar rbQualify;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvPkPunish;

  @NonNull
  public final TextView tvPkTime;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public final LinearLayout vBar;

  @NonNull
  public final RelativeLayout vPunish;

  /**
   * Receives the children that bind has already located under rootView, and the final fields keep
   * them for the life of the binding.
   */
  public LiveDialogPkAcceptBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView ivHead, @NonNull SimpleDraweeView ivIcon, @NonNull ImageView ivPk,
      @NonNull ImageView ivQualify, @NonNull RatingBar rbQualify, @NonNull TextView tvLeft,
      @NonNull TextView tvName, @NonNull TextView tvOk, @NonNull TextView tvPkPunish,
      @NonNull TextView tvPkTime, @NonNull TextView tvTop, @NonNull LinearLayout vBar,
      @NonNull RelativeLayout vPunish) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.ivIcon = ivIcon;
    this.ivPk = ivPk;
    this.ivQualify = ivQualify;
    this.rbQualify = rbQualify;
    this.tvLeft = tvLeft;
    this.tvName = tvName;
    this.tvOk = tvOk;
    this.tvPkPunish = tvPkPunish;
    this.tvPkTime = tvPkTime;
    this.tvTop = tvTop;
    this.vBar = vBar;
    this.vPunish = vPunish;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root takes no layout params from a container and is not
   * attached to one.
   */
  @NonNull
  public static LiveDialogPkAcceptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogPkAcceptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false so that inflate returns the layout root rather than the
    // parent, while a non-null parent still supplies layout params for that root.
    View root = inflater.inflate(R.layout.live_dialog_pk_accept, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a binding from an inflated root, which must be a RelativeLayout that holds every
   * required id.
   */
  @NonNull
  public static LiveDialogPkAcceptBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block while id still holds the missing view's id, so no
    // later view is searched. For example, if iv_head is found but iv_icon is not, id equals
    // R.id.iv_icon and the error below names it.
    missingId: {
      id = R.id.iv_head;
      SimpleDraweeView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      SimpleDraweeView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_pk;
      ImageView ivPk = ViewBindings.findChildViewById(rootView, id);
      if (ivPk == null) {
        break missingId;
      }

      id = R.id.iv_qualify;
      ImageView ivQualify = ViewBindings.findChildViewById(rootView, id);
      if (ivQualify == null) {
        break missingId;
      }

      id = R.id.rb_qualify;
      RatingBar rbQualify = ViewBindings.findChildViewById(rootView, id);
      if (rbQualify == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_pk_punish;
      TextView tvPkPunish = ViewBindings.findChildViewById(rootView, id);
      if (tvPkPunish == null) {
        break missingId;
      }

      id = R.id.tv_pk_time;
      TextView tvPkTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPkTime == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.v_bar;
      LinearLayout vBar = ViewBindings.findChildViewById(rootView, id);
      if (vBar == null) {
        break missingId;
      }

      id = R.id.v_punish;
      RelativeLayout vPunish = ViewBindings.findChildViewById(rootView, id);
      if (vPunish == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed, and the cast throws ClassCastException if
      // the root is some other view type.
      return new LiveDialogPkAcceptBinding((RelativeLayout) rootView, ivHead, ivIcon, ivPk,
          ivQualify, rbQualify, tvLeft, tvName, tvOk, tvPkPunish, tvPkTime, tvTop, vBar, vPunish);
    }
    // Turns the numeric id into its package:type/entry resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child is reported by throwing, never by returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
