/*
 * Inflates live_dialog_live_exit and binds its ConstraintLayout root with three ImageViews, a View
 * and a LinearLayout. bind resolves each id in turn, stops at the first missing one and throws a
 * NullPointerException naming it, so the constructor runs only with every view present.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.live.R;

/**
 * Binds live_dialog_live_exit. vThird and vClose come from different ids, iv_close and v_close,
 * and are distinct views.
 */
public final class LiveDialogLiveExitBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView vThird;

  @NonNull
  public final ImageView vSecond;

  @NonNull
  public final ImageView vFirst;

  /**
   * Declared as a plain View, so any widget type under v_close passes the lookup.
   */
  @NonNull
  public final View vClose;

  @NonNull
  public final LinearLayout vOptional;

  /**
   * vThird, vSecond and vFirst share a type, so the compiler does not check their argument order.
   */
  public LiveDialogLiveExitBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView vThird, @NonNull ImageView vSecond, @NonNull ImageView vFirst,
      @NonNull View vClose, @NonNull LinearLayout vOptional) {
    this.rootView = rootView;
    this.vThird = vThird;
    this.vSecond = vSecond;
    this.vFirst = vFirst;
    this.vClose = vClose;
    this.vOptional = vOptional;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogLiveExitBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_* attributes on the root are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogLiveExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding by hand keeps a single path; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.live_dialog_live_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogLiveExitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names do not follow the ids: vThird is iv_close, vSecond is iv_exit, vFirst is
      // iv_min and vOptional is v_exit_close.
      ImageView vThird = ViewBindings.findChildViewById(rootView, R.id.iv_close);
      if (vThird == null) {
        id = R.id.iv_close;
        break missingId;
      }

      ImageView vSecond = ViewBindings.findChildViewById(rootView, R.id.iv_exit);
      if (vSecond == null) {
        id = R.id.iv_exit;
        break missingId;
      }

      ImageView vFirst = ViewBindings.findChildViewById(rootView, R.id.iv_min);
      if (vFirst == null) {
        id = R.id.iv_min;
        break missingId;
      }

      View vClose = ViewBindings.findChildViewById(rootView, R.id.v_close);
      if (vClose == null) {
        id = R.id.v_close;
        break missingId;
      }

      LinearLayout vOptional = ViewBindings.findChildViewById(rootView, R.id.v_exit_close);
      if (vOptional == null) {
        id = R.id.v_exit_close;
        break missingId;
      }

      // Passes vThird, vSecond and vFirst in the constructor's order; the ConstraintLayout cast
      // runs only after all five lookups succeed.
      return new LiveDialogLiveExitBinding((ConstraintLayout) rootView, vThird, vSecond, vFirst,
          vClose, vOptional);
    }
    // Reached only through a break, and each break sets id before leaving the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
