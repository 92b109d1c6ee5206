/*
 * Binds dialog_charge_result, a RootRelativeLayout root with an icon, three text views, a content
 * LinearLayout and a close image, to final fields. inflate feeds the new tree to bind, bind
 * resolves six required children in a fixed order, and the constructor keeps them so dialog code
 * reads views straight from the fields. Any absent child ends bind with a NullPointerException
 * naming its id.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootRelativeLayout;
import com.qk.qingka.R;

public final class DialogChargeResultBinding implements ViewBinding {
  @NonNull
  public final RootRelativeLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView confirmView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView closeImage;

  public DialogChargeResultBinding(@NonNull RootRelativeLayout rootView,
      @NonNull ImageView iconImage, @NonNull TextView titleView, @NonNull TextView messageView,
      @NonNull TextView confirmView, @NonNull LinearLayout contentLayout,
      @NonNull ImageView closeImage) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleView = titleView;
    this.messageView = messageView;
    this.confirmView = confirmView;
    this.contentLayout = contentLayout;
    this.closeImage = closeImage;
  }

  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChargeResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so layout params come from parent, then attaches by
   * hand only when attachToParent is true; that case needs a non-null parent.
   */
  @NonNull
  public static DialogChargeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_charge_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Field names and ids differ here: titleView is found by result_title_view and confirmView by
   * time_text, so renaming either id in the layout means changing this lookup. The root cast to
   * RootRelativeLayout throws ClassCastException for another root type.
   */
  @NonNull
  public static DialogChargeResultBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.result_title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView confirmView = ViewBindings.findChildViewById(rootView, id);
      if (confirmView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      return new DialogChargeResultBinding((RootRelativeLayout) rootView, iconImage, titleView,
          messageView, confirmView, contentLayout, closeImage);
    }
    // id is whatever the last assignment set before the break; if message_view is absent,
    // icon_image and result_title_view have already matched and the message names message_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
