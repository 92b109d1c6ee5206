/*
 * Binds the views of the live_dialog_user layout to typed fields. inflate builds the view tree and
 * passes it to bind, which finds each required child by resource id. bind wraps three included
 * sub-layouts in their own binding classes and then constructs this object; a missing child stops
 * binding with an exception naming its id. The root must be a RootLinearLayout, which getRoot
 * exposes. All fields are final, so a binding's references are fixed once built, and a new view
 * tree needs a new binding.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.RootLinearLayout;
import com.qk.lib.common.view.SVGAFrescoView;
import com.qk.live.R;

public final class LiveDialogUserBinding implements ViewBinding {
  /**
   * Same object as the view passed to bind, cast to RootLinearLayout; getRoot returns this
   * instance.
   */
  @NonNull
  public final RootLinearLayout root;

  @NonNull
  public final SimpleDraweeView ivBg;

  @NonNull
  public final SimpleDraweeView ivBgFrame;

  @NonNull
  public final SimpleDraweeView ivHead;

  @NonNull
  public final SVGAFrescoView ivHeadDecorate;

  @NonNull
  public final SVGAFrescoView ivHeadFrame;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final SimpleDraweeView ivWealthFrame;

  @NonNull
  public final LinearLayout llSuid;

  @NonNull
  public final LinearLayout llUserBottom;

  @NonNull
  public final RelativeLayout rlHead;

  @NonNull
  public final HorizontalScrollView swSuid;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvAt;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvHaveFans;

  @NonNull
  public final TextView tvHaveGold;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProfile;

  @NonNull
  public final TextView tvReport;

  @NonNull
  public final TextView tvStar;

  @NonNull
  public final TextView tvSuid;

  @NonNull
  public final TextView tvUid;

  @NonNull
  public final TextView tvVoice;

  @NonNull
  public final View vBottomLine;

  /**
   * This is not a view but the binding built by passing the v_level view to
   * LiveViewLevelBinding.bind. The sub-layout's views are reached through it.
   */
  @NonNull
  public final LiveViewLevelBinding vLevel;

  @NonNull
  public final View vLineAt;

  @NonNull
  public final View vLineGo;

  @NonNull
  public final View vLineProfile;

  @NonNull
  public final LinearLayout vMarkList;

  /**
   * Binding built from the v_me_wealth view by LiveViewWealthBinding.bind, not the view itself.
   */
  @NonNull
  public final LiveViewWealthBinding vMeWealth;

  /**
   * Binding built from the v_menu_list view by LiveViewDialogUserMenuBinding.bind; the menu's
   * views are reached through it.
   */
  @NonNull
  public final LiveViewDialogUserMenuBinding vMenuList;

  @NonNull
  public final RelativeLayout vName;

  @NonNull
  public final View vOut;

  @NonNull
  public final View vSex;

  @NonNull
  public final LinearLayout vStar;

  @NonNull
  public final LinearLayout vTags;

  @NonNull
  public final RelativeLayout vUser;

  @NonNull
  public final LinearLayout vVoice;

  public LiveDialogUserBinding(@NonNull RootLinearLayout root, @NonNull SimpleDraweeView ivBg,
      @NonNull SimpleDraweeView ivBgFrame, @NonNull SimpleDraweeView ivHead,
      @NonNull SVGAFrescoView ivHeadDecorate, @NonNull SVGAFrescoView ivHeadFrame,
      @NonNull ImageView ivMore, @NonNull SimpleDraweeView ivWealthFrame,
      @NonNull LinearLayout llSuid, @NonNull LinearLayout llUserBottom,
      @NonNull RelativeLayout rlHead, @NonNull HorizontalScrollView swSuid, @NonNull TextView tvAge,
      @NonNull TextView tvAt, @NonNull TextView tvFollow, @NonNull TextView tvHaveFans,
      @NonNull TextView tvHaveGold, @NonNull TextView tvMessage, @NonNull TextView tvName,
      @NonNull TextView tvProfile, @NonNull TextView tvReport, @NonNull TextView tvStar,
      @NonNull TextView tvSuid, @NonNull TextView tvUid, @NonNull TextView tvVoice,
      @NonNull View vBottomLine, @NonNull LiveViewLevelBinding vLevel, @NonNull View vLineAt,
      @NonNull View vLineGo, @NonNull View vLineProfile, @NonNull LinearLayout vMarkList,
      @NonNull LiveViewWealthBinding vMeWealth, @NonNull LiveViewDialogUserMenuBinding vMenuList,
      @NonNull RelativeLayout vName, @NonNull View vOut, @NonNull View vSex,
      @NonNull LinearLayout vStar, @NonNull LinearLayout vTags, @NonNull RelativeLayout vUser,
      @NonNull LinearLayout vVoice) {
    this.root = root;
    this.ivBg = ivBg;
    this.ivBgFrame = ivBgFrame;
    this.ivHead = ivHead;
    this.ivHeadDecorate = ivHeadDecorate;
    this.ivHeadFrame = ivHeadFrame;
    this.ivMore = ivMore;
    this.ivWealthFrame = ivWealthFrame;
    this.llSuid = llSuid;
    this.llUserBottom = llUserBottom;
    this.rlHead = rlHead;
    this.swSuid = swSuid;
    this.tvAge = tvAge;
    this.tvAt = tvAt;
    this.tvFollow = tvFollow;
    this.tvHaveFans = tvHaveFans;
    this.tvHaveGold = tvHaveGold;
    this.tvMessage = tvMessage;
    this.tvName = tvName;
    this.tvProfile = tvProfile;
    this.tvReport = tvReport;
    this.tvStar = tvStar;
    this.tvSuid = tvSuid;
    this.tvUid = tvUid;
    this.tvVoice = tvVoice;
    this.vBottomLine = vBottomLine;
    this.vLevel = vLevel;
    this.vLineAt = vLineAt;
    this.vLineGo = vLineGo;
    this.vLineProfile = vLineProfile;
    this.vMarkList = vMarkList;
    this.vMeWealth = vMeWealth;
    this.vMenuList = vMenuList;
    this.vName = vName;
    this.vOut = vOut;
    this.vSex = vSex;
    this.vStar = vStar;
    this.vTags = vTags;
    this.vUser = vUser;
    this.vVoice = vVoice;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static LiveDialogUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so the inflater can build layout params for the root; false keeps the
    // inflater from adding it. The add happens below through addView on parent, so parent must not
    // be null when attachToParent is true.
    View root = inflater.inflate(R.layout.live_dialog_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the lookups see the same tree either way; a missing child
    // throws from here.
    return bind(root);
  }

  /**
   * Works on a tree that is already inflated, such as one from inflate; it creates no views
   * itself.
   */
  @NonNull
  public static LiveDialogUserBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking from this labeled block leaves it holding the id
    // that failed. Lookups run in a fixed order, so if tv_age and tv_name were both absent, tv_age
    // would be reported because it is checked first.
    missingId: {
      id = R.id.iv_bg;
      // findChildViewById searches the views under rootView and returns null when none has the id.
      // Its generic result is cast to the local's type, so a view of another class under this id
      // throws ClassCastException instead of breaking out.
      SimpleDraweeView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.iv_bg_frame;
      SimpleDraweeView ivBgFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivBgFrame == null) {
        break missingId;
      }

      id = R.id.iv_head;
      SimpleDraweeView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.iv_head_decorate;
      SVGAFrescoView ivHeadDecorate = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadDecorate == null) {
        break missingId;
      }

      id = R.id.iv_head_frame;
      SVGAFrescoView ivHeadFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadFrame == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_wealth_frame;
      SimpleDraweeView ivWealthFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivWealthFrame == null) {
        break missingId;
      }

      id = R.id.ll_suid;
      LinearLayout llSuid = ViewBindings.findChildViewById(rootView, id);
      if (llSuid == null) {
        break missingId;
      }

      id = R.id.ll_user_bottom;
      LinearLayout llUserBottom = ViewBindings.findChildViewById(rootView, id);
      if (llUserBottom == null) {
        break missingId;
      }

      id = R.id.rl_head;
      RelativeLayout rlHead = ViewBindings.findChildViewById(rootView, id);
      if (rlHead == null) {
        break missingId;
      }

      id = R.id.sw_suid;
      HorizontalScrollView swSuid = ViewBindings.findChildViewById(rootView, id);
      if (swSuid == null) {
        break missingId;
      }

      id = R.id.tv_age;
      TextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tv_at;
      TextView tvAt = ViewBindings.findChildViewById(rootView, id);
      if (tvAt == null) {
        break missingId;
      }

      id = R.id.tv_follow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tv_have_fans;
      TextView tvHaveFans = ViewBindings.findChildViewById(rootView, id);
      if (tvHaveFans == null) {
        break missingId;
      }

      id = R.id.tv_have_gold;
      TextView tvHaveGold = ViewBindings.findChildViewById(rootView, id);
      if (tvHaveGold == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_profile;
      TextView tvProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvProfile == null) {
        break missingId;
      }

      id = R.id.tv_report;
      TextView tvReport = ViewBindings.findChildViewById(rootView, id);
      if (tvReport == null) {
        break missingId;
      }

      id = R.id.tv_star;
      TextView tvStar = ViewBindings.findChildViewById(rootView, id);
      if (tvStar == null) {
        break missingId;
      }

      id = R.id.tv_suid;
      TextView tvSuid = ViewBindings.findChildViewById(rootView, id);
      if (tvSuid == null) {
        break missingId;
      }

      id = R.id.tv_uid;
      TextView tvUid = ViewBindings.findChildViewById(rootView, id);
      if (tvUid == null) {
        break missingId;
      }

      id = R.id.tv_voice;
      TextView tvVoice = ViewBindings.findChildViewById(rootView, id);
      if (tvVoice == null) {
        break missingId;
      }

      id = R.id.v_bottom_line;
      View vBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (vBottomLine == null) {
        break missingId;
      }

      // v_level is read as a plain View because only its binding is kept. The null check comes
      // first, so LiveViewLevelBinding.bind never receives null.
      id = R.id.v_level;
      View vLevel = ViewBindings.findChildViewById(rootView, id);
      if (vLevel == null) {
        break missingId;
      }
      LiveViewLevelBinding binding_vLevel = LiveViewLevelBinding.bind(vLevel);

      id = R.id.v_line_at;
      View vLineAt = ViewBindings.findChildViewById(rootView, id);
      if (vLineAt == null) {
        break missingId;
      }

      id = R.id.v_line_go;
      View vLineGo = ViewBindings.findChildViewById(rootView, id);
      if (vLineGo == null) {
        break missingId;
      }

      id = R.id.v_line_profile;
      View vLineProfile = ViewBindings.findChildViewById(rootView, id);
      if (vLineProfile == null) {
        break missingId;
      }

      id = R.id.v_mark_list;
      LinearLayout vMarkList = ViewBindings.findChildViewById(rootView, id);
      if (vMarkList == null) {
        break missingId;
      }

      id = R.id.v_me_wealth;
      View vMeWealth = ViewBindings.findChildViewById(rootView, id);
      if (vMeWealth == null) {
        break missingId;
      }
      // Same pattern as v_level: the view is checked and then wrapped in its own binding, and only
      // the wrapper reaches the constructor.
      LiveViewWealthBinding binding_vMeWealth = LiveViewWealthBinding.bind(vMeWealth);

      id = R.id.v_menu_list;
      View vMenuList = ViewBindings.findChildViewById(rootView, id);
      if (vMenuList == null) {
        break missingId;
      }
      // Nested bind calls are made between lookups, so any exception they raise ends binding
      // before v_name and the later ids are checked.
      LiveViewDialogUserMenuBinding binding_vMenuList = LiveViewDialogUserMenuBinding.bind(vMenuList);

      id = R.id.v_name;
      RelativeLayout vName = ViewBindings.findChildViewById(rootView, id);
      if (vName == null) {
        break missingId;
      }

      id = R.id.v_out;
      View vOut = ViewBindings.findChildViewById(rootView, id);
      if (vOut == null) {
        break missingId;
      }

      id = R.id.v_sex;
      View vSex = ViewBindings.findChildViewById(rootView, id);
      if (vSex == null) {
        break missingId;
      }

      id = R.id.v_star;
      LinearLayout vStar = ViewBindings.findChildViewById(rootView, id);
      if (vStar == null) {
        break missingId;
      }

      id = R.id.v_tags;
      LinearLayout vTags = ViewBindings.findChildViewById(rootView, id);
      if (vTags == null) {
        break missingId;
      }

      id = R.id.v_user;
      RelativeLayout vUser = ViewBindings.findChildViewById(rootView, id);
      if (vUser == null) {
        break missingId;
      }

      id = R.id.v_voice;
      LinearLayout vVoice = ViewBindings.findChildViewById(rootView, id);
      if (vVoice == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast throws ClassCastException if the
      // layout's root is not a RootLinearLayout, and the three nested bindings take the place of
      // the v_level, v_me_wealth and v_menu_list views.
      return new LiveDialogUserBinding((RootLinearLayout) rootView, ivBg, ivBgFrame, ivHead,
          ivHeadDecorate, ivHeadFrame, ivMore, ivWealthFrame, llSuid, llUserBottom, rlHead, swSuid,
          tvAge, tvAt, tvFollow, tvHaveFans, tvHaveGold, tvMessage, tvName, tvProfile, tvReport,
          tvStar, tvSuid, tvUid, tvVoice, vBottomLine, binding_vLevel, vLineAt, vLineGo,
          vLineProfile, vMarkList, binding_vMeWealth, binding_vMenuList, vName, vOut, vSex, vStar,
          vTags, vUser, vVoice);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view, e.g. ending in id/tv_age. It throws Resources.NotFoundException itself if
    // the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is signalled by an exception rather than a null return, so callers never
    // get a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
