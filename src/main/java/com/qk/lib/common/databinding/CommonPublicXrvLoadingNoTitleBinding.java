/*
 * Binds the untitled XRecyclerView loading layout to typed fields: a RootRelativeLayout root and
 * one XRecyclerView child. inflate builds the view and passes it to bind. bind throws, naming the
 * ID, if xrv_content cannot be found below the root.
 */
package com.qk.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.R;
import com.qk.lib.common.view.RootRelativeLayout;
import com.qk.lib.common.view.rv.XRecyclerView;

public final class CommonPublicXrvLoadingNoTitleBinding implements ViewBinding {
  @NonNull
  public final RootRelativeLayout rootView;

  @NonNull
  public final XRecyclerView xrvContent;

  public CommonPublicXrvLoadingNoTitleBinding(@NonNull RootRelativeLayout rootView,
      @NonNull XRecyclerView xrvContent) {
    this.rootView = rootView;
    this.xrvContent = xrvContent;
  }

  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonPublicXrvLoadingNoTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonPublicXrvLoadingNoTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater returns the new root and uses parent only for
    // layout params. A requested attach is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.common_public_xrv_loading_no_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonPublicXrvLoadingNoTitleBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.xrv_content;
      XRecyclerView xrvContent = ViewBindings.findChildViewById(rootView, id);
      if (xrvContent == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RootRelativeLayout. Another root type throws
      // ClassCastException.
      return new CommonPublicXrvLoadingNoTitleBinding((RootRelativeLayout) rootView, xrvContent);
    }
    // This is reached only when xrv_content is missing, so id always holds that ID here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
