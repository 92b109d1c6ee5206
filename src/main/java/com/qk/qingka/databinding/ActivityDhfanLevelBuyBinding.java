/*
 * Holds the views of the activity_dhfan_level_buy layout for its screen. inflate builds the
 * layout, and bind resolves eleven child ids, from iv_head through btn_help, in a fixed order.
 * bind returns a binding with a RootLinearLayout root, or throws a NullPointerException naming the
 * first id not found. The three tier views and btnBuy are TextViews while btnHelp is an ImageView,
 * and the typed assignments in bind enforce these types.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.RootLinearLayout;
import com.qk.qingka.R;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing this
 * layout.
 */
public final class ActivityDhfanLevelBuyBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final SimpleDraweeView ivHead;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvBalance;

  /**
   * Bound from rv_list as a RecyclerView; the binding only holds it and configures nothing on it.
   */
  @NonNull
  public final RecyclerView rvList;

  /**
   * btnTier1, btnTier2 and btnTier3 come from btn_tier1, btn_tier2 and btn_tier3, so each needs
   * its own id in the layout.
   */
  @NonNull
  public final TextView btnTier1;

  @NonNull
  public final TextView btnTier2;

  @NonNull
  public final TextView btnTier3;

  @NonNull
  public final TextView btnBuy;

  @NonNull
  public final ImageView btnHelp;

  public ActivityDhfanLevelBuyBinding(@NonNull RootLinearLayout rootView,
      @NonNull SimpleDraweeView ivHead,
      @NonNull TextView tvName,
      @NonNull TextView tvState,
      @NonNull TextView tvDes,
      @NonNull TextView tvBalance,
      @NonNull RecyclerView rvList,
      @NonNull TextView btnTier1,
      @NonNull TextView btnTier2,
      @NonNull TextView btnTier3,
      @NonNull TextView btnBuy,
      @NonNull ImageView btnHelp) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.tvName = tvName;
    this.tvState = tvState;
    this.tvDes = tvDes;
    this.tvBalance = tvBalance;
    this.rvList = rvList;
    this.btnTier1 = btnTier1;
    this.btnTier2 = btnTier2;
    this.btnTier3 = btnTier3;
    this.btnBuy = btnBuy;
    this.btnHelp = btnHelp;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDhfanLevelBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDhfanLevelBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout and view ids are R constants, so a renamed layout or id breaks compilation here and
    // in bind rather than at runtime.
    View root = inflater.inflate(R.layout.activity_dhfan_level_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDhfanLevelBuyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups search only below rootView; if an id occurs twice inside this layout, the first
      // match found is taken.
      id = R.id.iv_head;
      SimpleDraweeView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_balance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      id = R.id.rv_list;
      RecyclerView rvList = ViewBindings.findChildViewById(rootView, id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.btn_tier1;
      TextView btnTier1 = ViewBindings.findChildViewById(rootView, id);
      if (btnTier1 == null) {
        break missingId;
      }

      id = R.id.btn_tier2;
      TextView btnTier2 = ViewBindings.findChildViewById(rootView, id);
      if (btnTier2 == null) {
        break missingId;
      }

      id = R.id.btn_tier3;
      TextView btnTier3 = ViewBindings.findChildViewById(rootView, id);
      if (btnTier3 == null) {
        break missingId;
      }

      id = R.id.btn_buy;
      TextView btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btn_help;
      ImageView btnHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnHelp == null) {
        break missingId;
      }

      // All eleven lookups succeeded; the cast requires the layout's root element to be a
      // RootLinearLayout.
      return new ActivityDhfanLevelBuyBinding((RootLinearLayout) rootView, ivHead, tvName, tvState, tvDes, tvBalance, rvList, btnTier1, btnTier2, btnTier3, btnBuy, btnHelp);
    }
    // For example, a layout without btn_buy binds the first nine views, then lands here and throws
    // with btn_buy's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
