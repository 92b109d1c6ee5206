/*
 * Wraps the view tree of the profile screen in one object, so callers reach its header, images,
 * text fields, menu and pager through typed fields rather than repeated lookups. Data flows one
 * way. inflate builds the tree from a layout and hands its root to bind. bind finds every required
 * child by id in a fixed order, then passes all of them to the constructor, which stores them in
 * final fields. If any child is absent, bind throws before an object is created, so every
 * reachable instance holds all thirty-four views plus the root.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.lib.common.view.MyViewPager;
import com.qk.lib.common.view.OtherFrontTextView;
import com.qk.lib.common.view.RootRelativeLayout;
import com.qk.lib.common.view.SVGAFrescoView;

/**
 * Each instance is tied to the one view tree it was built from, because every field is final and
 * is set only in the constructor. To bind another tree, create a new instance through inflate or
 * bind rather than reusing this one.
 */
public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Root of the bound tree. Its declared type is RootRelativeLayout because bind casts the root
   * view to that class.
   */
  @NonNull
  public final RootRelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final SimpleDraweeView avatarImage;

  @NonNull
  public final SVGAFrescoView svgaBackground;

  @NonNull
  public final SVGAFrescoView svgaForeground;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final SimpleDraweeView backgroundImage;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final TextView genderText;

  @NonNull
  public final OtherFrontTextView signatureText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView heightText;

  @NonNull
  public final OtherFrontTextView constellationText;

  @NonNull
  public final TextView followText;

  @NonNull
  public final TextView fansText;

  @NonNull
  public final TextView likeText;

  @NonNull
  public final TextView suidText;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final LinearLayout statsContainer;

  @NonNull
  public final View dividerView;

  @NonNull
  public final HorizontalMenuView menuView;

  @NonNull
  public final View separatorView;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final View overlayView;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final View shadowView;

  @NonNull
  public final View bottomView;

  @NonNull
  public final MyViewPager viewPager;

  public ActivityProfileBinding(@NonNull RootRelativeLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull SimpleDraweeView avatarImage, @NonNull SVGAFrescoView svgaBackground,
      @NonNull SVGAFrescoView svgaForeground, @NonNull ImageView backIcon,
      @NonNull SimpleDraweeView backgroundImage, @NonNull ImageView editIcon,
      @NonNull LinearLayout infoContainer, @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout bottomContainer, @NonNull Toolbar toolbar,
      @NonNull TextView nicknameText, @NonNull TextView ageText, @NonNull TextView genderText,
      @NonNull OtherFrontTextView signatureText, @NonNull TextView locationText,
      @NonNull TextView heightText, @NonNull OtherFrontTextView constellationText,
      @NonNull TextView followText, @NonNull TextView fansText, @NonNull TextView likeText,
      @NonNull TextView suidText, @NonNull TextView levelText,
      @NonNull LinearLayout statsContainer, @NonNull View dividerView,
      @NonNull HorizontalMenuView menuView, @NonNull View separatorView,
      @NonNull RelativeLayout headerLayout, @NonNull LinearLayout tabContainer,
      @NonNull View overlayView, @NonNull SimpleDraweeView coverImage, @NonNull View shadowView,
      @NonNull View bottomView, @NonNull MyViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.avatarImage = avatarImage;
    this.svgaBackground = svgaBackground;
    this.svgaForeground = svgaForeground;
    this.backIcon = backIcon;
    this.backgroundImage = backgroundImage;
    this.editIcon = editIcon;
    this.infoContainer = infoContainer;
    this.contentLayout = contentLayout;
    this.bottomContainer = bottomContainer;
    this.toolbar = toolbar;
    this.nicknameText = nicknameText;
    this.ageText = ageText;
    this.genderText = genderText;
    this.signatureText = signatureText;
    this.locationText = locationText;
    this.heightText = heightText;
    this.constellationText = constellationText;
    this.followText = followText;
    this.fansText = fansText;
    this.likeText = likeText;
    this.suidText = suidText;
    this.levelText = levelText;
    this.statsContainer = statsContainer;
    this.dividerView = dividerView;
    this.menuView = menuView;
    this.separatorView = separatorView;
    this.headerLayout = headerLayout;
    this.tabContainer = tabContainer;
    this.overlayView = overlayView;
    this.coverImage = coverImage;
    this.shadowView = shadowView;
    this.bottomView = bottomView;
    this.viewPager = viewPager;
  }

  /**
   * Narrows ViewBinding.getRoot to RootRelativeLayout. Callers can use layout-specific methods on
   * the result without a cast.
   */
  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater has nothing to build layout params from, so the root's own
   * layout_ attributes from the layout file are dropped.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A parent is passed even when attachToParent is false so that the root receives layout params
   * suited to that parent. When attachToParent is true, parent must not be null, or the addView
   * call throws NullPointerException.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When it is true, inflate returns the parent instead of
    // the new root, and bind would then search the wrong tree and cast the wrong view. Attaching
    // is therefore done by hand below.
    View root = inflater.inflate(2131492939, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The tree has already been added to the parent when bind runs. A failure in bind leaves it
    // attached but unbound.
    return bind(root);
  }

  /**
   * The result is built only if every lookup succeeds. The root cast is checked last, so a root
   * that is not a RootRelativeLayout causes a ClassCastException only after all children are
   * found.
   */
  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so it survives a break. It always holds the id
    // whose lookup failed, which the error message then names.
    @SuppressWarnings("ResourceType")
    int id;
    // The labeled block gives all failures one exit. Each break jumps past the return to the throw
    // at the end. For example, if appBar is found but avatarImage is not, id is 2131296954 when
    // the break runs, and the message names that resource.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. When several views are absent,
      // only the earliest one in this order is reported.
      id = 2131296399;
      // findChildViewById casts its result without a check. A view found under this id but of
      // another class fails with ClassCastException on this assignment, not with the missing-view
      // message.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131296954;
      SimpleDraweeView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131296962;
      SVGAFrescoView svgaBackground = ViewBindings.findChildViewById(rootView, id);
      if (svgaBackground == null) {
        break missingId;
      }

      id = 2131296964;
      SVGAFrescoView svgaForeground = ViewBindings.findChildViewById(rootView, id);
      if (svgaForeground == null) {
        break missingId;
      }

      id = 2131297035;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = 2131297122;
      SimpleDraweeView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = 2131297123;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = 2131297459;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = 2131297461;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131297462;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = 2131298001;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131298074;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = 2131298128;
      TextView ageText = ViewBindings.findChildViewById(rootView, id);
      if (ageText == null) {
        break missingId;
      }

      id = 2131298238;
      TextView genderText = ViewBindings.findChildViewById(rootView, id);
      if (genderText == null) {
        break missingId;
      }

      id = 2131298240;
      OtherFrontTextView signatureText = ViewBindings.findChildViewById(rootView, id);
      if (signatureText == null) {
        break missingId;
      }

      id = 2131298250;
      TextView locationText = ViewBindings.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = 2131298253;
      TextView heightText = ViewBindings.findChildViewById(rootView, id);
      if (heightText == null) {
        break missingId;
      }

      id = 2131298254;
      OtherFrontTextView constellationText = ViewBindings.findChildViewById(rootView, id);
      if (constellationText == null) {
        break missingId;
      }

      id = 2131298370;
      TextView followText = ViewBindings.findChildViewById(rootView, id);
      if (followText == null) {
        break missingId;
      }

      id = 2131298429;
      TextView fansText = ViewBindings.findChildViewById(rootView, id);
      if (fansText == null) {
        break missingId;
      }

      id = 2131298683;
      TextView likeText = ViewBindings.findChildViewById(rootView, id);
      if (likeText == null) {
        break missingId;
      }

      id = 2131298729;
      TextView suidText = ViewBindings.findChildViewById(rootView, id);
      if (suidText == null) {
        break missingId;
      }

      id = 2131298825;
      TextView levelText = ViewBindings.findChildViewById(rootView, id);
      if (levelText == null) {
        break missingId;
      }

      id = 2131299399;
      LinearLayout statsContainer = ViewBindings.findChildViewById(rootView, id);
      if (statsContainer == null) {
        break missingId;
      }

      id = 2131299429;
      // dividerView, separatorView, overlayView, shadowView and bottomView are typed as plain
      // View. Any view class in the layout satisfies these lookups, and callers get only View
      // methods on them.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = 2131299447;
      HorizontalMenuView menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = 2131299794;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = 2131299923;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131299961;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = 2131299971;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = 2131300006;
      SimpleDraweeView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131300007;
      View shadowView = ViewBindings.findChildViewById(rootView, id);
      if (shadowView == null) {
        break missingId;
      }

      id = 2131300020;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = 2131300042;
      MyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all thirty-four lookups returned non-null, so no field of the new
      // binding is null.
      return new ActivityProfileBinding((RootRelativeLayout) rootView, appBar, avatarImage,
          svgaBackground, svgaForeground, backIcon, backgroundImage, editIcon, infoContainer,
          contentLayout, bottomContainer, toolbar, nicknameText, ageText, genderText, signatureText,
          locationText, heightText, constellationText, followText, fansText, likeText, suidText,
          levelText, statsContainer, dividerView, menuView, separatorView, headerLayout, tabContainer,
          overlayView, coverImage, shadowView, bottomView, viewPager);
    }
    // getResourceName throws Resources.NotFoundException if rootView's resources have no name for
    // id. That exception would then replace the one below.
    String resourceName = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the full resource name in package:type/entry
    // form, so it identifies which layout entry is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
