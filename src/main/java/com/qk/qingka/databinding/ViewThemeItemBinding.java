/*
 * Binds the view_theme_item layout to typed view fields. Both inflate methods produce a root view
 * and pass it to bind. bind finds eight child views by resource ID, casts the root to
 * RootConstraintLayout twice and passes everything to the constructor. Binding an existing view
 * and inflating a new one end in the same checks, so a missing ID fails identically on both paths.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.RootConstraintLayout;
import com.qk.qingka.R;

public final class ViewThemeItemBinding implements ViewBinding {
  @NonNull
  public final RootConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  /**
   * Holds the same object as rootView, because bind fills both from the one root view.
   */
  @NonNull
  public final RootConstraintLayout rootlayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final View spacer;

  /**
   * Copies the references without checks. bind supplies non-null values that were found under the
   * given root.
   */
  public ViewThemeItemBinding(@NonNull RootConstraintLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull SimpleDraweeView cover,
      @NonNull ImageView leftImage, @NonNull ImageView rightImage,
      @NonNull RootConstraintLayout rootlayout, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView detailText, @NonNull View spacer) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.cover = cover;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.rootlayout = rootlayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public RootConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewThemeItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout params of the layout's root element are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewThemeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated detached, and attachToParent is applied afterwards through
    // addView. So passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_theme_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewThemeItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // A failed lookup breaks out with id set to the missing view's ID, which skips the return.
    // Because lookups run in order, with avatar and spacer both missing, only avatar is reported.
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.cover;
      SimpleDraweeView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.left_image;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.right_image;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      // This step is not a lookup, so it cannot break out. It throws ClassCastException instead if
      // the root is not a RootConstraintLayout.
      RootConstraintLayout rootlayout = (RootConstraintLayout) rootView;

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      return new ViewThemeItemBinding((RootConstraintLayout) rootView, avatar, cover, leftImage,
          rightImage, rootlayout, titleText, subtitleText, detailText, spacer);
    }
    // Converts the numeric ID into its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
