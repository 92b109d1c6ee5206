/*
 * Binds the HTTP loading layout to typed fields: a LinearLayout root with an image child and a
 * text child. inflate builds the view and passes it to bind. bind looks up both children by ID and
 * throws, naming the first one missing, if either is absent.
 */
package com.qk.lib.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.R;

public final class CommonHttpLoadingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivHttpLoading;

  @NonNull
  public final TextView tvHttpLoading;

  /**
   * This is the same object as rootView, because bind passes the cast root for both. The field
   * names the root by its role in the layout.
   */
  @NonNull
  public final LinearLayout loadingLayout;

  public CommonHttpLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHttpLoading, @NonNull TextView tvHttpLoading,
      @NonNull LinearLayout loadingLayout) {
    this.rootView = rootView;
    this.ivHttpLoading = ivHttpLoading;
    this.tvHttpLoading = tvHttpLoading;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonHttpLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonHttpLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater returns the new root and uses parent only for
    // layout params. A requested attach is done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.common_http_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonHttpLoadingBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_http_loading;
      ImageView ivHttpLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivHttpLoading == null) {
        break missingId;
      }

      id = R.id.tv_http_loading;
      TextView tvHttpLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvHttpLoading == null) {
        break missingId;
      }

      // The root itself is the loading layout, so it needs no lookup. The cast assumes the
      // layout's root is a LinearLayout.
      LinearLayout loadingLayout = (LinearLayout) rootView;
      return new CommonHttpLoadingBinding(loadingLayout, ivHttpLoading, tvHttpLoading,
          loadingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
