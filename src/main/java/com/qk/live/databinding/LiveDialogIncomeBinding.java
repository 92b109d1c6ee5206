/*
 * Inflates live_dialog_income and binds fifteen named children plus its RelativeLayout root into
 * final fields. inflate calls bind, and bind resolves each id under the root in a fixed order,
 * collecting the views in locals before a single constructor call. The first missing id aborts the
 * chain with a NullPointerException naming that id, so a partly filled binding is never returned.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.live.R;

public final class LiveDialogIncomeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView ivGiftBg;

  @NonNull
  public final SimpleDraweeView ivHead;

  @NonNull
  public final ImageView ivWallNext;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTextNum1;

  @NonNull
  public final TextView tvTextNum2;

  @NonNull
  public final RelativeLayout vGiftTop;

  /**
   * Typed as a plain View, so any widget under v_gift_top_view satisfies the lookup.
   */
  @NonNull
  public final View vGiftTopView;

  @NonNull
  public final RelativeLayout vGiftWall;

  @NonNull
  public final HorizontalMenuView vMenuList;

  @NonNull
  public final ImageView vWallGuide;

  @NonNull
  public final ImageView vWallNew;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The fifteen arguments after the root include five TextViews, three ImageViews, two
   * SimpleDraweeViews and two RelativeLayouts, so a swapped pair would still compile; bind passes
   * them in declaration order.
   */
  public LiveDialogIncomeBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView ivGiftBg, @NonNull SimpleDraweeView ivHead,
      @NonNull ImageView ivWallNext, @NonNull TextView tvAll, @NonNull TextView tvDes,
      @NonNull TextView tvName, @NonNull TextView tvTextNum1, @NonNull TextView tvTextNum2,
      @NonNull RelativeLayout vGiftTop, @NonNull View vGiftTopView,
      @NonNull RelativeLayout vGiftWall, @NonNull HorizontalMenuView vMenuList,
      @NonNull ImageView vWallGuide, @NonNull ImageView vWallNew, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.ivGiftBg = ivGiftBg;
    this.ivHead = ivHead;
    this.ivWallNext = ivWallNext;
    this.tvAll = tvAll;
    this.tvDes = tvDes;
    this.tvName = tvName;
    this.tvTextNum1 = tvTextNum1;
    this.tvTextNum2 = tvTextNum2;
    this.vGiftTop = vGiftTop;
    this.vGiftTopView = vGiftTopView;
    this.vGiftWall = vGiftWall;
    this.vMenuList = vMenuList;
    this.vWallGuide = vWallGuide;
    this.vWallNew = vWallNew;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogIncomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_* attributes have no parent to resolve against
    // and are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when attachToParent is true and adds the view afterwards; that path
    // dereferences parent, so parent must then be non-null.
    View root = inflater.inflate(R.layout.live_dialog_income, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogIncomeBinding bind(@NonNull View rootView) {
    // Holds the id of the first missing view; it is set only on paths that break out of the block,
    // so the throw below always has a value.
    int id;
    // Fifteen lookups run top to bottom; for example, if both tv_des and tv_name are missing,
    // tv_des is checked first and is the one reported.
    missingId: {
      SimpleDraweeView ivGiftBg = ViewBindings.findChildViewById(rootView, R.id.iv_gift_bg);
      if (ivGiftBg == null) {
        id = R.id.iv_gift_bg;
        break missingId;
      }

      SimpleDraweeView ivHead = ViewBindings.findChildViewById(rootView, R.id.iv_head);
      if (ivHead == null) {
        id = R.id.iv_head;
        break missingId;
      }

      ImageView ivWallNext = ViewBindings.findChildViewById(rootView, R.id.iv_wall_next);
      if (ivWallNext == null) {
        id = R.id.iv_wall_next;
        break missingId;
      }

      TextView tvAll = ViewBindings.findChildViewById(rootView, R.id.tv_all);
      if (tvAll == null) {
        id = R.id.tv_all;
        break missingId;
      }

      TextView tvDes = ViewBindings.findChildViewById(rootView, R.id.tv_des);
      if (tvDes == null) {
        id = R.id.tv_des;
        break missingId;
      }

      TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
      if (tvName == null) {
        id = R.id.tv_name;
        break missingId;
      }

      TextView tvTextNum1 = ViewBindings.findChildViewById(rootView, R.id.tv_text_num1);
      if (tvTextNum1 == null) {
        id = R.id.tv_text_num1;
        break missingId;
      }

      TextView tvTextNum2 = ViewBindings.findChildViewById(rootView, R.id.tv_text_num2);
      if (tvTextNum2 == null) {
        id = R.id.tv_text_num2;
        break missingId;
      }

      RelativeLayout vGiftTop = ViewBindings.findChildViewById(rootView, R.id.v_gift_top);
      if (vGiftTop == null) {
        id = R.id.v_gift_top;
        break missingId;
      }

      View vGiftTopView = ViewBindings.findChildViewById(rootView, R.id.v_gift_top_view);
      if (vGiftTopView == null) {
        id = R.id.v_gift_top_view;
        break missingId;
      }

      RelativeLayout vGiftWall = ViewBindings.findChildViewById(rootView, R.id.v_gift_wall);
      if (vGiftWall == null) {
        id = R.id.v_gift_wall;
        break missingId;
      }

      // The generic lookup infers the target type from the assignment, so a different widget under
      // v_menu_list surfaces as a ClassCastException here rather than as a missing id.
      HorizontalMenuView vMenuList = ViewBindings.findChildViewById(rootView, R.id.v_menu_list);
      if (vMenuList == null) {
        id = R.id.v_menu_list;
        break missingId;
      }

      ImageView vWallGuide = ViewBindings.findChildViewById(rootView, R.id.v_wall_guide);
      if (vWallGuide == null) {
        id = R.id.v_wall_guide;
        break missingId;
      }

      ImageView vWallNew = ViewBindings.findChildViewById(rootView, R.id.v_wall_new);
      if (vWallNew == null) {
        id = R.id.v_wall_new;
        break missingId;
      }

      // The field is named viewPager, but the layout id is viewpager, all lowercase.
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.viewpager);
      if (viewPager == null) {
        id = R.id.viewpager;
        break missingId;
      }

      // Reached only when all fifteen lookups succeed; the RelativeLayout cast on rootView fails
      // if the layout root is some other type.
      return new LiveDialogIncomeBinding((RelativeLayout) rootView, ivGiftBg, ivHead, ivWallNext,
          tvAll, tvDes, tvName, tvTextNum1, tvTextNum2, vGiftTop, vGiftTopView, vGiftWall, vMenuList,
          vWallGuide, vWallNew, viewPager);
    }
    // getResourceName renders the int id as package:type/name, so the message shows a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
