/*
 * Holds the views of the activity_theme_playbill_page layout, whose root is a CoordinatorLayout.
 * inflate builds the layout, and bind resolves ten child ids, from the app bar to the list, in a
 * fixed order. The first id that cannot be found ends the lookup with a NullPointerException
 * carrying its resource name.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.qk.qingka.R;

/**
 * The theme playbill page: a collapsing header (cover, title, description, play and like counts,
 * like button) over the list of its programs or albums.
 */
public final class ActivityThemePlaybillPageBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final SimpleDraweeView coverImage;

  /**
   * textView6 holds theme_playbill_title; the numbered TextView fields do not follow id order, so
   * check the id before using one.
   */
  @NonNull
  public final TextView textView6;

  /**
   * textView2 holds theme_playbill_des.
   */
  @NonNull
  public final TextView textView2;

  /**
   * textView5 holds theme_playbill_play_num.
   */
  @NonNull
  public final TextView textView5;

  /**
   * textView4 holds theme_playbill_like_num.
   */
  @NonNull
  public final TextView textView4;

  /**
   * textView3 holds theme_playbill_like, bound as a TextView.
   */
  @NonNull
  public final TextView textView3;

  /**
   * Typed only as View, so any view type under theme_playbill_toolbar is accepted.
   */
  @NonNull
  public final View toolbar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Parameters follow the same order as the lookups in bind.
   */
  public ActivityThemePlaybillPageBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout headerLayout, @NonNull SimpleDraweeView coverImage, @NonNull TextView textView6, @NonNull TextView textView2, @NonNull TextView textView5, @NonNull TextView textView4, @NonNull TextView textView3, @NonNull View toolbar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.headerLayout = headerLayout;
    this.coverImage = coverImage;
    this.textView6 = textView6;
    this.textView2 = textView2;
    this.textView5 = textView5;
    this.textView4 = textView4;
    this.textView3 = textView3;
    this.toolbar = toolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThemePlaybillPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThemePlaybillPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_theme_playbill_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThemePlaybillPageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.theme_playbill_app_bar;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      // The header must be a LinearLayout; another type under theme_playbill_header makes bind
      // throw ClassCastException instead of the missing-view error.
      id = R.id.theme_playbill_header;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.theme_playbill_cover;
      SimpleDraweeView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.theme_playbill_title;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.theme_playbill_des;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.theme_playbill_play_num;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.theme_playbill_like_num;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.theme_playbill_like;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.theme_playbill_toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.theme_playbill_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a CoordinatorLayout.
      return new ActivityThemePlaybillPageBinding((CoordinatorLayout) rootView, appBarLayout, headerLayout, coverImage, textView6, textView2, textView5, textView4, textView3, toolbar, recyclerView);
    }
    // For example, a layout lacking theme_playbill_toolbar reaches here after the first eight
    // lookups, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
