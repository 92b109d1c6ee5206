/*
 * Binds the party rank fragment layout. inflate loads R.layout.live_fragment_party_rank and passes
 * the view to bind. bind looks up eight required child views under a RelativeLayout root and
 * stores them in final fields. Both inflate overloads end in bind, so a returned binding holds no
 * null views: a missing id makes bind throw rather than build a partial binding. getRoot returns
 * the same root that was given to the constructor.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.live.R;

public final class LiveFragmentPartyRankBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView ivHead;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final View vGold;

  @NonNull
  public final LinearLayout vMine;

  @NonNull
  public final TextView vRankEmpty;

  @NonNull
  public final XRecyclerView xrvLiveRank;

  public LiveFragmentPartyRankBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView ivHead, @NonNull TextView tvCount, @NonNull TextView tvName,
      @NonNull TextView tvRank, @NonNull View vGold, @NonNull LinearLayout vMine,
      @NonNull TextView vRankEmpty, @NonNull XRecyclerView xrvLiveRank) {
    this.rootView = rootView;
    this.ivHead = ivHead;
    this.tvCount = tvCount;
    this.tvName = tvName;
    this.tvRank = tvRank;
    this.vGold = vGold;
    this.vMine = vMine;
    this.vRankEmpty = vRankEmpty;
    this.xrvLiveRank = xrvLiveRank;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveFragmentPartyRankBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveFragmentPartyRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below, but giving parent still lets
    // the inflater build layout params from it. When attachToParent is true, parent must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.live_fragment_party_rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveFragmentPartyRankBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the view that was not
    // found. For example, if tv_name is absent, the first two lookups succeed and the throw
    // reports the resource name of R.id.tv_name.
    missingId: {
      id = R.id.iv_head;
      SimpleDraweeView ivHead = ViewBindings.findChildViewById(rootView, id);
      if (ivHead == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.v_gold;
      View vGold = ViewBindings.findChildViewById(rootView, id);
      if (vGold == null) {
        break missingId;
      }

      id = R.id.v_mine;
      LinearLayout vMine = ViewBindings.findChildViewById(rootView, id);
      if (vMine == null) {
        break missingId;
      }

      id = R.id.v_rank_empty;
      TextView vRankEmpty = ViewBindings.findChildViewById(rootView, id);
      if (vRankEmpty == null) {
        break missingId;
      }

      id = R.id.xrv_live_rank;
      XRecyclerView xrvLiveRank = ViewBindings.findChildViewById(rootView, id);
      if (xrvLiveRank == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast requires the layout's top element to
      // be a RelativeLayout.
      return new LiveFragmentPartyRankBinding((RelativeLayout) rootView, ivHead, tvCount, tvName,
          tvRank, vGold, vMine, vRankEmpty, xrvLiveRank);
    }
    // getResourceName turns the int id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
