/*
 * Holds a ConstraintLayout root and eight required children as final fields: six SimpleDraweeView
 * images, one ImageView and one TextView. Both inflate overloads build the tree from a single
 * layout resource and pass its root to bind. bind resolves the eight IDs in a fixed order: image1
 * through image6, then icon, then text. It constructs the binding only after all are found, so
 * each returned instance has every child set.
 */
package com.qk.qingka.databinding;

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

import com.facebook.drawee.view.SimpleDraweeView;

public final class DialogGuildWatchwordBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView image1;

  @NonNull
  public final SimpleDraweeView image2;

  @NonNull
  public final SimpleDraweeView image3;

  @NonNull
  public final SimpleDraweeView image4;

  @NonNull
  public final SimpleDraweeView image5;

  @NonNull
  public final SimpleDraweeView image6;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  /**
   * Stores the views as given without checks, so direct callers must supply non-null views
   * matching the annotations.
   */
  public DialogGuildWatchwordBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView image1, @NonNull SimpleDraweeView image2,
      @NonNull SimpleDraweeView image3, @NonNull SimpleDraweeView image4,
      @NonNull SimpleDraweeView image5, @NonNull SimpleDraweeView image6, @NonNull ImageView icon,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.image6 = image6;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGuildWatchwordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, which leaves the returned root
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGuildWatchwordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the inflated ConstraintLayout and not the
    // parent; the parent, when given, only supplies layout params.
    View root = inflater.inflate(2131493080, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGuildWatchwordBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then holds its ID.
    int id;
    missingId: {
      id = 2131296955;
      SimpleDraweeView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = 2131296956;
      SimpleDraweeView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = 2131296957;
      SimpleDraweeView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = 2131296958;
      SimpleDraweeView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = 2131296959;
      SimpleDraweeView image5 = ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      id = 2131296960;
      SimpleDraweeView image6 = ViewBindings.findChildViewById(rootView, id);
      if (image6 == null) {
        break missingId;
      }

      id = 2131299111;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131299121;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Casting throws ClassCastException when the bound root is not a ConstraintLayout, even if
      // all eight children were found.
      return new DialogGuildWatchwordBinding((ConstraintLayout) rootView, image1, image2, image3,
          image4, image5, image6, icon, text);
    }
    // Example: with image1 to image5 present and image6 absent, id is 2131296960 here and the
    // exception names that resource; icon and text are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
