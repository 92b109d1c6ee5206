/*
 * Binds the fragment_home_record layout, a RelativeLayout root with an app bar, two drawee images,
 * a title menu, several icons, a divider and a pager. inflate builds the tree and calls bind,
 * which looks up the thirteen required children in a fixed sequence. The first absent child ends
 * the search and causes an exception naming its id. When all are found they go to the constructor
 * in that lookup sequence, and the binding keeps them as final fields alongside the root returned
 * by getRoot.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.qk.lib.common.view.MyViewPager;
import com.qk.lib.common.view.TitleMenuView;
import com.qk.qingka.R;

public final class FragmentHomeRecordBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView closeIcon;

  /**
   * Typed as plain View, so whatever kind of view carries this id in the layout is accepted
   * without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final TitleMenuView titleMenu;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MyViewPager viewPager;

  /**
   * Parameters follow the lookup sequence in bind (appBar first, viewPager last) rather than the
   * field order; a caller building this directly must keep that positional order, since several
   * adjacent parameters share a type and a swap would compile without error.
   */
  public FragmentHomeRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull SimpleDraweeView avatar,
      @NonNull SimpleDraweeView coverImage, @NonNull LinearLayout infoLayout,
      @NonNull TextView titleText, @NonNull ImageView backIcon, @NonNull TitleMenuView titleMenu,
      @NonNull ImageView closeIcon, @NonNull ImageView moreIcon, @NonNull View divider,
      @NonNull RelativeLayout headerLayout, @NonNull ImageView shareIcon,
      @NonNull MyViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.avatar = avatar;
    this.coverImage = coverImage;
    this.infoLayout = infoLayout;
    this.backIcon = backIcon;
    this.closeIcon = closeIcon;
    this.divider = divider;
    this.headerLayout = headerLayout;
    this.moreIcon = moreIcon;
    this.shareIcon = shareIcon;
    this.titleMenu = titleMenu;
    this.titleText = titleText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent lets it supply layout params without attaching the root; addView
    // below attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeRecordBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    // Each lookup sets id before searching, so a break leaves id pointing at the view that failed.
    // For example, if appBar, avatar and coverImage are found but infoLayout is not, the exception
    // names infoLayout and the nine later lookups never run.
    missingId: {
      id = 2131296399;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131296777;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = 2131296896;
      SimpleDraweeView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131297495;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = 2131298423;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131299237;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = 2131299443;
      TitleMenuView titleMenu = ViewBindings.findChildViewById(rootView, id);
      if (titleMenu == null) {
        break missingId;
      }

      id = 2131299478;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = 2131299725;
      // The typed local takes whatever the lookup returns; a view with this id that is not an
      // ImageView fails with a ClassCastException here instead of breaking to the throw.
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = 2131299860;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131299923;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131299998;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = 2131300022;
      MyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The arguments are in lookup order, which is the constructor's parameter order.
      return new FragmentHomeRecordBinding((RelativeLayout) rootView, appBar, avatar, coverImage,
          infoLayout, titleText, backIcon, titleMenu, closeIcon, moreIcon, divider, headerLayout,
          shareIcon, viewPager);
    }
    // Only reached through a break, so id always holds the id of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
