/*
 * Wraps the live_dialog_party_rank layout, whose root is a RelativeLayout holding a menu strip and
 * a ViewPager. inflate builds the tree and passes its root to bind, which checks five required
 * children in order and constructs the instance only when all exist. The fields are final
 * references into that single tree. A missing child stops binding with a NullPointerException that
 * names its resource ID.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.live.R;

public final class LiveDialogPartyRankBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivChange;

  /**
   * Typed as a LinearLayout container, although the field name suggests an image view.
   */
  @NonNull
  public final LinearLayout ivRankPoint;

  /**
   * Held as a plain View, so no subtype is checked when it is found.
   */
  @NonNull
  public final View vLine;

  /**
   * HorizontalMenuView comes from the common view library; its lookup is typed by the assignment
   * alone.
   */
  @NonNull
  public final HorizontalMenuView vMenuList;

  @NonNull
  public final ViewPager viewpager;

  public LiveDialogPartyRankBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivChange, @NonNull LinearLayout ivRankPoint, @NonNull View vLine,
      @NonNull HorizontalMenuView vMenuList, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.ivChange = ivChange;
    this.ivRankPoint = ivRankPoint;
    this.vLine = vLine;
    this.vMenuList = vMenuList;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogPartyRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogPartyRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root is added to the parent afterwards only when
    // attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.live_dialog_party_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogPartyRankBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.iv_change;
      ImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
        break missingId;
      }

      id = R.id.iv_rank_point;
      LinearLayout ivRankPoint = ViewBindings.findChildViewById(rootView, id);
      if (ivRankPoint == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      id = R.id.v_menu_list;
      HorizontalMenuView vMenuList = ViewBindings.findChildViewById(rootView, id);
      if (vMenuList == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // Looked up last, so it is checked only after the other four children have been found.
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root must be a RelativeLayout here, or the cast throws ClassCastException.
      return new LiveDialogPartyRankBinding((RelativeLayout) rootView, ivChange, ivRankPoint, vLine,
          vMenuList, viewpager);
    }
    // id names the lookup that failed; for example, a missing v_menu_list is reported, while
    // viewpager was never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
