/*
 * Resolves all twenty-six child views of the activity_special_page layout into final fields, so
 * the page code reads them without further id lookups. Either inflate method inflates the layout
 * without attaching through LayoutInflater and passes the root to bind. bind looks each id up in
 * the same order as the constructor's parameters and only constructs the binding when all are
 * present. A missing view stops the work at once with a NullPointerException that carries the full
 * resource name of its id.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.RootRelativeLayout;
import com.qk.qingka.R;

/**
 * The album page (SpecialPageActivity): title bar, header with cover, anchor and intro, and the
 * views the page reaches by id (program and comment pages in the bottom sheet).
 */
public final class ActivitySpecialPageBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the root it is given, so the layout's top
   * element must be a RootRelativeLayout.
   */
  @NonNull
  public final RootRelativeLayout rootView;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final TextView tvTopTitle;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final ImageView ivTitleCollect;

  /**
   * One of five SimpleDraweeView fields. These are Fresco image views, so images shown in them go
   * through Fresco's loading pipeline rather than a plain ImageView.
   */
  @NonNull
  public final SimpleDraweeView ivTitleCover;

  @NonNull
  public final ImageView ivCollect;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvBenefitTail;

  @NonNull
  public final SimpleDraweeView ivIntro;

  @NonNull
  public final TextView tvIntro;

  @NonNull
  public final ImageView ivMore;

  /**
   * The NestedScrollView holds scrolling content. Because it is looked up like the others, it must
   * carry this id somewhere below the root, not be the root itself.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout layoutTags;

  @NonNull
  public final LinearLayout layoutPayIntro;

  @NonNull
  public final LinearLayout layoutIntro;

  @NonNull
  public final LinearLayout layoutBenefit;

  @NonNull
  public final SimpleDraweeView ivHead;

  @NonNull
  public final TextView tvPlayNum;

  @NonNull
  public final TextView tvPayIntro;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvCollectNum;

  @NonNull
  public final TextView tvBenefit;

  @NonNull
  public final TextView tvAnchorName;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final SimpleDraweeView ivVerify;

  @NonNull
  public final SimpleDraweeView ivCover;

  /**
   * Stores all twenty-seven arguments as given. Many neighbouring parameters share a type, such as
   * the six TextViews from tvPlayNum to tvAnchorName, so swapping two arguments would still
   * compile but would put views in the wrong fields. The argument order in bind must follow this
   * list exactly.
   */
  public ActivitySpecialPageBinding(@NonNull RootRelativeLayout rootView, @NonNull ImageView ivShare, @NonNull TextView tvTopTitle, @NonNull TextView tvFollow, @NonNull ImageView ivTitleCollect, @NonNull SimpleDraweeView ivTitleCover, @NonNull ImageView ivCollect, @NonNull TextView tvTitle, @NonNull TextView tvBenefitTail, @NonNull SimpleDraweeView ivIntro, @NonNull TextView tvIntro, @NonNull ImageView ivMore, @NonNull NestedScrollView scrollView, @NonNull LinearLayout layoutTags, @NonNull LinearLayout layoutPayIntro, @NonNull LinearLayout layoutIntro, @NonNull LinearLayout layoutBenefit, @NonNull SimpleDraweeView ivHead, @NonNull TextView tvPlayNum, @NonNull TextView tvPayIntro, @NonNull TextView tvDes, @NonNull TextView tvCollectNum, @NonNull TextView tvBenefit, @NonNull TextView tvAnchorName, @NonNull LinearLayout layoutHeader, @NonNull SimpleDraweeView ivVerify, @NonNull SimpleDraweeView ivCover) {
    this.rootView = rootView;
    this.ivShare = ivShare;
    this.tvTopTitle = tvTopTitle;
    this.tvFollow = tvFollow;
    this.ivTitleCollect = ivTitleCollect;
    this.ivTitleCover = ivTitleCover;
    this.ivCollect = ivCollect;
    this.tvTitle = tvTitle;
    this.tvBenefitTail = tvBenefitTail;
    this.ivIntro = ivIntro;
    this.tvIntro = tvIntro;
    this.ivMore = ivMore;
    this.scrollView = scrollView;
    this.layoutTags = layoutTags;
    this.layoutPayIntro = layoutPayIntro;
    this.layoutIntro = layoutIntro;
    this.layoutBenefit = layoutBenefit;
    this.ivHead = ivHead;
    this.tvPlayNum = tvPlayNum;
    this.tvPayIntro = tvPayIntro;
    this.tvDes = tvDes;
    this.tvCollectNum = tvCollectNum;
    this.tvBenefit = tvBenefit;
    this.tvAnchorName = tvAnchorName;
    this.layoutHeader = layoutHeader;
    this.ivVerify = ivVerify;
    this.ivCover = ivCover;
  }

  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySpecialPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent-supplied layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecialPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so LayoutInflater returns the inflated root rather than the parent.
    // The parent, if given, only provides layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_special_page, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySpecialPageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup below searches the views under rootView. A null result jumps past the
    // constructor call to the exception, so the whole binding fails as soon as one view is absent.
    missingId: {
      id = R.id.special_iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.special_tv_top_title;
      TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTitle == null) {
        break missingId;
      }

      id = R.id.special_tv_follow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.special_iv_title_collect;
      ImageView ivTitleCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleCollect == null) {
        break missingId;
      }

      id = R.id.special_iv_title_cover;
      SimpleDraweeView ivTitleCover = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleCover == null) {
        break missingId;
      }

      id = R.id.special_iv_collect;
      ImageView ivCollect = ViewBindings.findChildViewById(rootView, id);
      if (ivCollect == null) {
        break missingId;
      }

      id = R.id.special_tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.special_tv_benefit_tail;
      TextView tvBenefitTail = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefitTail == null) {
        break missingId;
      }

      id = R.id.special_iv_intro;
      SimpleDraweeView ivIntro = ViewBindings.findChildViewById(rootView, id);
      if (ivIntro == null) {
        break missingId;
      }

      id = R.id.special_tv_intro;
      TextView tvIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvIntro == null) {
        break missingId;
      }

      id = R.id.special_iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      // The scroll view is found by id like the other views, and a missing one aborts the bind
      // just the same.
      id = R.id.special_scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.special_layout_tags;
      LinearLayout layoutTags = ViewBindings.findChildViewById(rootView, id);
      if (layoutTags == null) {
        break missingId;
      }

      id = R.id.special_layout_pay_intro;
      LinearLayout layoutPayIntro = ViewBindings.findChildViewById(rootView, id);
      if (layoutPayIntro == null) {
        break missingId;
      }

      id = R.id.special_layout_intro;
      LinearLayout layoutIntro = ViewBindings.findChildViewById(rootView, id);
      if (layoutIntro == null) {
        break missingId;
      }

      id = R.id.special_layout_benefit;
      LinearLayout layoutBenefit = ViewBindings.findChildViewById(rootView, id);
      if (layoutBenefit == null) {
        break missingId;
      }

      id = R.id.special_iv_head;
      SimpleDraweeView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.special_tv_play_num;
      TextView tvPlayNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayNum == null) {
        break missingId;
      }

      id = R.id.special_tv_pay_intro;
      TextView tvPayIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvPayIntro == null) {
        break missingId;
      }

      id = R.id.special_tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.special_tv_collect_num;
      TextView tvCollectNum = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectNum == null) {
        break missingId;
      }

      id = R.id.special_tv_benefit;
      TextView tvBenefit = ViewBindings.findChildViewById(rootView, id);
      if (tvBenefit == null) {
        break missingId;
      }

      id = R.id.special_tv_anchor_name;
      TextView tvAnchorName = ViewBindings.findChildViewById(rootView, id);
      if (tvAnchorName == null) {
        break missingId;
      }

      // layoutHeader is looked up late in the order, so if both it and an earlier view were
      // missing, the earlier id is the one reported.
      id = R.id.special_layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.special_iv_verify;
      SimpleDraweeView ivVerify = ViewBindings.findChildViewById(rootView, id);
      if (ivVerify == null) {
        break missingId;
      }

      id = R.id.special_iv_cover;
      SimpleDraweeView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order. The cast throws ClassCastException
      // if the root is not a RootRelativeLayout, for example when bind is called on an inner child
      // view.
      return new ActivitySpecialPageBinding((RootRelativeLayout) rootView, ivShare, tvTopTitle, tvFollow, ivTitleCollect, ivTitleCover, ivCollect, tvTitle, tvBenefitTail, ivIntro, tvIntro, ivMore, scrollView, layoutTags, layoutPayIntro, layoutIntro, layoutBenefit, ivHead, tvPlayNum, tvPayIntro, tvDes, tvCollectNum, tvBenefit, tvAnchorName, layoutHeader, ivVerify, ivCover);
    }
    // Reached only through a break. id is still the value set just before the failing lookup, and
    // getResourceName expands it so the message ends with its type and name, such as
    // id/special_iv_cover when only the last view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
