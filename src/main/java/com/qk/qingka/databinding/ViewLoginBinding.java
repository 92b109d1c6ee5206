package com.qk.qingka.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootRelativeLayout;
import com.qk.qingka.R;

/**
 * Holds the views of the login layout. Instances built by bind have every field filled, and
 * rootView and contentLayout are the same view.
 */
public final class ViewLoginBinding implements ViewBinding {
  @NonNull
  public final RootRelativeLayout rootView;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  /**
   * Same object as rootView: bind uses the root itself here instead of looking up a child.
   */
  @NonNull
  public final RootRelativeLayout contentLayout;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final LinearLayout thirdPartyLayout;

  @NonNull
  public final View dividerFour;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final LinearLayout agreementLayout;

  @NonNull
  public final View dividerFive;

  @NonNull
  public final ImageView closeImage;

  /**
   * Stores the given references as they are, without null checks. Callers other than bind must
   * pass views that really exist.
   */
  public ViewLoginBinding(@NonNull RootRelativeLayout rootView, @NonNull TextView textOne,
      @NonNull TextView textTwo, @NonNull TextView textThree,
      @NonNull RootRelativeLayout contentLayout, @NonNull ImageView logoImage,
      @NonNull View dividerOne, @NonNull View dividerTwo, @NonNull View dividerThree,
      @NonNull LinearLayout thirdPartyLayout, @NonNull View dividerFour,
      @NonNull LinearLayout phoneLayout, @NonNull LinearLayout agreementLayout,
      @NonNull View dividerFive, @NonNull ImageView closeImage) {
    this.rootView = rootView;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.contentLayout = contentLayout;
    this.logoImage = logoImage;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.dividerThree = dividerThree;
    this.thirdPartyLayout = thirdPartyLayout;
    this.dividerFour = dividerFour;
    this.phoneLayout = phoneLayout;
    this.agreementLayout = agreementLayout;
    this.dividerFive = dividerFive;
    this.closeImage = closeImage;
  }

  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Looks up each required child by id in a fixed order. The first lookup that returns null ends
   * the search and throws a NullPointerException naming that id. When several views are missing,
   * only the earliest one in this order is reported. rootView must be a RootRelativeLayout, or the
   * cast below throws ClassCastException.
   */
  @NonNull
  public static ViewLoginBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Any break leaves this block before the return and falls through to the error at the end.
    missingId: {
      id = R.id.text_one;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.text_two;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.text_three;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      // The root itself is used as contentLayout. This cast runs only after the three text lookups
      // succeed, so a missing text view is reported before a wrong root type.
      RootRelativeLayout contentLayout = (RootRelativeLayout) rootView;

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.divider_one;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.divider_two;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.divider_three;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = R.id.third_party_layout;
      LinearLayout thirdPartyLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdPartyLayout == null) {
        break missingId;
      }

      id = R.id.divider_four;
      View dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.agreement_layout;
      LinearLayout agreementLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreementLayout == null) {
        break missingId;
      }

      id = R.id.divider_five;
      View dividerFive = ViewBindings.findChildViewById(rootView, id);
      if (dividerFive == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      return new ViewLoginBinding((RootRelativeLayout) rootView, textOne, textTwo, textThree,
          contentLayout, logoImage, dividerOne, dividerTwo, dividerThree, thirdPartyLayout,
          dividerFour, phoneLayout, agreementLayout, dividerFive, closeImage);
    }
    // id was assigned just before the lookup that failed, so it names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
