/*
 * Binds the lead variant of the workshop dialog: a ConstraintLayout root, seven numbered
 * ImageViews iv_lead_1 to iv_lead_7, a v_click ImageView and several ids that the main workshop
 * binding also uses. Both inflate methods end in bind. bind looks up each child by id in a fixed
 * order and reports the first missing one by resource name; otherwise it builds an immutable
 * holder through the constructor.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.live.R;

public final class LiveDialogWorkshopLeadBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Uses the same id constant as ivForging in the main workshop binding. Lookups are scoped to
   * this binding's own root, so the shared id never picks up a view from the other layout.
   */
  @NonNull
  public final ImageView ivForging;

  @NonNull
  public final ImageView ivGiftBag;

  @NonNull
  public final SimpleDraweeView ivGiftBg1;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final ImageView ivLead1;

  @NonNull
  public final ImageView ivLead2;

  @NonNull
  public final ImageView ivLead3;

  @NonNull
  public final ImageView ivLead4;

  @NonNull
  public final ImageView ivLead5;

  @NonNull
  public final ImageView ivLead6;

  @NonNull
  public final ImageView ivLead7;

  @NonNull
  public final ImageView ivMine;

  @NonNull
  public final ImageView ivMineRule;

  /**
   * Typed ImageView, so the element under v_click must be an ImageView or a subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final ImageView vClick;

  /**
   * Arguments map to fields by position, and all but one child share the type ImageView, so a
   * swapped argument still compiles. The call in bind must keep this exact order.
   */
  public LiveDialogWorkshopLeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivForging, @NonNull ImageView ivGiftBag,
      @NonNull SimpleDraweeView ivGiftBg1, @NonNull ImageView ivGuide, @NonNull ImageView ivLead1,
      @NonNull ImageView ivLead2, @NonNull ImageView ivLead3, @NonNull ImageView ivLead4,
      @NonNull ImageView ivLead5, @NonNull ImageView ivLead6, @NonNull ImageView ivLead7,
      @NonNull ImageView ivMine, @NonNull ImageView ivMineRule, @NonNull ImageView vClick) {
    this.rootView = rootView;
    this.ivForging = ivForging;
    this.ivGiftBag = ivGiftBag;
    this.ivGiftBg1 = ivGiftBg1;
    this.ivGuide = ivGuide;
    this.ivLead1 = ivLead1;
    this.ivLead2 = ivLead2;
    this.ivLead3 = ivLead3;
    this.ivLead4 = ivLead4;
    this.ivLead5 = ivLead5;
    this.ivLead6 = ivLead6;
    this.ivLead7 = ivLead7;
    this.ivMine = ivMine;
    this.ivMineRule = ivMineRule;
    this.vClick = vClick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogWorkshopLeadBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied and the caller must
    // attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogWorkshopLeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching stays false so LayoutInflater returns the root rather than the parent, while
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.live_dialog_workshop_lead, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogWorkshopLeadBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_forging;
      ImageView ivForging = ViewBindings.findChildViewById(rootView, id);
      if (ivForging == null) {
        break missingId;
      }

      id = R.id.iv_gift_bag;
      ImageView ivGiftBag = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftBag == null) {
        break missingId;
      }

      id = R.id.iv_gift_bg_1;
      SimpleDraweeView ivGiftBg1 = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftBg1 == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      ImageView ivGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide == null) {
        break missingId;
      }

      // The lead images are checked in number order. If iv_lead_3 and iv_lead_5 were both missing,
      // the error would name iv_lead_3.
      id = R.id.iv_lead_1;
      ImageView ivLead1 = ViewBindings.findChildViewById(rootView, id);
      if (ivLead1 == null) {
        break missingId;
      }

      id = R.id.iv_lead_2;
      ImageView ivLead2 = ViewBindings.findChildViewById(rootView, id);
      if (ivLead2 == null) {
        break missingId;
      }

      id = R.id.iv_lead_3;
      ImageView ivLead3 = ViewBindings.findChildViewById(rootView, id);
      if (ivLead3 == null) {
        break missingId;
      }

      id = R.id.iv_lead_4;
      ImageView ivLead4 = ViewBindings.findChildViewById(rootView, id);
      if (ivLead4 == null) {
        break missingId;
      }

      id = R.id.iv_lead_5;
      ImageView ivLead5 = ViewBindings.findChildViewById(rootView, id);
      if (ivLead5 == null) {
        break missingId;
      }

      id = R.id.iv_lead_6;
      ImageView ivLead6 = ViewBindings.findChildViewById(rootView, id);
      if (ivLead6 == null) {
        break missingId;
      }

      id = R.id.iv_lead_7;
      ImageView ivLead7 = ViewBindings.findChildViewById(rootView, id);
      if (ivLead7 == null) {
        break missingId;
      }

      id = R.id.iv_mine;
      ImageView ivMine = ViewBindings.findChildViewById(rootView, id);
      if (ivMine == null) {
        break missingId;
      }

      id = R.id.iv_mine_rule;
      ImageView ivMineRule = ViewBindings.findChildViewById(rootView, id);
      if (ivMineRule == null) {
        break missingId;
      }

      id = R.id.v_click;
      ImageView vClick = ViewBindings.findChildViewById(rootView, id);
      if (vClick == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new LiveDialogWorkshopLeadBinding((ConstraintLayout) rootView, ivForging, ivGiftBag,
          ivGiftBg1, ivGuide, ivLead1, ivLead2, ivLead3, ivLead4, ivLead5, ivLead6,
          ivLead7, ivMine, ivMineRule, vClick);
    }
    // For example, a missing v_click yields a message ending in id/v_click.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
