/*
 * Binds the fragment_charge_gift_pack layout, rooted in a LinearLayout, to eighteen final
 * child-view fields: two SimpleDraweeViews, a MyViewPager, and several text views, images and
 * layout containers. Field names do not follow the ids, so each field's comment names the id it is
 * filled from. Both inflate overloads hand the tree to bind, which looks the ids up in declaration
 * order and builds an instance only when all are found. The first missing id stops the lookup and
 * is named in a NullPointerException.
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
import com.qk.lib.common.view.MyViewPager;
import com.qk.qingka.R;

public final class FragmentChargeGiftPackBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Filled from iv_gift_pack_bg, as a Fresco SimpleDraweeView.
   */
  @NonNull
  public final SimpleDraweeView imageLeft;

  /**
   * Filled from iv_gift_pack_content.
   */
  @NonNull
  public final SimpleDraweeView imageRight;

  /**
   * Filled from vp_gift_pack.
   */
  @NonNull
  public final MyViewPager pager;

  /**
   * Filled from tv_gift_pack_buy.
   */
  @NonNull
  public final TextView labelText;

  /**
   * Filled from iv_gift_pack_help.
   */
  @NonNull
  public final ImageView icon;

  /**
   * Filled from tv_gift_pack_des.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Filled from v_gift_pack_time.
   */
  @NonNull
  public final LinearLayout itemLeft;

  /**
   * tab1 through tab4 are filled from tv_time_day, tv_time_hour, tv_time_minute and
   * tv_time_second, in that order.
   */
  @NonNull
  public final TextView tab1;

  @NonNull
  public final TextView tab2;

  @NonNull
  public final TextView tab3;

  @NonNull
  public final TextView tab4;

  /**
   * Filled from tv_gift_pack_times.
   */
  @NonNull
  public final TextView countText;

  /**
   * Filled from iv_gift_pack_left. badgeRight below comes from iv_gift_pack_right.
   */
  @NonNull
  public final ImageView badgeLeft;

  @NonNull
  public final ImageView badgeRight;

  /**
   * Filled from v_gift_pack_price, as a LinearLayout.
   */
  @NonNull
  public final LinearLayout containerLeft;

  /**
   * Filled from tv_gift_pack_price_des, while subtitleText below comes from tv_gift_pack_price.
   * The two ids differ only by the _des suffix.
   */
  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Filled from v_gift_pack_content and typed as RelativeLayout, unlike the LinearLayout
   * containers above.
   */
  @NonNull
  public final RelativeLayout itemRight;

  /**
   * Stores the arguments as passed with no null checks. bind is the path that guarantees all
   * eighteen are non-null, and its argument order must match this parameter list.
   */
  public FragmentChargeGiftPackBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView imageLeft,
      @NonNull SimpleDraweeView imageRight,
      @NonNull MyViewPager pager,
      @NonNull TextView labelText,
      @NonNull ImageView icon,
      @NonNull TextView titleText,
      @NonNull LinearLayout itemLeft,
      @NonNull TextView tab1,
      @NonNull TextView tab2,
      @NonNull TextView tab3,
      @NonNull TextView tab4,
      @NonNull TextView countText,
      @NonNull ImageView badgeLeft,
      @NonNull ImageView badgeRight,
      @NonNull LinearLayout containerLeft,
      @NonNull TextView priceText,
      @NonNull TextView subtitleText,
      @NonNull RelativeLayout itemRight) {
    this.rootView = rootView;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.pager = pager;
    this.labelText = labelText;
    this.icon = icon;
    this.titleText = titleText;
    this.itemLeft = itemLeft;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.tab3 = tab3;
    this.tab4 = tab4;
    this.countText = countText;
    this.badgeLeft = badgeLeft;
    this.badgeRight = badgeRight;
    this.containerLeft = containerLeft;
    this.priceText = priceText;
    this.subtitleText = subtitleText;
    this.itemRight = itemRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChargeGiftPackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChargeGiftPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even with a parent, which then only supplies layout params. addView
    // below attaches the root when requested.
    View root = inflater.inflate(R.layout.fragment_charge_gift_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChargeGiftPackBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field declaration order. With eighteen ids, a layout missing several
      // reports only the earliest in this sequence.
      id = R.id.iv_gift_pack_bg;
      SimpleDraweeView imageLeft = ViewBindings.findChildViewById(rootView, id);
      if (imageLeft == null) {
        break missingId;
      }

      id = R.id.iv_gift_pack_content;
      SimpleDraweeView imageRight = ViewBindings.findChildViewById(rootView, id);
      if (imageRight == null) {
        break missingId;
      }

      id = R.id.vp_gift_pack;
      MyViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tv_gift_pack_buy;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.iv_gift_pack_help;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tv_gift_pack_des;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.v_gift_pack_time;
      // The id must name a LinearLayout. A view of another class under it would fail this
      // assignment with ClassCastException.
      LinearLayout itemLeft = ViewBindings.findChildViewById(rootView, id);
      if (itemLeft == null) {
        break missingId;
      }

      id = R.id.tv_time_day;
      TextView tab1 = ViewBindings.findChildViewById(rootView, id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.tv_time_hour;
      TextView tab2 = ViewBindings.findChildViewById(rootView, id);
      if (tab2 == null) {
        break missingId;
      }

      id = R.id.tv_time_minute;
      TextView tab3 = ViewBindings.findChildViewById(rootView, id);
      if (tab3 == null) {
        break missingId;
      }

      id = R.id.tv_time_second;
      TextView tab4 = ViewBindings.findChildViewById(rootView, id);
      if (tab4 == null) {
        break missingId;
      }

      id = R.id.tv_gift_pack_times;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.iv_gift_pack_left;
      ImageView badgeLeft = ViewBindings.findChildViewById(rootView, id);
      if (badgeLeft == null) {
        break missingId;
      }

      id = R.id.iv_gift_pack_right;
      ImageView badgeRight = ViewBindings.findChildViewById(rootView, id);
      if (badgeRight == null) {
        break missingId;
      }

      id = R.id.v_gift_pack_price;
      LinearLayout containerLeft = ViewBindings.findChildViewById(rootView, id);
      if (containerLeft == null) {
        break missingId;
      }

      id = R.id.tv_gift_pack_price_des;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.tv_gift_pack_price;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.v_gift_pack_content;
      RelativeLayout itemRight = ViewBindings.findChildViewById(rootView, id);
      if (itemRight == null) {
        break missingId;
      }

      // Reached only after all eighteen lookups pass. The root cast requires a LinearLayout.
      return new FragmentChargeGiftPackBinding((LinearLayout) rootView, imageLeft, imageRight, pager, labelText, icon, titleText, itemLeft, tab1, tab2, tab3, tab4, countText, badgeLeft, badgeRight, containerLeft, priceText, subtitleText, itemRight);
    }
    // Example: if tv_time_minute is absent, the day and hour lookups pass, the break leaves id at
    // R.id.tv_time_minute, and the message names that id rather than any later missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
