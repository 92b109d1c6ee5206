/*
 * Binds a main tab item made of an icon, a label and a point view inside a RelativeLayout root.
 * inflate builds the item_main_tab layout, attaches it to the parent only when asked, then passes
 * the new root to bind. bind looks up the three children by id in order and fails fast with a
 * NullPointerException naming the first one absent.
 */
package com.qk.qingka.databinding;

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

import com.qk.qingka.R;

public final class ItemMainTabBinding implements ViewBinding {
  @NonNull
  public RelativeLayout rootView;

  @NonNull
  public final ImageView ivTab;

  @NonNull
  public final TextView tvTab;

  @NonNull
  public final View vPoint;

  public ItemMainTabBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivTab,
      @NonNull TextView tvTab, @NonNull View vPoint) {
    this.rootView = rootView;
    this.ivTab = ivTab;
    this.tvTab = tvTab;
    this.vPoint = vPoint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMainTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent, so
    // bind receives the RelativeLayout, while parent still supplies layout parameters; attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.item_main_tab, parent, false);
    // When attachToParent is true, parent must be non-null even though it is marked Nullable,
    // since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMainTabBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_tab;
      ImageView ivTab = ViewBindings.findChildViewById(rootView, id);
      if (ivTab == null) {
        break missingId;
      }

      id = R.id.tv_tab;
      TextView tvTab = ViewBindings.findChildViewById(rootView, id);
      if (tvTab == null) {
        break missingId;
      }

      id = R.id.v_point;
      View vPoint = ViewBindings.findChildViewById(rootView, id);
      if (vPoint == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a RelativeLayout; any other view type
      // throws ClassCastException after all three children were found.
      return new ItemMainTabBinding((RelativeLayout) rootView, ivTab, tvTab, vPoint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
