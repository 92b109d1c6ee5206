package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.qk.lib.common.view.MarqueeChangeTextView;
import com.qk.lib.common.view.rv.XRecyclerView;

/**
 * Holds thirty-one child views of the material page plus its CoordinatorLayout root. All are
 * required, so bind either returns a complete binding or throws, never a partial one. Fields are
 * final and set only by the constructor.
 */
public final class ActivityMaterialPageBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout topAppBar;

  @NonNull
  public final TextView descText;

  @NonNull
  public final SimpleDraweeView bannerImage;

  @NonNull
  public final SimpleDraweeView userAvatarImage;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final ImageView volumeIcon;

  @NonNull
  public final SimpleDraweeView iconImage;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView userNameText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView followText;

  @NonNull
  public final TextView likeText;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView shareText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final TextView playCountText;

  @NonNull
  public final MarqueeChangeTextView noticeText;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final RelativeLayout materialHeader;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ConstraintLayout infoContainer;

  @NonNull
  public final XRecyclerView mediaRecyclerView;

  /**
   * Arguments map one to one onto fields in declaration order. Callers outside bind must pass
   * non-null views of matching type, as no check is made here.
   */
  public ActivityMaterialPageBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout topAppBar, @NonNull TextView descText,
      @NonNull SimpleDraweeView bannerImage, @NonNull SimpleDraweeView userAvatarImage,
      @NonNull SimpleDraweeView coverImage, @NonNull ImageView closeIcon,
      @NonNull ImageView volumeIcon, @NonNull SimpleDraweeView iconImage,
      @NonNull ImageView moreIcon, @NonNull Toolbar toolbar, @NonNull TextView userNameText,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView countText,
      @NonNull TextView followText, @NonNull TextView likeText, @NonNull TextView commentText,
      @NonNull TextView shareText, @NonNull TextView timeText, @NonNull TextView tagText,
      @NonNull TextView playCountText, @NonNull MarqueeChangeTextView noticeText,
      @NonNull ImageView backIcon, @NonNull TextView footerText,
      @NonNull LinearLayout contentLayout, @NonNull ConstraintLayout headerContainer,
      @NonNull FrameLayout bottomFrame, @NonNull RelativeLayout materialHeader,
      @NonNull LinearLayout headerLayout, @NonNull ConstraintLayout infoContainer,
      @NonNull XRecyclerView mediaRecyclerView) {
    this.rootView = rootView;
    this.topAppBar = topAppBar;
    this.descText = descText;
    this.bannerImage = bannerImage;
    this.userAvatarImage = userAvatarImage;
    this.coverImage = coverImage;
    this.closeIcon = closeIcon;
    this.volumeIcon = volumeIcon;
    this.iconImage = iconImage;
    this.moreIcon = moreIcon;
    this.toolbar = toolbar;
    this.userNameText = userNameText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.followText = followText;
    this.likeText = likeText;
    this.commentText = commentText;
    this.shareText = shareText;
    this.timeText = timeText;
    this.tagText = tagText;
    this.playCountText = playCountText;
    this.noticeText = noticeText;
    this.backIcon = backIcon;
    this.footerText = footerText;
    this.contentLayout = contentLayout;
    this.headerContainer = headerContainer;
    this.bottomFrame = bottomFrame;
    this.materialHeader = materialHeader;
    this.headerLayout = headerLayout;
    this.infoContainer = infoContainer;
    this.mediaRecyclerView = mediaRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMaterialPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so no container supplies layout params for the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, even when attachToParent is true. The root is added by hand
    // below so bind gets the inflated root itself, not the parent that inflate returns when it
    // attaches.
    View root = inflater.inflate(2131492929, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialPageBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id of
    // the lookup that failed.
    int id;
    // Lookups run in a fixed order, and the first missing view ends the search. With several views
    // missing, only the first in this order is reported. Adding a view means adding a lookup here,
    // a constructor parameter and a field, with the constructor call keeping parameter order.
    missingId: {
      // Each step sets id before searching, which lets the error below name the exact view.
      id = 2131296399;
      // The lookup is typed by the variable it is assigned to. A view of another class under this
      // id fails with ClassCastException, not the missing-view error.
      AppBarLayout topAppBar = ViewBindings.findChildViewById(rootView, id);
      if (topAppBar == null) {
        break missingId;
      }

      id = 2131296455;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = 2131296765;
      SimpleDraweeView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = 2131296777;
      SimpleDraweeView userAvatarImage = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarImage == null) {
        break missingId;
      }

      id = 2131296954;
      SimpleDraweeView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131297017;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = 2131297108;
      ImageView volumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (volumeIcon == null) {
        break missingId;
      }

      id = 2131297157;
      SimpleDraweeView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131297158;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = 2131298001;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131298077;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = 2131298084;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298157;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131298311;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131298344;
      TextView followText = ViewBindings.findChildViewById(rootView, id);
      if (followText == null) {
        break missingId;
      }

      id = 2131298353;
      TextView likeText = ViewBindings.findChildViewById(rootView, id);
      if (likeText == null) {
        break missingId;
      }

      id = 2131298418;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = 2131298429;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      id = 2131298444;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131298507;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = 2131298750;
      TextView playCountText = ViewBindings.findChildViewById(rootView, id);
      if (playCountText == null) {
        break missingId;
      }

      id = 2131298794;
      MarqueeChangeTextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = 2131298961;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = 2131299226;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131299510;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131299594;
      ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = 2131299669;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      id = 2131299917;
      RelativeLayout materialHeader = ViewBindings.findChildViewById(rootView, id);
      if (materialHeader == null) {
        break missingId;
      }

      id = 2131299918;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131299923;
      ConstraintLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = 2131300072;
      XRecyclerView mediaRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mediaRecyclerView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is handed a view that is not a
      // CoordinatorLayout, even when all children were found.
      return new ActivityMaterialPageBinding((CoordinatorLayout) rootView, topAppBar, descText,
          bannerImage, userAvatarImage, coverImage, closeIcon, volumeIcon, iconImage, moreIcon,
          toolbar, userNameText, titleText, subtitleText, countText, followText, likeText,
          commentText, shareText, timeText, tagText, playCountText, noticeText, backIcon,
          footerText, contentLayout, headerContainer, bottomFrame, materialHeader, headerLayout,
          infoContainer, mediaRecyclerView);
    }
    // Reached only through a break. getResourceName turns the failing id into its resource name
    // for the message, and throws Resources.NotFoundException if these resources do not know the
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, so callers cannot tell a missing view from other null
    // errors by type alone. The message carries the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
