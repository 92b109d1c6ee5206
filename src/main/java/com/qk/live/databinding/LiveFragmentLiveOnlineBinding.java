/*
 * Exposes the views of the live_fragment_live_online layout under a RelativeLayout root: a loading
 * or empty layout, an XRecyclerView, and two text views. The inflate overloads create the tree and
 * hand it to bind, which checks four ids in order. bind stops with a NullPointerException naming
 * the first missing one.
 */
package com.qk.live.databinding;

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
import com.qk.live.R;

public final class LiveFragmentLiveOnlineBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout loadingNothingLayout;

  @NonNull
  public final XRecyclerView onlineRecycler;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView shareText;

  /**
   * Parameters match bind's lookup order and the field order alike.
   */
  public LiveFragmentLiveOnlineBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout loadingNothingLayout, @NonNull XRecyclerView onlineRecycler,
      @NonNull TextView loadingText, @NonNull TextView shareText) {
    this.rootView = rootView;
    this.loadingNothingLayout = loadingNothingLayout;
    this.onlineRecycler = onlineRecycler;
    this.loadingText = loadingText;
    this.shareText = shareText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveFragmentLiveOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveFragmentLiveOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added afterwards, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.live_fragment_live_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveFragmentLiveOnlineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // in_loading_nothing is resolved as a LinearLayout, so the view carrying that id must be
      // one.
      id = R.id.in_loading_nothing;
      LinearLayout loadingNothingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingNothingLayout == null) {
        break missingId;
      }

      id = R.id.rcv_online;
      XRecyclerView onlineRecycler = ViewBindings.findChildViewById(rootView, id);
      if (onlineRecycler == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      // v_share is bound as a TextView, not a generic View, so the widget at that id must be a
      // TextView.
      id = R.id.v_share;
      TextView shareText = ViewBindings.findChildViewById(rootView, id);
      if (shareText == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all four children are found, and throws
      // ClassCastException for any other root type.
      return new LiveFragmentLiveOnlineBinding((RelativeLayout) rootView, loadingNothingLayout,
          onlineRecycler, loadingText, shareText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
