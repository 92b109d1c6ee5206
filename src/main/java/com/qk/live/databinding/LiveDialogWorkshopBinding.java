/*
 * Wraps one inflated workshop dialog layout as an object whose public final fields hold its
 * ConstraintLayout root and each child view the code needs. Callers either inflate the layout
 * through one of the two inflate methods or hand an inflated view to bind, and both paths end in
 * bind. bind looks up every child by resource id in one fixed order and stops at the first lookup
 * that returns null. When every lookup succeeds, it passes all the found views to the constructor.
 * Apart from these references the object holds no state and changes nothing after construction.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.opensource.svgaplayer.SVGAImageView;
import com.qk.lib.common.view.verticalscrollview.EasyLayoutScroll;
import com.qk.live.R;

/**
 * All fields are final and set once in the constructor, so a binding keeps pointing at the same
 * view objects for its whole life; a re-inflated layout needs a new binding.
 */
public final class LiveDialogWorkshopBinding implements ViewBinding {
  /**
   * Top of the layout; bind gets it by casting the view it was given, and getRoot hands back this
   * same reference.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView ivCommit;

  @NonNull
  public final ImageView ivEasyScroll;

  @NonNull
  public final SimpleDraweeView ivFireplace;

  /**
   * Like the other SVGAImageView fields, this one is only checked for presence and type by bind;
   * nothing here starts or configures playback.
   */
  @NonNull
  public final SVGAImageView ivFireplaceSvga;

  @NonNull
  public final ImageView ivForging;

  @NonNull
  public final SVGAImageView ivForgingSvga;

  @NonNull
  public final ImageView ivForgingText;

  @NonNull
  public final SimpleDraweeView ivGift1;

  @NonNull
  public final SimpleDraweeView ivGift2;

  @NonNull
  public final SimpleDraweeView ivGift3;

  @NonNull
  public final ImageView ivGiftBag;

  @NonNull
  public final SimpleDraweeView ivGiftBg1;

  @NonNull
  public final SimpleDraweeView ivGiftBg2;

  @NonNull
  public final SimpleDraweeView ivGiftBg3;

  @NonNull
  public final SimpleDraweeView ivGiftCenter;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final SimpleDraweeView ivManualOne;

  @NonNull
  public final SimpleDraweeView ivManualThree;

  @NonNull
  public final SimpleDraweeView ivManualTwo;

  @NonNull
  public final ImageView ivMenuLeft;

  @NonNull
  public final ImageView ivMine;

  @NonNull
  public final ImageView ivMineRule;

  @NonNull
  public final SVGAImageView ivSvgaBg;

  @NonNull
  public final ImageView ivWsAdd;

  @NonNull
  public final ImageView ivWsDelete;

  /**
   * bind only checks that the list exists; no adapter or layout manager is set in this class.
   */
  @NonNull
  public final RecyclerView rcvGift;

  @NonNull
  public final ProgressBar sbWs;

  @NonNull
  public final TextView tvAllNum;

  /**
   * Typed EditText, so this view takes typed input; the field type must match the class of the
   * element under tv_commit_num, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final EditText tvCommitNum;

  @NonNull
  public final TextView tvGet;

  @NonNull
  public final TextView tvGift1;

  @NonNull
  public final TextView tvGift2;

  @NonNull
  public final TextView tvGift3;

  @NonNull
  public final TextView tvProgressNum;

  /**
   * Typed LinearLayout, so text methods are not reachable through this field; the same
   * type-matching rule as for every other field applies.
   */
  @NonNull
  public final LinearLayout tvRecord;

  @NonNull
  public final LinearLayout tvRule;

  @NonNull
  public final LinearLayout vCommitIng;

  /**
   * Declared as plain View, so only View methods are reachable through it without a cast.
   */
  @NonNull
  public final View vForgingNum;

  @NonNull
  public final RelativeLayout vGift1;

  @NonNull
  public final RelativeLayout vGift2;

  @NonNull
  public final RelativeLayout vGift3;

  @NonNull
  public final FrameLayout vMenuLeft;

  @NonNull
  public final EasyLayoutScroll vResultScroll;

  @NonNull
  public final LinearLayout vSb;

  @NonNull
  public final ImageView vWsRank;

  /**
   * Stores each argument as given with no checks. Parameters map to fields by position, and many
   * neighbours share a type (three SimpleDraweeView gift images, three TextView gift labels). A
   * reordered call would still compile yet wire the wrong view to a field, so the argument list in
   * bind must keep this exact order.
   */
  public LiveDialogWorkshopBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView ivCommit, @NonNull ImageView ivEasyScroll,
      @NonNull SimpleDraweeView ivFireplace, @NonNull SVGAImageView ivFireplaceSvga,
      @NonNull ImageView ivForging, @NonNull SVGAImageView ivForgingSvga,
      @NonNull ImageView ivForgingText, @NonNull SimpleDraweeView ivGift1,
      @NonNull SimpleDraweeView ivGift2, @NonNull SimpleDraweeView ivGift3,
      @NonNull ImageView ivGiftBag, @NonNull SimpleDraweeView ivGiftBg1,
      @NonNull SimpleDraweeView ivGiftBg2, @NonNull SimpleDraweeView ivGiftBg3,
      @NonNull SimpleDraweeView ivGiftCenter, @NonNull ImageView ivGuide,
      @NonNull SimpleDraweeView ivManualOne, @NonNull SimpleDraweeView ivManualThree,
      @NonNull SimpleDraweeView ivManualTwo, @NonNull ImageView ivMenuLeft, @NonNull ImageView ivMine,
      @NonNull ImageView ivMineRule, @NonNull SVGAImageView ivSvgaBg, @NonNull ImageView ivWsAdd,
      @NonNull ImageView ivWsDelete, @NonNull RecyclerView rcvGift, @NonNull ProgressBar sbWs,
      @NonNull TextView tvAllNum, @NonNull EditText tvCommitNum, @NonNull TextView tvGet,
      @NonNull TextView tvGift1, @NonNull TextView tvGift2, @NonNull TextView tvGift3,
      @NonNull TextView tvProgressNum, @NonNull LinearLayout tvRecord, @NonNull LinearLayout tvRule,
      @NonNull LinearLayout vCommitIng, @NonNull View vForgingNum, @NonNull RelativeLayout vGift1,
      @NonNull RelativeLayout vGift2, @NonNull RelativeLayout vGift3,
      @NonNull FrameLayout vMenuLeft, @NonNull EasyLayoutScroll vResultScroll,
      @NonNull LinearLayout vSb, @NonNull ImageView vWsRank) {
    this.rootView = rootView;
    this.ivCommit = ivCommit;
    this.ivEasyScroll = ivEasyScroll;
    this.ivFireplace = ivFireplace;
    this.ivFireplaceSvga = ivFireplaceSvga;
    this.ivForging = ivForging;
    this.ivForgingSvga = ivForgingSvga;
    this.ivForgingText = ivForgingText;
    this.ivGift1 = ivGift1;
    this.ivGift2 = ivGift2;
    this.ivGift3 = ivGift3;
    this.ivGiftBag = ivGiftBag;
    this.ivGiftBg1 = ivGiftBg1;
    this.ivGiftBg2 = ivGiftBg2;
    this.ivGiftBg3 = ivGiftBg3;
    this.ivGiftCenter = ivGiftCenter;
    this.ivGuide = ivGuide;
    this.ivManualOne = ivManualOne;
    this.ivManualThree = ivManualThree;
    this.ivManualTwo = ivManualTwo;
    this.ivMenuLeft = ivMenuLeft;
    this.ivMine = ivMine;
    this.ivMineRule = ivMineRule;
    this.ivSvgaBg = ivSvgaBg;
    this.ivWsAdd = ivWsAdd;
    this.ivWsDelete = ivWsDelete;
    this.rcvGift = rcvGift;
    this.sbWs = sbWs;
    this.tvAllNum = tvAllNum;
    this.tvCommitNum = tvCommitNum;
    this.tvGet = tvGet;
    this.tvGift1 = tvGift1;
    this.tvGift2 = tvGift2;
    this.tvGift3 = tvGift3;
    this.tvProgressNum = tvProgressNum;
    this.tvRecord = tvRecord;
    this.tvRule = tvRule;
    this.vCommitIng = vCommitIng;
    this.vForgingNum = vForgingNum;
    this.vGift1 = vGift1;
    this.vGift2 = vGift2;
    this.vGift3 = vGift3;
    this.vMenuLeft = vMenuLeft;
    this.vResultScroll = vResultScroll;
    this.vSb = vSb;
    this.vWsRank = vWsRank;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogWorkshopBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater has nothing to build layout params from, so the root's
    // layout_ attributes are not applied; the caller must add the returned root to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogWorkshopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets LayoutInflater build layout params from the root's layout_ attributes.
    // Attaching is kept false here because LayoutInflater would otherwise return the parent
    // instead of the inflated root, so the attach is done by hand below.
    View root = inflater.inflate(R.layout.live_dialog_workshop, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches only beneath root, so it finds the same views whether or not root was just
    // attached.
    return bind(root);
  }

  @NonNull
  public static LiveDialogWorkshopBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    // A break leaves this block, skips the return and falls through to the error path; the block
    // never ends normally, because its last statement returns.
    missingId: {
      // Each step sets id before its lookup, so after a break id is exactly the id that came back
      // empty. With several ids missing, only the first one in this order is reported.
      id = R.id.iv_commit;
      // The generic result is assigned to a typed local. A view that exists under this id but has
      // another class throws ClassCastException at this assignment rather than yielding null.
      SimpleDraweeView ivCommit = ViewBindings.findChildViewById(rootView, id);
      if (ivCommit == null) {
        break missingId;
      }

      id = R.id.iv_easy_scroll;
      ImageView ivEasyScroll = ViewBindings.findChildViewById(rootView, id);
      if (ivEasyScroll == null) {
        break missingId;
      }

      id = R.id.iv_fireplace;
      SimpleDraweeView ivFireplace = ViewBindings.findChildViewById(rootView, id);
      if (ivFireplace == null) {
        break missingId;
      }

      id = R.id.iv_fireplace_svga;
      SVGAImageView ivFireplaceSvga = ViewBindings.findChildViewById(rootView, id);
      if (ivFireplaceSvga == null) {
        break missingId;
      }

      id = R.id.iv_forging;
      ImageView ivForging = ViewBindings.findChildViewById(rootView, id);
      if (ivForging == null) {
        break missingId;
      }

      id = R.id.iv_forging_svga;
      SVGAImageView ivForgingSvga = ViewBindings.findChildViewById(rootView, id);
      if (ivForgingSvga == null) {
        break missingId;
      }

      id = R.id.iv_forging_text;
      ImageView ivForgingText = ViewBindings.findChildViewById(rootView, id);
      if (ivForgingText == null) {
        break missingId;
      }

      id = R.id.iv_gift_1;
      SimpleDraweeView ivGift1 = ViewBindings.findChildViewById(rootView, id);
      if (ivGift1 == null) {
        break missingId;
      }

      id = R.id.iv_gift_2;
      SimpleDraweeView ivGift2 = ViewBindings.findChildViewById(rootView, id);
      if (ivGift2 == null) {
        break missingId;
      }

      id = R.id.iv_gift_3;
      SimpleDraweeView ivGift3 = ViewBindings.findChildViewById(rootView, id);
      if (ivGift3 == null) {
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

      id = R.id.iv_gift_bg_2;
      SimpleDraweeView ivGiftBg2 = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftBg2 == null) {
        break missingId;
      }

      id = R.id.iv_gift_bg_3;
      SimpleDraweeView ivGiftBg3 = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftBg3 == null) {
        break missingId;
      }

      id = R.id.iv_gift_center;
      SimpleDraweeView ivGiftCenter = ViewBindings.findChildViewById(rootView, id);
      if (ivGiftCenter == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      ImageView ivGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.iv_manual_one;
      SimpleDraweeView ivManualOne = ViewBindings.findChildViewById(rootView, id);
      if (ivManualOne == null) {
        break missingId;
      }

      // Lookups run in name order, so iv_manual_three is checked before iv_manual_two; if both are
      // missing, the message names iv_manual_three.
      id = R.id.iv_manual_three;
      SimpleDraweeView ivManualThree = ViewBindings.findChildViewById(rootView, id);
      if (ivManualThree == null) {
        break missingId;
      }

      id = R.id.iv_manual_two;
      SimpleDraweeView ivManualTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivManualTwo == null) {
        break missingId;
      }

      id = R.id.iv_menu_left;
      ImageView ivMenuLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuLeft == null) {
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

      id = R.id.iv_svga_bg;
      SVGAImageView ivSvgaBg = ViewBindings.findChildViewById(rootView, id);
      if (ivSvgaBg == null) {
        break missingId;
      }

      id = R.id.iv_ws_add;
      ImageView ivWsAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivWsAdd == null) {
        break missingId;
      }

      id = R.id.iv_ws_delete;
      ImageView ivWsDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivWsDelete == null) {
        break missingId;
      }

      id = R.id.rcv_gift;
      RecyclerView rcvGift = ViewBindings.findChildViewById(rootView, id);
      if (rcvGift == null) {
        break missingId;
      }

      id = R.id.sb_ws;
      ProgressBar sbWs = ViewBindings.findChildViewById(rootView, id);
      if (sbWs == null) {
        break missingId;
      }

      id = R.id.tv_all_num;
      TextView tvAllNum = ViewBindings.findChildViewById(rootView, id);
      if (tvAllNum == null) {
        break missingId;
      }

      id = R.id.tv_commit_num;
      EditText tvCommitNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCommitNum == null) {
        break missingId;
      }

      id = R.id.tv_get;
      TextView tvGet = ViewBindings.findChildViewById(rootView, id);
      if (tvGet == null) {
        break missingId;
      }

      id = R.id.tv_gift_1;
      TextView tvGift1 = ViewBindings.findChildViewById(rootView, id);
      if (tvGift1 == null) {
        break missingId;
      }

      id = R.id.tv_gift_2;
      TextView tvGift2 = ViewBindings.findChildViewById(rootView, id);
      if (tvGift2 == null) {
        break missingId;
      }

      id = R.id.tv_gift_3;
      TextView tvGift3 = ViewBindings.findChildViewById(rootView, id);
      if (tvGift3 == null) {
        break missingId;
      }

      id = R.id.tv_progress_num;
      TextView tvProgressNum = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressNum == null) {
        break missingId;
      }

      id = R.id.tv_record;
      LinearLayout tvRecord = ViewBindings.findChildViewById(rootView, id);
      if (tvRecord == null) {
        break missingId;
      }

      id = R.id.tv_rule;
      LinearLayout tvRule = ViewBindings.findChildViewById(rootView, id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.v_commit_ing;
      LinearLayout vCommitIng = ViewBindings.findChildViewById(rootView, id);
      if (vCommitIng == null) {
        break missingId;
      }

      id = R.id.v_forging_num;
      View vForgingNum = ViewBindings.findChildViewById(rootView, id);
      if (vForgingNum == null) {
        break missingId;
      }

      id = R.id.v_gift_1;
      RelativeLayout vGift1 = ViewBindings.findChildViewById(rootView, id);
      if (vGift1 == null) {
        break missingId;
      }

      id = R.id.v_gift_2;
      RelativeLayout vGift2 = ViewBindings.findChildViewById(rootView, id);
      if (vGift2 == null) {
        break missingId;
      }

      id = R.id.v_gift_3;
      RelativeLayout vGift3 = ViewBindings.findChildViewById(rootView, id);
      if (vGift3 == null) {
        break missingId;
      }

      id = R.id.v_menu_left;
      FrameLayout vMenuLeft = ViewBindings.findChildViewById(rootView, id);
      if (vMenuLeft == null) {
        break missingId;
      }

      id = R.id.v_result_scroll;
      EasyLayoutScroll vResultScroll = ViewBindings.findChildViewById(rootView, id);
      if (vResultScroll == null) {
        break missingId;
      }

      id = R.id.v_sb;
      LinearLayout vSb = ViewBindings.findChildViewById(rootView, id);
      if (vSb == null) {
        break missingId;
      }

      id = R.id.v_ws_rank;
      ImageView vWsRank = ViewBindings.findChildViewById(rootView, id);
      if (vWsRank == null) {
        break missingId;
      }

      // Reached only after every lookup has succeeded. The root is cast last, so a root that is
      // not a ConstraintLayout throws ClassCastException only once all children have been found.
      return new LiveDialogWorkshopBinding((ConstraintLayout) rootView, ivCommit, ivEasyScroll,
          ivFireplace, ivFireplaceSvga, ivForging, ivForgingSvga, ivForgingText, ivGift1, ivGift2,
          ivGift3, ivGiftBag, ivGiftBg1, ivGiftBg2, ivGiftBg3, ivGiftCenter, ivGuide,
          ivManualOne, ivManualThree, ivManualTwo, ivMenuLeft, ivMine, ivMineRule, ivSvgaBg,
          ivWsAdd, ivWsDelete, rcvGift, sbWs, tvAllNum, tvCommitNum, tvGet, tvGift1, tvGift2,
          tvGift3, tvProgressNum, tvRecord, tvRule, vCommitIng, vForgingNum, vGift1, vGift2,
          vGift3, vMenuLeft, vResultScroll, vSb, vWsRank);
    }
    // Turns the numeric id back into its full package:type/entry name. For example, if iv_guide
    // were the first missing view, the message would end in id/iv_guide.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled with NullPointerException, so code that wants to handle a broken
    // layout has to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
