/*
 * Binds a RelativeLayout root that holds a SimpleDraweeView head image and an SVGAFrescoView
 * frame. bind looks up the head image first and the frame second among the root's children. It
 * builds the holder, whose fields are all final, only when both are found; otherwise it throws
 * NullPointerException naming the first absent id.
 */
package com.qk.live.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.SVGAFrescoView;
import com.qk.live.R;

public final class LiveViewMsgHeadBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView ivHead;

  @NonNull
  public final SVGAFrescoView ivHeadFrame;

  public LiveViewMsgHeadBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView ivHead, @NonNull SVGAFrescoView ivHeadFrame) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.ivHeadFrame = ivHeadFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a RelativeLayout, or the cast at construction throws ClassCastException; that
   * cast runs only after both children are found.
   */
  @NonNull
  public static LiveViewMsgHeadBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    missingId: {
      id = R.id.iv_head;
      SimpleDraweeView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_head_frame;
      SVGAFrescoView ivHeadFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadFrame == null) {
        break missingId;
      }

      return new LiveViewMsgHeadBinding((RelativeLayout) rootView, ivHead, ivHeadFrame);
    }
    // Example: iv_head is found but iv_head_frame is absent, so id still holds iv_head_frame's id
    // and getResourceName turns it into its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
