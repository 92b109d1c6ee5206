/*
 * Binds the live_fragment_income layout, a LinearLayout root holding an XRecyclerView, three text
 * views and a LinearLayout, into public fields. inflate produces the tree and may attach it to a
 * parent, then bind resolves the five ids in order. bind throws a NullPointerException with the id
 * name if any one is absent.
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

import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.live.R;

public final class LiveFragmentIncomeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView diamondText;

  @NonNull
  public final TextView diamondNumText;

  @NonNull
  public final LinearLayout noUserLayout;

  @NonNull
  public final XRecyclerView profitRecycler;

  @NonNull
  public final TextView pointText;

  /**
   * The recycler comes first here to match bind's lookup order, even though the fields declare it
   * later.
   */
  public LiveFragmentIncomeBinding(@NonNull LinearLayout rootView,
      @NonNull XRecyclerView profitRecycler, @NonNull TextView diamondText,
      @NonNull TextView diamondNumText, @NonNull LinearLayout noUserLayout,
      @NonNull TextView pointText) {
    this.rootView = rootView;
    this.profitRecycler = profitRecycler;
    this.diamondText = diamondText;
    this.diamondNumText = diamondNumText;
    this.noUserLayout = noUserLayout;
    this.pointText = pointText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveFragmentIncomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveFragmentIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The manual addView after inflating means a null parent combined with attachToParent true
    // throws, and the returned root is never the parent.
    View root = inflater.inflate(R.layout.live_fragment_income, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveFragmentIncomeBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id still holds the last id tried, so the exception names the first view not
    // found.
    missingId: {
      id = R.id.rcv_profit;
      XRecyclerView profitRecycler = ViewBindings.findChildViewById(rootView, id);
      if (profitRecycler == null) {
        break missingId;
      }

      id = R.id.tv_diamond;
      TextView diamondText = ViewBindings.findChildViewById(rootView, id);
      if (diamondText == null) {
        break missingId;
      }

      id = R.id.tv_diamond_num;
      TextView diamondNumText = ViewBindings.findChildViewById(rootView, id);
      if (diamondNumText == null) {
        break missingId;
      }

      // Despite its tv_ prefix, tv_no_user is bound as a LinearLayout, so the widget at that id
      // must be a LinearLayout.
      id = R.id.tv_no_user;
      LinearLayout noUserLayout = ViewBindings.findChildViewById(rootView, id);
      if (noUserLayout == null) {
        break missingId;
      }

      id = R.id.tv_point;
      TextView pointText = ViewBindings.findChildViewById(rootView, id);
      if (pointText == null) {
        break missingId;
      }

      // Constructed only once all five lookups succeed. The root must be a LinearLayout for the
      // cast.
      return new LiveFragmentIncomeBinding((LinearLayout) rootView, profitRecycler, diamondText,
          diamondNumText, noUserLayout, pointText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
