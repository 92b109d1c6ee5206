/*
 * Holds a RootLinearLayout root as a final field, along with a RecyclerView, a LinearLayout, a
 * TextView and a nested ItemConversationRecommendBinding. inflate builds the tree from one layout
 * resource and hands the root to bind. bind finds four children by ID in order and wraps the
 * fourth in its own binding before constructing this one.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootLinearLayout;

public final class DialogMsgBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView title;

  /**
   * A nested binding over the child view found for the recommend item, so its views sit inside
   * this binding's tree.
   */
  @NonNull
  public final ItemConversationRecommendBinding recommendItem;

  public DialogMsgBinding(@NonNull RootLinearLayout rootView, @NonNull RecyclerView list,
      @NonNull LinearLayout container, @NonNull TextView title,
      @NonNull ItemConversationRecommendBinding recommendItem) {
    this.rootView = rootView;
    this.list = list;
    this.container = container;
    this.title = title;
    this.recommendItem = recommendItem;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMsgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMsgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the inflated view, not the parent; attaching, if requested,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(2131493088, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMsgBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then holds its ID.
    int id;
    missingId: {
      id = 2131297795;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = 2131299199;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131299661;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131299664;
      // Looked up as a plain View because its typed children are resolved by the nested binding
      // and not here.
      View recommendItem = ViewBindings.findChildViewById(rootView, id);
      if (recommendItem == null) {
        break missingId;
      }
      // This nested bind runs only after all four lookups succeed; anything it throws leaves this
      // method uncaught.
      ItemConversationRecommendBinding binding_recommendItem = ItemConversationRecommendBinding.bind(recommendItem);

      // The cast throws ClassCastException if the root is not a RootLinearLayout.
      return new DialogMsgBinding((RootLinearLayout) rootView, list, container, title,
          binding_recommendItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
