/*
 * Binds a LinearLayout user row made of eight SimpleDraweeView images, three TextViews, two nested
 * bindings and a LinearLayout of user tags. bind looks up fourteen children one by one in a fixed
 * order and keeps each in a local. Once all are found, it builds one holder with only final
 * fields. At the first absent child, the labelled block exits and an exception names that id. The
 * two nested bindings are produced by their own bind calls, so their required children are checked
 * as part of this one.
 */
package com.qk.live.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.live.R;

public final class LiveViewMsgUserBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView ivForgingName;

  @NonNull
  public final SimpleDraweeView ivMedal1;

  @NonNull
  public final SimpleDraweeView ivMedal2;

  @NonNull
  public final SimpleDraweeView ivMedal3;

  @NonNull
  public final SimpleDraweeView ivMedal4;

  @NonNull
  public final SimpleDraweeView ivMedal5;

  @NonNull
  public final SimpleDraweeView ivMedalWealth;

  @NonNull
  public final SimpleDraweeView ivSuid;

  @NonNull
  public final TextView tvHonor;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRole;

  /**
   * Nested binding built from the v_level_fans_club child rather than a plain view, so callers
   * reach its own fields through it.
   */
  @NonNull
  public final LiveViewLevelFansClubBinding levelFansClub;

  /**
   * Nested binding built from the v_msg_wealth child; through LiveViewWealthBinding.bind, that
   * child must be a FrameLayout holding iv_wealth and iv_wealth_num.
   */
  @NonNull
  public final LiveViewWealthBinding wealth;

  @NonNull
  public final LinearLayout userTags;

  public LiveViewMsgUserBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView ivForgingName, @NonNull SimpleDraweeView ivMedal1,
      @NonNull SimpleDraweeView ivMedal2, @NonNull SimpleDraweeView ivMedal3,
      @NonNull SimpleDraweeView ivMedal4, @NonNull SimpleDraweeView ivMedal5,
      @NonNull SimpleDraweeView ivMedalWealth, @NonNull SimpleDraweeView ivSuid,
      @NonNull TextView tvHonor, @NonNull TextView tvName, @NonNull TextView tvRole,
      @NonNull LiveViewLevelFansClubBinding levelFansClub, @NonNull LiveViewWealthBinding wealth,
      @NonNull LinearLayout userTags) {
    this.rootView = rootView;
    this.ivForgingName = ivForgingName;
    this.ivMedal1 = ivMedal1;
    this.ivMedal2 = ivMedal2;
    this.ivMedal3 = ivMedal3;
    this.ivMedal4 = ivMedal4;
    this.ivMedal5 = ivMedal5;
    this.ivMedalWealth = ivMedalWealth;
    this.ivSuid = ivSuid;
    this.tvHonor = tvHonor;
    this.tvName = tvName;
    this.tvRole = tvRole;
    this.levelFansClub = levelFansClub;
    this.wealth = wealth;
    this.userTags = userTags;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Views found before a missing one are discarded, and nothing is built. The root must be a
   * LinearLayout, or the final cast throws ClassCastException after all fourteen lookups succeed.
   */
  @NonNull
  public static LiveViewMsgUserBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which names it in the exception.
    int id;
    // Example: with ivMedal3 absent, lookups stop after iv_medal_2, id holds iv_medal_3, and no
    // later child such as tv_name is searched for.
    missingId: {
      id = R.id.iv_forging_name;
      SimpleDraweeView ivForgingName = ViewBindings.findChildViewById(rootView, id);
      if (ivForgingName == null) {
        break missingId;
      }

      id = R.id.iv_medal_1;
      SimpleDraweeView ivMedal1 = ViewBindings.findChildViewById(rootView, id);
      if (ivMedal1 == null) {
        break missingId;
      }

      id = R.id.iv_medal_2;
      SimpleDraweeView ivMedal2 = ViewBindings.findChildViewById(rootView, id);
      if (ivMedal2 == null) {
        break missingId;
      }

      id = R.id.iv_medal_3;
      SimpleDraweeView ivMedal3 = ViewBindings.findChildViewById(rootView, id);
      if (ivMedal3 == null) {
        break missingId;
      }

      id = R.id.iv_medal_4;
      SimpleDraweeView ivMedal4 = ViewBindings.findChildViewById(rootView, id);
      if (ivMedal4 == null) {
        break missingId;
      }

      id = R.id.iv_medal_5;
      SimpleDraweeView ivMedal5 = ViewBindings.findChildViewById(rootView, id);
      if (ivMedal5 == null) {
        break missingId;
      }

      id = R.id.iv_medal_wealth;
      SimpleDraweeView ivMedalWealth = ViewBindings.findChildViewById(rootView, id);
      if (ivMedalWealth == null) {
        break missingId;
      }

      id = R.id.iv_suid;
      SimpleDraweeView ivSuid = ViewBindings.findChildViewById(rootView, id);
      if (ivSuid == null) {
        break missingId;
      }

      id = R.id.tv_honor;
      TextView tvHonor = ViewBindings.findChildViewById(rootView, id);
      if (tvHonor == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_role;
      TextView tvRole = ViewBindings.findChildViewById(rootView, id);
      if (tvRole == null) {
        break missingId;
      }

      id = R.id.v_level_fans_club;
      View levelFansClub = ViewBindings.findChildViewById(rootView, id);
      if (levelFansClub == null) {
        break missingId;
      }
      // Any exception from this nested bind is not caught by the labelled block, so it propagates
      // unchanged instead of naming v_level_fans_club.
      LiveViewLevelFansClubBinding binding_levelFansClub = LiveViewLevelFansClubBinding.bind(levelFansClub);

      id = R.id.v_msg_wealth;
      View wealth = ViewBindings.findChildViewById(rootView, id);
      if (wealth == null) {
        break missingId;
      }
      // If the wealth child lacks iv_wealth or iv_wealth_num, the NullPointerException thrown
      // inside LiveViewWealthBinding.bind names that inner id, not v_msg_wealth. A child that is
      // not a FrameLayout fails its cast with ClassCastException.
      LiveViewWealthBinding binding_wealth = LiveViewWealthBinding.bind(wealth);

      id = R.id.v_user_tags;
      LinearLayout userTags = ViewBindings.findChildViewById(rootView, id);
      if (userTags == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter list, because several neighbouring
      // parameters share the SimpleDraweeView or TextView type. A swap would still compile but
      // bind the wrong views.
      return new LiveViewMsgUserBinding((LinearLayout) rootView, ivForgingName, ivMedal1, ivMedal2,
          ivMedal3, ivMedal4, ivMedal5, ivMedalWealth, ivSuid, tvHonor, tvName, tvRole,
          binding_levelFansClub, binding_wealth, userTags);
    }
    // getResourceName gives the full resource name for id, so the message points to the exact
    // layout child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
