/*
 * Binds the views of the live_dialog_workshop_relevant layout into a single holder object. The
 * inflate overloads build the view tree, optionally attach it to a parent, and then pass the root
 * to bind. bind looks up each required child by id and throws on the first one it cannot find.
 * Callers then read the public final fields. The root must be a ConstraintLayout, or the cast in
 * bind fails.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.live.R;

/**
 * All fields are set once in the constructor, and each refers to a view inside the same root, so
 * the holder is only valid for the tree it was bound to.
 */
public final class LiveDialogWorkshopRelevantBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView centerImage;

  @NonNull
  public final ImageView commitOneImage;

  @NonNull
  public final ImageView commitTwoLeftImage;

  @NonNull
  public final ImageView commitTwoRightImage;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final View baseView;

  @NonNull
  public final LinearLayout bottomShowLayout;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView showSelectImage;

  @NonNull
  public final ImageView titleImage;

  /**
   * The parameter order follows the lookup order in bind, not the field declaration order, so any
   * change to one must be mirrored in the call at the end of bind.
   */
  public LiveDialogWorkshopRelevantBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView centerImage, @NonNull ImageView commitOneImage,
      @NonNull ImageView commitTwoLeftImage, @NonNull ImageView commitTwoRightImage,
      @NonNull ImageView showSelectImage, @NonNull ImageView titleImage,
      @NonNull TextView contentText, @NonNull View baseView,
      @NonNull LinearLayout bottomShowLayout, @NonNull ImageView closeImage) {
    this.rootView = rootView;
    this.centerImage = centerImage;
    this.commitOneImage = commitOneImage;
    this.commitTwoLeftImage = commitTwoLeftImage;
    this.commitTwoRightImage = commitTwoRightImage;
    this.showSelectImage = showSelectImage;
    this.titleImage = titleImage;
    this.contentText = contentText;
    this.baseView = baseView;
    this.bottomShowLayout = bottomShowLayout;
    this.closeImage = closeImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogWorkshopRelevantBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root has no parent and no
    // layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogWorkshopRelevantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent forced to false and attaches by hand afterwards, so the
    // returned root is always the layout's own top view. A parent that is null while
    // attachToParent is true makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.live_dialog_workshop_relevant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogWorkshopRelevantBinding bind(@NonNull View rootView) {
    int id;
    // id is kept outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed. The error message therefore names the first missing view in lookup order.
    missingId: {
      id = R.id.iv_center;
      ImageView centerImage = ViewBindings.findChildViewById(rootView, id);
      if (centerImage == null) {
        break missingId;
      }

      id = R.id.iv_commit_one;
      ImageView commitOneImage = ViewBindings.findChildViewById(rootView, id);
      if (commitOneImage == null) {
        break missingId;
      }

      id = R.id.iv_commit_two_left;
      ImageView commitTwoLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (commitTwoLeftImage == null) {
        break missingId;
      }

      id = R.id.iv_commit_two_right;
      ImageView commitTwoRightImage = ViewBindings.findChildViewById(rootView, id);
      if (commitTwoRightImage == null) {
        break missingId;
      }

      id = R.id.iv_show_select;
      ImageView showSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (showSelectImage == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.v_base;
      View baseView = ViewBindings.findChildViewById(rootView, id);
      if (baseView == null) {
        break missingId;
      }

      id = R.id.v_bottom_show;
      LinearLayout bottomShowLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomShowLayout == null) {
        break missingId;
      }

      id = R.id.v_close;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a
      // ConstraintLayout, even when every child id is present.
      return new LiveDialogWorkshopRelevantBinding((ConstraintLayout) rootView, centerImage,
          commitOneImage, commitTwoLeftImage, commitTwoRightImage, showSelectImage, titleImage,
          contentText, baseView, bottomShowLayout, closeImage);
    }
    // getResourceName turns the numeric id into its package:type/name form for a readable
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
