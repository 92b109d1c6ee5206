/*
 * Binds the views of one inflated layout into a single object of typed, non-null references. The
 * inflate methods create the view tree and pass it to bind. bind looks up twelve required children
 * by ID in a fixed order and builds the instance only when every one is found. The first absent
 * child ends the lookup with an exception that names it. Callers reach the views through the
 * public final fields, and getRoot returns the top LinearLayout.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;

public final class FragmentFansClubAnchorBinding implements ViewBinding {
  /**
   * This is the same view that bind received, cast to LinearLayout, and getRoot returns it
   * unchanged.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final TextView nameText;

  /**
   * The field is declared as SimpleDraweeView rather than ImageView, so callers get that library's
   * image methods without casting.
   */
  @NonNull
  public final SimpleDraweeView photoView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters follow the lookup order in bind, not the field order. Adding a view means updating
   * the field, this list and the call in bind together.
   */
  public FragmentFansClubAnchorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView emptyImage, @NonNull SimpleDraweeView photoView,
      @NonNull ImageView iconView, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleText, @NonNull TextView countText, @NonNull TextView nameText,
      @NonNull TextView timeText, @NonNull TextView statusText, @NonNull View divider,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.countText = countText;
    this.divider = divider;
    this.footerLayout = footerLayout;
    this.iconView = iconView;
    this.emptyImage = emptyImage;
    this.nameText = nameText;
    this.photoView = photoView;
    this.recyclerView = recyclerView;
    this.statusText = statusText;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFansClubAnchorBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach flag, so the root gets no layout params from a parent
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFansClubAnchorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so inflate returns the layout's own root rather than the
    // parent, which is what bind needs. Attaching is done below with addView instead.
    View root = inflater.inflate(2131493129, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFansClubAnchorBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the ID that was just tried.
    missingId: {
      id = R.id.iv_empty;
      // findChildViewById searches the root's descendants. A null result means the layout lacks
      // this view, and the binding is aborted.
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = 2131296954;
      SimpleDraweeView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      id = 2131297015;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131297792;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131298234;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131298237;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131298342;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131298429;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131298671;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131298947;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131299199;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131299219;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The cast assumes the layout's top element is
      // a LinearLayout; any other root type fails here with a ClassCastException.
      return new FragmentFansClubAnchorBinding((LinearLayout) rootView, emptyImage, photoView,
          iconView, recyclerView, titleText, countText, nameText, timeText, statusText, divider,
          contentLayout, footerLayout);
    }
    // Reached only through break, so the last ID assigned is the missing one. For example, if the
    // first lookup fails, the message carries a resource name ending in id/iv_empty.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
