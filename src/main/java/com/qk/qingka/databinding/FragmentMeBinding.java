/*
 * Binds the fragment_me layout, whose RelativeLayout root holds a required ViewStub. inflate
 * builds the tree and calls bind, which returns a binding with the root and the stub or throws an
 * exception naming the stub's id if it is absent.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.qingka.R;

public final class FragmentMeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Once inflated, a ViewStub removes itself from its parent, so after that this field refers to a
   * view no longer in the tree; the inflated content is what the stub's inflate call returns.
   */
  @NonNull
  public final ViewStub stubView;

  public FragmentMeBinding(@NonNull RelativeLayout rootView, @NonNull ViewStub stubView) {
    this.rootView = rootView;
    this.stubView = stubView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only lets it supply layout params; the root is added below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    missingId: {
      // The stub must still be in the tree when bind runs, because findChildViewById returns null
      // for a view that has been removed.
      id = 2131299003;
      ViewStub stubView = ViewBindings.findChildViewById(rootView, id);
      if (stubView == null) {
        break missingId;
      }

      return new FragmentMeBinding((RelativeLayout) rootView, stubView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
