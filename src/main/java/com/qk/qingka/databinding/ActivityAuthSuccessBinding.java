/*
 * Binds the activity_auth_success layout, rooted in a RootConstraintLayout, to nine views: the
 * tvTitle TextView, three ImageViews, three more TextViews, a RelativeLayout and a LinearLayout.
 * inflate builds the tree and hands it to bind, which checks the ids from tvTitle through
 * linearLayout and throws at the first absent one. The fields keep the views found there for the
 * life of the binding.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootConstraintLayout;
import com.qk.qingka.R;

public final class ActivityAuthSuccessBinding implements ViewBinding {
  /**
   * bind casts its argument to RootConstraintLayout, so the layout's top element must be that
   * class.
   */
  @NonNull
  public final RootConstraintLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView btnLive;

  @NonNull
  public final ImageView btnCreate;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final RelativeLayout banner;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Stores the nine views in parameter order with no checks; bind is what guarantees each was
   * found.
   */
  public ActivityAuthSuccessBinding(@NonNull RootConstraintLayout rootView,
      @NonNull TextView tvTitle, @NonNull ImageView btnLive, @NonNull ImageView btnCreate,
      @NonNull ImageView imageThree, @NonNull TextView tvDes, @NonNull TextView btnStart,
      @NonNull TextView textThree, @NonNull RelativeLayout banner,
      @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.btnLive = btnLive;
    this.btnCreate = btnCreate;
    this.imageThree = imageThree;
    this.tvDes = tvDes;
    this.btnStart = btnStart;
    this.textThree = textThree;
    this.banner = banner;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public RootConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attach is false, and addView below does the attaching,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_auth_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthSuccessBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // The block is left by break on the first null, skipping the constructor; only a full pass
    // reaches the return.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The image, text and relative layout ids carry a success_ prefix the field names drop,
      // while tvTitle and linearLayout use their ids as named.
      id = R.id.success_image_one;
      ImageView btnLive = ViewBindings.findChildViewById(rootView, id);
      if (btnLive == null) {
        break missingId;
      }

      id = R.id.success_image_two;
      ImageView btnCreate = ViewBindings.findChildViewById(rootView, id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.success_image_three;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      // success_text_one through success_text_three fill tvDes, btnStart and textThree in that
      // order; swapping these ids in the layout swaps which TextView each field holds, with no
      // error.
      id = R.id.success_text_one;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.success_text_two;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.success_text_three;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.success_relative_layout;
      RelativeLayout banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      // linearLayout is checked last, so it is reported missing only after the other eight are
      // found.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      return new ActivityAuthSuccessBinding((RootConstraintLayout) rootView, tvTitle, btnLive,
          btnCreate, imageThree, tvDes, btnStart, textThree, banner, linearLayout);
    }
    // getResourceName resolves the failing id to its full name, in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
