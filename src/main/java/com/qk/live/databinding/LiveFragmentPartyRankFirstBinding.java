/*
 * Binds the live_fragment_party_rank_first layout, whose LinearLayout root must contain three
 * TextViews, a HorizontalMenuView and a ViewPager. Both inflate overloads go through bind, which
 * resolves the five views in a fixed order. It builds the binding only if all five are found;
 * otherwise it throws, naming the first missing id.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.live.R;

public final class LiveFragmentPartyRankFirstBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final HorizontalMenuView vMenuList;

  @NonNull
  public final ViewPager viewPager;

  public LiveFragmentPartyRankFirstBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLeft, @NonNull TextView tvRight, @NonNull TextView tvTotal,
      @NonNull HorizontalMenuView vMenuList, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTotal = tvTotal;
    this.vMenuList = vMenuList;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveFragmentPartyRankFirstBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveFragmentPartyRankFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null. The inflater itself never attaches, so
    // the view is added exactly once, by the addView call.
    View root = inflater.inflate(R.layout.live_fragment_party_rank_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveFragmentPartyRankFirstBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Lookups run in the order tv_left, tv_right, tv_total, v_menu_list, viewpager. A break keeps
    // id at the failed lookup, so with tv_total absent the error names tv_total, even if later
    // views are also missing.
    missingId: {
      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.v_menu_list;
      HorizontalMenuView vMenuList = ViewBindings.findChildViewById(rootView, id);
      if (vMenuList == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast needs the layout's top element to be a LinearLayout.
      return new LiveFragmentPartyRankFirstBinding((LinearLayout) rootView, tvLeft, tvRight,
          tvTotal, vMenuList, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying the resource name from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
