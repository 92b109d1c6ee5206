/*
 * Gives typed access to a LinearLayout root and twelve descendants: three SimpleDraweeViews, two
 * ImageViews, four TextViews, two FrameLayouts and a plain View. The inflate overloads inflate the
 * layout and then call bind, which can also be used on an existing tree. bind checks all twelve
 * ids in a fixed order and builds the binding only once each lookup has produced a view, so no
 * field of a returned instance is null; the first absent id ends the search and is thrown by name.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;

public final class DialogSignHoneyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView firstImage;

  @NonNull
  public final SimpleDraweeView secondImage;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SimpleDraweeView thirdImage;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final FrameLayout frameOne;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final FrameLayout frameTwo;

  /**
   * Assigns the thirteen views in the order given; argument order must match the call at the end
   * of bind, where several arguments share a type and a swap would not be caught by the compiler.
   */
  public DialogSignHoneyBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView firstImage, @NonNull SimpleDraweeView secondImage,
      @NonNull ImageView icon, @NonNull SimpleDraweeView thirdImage, @NonNull TextView firstText,
      @NonNull FrameLayout frameOne, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull TextView fourthText, @NonNull View divider, @NonNull ImageView badge,
      @NonNull FrameLayout frameTwo) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.icon = icon;
    this.thirdImage = thirdImage;
    this.firstText = firstText;
    this.frameOne = frameOne;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.divider = divider;
    this.badge = badge;
    this.frameTwo = frameTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignHoneyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and its layout attributes have no
    // container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignHoneyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root receive layout params suited to
    // that parent; when attachToParent is true, parent must not be null since addView is then
    // called on it.
    View root = inflater.inflate(2131493109, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignHoneyBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that comes back null breaks out here with id holding the id just tried; for
    // example, if the first nine views are found but the divider is not, id stays at the divider's
    // id and the exception reports its name.
    missingId: {
      id = 2131296932;
      SimpleDraweeView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131296954;
      SimpleDraweeView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131296975;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131297076;
      SimpleDraweeView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = 2131298019;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131298152;
      FrameLayout frameOne = ViewBindings.findChildViewById(rootView, id);
      if (frameOne == null) {
        break missingId;
      }

      id = 2131298157;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131298278;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131298809;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = 2131298876;
      // Because this lookup is typed as plain View, any view with this id is accepted, whereas the
      // typed lookups above throw ClassCastException on assignment if the found view has another
      // class.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131299111;
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = 2131299289;
      FrameLayout frameTwo = ViewBindings.findChildViewById(rootView, id);
      if (frameTwo == null) {
        break missingId;
      }

      return new DialogSignHoneyBinding((LinearLayout) rootView, firstImage, secondImage, icon,
          thirdImage, firstText, frameOne, secondText, thirdText, fourthText, divider, badge,
          frameTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
