/*
 * Binds the live_dialog_user_manage layout. inflate builds it, and bind fetches its two required
 * children, a HorizontalMenuView and a ViewPager, throwing with the id of the first one missing.
 * The root must be a LinearLayout.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.live.R;

public final class LiveDialogUserManageBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  /**
   * Looked up under v_user_menu_list; the field name drops the v_ prefix.
   */
  @NonNull
  public final HorizontalMenuView userMenuList;

  @NonNull
  public final ViewPager viewPager;

  public LiveDialogUserManageBinding(@NonNull LinearLayout root,
      @NonNull HorizontalMenuView userMenuList, @NonNull ViewPager viewPager) {
    this.root = root;
    this.userMenuList = userMenuList;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LiveDialogUserManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogUserManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. parent must not be null when attachToParent is true,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.live_dialog_user_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogUserManageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The menu is checked before the pager, so if both are absent the error names
      // v_user_menu_list.
      id = R.id.v_user_menu_list;
      HorizontalMenuView userMenuList = ViewBindings.findChildViewById(rootView, id);
      if (userMenuList == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LiveDialogUserManageBinding((LinearLayout) rootView, userMenuList, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
