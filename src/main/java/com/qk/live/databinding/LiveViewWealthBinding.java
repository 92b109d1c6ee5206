/*
 * Binds a FrameLayout that shows a wealth image and a number image as two SimpleDraweeView
 * children. bind finds iv_wealth and then iv_wealth_num, casts the root to FrameLayout, and builds
 * a holder whose fields are all final. If either child is missing, it throws NullPointerException
 * naming the first absent id.
 */
package com.qk.live.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.live.R;

public final class LiveViewWealthBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView ivWealth;

  @NonNull
  public final SimpleDraweeView ivWealthNum;

  /**
   * The same object as rootView: bind casts the root itself into this field, so both fields always
   * refer to one view.
   */
  @NonNull
  public final FrameLayout frame;

  public LiveViewWealthBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView ivWealth, @NonNull SimpleDraweeView ivWealthNum,
      @NonNull FrameLayout frame) {
    this.rootView = rootView;
    this.ivWealth = ivWealth;
    this.ivWealthNum = ivWealthNum;
    this.frame = frame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveViewWealthBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.iv_wealth;
      SimpleDraweeView ivWealth = ViewBindings.findChildViewById(rootView, id);
      if (ivWealth == null) {
        break missingId;
      }

      id = R.id.iv_wealth_num;
      SimpleDraweeView ivWealthNum = ViewBindings.findChildViewById(rootView, id);
      if (ivWealthNum == null) {
        break missingId;
      }

      // This cast runs only after both children are found. A root that is not a FrameLayout
      // therefore fails here with ClassCastException rather than through the missing-id path.
      FrameLayout frame = (FrameLayout) rootView;

      return new LiveViewWealthBinding((FrameLayout) rootView, ivWealth, ivWealthNum, frame);
    }
    // Example: with iv_wealth present and iv_wealth_num absent, id holds iv_wealth_num's id, and
    // its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
