/*
 * Binds the views of the live_dialog_wall_guide layout, whose root is a ConstraintLayout, into one
 * object holding four required children as public final fields. inflate creates the layout and
 * passes its root to bind, which finds each child by id. The binding is built only if all four are
 * present; otherwise bind throws, naming the first one missing.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.live.R;

public final class LiveDialogWallGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ImageView freeGiftGuideImage;

  @NonNull
  public final ImageView wallGuideImage;

  @NonNull
  public final View closeView;

  @NonNull
  public final FrameLayout freeGiftLayout;

  public LiveDialogWallGuideBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView freeGiftGuideImage, @NonNull ImageView wallGuideImage,
      @NonNull View closeView, @NonNull FrameLayout freeGiftLayout) {
    this.root = root;
    this.freeGiftGuideImage = freeGiftGuideImage;
    this.wallGuideImage = wallGuideImage;
    this.closeView = closeView;
    this.freeGiftLayout = freeGiftLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LiveDialogWallGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogWallGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters from parent;
    // addView runs only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.live_dialog_wall_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogWallGuideBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup so that, after a break, it still names the view that was
    // not found. For example, if iv_free_gift_guild and iv_wall_guide exist but v_close does not,
    // the exception names v_close.
    missingId: {
      id = R.id.iv_free_gift_guild;
      ImageView freeGiftGuideImage = ViewBindings.findChildViewById(rootView, id);
      if (freeGiftGuideImage == null) {
        break missingId;
      }

      id = R.id.iv_wall_guide;
      ImageView wallGuideImage = ViewBindings.findChildViewById(rootView, id);
      if (wallGuideImage == null) {
        break missingId;
      }

      id = R.id.v_close;
      View closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.v_free_gift_guild;
      FrameLayout freeGiftLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeGiftLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a different root type throws
      // ClassCastException.
      return new LiveDialogWallGuideBinding((ConstraintLayout) rootView, freeGiftGuideImage,
          wallGuideImage, closeView, freeGiftLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
