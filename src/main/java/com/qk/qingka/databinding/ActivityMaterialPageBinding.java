/*
 * Gives typed access to a CoordinatorLayout root and twenty-three views of the layout
 * R.layout.activity_material_page. inflate inflates that layout unattached, optionally adds it to
 * a parent, then calls bind. bind finds each view by id in a fixed sequence and builds the binding
 * only when every lookup succeeds; otherwise it reports the first missing id by resource name in a
 * NullPointerException. Field names are worded differently from the ids, so the id assigned in
 * bind is the guide to which view each field holds.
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
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;

/**
 * The material page (MaterialPageActivity): header with the material, its guide program, the sort tabs, the works list and the floating banner.
 */
public final class ActivityMaterialPageBinding implements ViewBinding {
  /**
   * Root of the layout and the value getRoot returns; bind casts whatever view it receives to this
   * type, so any other root throws ClassCastException.
   */
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView backIcon;

  /**
   * Holds the view with id material_guide_head.
   */
  @NonNull
  public final SimpleDraweeView bannerImage;

  /**
   * Holds the view with id material_float, the container of thumbnailImage's and moreIcon's ids
   * material_float_image and material_float_close.
   */
  @NonNull
  public final FrameLayout bottomFrame;

  /**
   * Holds the view with id material_works_title.
   */
  @NonNull
  public final TextView commentText;

  /**
   * Holds the view with id material_guide_layout.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final SimpleDraweeView coverImage;

  /**
   * Holds the view with id material_category.
   */
  @NonNull
  public final TextView descText;

  /**
   * Holds the view with id material_sort_new; followText holds material_sort_hot.
   */
  @NonNull
  public final TextView durationText;

  /**
   * Holds the view with id material_content.
   */
  @NonNull
  public final TextView fansText;

  @NonNull
  public final TextView followText;

  @NonNull
  public final TextView likeText;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TextView nameText;

  /**
   * Holds the view with id material_author.
   */
  @NonNull
  public final TextView priceText;

  @NonNull
  public final XRecyclerView recyclerView;

  /**
   * Holds the view with id material_guide_play; shareText holds material_guide_detail.
   */
  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TextView shareText;

  /**
   * Holds the view with id material_header.
   */
  @NonNull
  public final LinearLayout sideLayout;

  /**
   * Holds the view with id material_guide_play_num.
   */
  @NonNull
  public final TextView tagText;

  @NonNull
  public final SimpleDraweeView thumbnailImage;

  /**
   * Holds the view with id material_record_same.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Assigns every argument unchecked; many parameters share a type, so the argument order in bind
   * must match this parameter order exactly, because a swap would still compile.
   */
  public ActivityMaterialPageBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar, @NonNull ImageView backIcon, @NonNull SimpleDraweeView bannerImage, @NonNull FrameLayout bottomFrame, @NonNull TextView commentText, @NonNull LinearLayout contentLayout, @NonNull SimpleDraweeView coverImage, @NonNull TextView descText, @NonNull TextView durationText, @NonNull TextView fansText, @NonNull TextView followText, @NonNull TextView likeText, @NonNull ImageView moreIcon, @NonNull TextView nameText, @NonNull TextView priceText, @NonNull XRecyclerView recyclerView, @NonNull ImageView shareIcon, @NonNull TextView shareText, @NonNull LinearLayout sideLayout, @NonNull TextView tagText, @NonNull SimpleDraweeView thumbnailImage, @NonNull TextView titleText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.backIcon = backIcon;
    this.bannerImage = bannerImage;
    this.bottomFrame = bottomFrame;
    this.commentText = commentText;
    this.contentLayout = contentLayout;
    this.coverImage = coverImage;
    this.descText = descText;
    this.durationText = durationText;
    this.fansText = fansText;
    this.followText = followText;
    this.likeText = likeText;
    this.moreIcon = moreIcon;
    this.nameText = nameText;
    this.priceText = priceText;
    this.recyclerView = recyclerView;
    this.shareIcon = shareIcon;
    this.shareText = shareText;
    this.sideLayout = sideLayout;
    this.tagText = tagText;
    this.thumbnailImage = thumbnailImage;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaterialPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so nothing is attached and the root's layout params from the XML are not
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that inflate returns the layout root, which bind casts;
    // if attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_material_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialPageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run alphabetically by field name; id is updated before each one, so after a break
      // it names the first missing view, and any later missing views go unreported.
      id = R.id.material_app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.material_back;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.material_guide_head;
      SimpleDraweeView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.material_float;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = R.id.material_works_title;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.material_guide_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.material_cover;
      SimpleDraweeView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.material_category;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.material_sort_new;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.material_content;
      TextView fansText = ViewBindings.findChildViewById(rootView, id);
      if (fansText == null) {
        break missingId;
      }

      id = R.id.material_sort_hot;
      TextView followText = ViewBindings.findChildViewById(rootView, id);
      if (followText == null) {
        break missingId;
      }

      id = R.id.material_guide_like;
      TextView likeText = ViewBindings.findChildViewById(rootView, id);
      if (likeText == null) {
        break missingId;
      }

      id = R.id.material_float_close;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.material_guide_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.material_author;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.material_list;
      // A view found under this id but not of type XRecyclerView fails the implied generic cast
      // with ClassCastException, not with the missing-view error.
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.material_guide_play;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.material_guide_detail;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = R.id.material_header;
      LinearLayout sideLayout = ViewBindings.findChildViewById(rootView, id);
      if (sideLayout == null) {
        break missingId;
      }

      id = R.id.material_guide_play_num;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.material_float_image;
      SimpleDraweeView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = R.id.material_record_same;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.material_toolbar;
      // Last lookup; only after the toolbar is found can the binding be built.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups found a view; the arguments follow the
      // constructor's parameter order.
      return new ActivityMaterialPageBinding((CoordinatorLayout) rootView, appBar, backIcon, bannerImage, bottomFrame, commentText, contentLayout, coverImage, descText, durationText, fansText, followText, likeText, moreIcon, nameText, priceText, recyclerView, shareIcon, shareText, sideLayout, tagText, thumbnailImage, titleText, toolbar);
    }
    // Resolves the id left by the break into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
