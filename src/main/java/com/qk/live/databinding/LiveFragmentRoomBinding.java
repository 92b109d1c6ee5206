/*
 * Binds the live_fragment_room layout. bind finds ivLoading and vBaseMode under a RelativeLayout
 * root and wraps all three views, and both inflate overloads end in bind. A missing child stops
 * the lookup and throws, so a returned binding never holds null views.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.live.R;

public final class LiveFragmentRoomBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final RelativeLayout vBaseMode;

  public LiveFragmentRoomBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivLoading,
      @NonNull RelativeLayout vBaseMode) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
    this.vBaseMode = vBaseMode;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveFragmentRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveFragmentRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params. Attaching happens once, below, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.live_fragment_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveFragmentRoomBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // iv_loading is checked first, so if both ids are absent the error names iv_loading. id is
    // reassigned before each lookup so that it always names the view being searched for.
    missingId: {
      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.v_base_mode;
      RelativeLayout vBaseMode = ViewBindings.findChildViewById(rootView, id);
      if (vBaseMode == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new LiveFragmentRoomBinding((RelativeLayout) rootView, ivLoading, vBaseMode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
