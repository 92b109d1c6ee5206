package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.live.R;

/**
 * Typed view references for R.layout.live_dialog_space_guide. Seven child views are required under
 * a ConstraintLayout root.
 */
public final class LiveDialogSpaceGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View vBase;

  @NonNull
  public final TextView vShapeGuideOk;

  @NonNull
  public final ImageView vSpaceGuide1;

  @NonNull
  public final ImageView vSpaceGuide2;

  @NonNull
  public final ImageView vSpaceGuide3;

  @NonNull
  public final ImageView vSpaceGuide4;

  @NonNull
  public final ImageView vSpaceGuide5;

  /**
   * Keeps the views exactly as passed. No lookup or validation happens here.
   */
  public LiveDialogSpaceGuideBinding(@NonNull ConstraintLayout rootView, @NonNull View vBase,
      @NonNull TextView vShapeGuideOk, @NonNull ImageView vSpaceGuide1,
      @NonNull ImageView vSpaceGuide2, @NonNull ImageView vSpaceGuide3,
      @NonNull ImageView vSpaceGuide4, @NonNull ImageView vSpaceGuide5) {
    this.rootView = rootView;
    this.vBase = vBase;
    this.vShapeGuideOk = vShapeGuideOk;
    this.vSpaceGuide1 = vSpaceGuide1;
    this.vSpaceGuide2 = vSpaceGuide2;
    this.vSpaceGuide3 = vSpaceGuide3;
    this.vSpaceGuide4 = vSpaceGuide4;
    this.vSpaceGuide5 = vSpaceGuide5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogSpaceGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogSpaceGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns this layout's root. The parent is only used to
    // build the root's layout params.
    View root = inflater.inflate(R.layout.live_dialog_space_guide, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first missing id in this order ends the search. For example, missing v_space_guide_3
   * reports that id even if later guides are absent too.
   */
  @NonNull
  public static LiveDialogSpaceGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // vBase is typed as plain View, so any view class with this id satisfies the lookup.
      id = R.id.v_base;
      View vBase = ViewBindings.findChildViewById(rootView, id);
      if (vBase == null) {
        break missingId;
      }

      id = R.id.v_shape_guide_ok;
      TextView vShapeGuideOk = ViewBindings.findChildViewById(rootView, id);
      if (vShapeGuideOk == null) {
        break missingId;
      }

      id = R.id.v_space_guide_1;
      ImageView vSpaceGuide1 = ViewBindings.findChildViewById(rootView, id);
      if (vSpaceGuide1 == null) {
        break missingId;
      }

      id = R.id.v_space_guide_2;
      ImageView vSpaceGuide2 = ViewBindings.findChildViewById(rootView, id);
      if (vSpaceGuide2 == null) {
        break missingId;
      }

      id = R.id.v_space_guide_3;
      ImageView vSpaceGuide3 = ViewBindings.findChildViewById(rootView, id);
      if (vSpaceGuide3 == null) {
        break missingId;
      }

      id = R.id.v_space_guide_4;
      ImageView vSpaceGuide4 = ViewBindings.findChildViewById(rootView, id);
      if (vSpaceGuide4 == null) {
        break missingId;
      }

      id = R.id.v_space_guide_5;
      ImageView vSpaceGuide5 = ViewBindings.findChildViewById(rootView, id);
      if (vSpaceGuide5 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all seven children are found.
      return new LiveDialogSpaceGuideBinding((ConstraintLayout) rootView, vBase, vShapeGuideOk,
          vSpaceGuide1, vSpaceGuide2, vSpaceGuide3, vSpaceGuide4, vSpaceGuide5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
