/*
 * Binds the live_dialog_consumer layout, whose RelativeLayout root holds nine required children:
 * two ImageViews, five TextViews and two LinearLayouts. The one-argument inflate delegates to the
 * three-argument one. That overload inflates the layout, attaches it to parent if asked and passes
 * the root to bind. bind resolves each child id in field order and returns a filled instance only
 * when all nine are found; otherwise it throws a NullPointerException naming the first missing id.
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

import com.qk.live.R;

public final class LiveDialogConsumerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivShowSelect;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final LinearLayout vBottomShow;

  @NonNull
  public final LinearLayout vButton;

  @NonNull
  public final ImageView vClose;

  public LiveDialogConsumerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivShowSelect, @NonNull TextView tvContent, @NonNull TextView tvDes,
      @NonNull TextView tvLeft, @NonNull TextView tvOk, @NonNull TextView tvTitle,
      @NonNull LinearLayout vBottomShow, @NonNull LinearLayout vButton, @NonNull ImageView vClose) {
    this.rootView = rootView;
    this.ivShowSelect = ivShowSelect;
    this.tvContent = tvContent;
    this.tvDes = tvDes;
    this.tvLeft = tvLeft;
    this.tvOk = tvOk;
    this.tvTitle = tvTitle;
    this.vBottomShow = vBottomShow;
    this.vButton = vButton;
    this.vClose = vClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogConsumerBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: null parent and no attach, so the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogConsumerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; with attachToRoot false, inflate returns the layout
    // root itself rather than parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.live_dialog_consumer, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogConsumerBinding bind(@NonNull View rootView) {
    // On the first missing child view, leaves the block with its id set.
    int id;
    missingId: {
      // A failed lookup ends the search at once, so views listed after it are never searched and
      // cannot appear in the message.
      id = R.id.iv_show_select;
      ImageView ivShowSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivShowSelect == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_bottom_show;
      LinearLayout vBottomShow = ViewBindings.findChildViewById(rootView, id);
      if (vBottomShow == null) {
        break missingId;
      }

      id = R.id.v_button;
      LinearLayout vButton = ViewBindings.findChildViewById(rootView, id);
      if (vButton == null) {
        break missingId;
      }

      id = R.id.v_close;
      ImageView vClose = ViewBindings.findChildViewById(rootView, id);
      if (vClose == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the root must be a RelativeLayout or the
      // cast throws ClassCastException.
      return new LiveDialogConsumerBinding((RelativeLayout) rootView, ivShowSelect, tvContent,
          tvDes, tvLeft, tvOk, tvTitle, vBottomShow, vButton, vClose);
    }
    // Example: if tv_ok is missing but the four views before it exist, id equals R.id.tv_ok and
    // the message ends in id/tv_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
