/*
 * Binds the fragment_home_record_list layout: a RelativeLayout root holding a list, two text views
 * and a layout for the empty state. inflate builds the tree and hands the root to bind, which
 * looks up the four required children in turn and throws an exception naming the first one absent.
 * Otherwise it returns a binding whose final fields keep those views, with getRoot giving the
 * root.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.qingka.R;

public final class FragmentHomeRecordListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final XRecyclerView recyclerView;

  /**
   * Parameters run recyclerView, firstText, secondText, emptyLayout, which is the lookup order in
   * bind, while the fields are declared with emptyLayout first; firstText and secondText share a
   * type, so swapping them would still compile.
   */
  public FragmentHomeRecordListBinding(@NonNull RelativeLayout rootView,
      @NonNull XRecyclerView recyclerView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull LinearLayout emptyLayout) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates with no parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_record_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeRecordListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    // Lookups stop at the first null: if the list and firstText are found but secondText is
    // missing, id holds secondText's id at the throw and emptyLayout is never searched.
    missingId: {
      id = 2131297713;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131298311;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131298444;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131299305;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      // Casting the root happens only after every child is found, so a root of the wrong type
      // shows up as a ClassCastException, not as a missing-view error.
      return new FragmentHomeRecordListBinding((RelativeLayout) rootView, recyclerView,
          firstText, secondText, emptyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
