/*
 * Turns an inflated layout rooted at a ScrollView into typed view references. bind looks up
 * forty-five ids one after another beneath the root, and the first lookup that yields null ends
 * the labeled block. The id held at that moment is then turned into its resource name and reported
 * in a NullPointerException. When all lookups succeed, the found views go to the constructor along
 * with the root, which is passed twice, as rootView and as contentScrollView. The constructor only
 * stores these forty-seven references in public final fields, and getRoot returns the ScrollView.
 */
package com.qk.qingka.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.SVGAFrescoView;
import com.qk.qingka.R;

/**
 * Instances built by bind have every field set, and rootView and contentScrollView are one and the
 * same ScrollView. Several fields carry names that differ from the ids they are read from, so the
 * bind method, not the field name, shows which layout view a field holds.
 */
public final class ViewMeBodyBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ScrollView. A root of another type never gets this far,
   * because the cast in bind throws ClassCastException first.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final SimpleDraweeView avatarImage;

  @NonNull
  public final SimpleDraweeView backgroundImage;

  @NonNull
  public final SVGAFrescoView vipAnimation;

  /**
   * Read from the frame_animation id.
   */
  @NonNull
  public final SVGAFrescoView decorAnimation;

  @NonNull
  public final ImageView settingsIcon;

  @NonNull
  public final SimpleDraweeView bannerImage;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final RecyclerView thirdList;

  /**
   * Read from the four_list id; the other three lists come from first_list, second_list and
   * third_list.
   */
  @NonNull
  public final RecyclerView fourthList;

  /**
   * Not a child lookup: bind stores the root itself here, cast to ScrollView, so it is the same
   * object as rootView.
   */
  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView userIdText;

  @NonNull
  public final TextView followCountText;

  @NonNull
  public final TextView fansCountText;

  /**
   * Read from like_count_text.
   */
  @NonNull
  public final TextView followBadgeText;

  @NonNull
  public final TextView workCountText;

  /**
   * Read from signature_text and bound as a TextView.
   */
  @NonNull
  public final TextView bindButton;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView vipText;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final TextView coinText;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView moneyText;

  @NonNull
  public final TextView rankText;

  /**
   * Read from header_layout.
   */
  @NonNull
  public final RelativeLayout uidLayout;

  @NonNull
  public final LinearLayout menuLayoutOne;

  @NonNull
  public final LinearLayout menuLayoutTwo;

  @NonNull
  public final LinearLayout menuLayoutThree;

  @NonNull
  public final LinearLayout menuLayoutFour;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * Read from body_divider_one; dividerTwo below comes from body_divider_two.
   */
  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final FrameLayout badgeContainer;

  @NonNull
  public final ImageView crownImage;

  @NonNull
  public final View shadowView;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final LinearLayout bottomLayoutOne;

  @NonNull
  public final LinearLayout bottomLayoutTwo;

  @NonNull
  public final RelativeLayout bottomLayoutThree;

  @NonNull
  public final LinearLayout bottomLayoutFour;

  @NonNull
  public final View bottomDivider;

  /**
   * Stores every view as given, in a parameter order that matches the fields. Only the annotations
   * mark them non-null, so callers other than bind must supply real views. Many parameters share a
   * type, so two of them swapped in a call still compile; keep bind's argument list and this
   * parameter list in step.
   */
  public ViewMeBodyBinding(@NonNull ScrollView rootView, @NonNull SimpleDraweeView avatarImage,
      @NonNull SimpleDraweeView backgroundImage, @NonNull SVGAFrescoView vipAnimation,
      @NonNull SVGAFrescoView decorAnimation, @NonNull ImageView settingsIcon,
      @NonNull SimpleDraweeView bannerImage, @NonNull SimpleDraweeView coverImage,
      @NonNull RecyclerView firstList, @NonNull RecyclerView secondList,
      @NonNull RecyclerView thirdList, @NonNull RecyclerView fourthList,
      @NonNull ScrollView contentScrollView, @NonNull TextView nicknameText,
      @NonNull TextView userIdText, @NonNull TextView followCountText,
      @NonNull TextView fansCountText, @NonNull TextView followBadgeText,
      @NonNull TextView workCountText, @NonNull TextView bindButton, @NonNull TextView levelText,
      @NonNull TextView vipText, @NonNull TextView badgeText, @NonNull TextView coinText,
      @NonNull TextView balanceText, @NonNull TextView moneyText, @NonNull TextView rankText,
      @NonNull RelativeLayout uidLayout, @NonNull LinearLayout menuLayoutOne,
      @NonNull LinearLayout menuLayoutTwo, @NonNull LinearLayout menuLayoutThree,
      @NonNull LinearLayout menuLayoutFour, @NonNull RelativeLayout footerLayout,
      @NonNull FrameLayout frameContainer, @NonNull View dividerOne, @NonNull View dividerTwo,
      @NonNull LinearLayout actionLayout, @NonNull ImageView arrowImage,
      @NonNull FrameLayout badgeContainer, @NonNull ImageView crownImage,
      @NonNull View shadowView, @NonNull TextView tipText, @NonNull LinearLayout bottomLayoutOne,
      @NonNull LinearLayout bottomLayoutTwo, @NonNull RelativeLayout bottomLayoutThree,
      @NonNull LinearLayout bottomLayoutFour, @NonNull View bottomDivider) {
    // Each assignment stores the reference it was given. No check or wrapping happens here, so
    // whatever the caller passed is what the fields expose.
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.backgroundImage = backgroundImage;
    this.vipAnimation = vipAnimation;
    this.decorAnimation = decorAnimation;
    this.settingsIcon = settingsIcon;
    this.bannerImage = bannerImage;
    this.coverImage = coverImage;
    this.firstList = firstList;
    this.secondList = secondList;
    this.thirdList = thirdList;
    this.fourthList = fourthList;
    this.contentScrollView = contentScrollView;
    this.nicknameText = nicknameText;
    this.userIdText = userIdText;
    this.followCountText = followCountText;
    this.fansCountText = fansCountText;
    this.followBadgeText = followBadgeText;
    this.workCountText = workCountText;
    this.bindButton = bindButton;
    this.levelText = levelText;
    this.vipText = vipText;
    this.badgeText = badgeText;
    this.coinText = coinText;
    this.balanceText = balanceText;
    this.moneyText = moneyText;
    this.rankText = rankText;
    this.uidLayout = uidLayout;
    this.menuLayoutOne = menuLayoutOne;
    this.menuLayoutTwo = menuLayoutTwo;
    this.menuLayoutThree = menuLayoutThree;
    this.menuLayoutFour = menuLayoutFour;
    this.footerLayout = footerLayout;
    this.frameContainer = frameContainer;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.actionLayout = actionLayout;
    this.arrowImage = arrowImage;
    this.badgeContainer = badgeContainer;
    this.crownImage = crownImage;
    this.shadowView = shadowView;
    this.tipText = tipText;
    this.bottomLayoutOne = bottomLayoutOne;
    this.bottomLayoutTwo = bottomLayoutTwo;
    this.bottomLayoutThree = bottomLayoutThree;
    this.bottomLayoutFour = bottomLayoutFour;
    this.bottomDivider = bottomDivider;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView stored by the constructor. When the instance comes from bind, this is
    // the same object as contentScrollView.
    return rootView;
  }

  /**
   * Each step stores the next id before looking it up, so a null result and break leave id
   * pointing at the view that was missing. For example, if avatar_image is found but
   * background_image is not, the second check breaks, the remaining forty-three lookups never run,
   * and the message names background_image. Because findChildViewById is generic, a view found
   * under an id but of another class fails with ClassCastException at its assignment instead.
   */
  @NonNull
  public static ViewMeBodyBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups search among rootView's descendants, not the root itself. If an id occurs more
      // than once, the match found first in child order is used.
      id = R.id.avatar_image;
      SimpleDraweeView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.background_image;
      SimpleDraweeView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      // Both animation lookups expect SVGAFrescoView. A plain view under vip_animation or
      // frame_animation would throw ClassCastException at assignment, not the missing-view
      // exception.
      id = R.id.vip_animation;
      SVGAFrescoView vipAnimation = ViewBindings.findChildViewById(rootView, id);
      if (vipAnimation == null) {
        break missingId;
      }

      id = R.id.frame_animation;
      SVGAFrescoView decorAnimation = ViewBindings.findChildViewById(rootView, id);
      if (decorAnimation == null) {
        break missingId;
      }

      id = R.id.settings_icon;
      ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }

      id = R.id.banner_image;
      SimpleDraweeView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.cover_image;
      SimpleDraweeView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.first_list;
      RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = R.id.second_list;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = R.id.third_list;
      RecyclerView thirdList = ViewBindings.findChildViewById(rootView, id);
      if (thirdList == null) {
        break missingId;
      }

      id = R.id.four_list;
      RecyclerView fourthList = ViewBindings.findChildViewById(rootView, id);
      if (fourthList == null) {
        break missingId;
      }

      // The root is cast only after the first eleven lookups succeed. So a missing view among them
      // is reported before a root that is not a ScrollView throws ClassCastException here.
      ScrollView contentScrollView = (ScrollView) rootView;

      // Every lookup from here on runs only after the root has passed the ScrollView cast above.
      id = R.id.nickname_text;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.user_id_text;
      TextView userIdText = ViewBindings.findChildViewById(rootView, id);
      if (userIdText == null) {
        break missingId;
      }

      id = R.id.follow_count_text;
      TextView followCountText = ViewBindings.findChildViewById(rootView, id);
      if (followCountText == null) {
        break missingId;
      }

      id = R.id.fans_count_text;
      TextView fansCountText = ViewBindings.findChildViewById(rootView, id);
      if (fansCountText == null) {
        break missingId;
      }

      id = R.id.like_count_text;
      TextView followBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (followBadgeText == null) {
        break missingId;
      }

      id = R.id.work_count_text;
      TextView workCountText = ViewBindings.findChildViewById(rootView, id);
      if (workCountText == null) {
        break missingId;
      }

      // The signature_text view is stored in the local and field named bindButton; keep that
      // pairing when editing either side.
      id = R.id.signature_text;
      TextView bindButton = ViewBindings.findChildViewById(rootView, id);
      if (bindButton == null) {
        break missingId;
      }

      id = R.id.level_text;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.vip_text;
      TextView vipText = ViewBindings.findChildViewById(rootView, id);
      if (vipText == null) {
        break missingId;
      }

      id = R.id.badge_text;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.coin_text;
      TextView coinText = ViewBindings.findChildViewById(rootView, id);
      if (coinText == null) {
        break missingId;
      }

      id = R.id.balance_text;
      TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.money_text;
      TextView moneyText = ViewBindings.findChildViewById(rootView, id);
      if (moneyText == null) {
        break missingId;
      }

      id = R.id.rank_text;
      TextView rankText = ViewBindings.findChildViewById(rootView, id);
      if (rankText == null) {
        break missingId;
      }

      // The header_layout view is stored as uidLayout.
      id = R.id.header_layout;
      RelativeLayout uidLayout = ViewBindings.findChildViewById(rootView, id);
      if (uidLayout == null) {
        break missingId;
      }

      id = R.id.menu_layout_one;
      LinearLayout menuLayoutOne = ViewBindings.findChildViewById(rootView, id);
      if (menuLayoutOne == null) {
        break missingId;
      }

      id = R.id.menu_layout_two;
      LinearLayout menuLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (menuLayoutTwo == null) {
        break missingId;
      }

      id = R.id.menu_layout_three;
      LinearLayout menuLayoutThree = ViewBindings.findChildViewById(rootView, id);
      if (menuLayoutThree == null) {
        break missingId;
      }

      id = R.id.menu_layout_four;
      LinearLayout menuLayoutFour = ViewBindings.findChildViewById(rootView, id);
      if (menuLayoutFour == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.frame_container;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = R.id.body_divider_one;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.body_divider_two;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.action_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.arrow_image;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.badge_container;
      FrameLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = R.id.crown_image;
      ImageView crownImage = ViewBindings.findChildViewById(rootView, id);
      if (crownImage == null) {
        break missingId;
      }

      id = R.id.shadow_view;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = R.id.tip_text;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.bottom_layout_one;
      LinearLayout bottomLayoutOne = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayoutOne == null) {
        break missingId;
      }

      id = R.id.bottom_layout_two;
      LinearLayout bottomLayoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayoutTwo == null) {
        break missingId;
      }

      id = R.id.bottom_layout_three;
      RelativeLayout bottomLayoutThree = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayoutThree == null) {
        break missingId;
      }

      id = R.id.bottom_layout_four;
      LinearLayout bottomLayoutFour = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayoutFour == null) {
        break missingId;
      }

      // This is the last lookup. Once it succeeds, no break is possible and control reaches the
      // return below.
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The root is cast again for rootView, giving the object already held in contentScrollView.
      // The arguments must follow the constructor's parameter order exactly, since several
      // neighbours share a type.
      return new ViewMeBodyBinding((ScrollView) rootView, avatarImage, backgroundImage, vipAnimation,
          decorAnimation, settingsIcon, bannerImage, coverImage, firstList, secondList, thirdList,
          fourthList, contentScrollView, nicknameText, userIdText, followCountText, fansCountText,
          followBadgeText, workCountText, bindButton, levelText, vipText, badgeText, coinText,
          balanceText, moneyText, rankText, uidLayout, menuLayoutOne, menuLayoutTwo,
          menuLayoutThree, menuLayoutFour, footerLayout, frameContainer, dividerOne, dividerTwo,
          actionLayout, arrowImage, badgeContainer, crownImage, shadowView, tipText,
          bottomLayoutOne, bottomLayoutTwo, bottomLayoutThree, bottomLayoutFour, bottomDivider);
    }
    // Reached only through a break from missingId, so id is the lookup that failed.
    // getResourceName yields the full package:type/entry form, which ends up in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
