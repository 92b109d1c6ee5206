/*
 * Binds the fragment_my_like layout: a LinearLayout root holding a horizontal menu and a list.
 * inflate builds the tree and passes the root to bind, which finds both required children by id,
 * menu first. If either is missing, bind throws an exception naming the first one absent;
 * otherwise it returns a binding that keeps both views and the root as final fields.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;

public final class FragmentMyLikeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final HorizontalMenuView menuView;

  @NonNull
  public final XRecyclerView recyclerView;

  public FragmentMyLikeBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalMenuView menuView, @NonNull XRecyclerView recyclerView) {
    this.rootView = rootView;
    this.menuView = menuView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyLikeBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent, so nothing is attached and the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyLikeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent lets it provide layout params while keeping the root detached; when
    // attachToParent is true the root is added to parent next, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_my_like, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyLikeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    // A missing menu breaks out before the list lookup runs, so the error always names the first
    // absent view: with the menu present and the list missing, id holds the list's id at the
    // throw.
    missingId: {
      id = 2131299876;
      HorizontalMenuView menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = 2131300072;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws a ClassCastException after
      // both lookups have succeeded.
      return new FragmentMyLikeBinding((LinearLayout) rootView, menuView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
