/*
 * Gives typed access to the views of the activity_special_preview layout, whose root is a
 * RootRelativeLayout. Either inflate method builds the view tree from that layout and passes it to
 * bind. bind looks up each required child by id in a fixed order, stops at the first one that is
 * absent, and throws with that id's resource name. When every lookup succeeds, bind hands the
 * views to the constructor, which only stores them in final fields, so a binding returned by bind
 * holds no null view. Several field names differ from the ids they are read from, so match fields
 * to the layout by id rather than by name.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.MarqueeText;
import com.qk.lib.common.view.RootRelativeLayout;
import com.qk.qingka.R;

public final class ActivitySpecialPreviewBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to RootRelativeLayout; getRoot returns it.
   */
  @NonNull
  public final RootRelativeLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the cast root view for both
   * arguments, so changes made through either field affect one view.
   */
  @NonNull
  public final RootRelativeLayout root;

  @NonNull
  public final SimpleDraweeView background;

  /**
   * Read from the view with id card_bg, not from an id that matches this field's name.
   */
  @NonNull
  public final SimpleDraweeView avatarImage;

  /**
   * Read from id card_head.
   */
  @NonNull
  public final SimpleDraweeView backgroundImage;

  @NonNull
  public final SimpleDraweeView cardVideo;

  @NonNull
  public final SimpleDraweeView cardVipBg;

  @NonNull
  public final ImageView cardVipIcon;

  @NonNull
  public final ImageView cardVipIconSmall;

  @NonNull
  public final ImageView cardVipIconSmallLabel;

  @NonNull
  public final ImageView cardVipIconSmallText;

  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final RelativeLayout layoutCenter;

  /**
   * Read from id layout_container.
   */
  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final SimpleDraweeView layoutContent;

  @NonNull
  public final TextView layoutItem11;

  @NonNull
  public final TextView layoutItem12;

  /**
   * nameText, statusText, subtitleText and descriptionText are read from ids layout_item_2 through
   * layout_item_5, in that order.
   */
  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView layoutItem6;

  @NonNull
  public final TextView layoutItem7;

  @NonNull
  public final TextView layoutItem8;

  @NonNull
  public final TextView layoutItem9;

  /**
   * Read from id layout_item_info. It is the only MarqueeText in this binding, so if that id sits
   * on a plain TextView, bind fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final MarqueeText layoutItemInfo;

  @NonNull
  public final TextView layoutItemInfo10;

  @NonNull
  public final TextView layoutItemInfo14;

  @NonNull
  public final TextView layoutItemInfo15;

  @NonNull
  public final ImageView layoutItemInfo16;

  @NonNull
  public final RelativeLayout layoutMenu;

  /**
   * Read from id layout_nav_1, while the other four nav fields keep the numbers 2 to 5 of their
   * ids.
   */
  @NonNull
  public final LinearLayout followLayout;

  @NonNull
  public final LinearLayout layoutNav2;

  @NonNull
  public final LinearLayout layoutNav3;

  @NonNull
  public final LinearLayout layoutNav4;

  @NonNull
  public final LinearLayout layoutNav5;

  /**
   * Read from id layout_top.
   */
  @NonNull
  public final RelativeLayout reportLayout;

  @NonNull
  public final LinearLayout playItem;

  @NonNull
  public final RelativeLayout playTop;

  public ActivitySpecialPreviewBinding(@NonNull RootRelativeLayout rootView,
      @NonNull RootRelativeLayout root, @NonNull SimpleDraweeView background,
      @NonNull SimpleDraweeView avatarImage, @NonNull SimpleDraweeView backgroundImage,
      @NonNull SimpleDraweeView cardVideo, @NonNull SimpleDraweeView cardVipBg,
      @NonNull ImageView cardVipIcon, @NonNull ImageView cardVipIconSmall,
      @NonNull ImageView cardVipIconSmallLabel, @NonNull ImageView cardVipIconSmallText,
      @NonNull RelativeLayout layoutBottom, @NonNull RelativeLayout layoutCenter,
      @NonNull NestedScrollView scrollContainer, @NonNull SimpleDraweeView layoutContent,
      @NonNull TextView layoutItem11, @NonNull TextView layoutItem12, @NonNull TextView nameText,
      @NonNull TextView statusText, @NonNull TextView subtitleText,
      @NonNull TextView descriptionText, @NonNull TextView layoutItem6, @NonNull TextView layoutItem7,
      @NonNull TextView layoutItem8, @NonNull TextView layoutItem9,
      @NonNull MarqueeText layoutItemInfo, @NonNull TextView layoutItemInfo10,
      @NonNull TextView layoutItemInfo14, @NonNull TextView layoutItemInfo15,
      @NonNull ImageView layoutItemInfo16, @NonNull RelativeLayout layoutMenu,
      @NonNull LinearLayout followLayout, @NonNull LinearLayout layoutNav2,
      @NonNull LinearLayout layoutNav3, @NonNull LinearLayout layoutNav4,
      @NonNull LinearLayout layoutNav5,
      @NonNull RelativeLayout reportLayout, @NonNull LinearLayout playItem,
      @NonNull RelativeLayout playTop) {
    this.rootView = rootView;
    this.root = root;
    this.background = background;
    this.avatarImage = avatarImage;
    this.backgroundImage = backgroundImage;
    this.cardVideo = cardVideo;
    this.cardVipBg = cardVipBg;
    this.cardVipIcon = cardVipIcon;
    this.cardVipIconSmall = cardVipIconSmall;
    this.cardVipIconSmallLabel = cardVipIconSmallLabel;
    this.cardVipIconSmallText = cardVipIconSmallText;
    this.layoutBottom = layoutBottom;
    this.layoutCenter = layoutCenter;
    this.scrollContainer = scrollContainer;
    this.layoutContent = layoutContent;
    this.layoutItem11 = layoutItem11;
    this.layoutItem12 = layoutItem12;
    this.nameText = nameText;
    this.statusText = statusText;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
    this.layoutItem6 = layoutItem6;
    this.layoutItem7 = layoutItem7;
    this.layoutItem8 = layoutItem8;
    this.layoutItem9 = layoutItem9;
    this.layoutItemInfo = layoutItemInfo;
    this.layoutItemInfo10 = layoutItemInfo10;
    this.layoutItemInfo14 = layoutItemInfo14;
    this.layoutItemInfo15 = layoutItemInfo15;
    this.layoutItemInfo16 = layoutItemInfo16;
    this.layoutMenu = layoutMenu;
    this.followLayout = followLayout;
    this.layoutNav2 = layoutNav2;
    this.layoutNav3 = layoutNav3;
    this.layoutNav4 = layoutNav4;
    this.layoutNav5 = layoutNav5;
    this.reportLayout = reportLayout;
    this.playItem = playItem;
    this.playTop = playTop;
  }

  /**
   * Returns the outermost view of the layout, the same object also held by root.
   */
  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the top view's layout_ attributes from the XML do not become
   * layout params until the caller attaches the view somewhere.
   */
  @NonNull
  public static ActivitySpecialPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySpecialPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching is
    // always false here and is done by hand below, so bind receives the layout's own top view
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_special_preview, parent, false);
    // parent must be non-null when attachToParent is true; with a null parent, the addView call
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Reads every required child view of an already inflated tree by id and returns them wrapped in
   * a new binding. rootView must itself be a RootRelativeLayout, and each id below must be found
   * under it on a view of the declared type; otherwise this throws instead of returning a partial
   * binding.
   */
  @NonNull
  public static ActivitySpecialPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break out of this labeled block skips the return and reaches the throw below, where id
    // still holds the lookup that failed.
    missingId: {
      // The cast comes first, so a root of another type fails with ClassCastException before any
      // lookup runs.
      RootRelativeLayout root = (RootRelativeLayout) rootView;

      id = R.id.background;
      // findChildViewById searches below the root through its children, not the root itself, and
      // returns null when no view has the id. The result is cast to the declared type on
      // assignment.
      SimpleDraweeView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.card_bg;
      SimpleDraweeView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.card_head;
      SimpleDraweeView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      // Example: if the layout lacks card_video, the first four lookups succeed, id is left at
      // R.id.card_video, and the exception names that id; later ids are never checked.
      id = R.id.card_video;
      SimpleDraweeView cardVideo = ViewBindings.findChildViewById(rootView, id);
      if (cardVideo == null) {
        break missingId;
      }

      id = R.id.card_vip_bg;
      SimpleDraweeView cardVipBg = ViewBindings.findChildViewById(rootView, id);
      if (cardVipBg == null) {
        break missingId;
      }

      id = R.id.card_vip_icon;
      ImageView cardVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardVipIcon == null) {
        break missingId;
      }

      id = R.id.card_vip_icon_small;
      ImageView cardVipIconSmall = ViewBindings.findChildViewById(rootView, id);
      if (cardVipIconSmall == null) {
        break missingId;
      }

      id = R.id.card_vip_icon_small_label;
      ImageView cardVipIconSmallLabel = ViewBindings.findChildViewById(rootView, id);
      if (cardVipIconSmallLabel == null) {
        break missingId;
      }

      id = R.id.card_vip_icon_small_text;
      ImageView cardVipIconSmallText = ViewBindings.findChildViewById(rootView, id);
      if (cardVipIconSmallText == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      RelativeLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_center;
      RelativeLayout layoutCenter = ViewBindings.findChildViewById(rootView, id);
      if (layoutCenter == null) {
        break missingId;
      }

      id = R.id.layout_container;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.layout_content;
      SimpleDraweeView layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_item_11;
      TextView layoutItem11 = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem11 == null) {
        break missingId;
      }

      id = R.id.layout_item_12;
      TextView layoutItem12 = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem12 == null) {
        break missingId;
      }

      id = R.id.layout_item_2;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.layout_item_3;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.layout_item_4;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.layout_item_5;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.layout_item_6;
      TextView layoutItem6 = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem6 == null) {
        break missingId;
      }

      id = R.id.layout_item_7;
      TextView layoutItem7 = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem7 == null) {
        break missingId;
      }

      id = R.id.layout_item_8;
      TextView layoutItem8 = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem8 == null) {
        break missingId;
      }

      id = R.id.layout_item_9;
      TextView layoutItem9 = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem9 == null) {
        break missingId;
      }

      id = R.id.layout_item_info;
      MarqueeText layoutItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemInfo == null) {
        break missingId;
      }

      id = R.id.layout_item_info_10;
      TextView layoutItemInfo10 = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemInfo10 == null) {
        break missingId;
      }

      id = R.id.layout_item_info_14;
      TextView layoutItemInfo14 = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemInfo14 == null) {
        break missingId;
      }

      id = R.id.layout_item_info_15;
      TextView layoutItemInfo15 = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemInfo15 == null) {
        break missingId;
      }

      id = R.id.layout_item_info_16;
      ImageView layoutItemInfo16 = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemInfo16 == null) {
        break missingId;
      }

      id = R.id.layout_menu;
      RelativeLayout layoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.layout_nav_1;
      LinearLayout followLayout = ViewBindings.findChildViewById(rootView, id);
      if (followLayout == null) {
        break missingId;
      }

      id = R.id.layout_nav_2;
      LinearLayout layoutNav2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutNav2 == null) {
        break missingId;
      }

      id = R.id.layout_nav_3;
      LinearLayout layoutNav3 = ViewBindings.findChildViewById(rootView, id);
      if (layoutNav3 == null) {
        break missingId;
      }

      id = R.id.layout_nav_4;
      LinearLayout layoutNav4 = ViewBindings.findChildViewById(rootView, id);
      if (layoutNav4 == null) {
        break missingId;
      }

      id = R.id.layout_nav_5;
      LinearLayout layoutNav5 = ViewBindings.findChildViewById(rootView, id);
      if (layoutNav5 == null) {
        break missingId;
      }

      id = R.id.layout_top;
      RelativeLayout reportLayout = ViewBindings.findChildViewById(rootView, id);
      if (reportLayout == null) {
        break missingId;
      }

      id = R.id.play_item;
      LinearLayout playItem = ViewBindings.findChildViewById(rootView, id);
      if (playItem == null) {
        break missingId;
      }

      id = R.id.play_top;
      RelativeLayout playTop = ViewBindings.findChildViewById(rootView, id);
      if (playTop == null) {
        break missingId;
      }

      // The same root view fills both the rootView and root parameters.
      return new ActivitySpecialPreviewBinding((RootRelativeLayout) rootView, root, background,
          avatarImage, backgroundImage, cardVideo, cardVipBg, cardVipIcon, cardVipIconSmall,
          cardVipIconSmallLabel, cardVipIconSmallText, layoutBottom, layoutCenter, scrollContainer,
          layoutContent, layoutItem11, layoutItem12, nameText, statusText,
          subtitleText, descriptionText, layoutItem6, layoutItem7, layoutItem8, layoutItem9,
          layoutItemInfo, layoutItemInfo10, layoutItemInfo14, layoutItemInfo15, layoutItemInfo16,
          layoutMenu, followLayout, layoutNav2, layoutNav3, layoutNav4, layoutNav5,
          reportLayout, playItem, playTop);
    }
    // getResourceName gives the full package:type/entry name of the failed id, so the message
    // points at the exact view that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
