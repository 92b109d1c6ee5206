/*
 * Binds the white view-pager layout to typed fields: a RootLinearLayout root holding a
 * HorizontalMenuView and a ViewPager. inflate builds the view and passes it to bind. bind finds
 * both children by ID in that order and throws, naming the first one missing.
 */
package com.qk.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.R;
import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.lib.common.view.RootLinearLayout;

public final class CommonPublicVpWhiteBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final HorizontalMenuView vMenuList;

  @NonNull
  public final ViewPager viewPager;

  public CommonPublicVpWhiteBinding(@NonNull RootLinearLayout rootView,
      @NonNull HorizontalMenuView vMenuList, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.vMenuList = vMenuList;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonPublicVpWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonPublicVpWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the new root is returned and parent only supplies layout
    // params. A requested attach is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.common_public_vp_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonPublicVpWhiteBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.v_menu_list;
      HorizontalMenuView vMenuList = ViewBindings.findChildViewById(rootView, id);
      if (vMenuList == null) {
        break missingId;
      }

      // The lookup uses the layout ID viewpager, not the field's spelling.
      id = R.id.viewpager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Both lookups succeeded. The cast assumes the layout's root is a RootLinearLayout.
      return new CommonPublicVpWhiteBinding((RootLinearLayout) rootView, vMenuList, viewPager);
    }
    // Example: with v_menu_list present but viewpager absent, id holds R.id.viewpager and the
    // message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
