/*
 * Binds a dialog layout with a RelativeLayout root to typed references for its fifteen child
 * views, which include image views, text views and nested layouts. Both inflate overloads inflate
 * the layout and then call bind, and bind can also be given a root that was inflated elsewhere.
 * bind looks up the children by id, one after another, and constructs the binding only when all
 * fifteen are present. It throws on the first id it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.live.R;

public final class LiveDialogQualifyResultBinding implements ViewBinding {
  /**
   * The inflated root, and getRoot returns this exact instance.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final SimpleDraweeView ivHead;

  @NonNull
  public final ImageView ivQualifyDeng;

  @NonNull
  public final ImageView ivQualifyWin;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvBest;

  @NonNull
  public final TextView tvLiu;

  @NonNull
  public final TextView tvLiuEnd;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOverLian;

  @NonNull
  public final TextView tvPoint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout vBase;

  @NonNull
  public final RelativeLayout vBaseCenter;

  @NonNull
  public final LinearLayout vCenter;

  /**
   * Receives views that bind has already found under rootView, and the final fields fix them for
   * the binding's lifetime.
   */
  public LiveDialogQualifyResultBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAdd,
      @NonNull SimpleDraweeView ivHead, @NonNull ImageView ivQualifyDeng,
      @NonNull ImageView ivQualifyWin, @NonNull TextView tv1, @NonNull TextView tvBest,
      @NonNull TextView tvLiu, @NonNull TextView tvLiuEnd, @NonNull TextView tvName,
      @NonNull TextView tvOverLian, @NonNull TextView tvPoint, @NonNull TextView tvTitle,
      @NonNull LinearLayout vBase, @NonNull RelativeLayout vBaseCenter,
      @NonNull LinearLayout vCenter) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivHead = ivHead;
    this.ivQualifyDeng = ivQualifyDeng;
    this.ivQualifyWin = ivQualifyWin;
    this.tv1 = tv1;
    this.tvBest = tvBest;
    this.tvLiu = tvLiu;
    this.tvLiuEnd = tvLiuEnd;
    this.tvName = tvName;
    this.tvOverLian = tvOverLian;
    this.tvPoint = tvPoint;
    this.tvTitle = tvTitle;
    this.vBase = vBase;
    this.vBaseCenter = vBaseCenter;
    this.vCenter = vCenter;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params and stays detached.
   */
  @NonNull
  public static LiveDialogQualifyResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogQualifyResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself, and a non-null parent still
    // provides the layout params that the root is inflated with.
    View root = inflater.inflate(R.layout.live_dialog_qualify_result, parent, false);
    // Attaching requires a non-null parent, because addView is invoked on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Creates a binding from an inflated root, which must be a RelativeLayout containing every
   * required id.
   */
  @NonNull
  public static LiveDialogQualifyResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each lookup that returns null breaks out of this block with id still set to the missing
    // view's id, which skips all later lookups. For example, if iv_add, iv_head and
    // iv_qualify_deng are found but iv_qualify_win is not, id is R.id.iv_qualify_win when the
    // block exits.
    missingId: {
      id = R.id.iv_add;
      // findChildViewById is generic, so if the view with this id has a different type, assigning
      // it to the typed local throws ClassCastException rather than returning null.
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_head;
      SimpleDraweeView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_qualify_deng;
      ImageView ivQualifyDeng = ViewBindings.findChildViewById(rootView, id);
      if (ivQualifyDeng == null) {
        break missingId;
      }

      id = R.id.iv_qualify_win;
      ImageView ivQualifyWin = ViewBindings.findChildViewById(rootView, id);
      if (ivQualifyWin == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_best;
      TextView tvBest = ViewBindings.findChildViewById(rootView, id);
      if (tvBest == null) {
        break missingId;
      }

      id = R.id.tv_liu;
      TextView tvLiu = ViewBindings.findChildViewById(rootView, id);
      if (tvLiu == null) {
        break missingId;
      }

      id = R.id.tv_liu_end;
      TextView tvLiuEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvLiuEnd == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_over_lian;
      TextView tvOverLian = ViewBindings.findChildViewById(rootView, id);
      if (tvOverLian == null) {
        break missingId;
      }

      id = R.id.tv_point;
      TextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_base;
      LinearLayout vBase = ViewBindings.findChildViewById(rootView, id);
      if (vBase == null) {
        break missingId;
      }

      // vBaseCenter is the only child here that is looked up as a RelativeLayout, so the layout's
      // v_base_center view must be one.
      id = R.id.v_base_center;
      RelativeLayout vBaseCenter = ViewBindings.findChildViewById(rootView, id);
      if (vBaseCenter == null) {
        break missingId;
      }

      id = R.id.v_center;
      LinearLayout vCenter = ViewBindings.findChildViewById(rootView, id);
      if (vCenter == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups succeed, and the cast fails with ClassCastException
      // if the root is not a RelativeLayout.
      return new LiveDialogQualifyResultBinding((RelativeLayout) rootView, ivAdd, ivHead,
          ivQualifyDeng, ivQualifyWin, tv1, tvBest, tvLiu, tvLiuEnd, tvName, tvOverLian, tvPoint,
          tvTitle, vBase, vBaseCenter, vCenter);
    }
    // Converts the recorded id into its package:type/entry resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child ends binding with this exception, so callers never receive a binding with
    // null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
