/*
 * Binds dialog_charge_gift_pack, whose RootLinearLayout root holds a SimpleDraweeView image, a
 * RecyclerView, a text view and a close image, to final fields. Both inflate overloads finish in
 * bind, which requires all four children and throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.RootLinearLayout;
import com.qk.qingka.R;

public final class DialogChargeGiftPackBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final SimpleDraweeView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView closeImage;

  public DialogChargeGiftPackBinding(@NonNull RootLinearLayout rootView,
      @NonNull SimpleDraweeView imageView, @NonNull RecyclerView recyclerView,
      @NonNull TextView textView, @NonNull ImageView closeImage) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.textView = textView;
    this.closeImage = closeImage;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChargeGiftPackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with parent for layout params but not attached; addView follows only
   * when attachToParent is true, so a null parent is allowed only with false.
   */
  @NonNull
  public static DialogChargeGiftPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_charge_gift_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The recyclerView field comes from the gift_list id, not from a recycler-named id. Order
   * decides the report: if both image_view and text_view are absent, only image_view is named,
   * because the first break skips the rest. The root must be a RootLinearLayout for the cast to
   * pass.
   */
  @NonNull
  public static DialogChargeGiftPackBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.image_view;
      SimpleDraweeView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.gift_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.close_image;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      return new DialogChargeGiftPackBinding((RootLinearLayout) rootView, imageView, recyclerView,
          textView, closeImage);
    }
    // getResourceName turns the stored int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
