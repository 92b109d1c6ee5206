/*
 * Binds the live_dialog_space_guide layout: a ConstraintLayout root holding a plain base view, a
 * text view and five image views. inflate creates the tree and passes its root to bind. bind finds
 * each of the seven children by id in a fixed order and builds the binding only if all are
 * present; otherwise it throws, naming the first missing id. Fields are final and set once by the
 * constructor.
 */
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

public final class LiveDialogSpaceGuideBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View baseView;

  @NonNull
  public final TextView shapeGuideOkText;

  @NonNull
  public final ImageView spaceGuideImage1;

  @NonNull
  public final ImageView spaceGuideImage2;

  @NonNull
  public final ImageView spaceGuideImage3;

  @NonNull
  public final ImageView spaceGuideImage4;

  @NonNull
  public final ImageView spaceGuideImage5;

  /**
   * Assigns the views exactly as given; bind is the path that looks them up and rejects missing
   * ones first.
   */
  public LiveDialogSpaceGuideBinding(@NonNull ConstraintLayout rootView, @NonNull View baseView,
      @NonNull TextView shapeGuideOkText, @NonNull ImageView spaceGuideImage1,
      @NonNull ImageView spaceGuideImage2, @NonNull ImageView spaceGuideImage3,
      @NonNull ImageView spaceGuideImage4, @NonNull ImageView spaceGuideImage5) {
    this.rootView = rootView;
    this.baseView = baseView;
    this.shapeGuideOkText = shapeGuideOkText;
    this.spaceGuideImage1 = spaceGuideImage1;
    this.spaceGuideImage2 = spaceGuideImage2;
    this.spaceGuideImage3 = spaceGuideImage3;
    this.spaceGuideImage4 = spaceGuideImage4;
    this.spaceGuideImage5 = spaceGuideImage5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogSpaceGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving the new root standalone for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogSpaceGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root rather than the parent.
    // addView then attaches it when requested, and bind still sees the root.
    View root = inflater.inflate(R.layout.live_dialog_space_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogSpaceGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // baseView is typed as plain View, so any view class with this id satisfies the lookup.
      id = R.id.v_base;
      View baseView = ViewBindings.findChildViewById(rootView, id);
      if (baseView == null) {
        break missingId;
      }

      id = R.id.v_shape_guide_ok;
      // Lookups are ordered; for example, if v_base exists but v_shape_guide_ok does not, the
      // block is left here with id at R.id.v_shape_guide_ok, and the five images are never
      // searched.
      TextView shapeGuideOkText = ViewBindings.findChildViewById(rootView, id);
      if (shapeGuideOkText == null) {
        break missingId;
      }

      id = R.id.v_space_guide_1;
      ImageView spaceGuideImage1 = ViewBindings.findChildViewById(rootView, id);
      if (spaceGuideImage1 == null) {
        break missingId;
      }

      id = R.id.v_space_guide_2;
      ImageView spaceGuideImage2 = ViewBindings.findChildViewById(rootView, id);
      if (spaceGuideImage2 == null) {
        break missingId;
      }

      id = R.id.v_space_guide_3;
      ImageView spaceGuideImage3 = ViewBindings.findChildViewById(rootView, id);
      if (spaceGuideImage3 == null) {
        break missingId;
      }

      id = R.id.v_space_guide_4;
      ImageView spaceGuideImage4 = ViewBindings.findChildViewById(rootView, id);
      if (spaceGuideImage4 == null) {
        break missingId;
      }

      id = R.id.v_space_guide_5;
      ImageView spaceGuideImage5 = ViewBindings.findChildViewById(rootView, id);
      if (spaceGuideImage5 == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException when the inflated root is not a
      // ConstraintLayout, even after every child was found.
      return new LiveDialogSpaceGuideBinding((ConstraintLayout) rootView, baseView, shapeGuideOkText,
          spaceGuideImage1, spaceGuideImage2, spaceGuideImage3, spaceGuideImage4, spaceGuideImage5);
    }
    // id still holds the value set just before the failed lookup, and getResourceName turns it
    // into its readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
