/*
 * Binds the activity_theme_playbill_list layout, a RootLinearLayout root with a WrapTitleMenuView
 * and a ViewPager. inflate creates the tree, and bind checks menu and then pager, throwing with
 * the name of the first missing id.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.view.RootLinearLayout;
import com.qk.lib.common.view.WrapTitleMenuView;
import com.qk.qingka.R;

public final class ActivityThemePlaybillListBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final WrapTitleMenuView menu;

  @NonNull
  public final ViewPager pager;

  /**
   * Stores the two children without checks; bind is the path that guarantees both are non-null.
   */
  public ActivityThemePlaybillListBinding(@NonNull RootLinearLayout rootView,
      @NonNull WrapTitleMenuView menu, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.menu = menu;
    this.pager = pager;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemePlaybillListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemePlaybillListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here when this is called from the single-argument inflate.
    View root = inflater.inflate(R.layout.activity_theme_playbill_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemePlaybillListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // menu is checked before pager, so if both are missing, the error names menu.
      id = R.id.menu;
      WrapTitleMenuView menu = ViewBindings.findChildViewById(rootView, id);
      if (menu == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root is cast to RootLinearLayout only after both lookups succeed.
      return new ActivityThemePlaybillListBinding((RootLinearLayout) rootView, menu, pager);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
