/*
 * Wraps the live_dialog_no_pay_guide layout. inflate builds the view tree and hands its root to
 * bind, which looks up nine required children in a fixed order and passes them with the root to
 * the constructor. The resulting instance keeps final references to those views, so callers read
 * them as fields instead of searching the tree again. Binding stops with an exception at the first
 * absent child, so the layout and this class must keep their IDs in step.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.live.R;

public final class LiveDialogNoPayGuideBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from iv_next_icon; several fields here take IDs whose names differ from the field, such
   * as ivCurrent from iv_url and tvReceive from tv_commit.
   */
  @NonNull
  public final SimpleDraweeView ivNext;

  @NonNull
  public final SimpleDraweeView ivCurrent;

  @NonNull
  public final TextView tvReceive;

  /**
   * Bound from tv_find, while tvCurrentName below comes from tv_name.
   */
  @NonNull
  public final TextView tvCurrentTip;

  @NonNull
  public final TextView tvCurrentName;

  /**
   * Bound from tv_next_name, not from an ID containing "tip".
   */
  @NonNull
  public final TextView tvNextTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView vClose;

  /**
   * A LinearLayout container bound from v_next, unlike vClose, which must be an ImageView.
   */
  @NonNull
  public final LinearLayout vNext;

  public LiveDialogNoPayGuideBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView ivNext, @NonNull SimpleDraweeView ivCurrent,
      @NonNull TextView tvReceive, @NonNull TextView tvCurrentTip, @NonNull TextView tvCurrentName,
      @NonNull TextView tvNextTip, @NonNull TextView tvTitle, @NonNull ImageView vClose,
      @NonNull LinearLayout vNext) {
    this.rootView = rootView;
    this.ivNext = ivNext;
    this.ivCurrent = ivCurrent;
    this.tvReceive = tvReceive;
    this.tvCurrentTip = tvCurrentTip;
    this.tvCurrentName = tvCurrentName;
    this.tvNextTip = tvNextTip;
    this.tvTitle = tvTitle;
    this.vClose = vClose;
    this.vNext = vNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogNoPayGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogNoPayGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passing false lets the parent supply layout params without attaching; the root is
    // added only when attachToParent is true, and that case needs a non-null parent or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.live_dialog_no_pay_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogNoPayGuideBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.iv_next_icon;
      SimpleDraweeView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_url;
      SimpleDraweeView ivCurrent = ViewBindings.findChildViewById(rootView, id);
      if (ivCurrent == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      TextView tvReceive = ViewBindings.findChildViewById(rootView, id);
      if (tvReceive == null) {
        break missingId;
      }

      id = R.id.tv_find;
      TextView tvCurrentTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTip == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvCurrentName = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentName == null) {
        break missingId;
      }

      id = R.id.tv_next_name;
      TextView tvNextTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNextTip == null) {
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

      id = R.id.v_next;
      LinearLayout vNext = ViewBindings.findChildViewById(rootView, id);
      if (vNext == null) {
        break missingId;
      }

      // If the root passed to bind is not a LinearLayout, this cast throws ClassCastException.
      return new LiveDialogNoPayGuideBinding((LinearLayout) rootView, ivNext, ivCurrent, tvReceive,
          tvCurrentTip, tvCurrentName, tvNextTip, tvTitle, vClose, vNext);
    }
    // id still holds the lookup that failed: if iv_next_icon and iv_url are found but tv_commit is
    // not, the message names tv_commit in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
