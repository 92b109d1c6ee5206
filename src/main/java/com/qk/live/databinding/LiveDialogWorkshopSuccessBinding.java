/*
 * Holds every view of the live_dialog_workshop_success layout, including a Fresco image, a
 * RecyclerView and a ProgressBar. inflate creates the tree and may attach it to a parent; bind
 * then resolves nineteen child ids in a fixed order. Construction only succeeds when all of them
 * resolve. Otherwise bind throws a NullPointerException naming the first missing id. The root view
 * must be a ConstraintLayout.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.live.R;

/**
 * Fields are immutable references into one inflated tree; a new instance is needed for each new
 * tree.
 */
public final class LiveDialogWorkshopSuccessBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView againImage;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ImageView dismissImage;

  @NonNull
  public final TextView failText;

  @NonNull
  public final TextView forgingLabelText;

  @NonNull
  public final TextView forgingText;

  @NonNull
  public final View forgingBgView;

  @NonNull
  public final TextView forgingNumText;

  @NonNull
  public final SimpleDraweeView giftImage;

  @NonNull
  public final LinearLayout giftLayout;

  @NonNull
  public final TextView giftNameText;

  @NonNull
  public final TextView giftNumText;

  @NonNull
  public final RecyclerView successRecycler;

  @NonNull
  public final ProgressBar successProgress;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final View baseView;

  @NonNull
  public final ImageView titleImage;

  /**
   * Twenty parameters in bind's lookup order, which differs from the field order. Because many
   * share the TextView or ImageView type, swapping two arguments still compiles, so edits here
   * must be checked against the call in bind.
   */
  public LiveDialogWorkshopSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView againImage, @NonNull ImageView backgroundImage,
      @NonNull ImageView dismissImage, @NonNull SimpleDraweeView giftImage,
      @NonNull ImageView titleImage, @NonNull RecyclerView successRecycler,
      @NonNull ProgressBar successProgress, @NonNull TextView contentText,
      @NonNull TextView failText, @NonNull TextView forgingText, @NonNull TextView forgingNumText,
      @NonNull TextView forgingLabelText, @NonNull TextView giftNameText,
      @NonNull TextView giftNumText, @NonNull TextView timeText, @NonNull View baseView,
      @NonNull ImageView closeImage, @NonNull View forgingBgView, @NonNull LinearLayout giftLayout) {
    this.rootView = rootView;
    this.againImage = againImage;
    this.backgroundImage = backgroundImage;
    this.contentText = contentText;
    this.closeImage = closeImage;
    this.dismissImage = dismissImage;
    this.failText = failText;
    this.forgingLabelText = forgingLabelText;
    this.forgingText = forgingText;
    this.forgingBgView = forgingBgView;
    this.forgingNumText = forgingNumText;
    this.giftImage = giftImage;
    this.giftLayout = giftLayout;
    this.giftNameText = giftNameText;
    this.giftNumText = giftNumText;
    this.successRecycler = successRecycler;
    this.successProgress = successProgress;
    this.timeText = timeText;
    this.baseView = baseView;
    this.titleImage = titleImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent and no attach; the root gets no parent layout params.
   */
  @NonNull
  public static LiveDialogWorkshopSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogWorkshopSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled manually after inflating, so the binding always wraps the layout
    // root rather than the parent. A null parent with true triggers a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.live_dialog_workshop_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogWorkshopSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that lookup, which lets the code after
    // the block report exactly which view was missing. Lookups stop at the first failure, so later
    // ids are never checked.
    missingId: {
      id = R.id.iv_again;
      ImageView againImage = ViewBindings.findChildViewById(rootView, id);
      if (againImage == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.iv_dismiss;
      ImageView dismissImage = ViewBindings.findChildViewById(rootView, id);
      if (dismissImage == null) {
        break missingId;
      }

      // The gift image must be a SimpleDraweeView from the Fresco library. A plain ImageView at
      // this id would fail with a ClassCastException, not the missing-view error.
      id = R.id.iv_gift_url;
      SimpleDraweeView giftImage = ViewBindings.findChildViewById(rootView, id);
      if (giftImage == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView titleImage = ViewBindings.findChildViewById(rootView, id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.rcv_success;
      RecyclerView successRecycler = ViewBindings.findChildViewById(rootView, id);
      if (successRecycler == null) {
        break missingId;
      }

      // The sb_success id is bound as a ProgressBar, so any widget at that id must be a
      // ProgressBar or a subclass of it.
      id = R.id.sb_success;
      ProgressBar successProgress = ViewBindings.findChildViewById(rootView, id);
      if (successProgress == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_fail_text;
      TextView failText = ViewBindings.findChildViewById(rootView, id);
      if (failText == null) {
        break missingId;
      }

      // tv_forging maps to forgingText and tv_forging_text maps to forgingLabelText. The similar
      // names make it easy to swap them when editing.
      id = R.id.tv_forging;
      TextView forgingText = ViewBindings.findChildViewById(rootView, id);
      if (forgingText == null) {
        break missingId;
      }

      id = R.id.tv_forging_num;
      TextView forgingNumText = ViewBindings.findChildViewById(rootView, id);
      if (forgingNumText == null) {
        break missingId;
      }

      id = R.id.tv_forging_text;
      TextView forgingLabelText = ViewBindings.findChildViewById(rootView, id);
      if (forgingLabelText == null) {
        break missingId;
      }

      id = R.id.tv_gift_name;
      TextView giftNameText = ViewBindings.findChildViewById(rootView, id);
      if (giftNameText == null) {
        break missingId;
      }

      id = R.id.tv_gift_num;
      TextView giftNumText = ViewBindings.findChildViewById(rootView, id);
      if (giftNumText == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.v_base;
      View baseView = ViewBindings.findChildViewById(rootView, id);
      if (baseView == null) {
        break missingId;
      }

      id = R.id.v_close;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      // v_forging_bg is typed only as View, so any widget type works at this id.
      id = R.id.v_forging_bg;
      View forgingBgView = ViewBindings.findChildViewById(rootView, id);
      if (forgingBgView == null) {
        break missingId;
      }

      // v_gift must be a LinearLayout, or the assignment's implicit cast fails.
      id = R.id.v_gift;
      LinearLayout giftLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftLayout == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null. The root cast to
      // ConstraintLayout is the last type check.
      return new LiveDialogWorkshopSuccessBinding((ConstraintLayout) rootView, againImage,
          backgroundImage, dismissImage, giftImage, titleImage, successRecycler, successProgress,
          contentText, failText, forgingText, forgingNumText, forgingLabelText, giftNameText,
          giftNumText, timeText, baseView, closeImage, forgingBgView, giftLayout);
    }
    // The missing-id path ends in a NullPointerException carrying the resource name, never a null
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
