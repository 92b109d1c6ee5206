/*
 * Binds the white, untitled list-loading layout to typed fields: a RootRelativeLayout root and one
 * RecyclerView child. inflate builds the view and passes it to bind. bind throws with the ID's
 * resource name if rv_content is absent.
 */
package com.qk.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.R;
import com.qk.lib.common.view.RootRelativeLayout;

public final class CommonPublicRvLoadingWhiteNoTitleBinding implements ViewBinding {
  @NonNull
  public final RootRelativeLayout rootView;

  @NonNull
  public final RecyclerView rvContent;

  public CommonPublicRvLoadingWhiteNoTitleBinding(@NonNull RootRelativeLayout rootView,
      @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonPublicRvLoadingWhiteNoTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonPublicRvLoadingWhiteNoTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater returns the new root while still using parent for
    // layout params. The attach is then done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.common_public_rv_loading_white_no_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonPublicRvLoadingWhiteNoTitleBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RootRelativeLayout. Any other root type throws
      // ClassCastException here.
      return new CommonPublicRvLoadingWhiteNoTitleBinding((RootRelativeLayout) rootView, rvContent);
    }
    // This is reachable only when rv_content is missing, so id always holds that ID here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
