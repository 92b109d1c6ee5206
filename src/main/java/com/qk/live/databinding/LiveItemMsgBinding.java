/*
 * Binds a message row to its views: bind looks up the tv_content text view and the v_msg_head and
 * v_msg_user child views under the given root, wraps the last two in their own nested bindings,
 * and hands everything to the constructor with the root cast to LinearLayout. The lookups run in a
 * fixed order, and the first one that finds nothing leaves the labeled block, so bind throws a
 * NullPointerException that names that view's resource.
 */
package com.qk.live.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.live.R;

public final class LiveItemMsgBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final LiveViewMsgHeadBinding msgHead;

  @NonNull
  public final LiveViewMsgUserBinding msgUser;

  public LiveItemMsgBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull LiveViewMsgHeadBinding msgHead, @NonNull LiveViewMsgUserBinding msgUser) {
    this.rootView = rootView;
    this.content = content;
    this.msgHead = msgHead;
    this.msgUser = msgUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveItemMsgBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID of that view for the error message.
    int id;
    missingId: {
      id = R.id.tv_content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.v_msg_head;
      View msgHead = ViewBindings.findChildViewById(rootView, id);
      if (msgHead == null) {
        break missingId;
      }
      LiveViewMsgHeadBinding binding_msgHead = LiveViewMsgHeadBinding.bind(msgHead);

      id = R.id.v_msg_user;
      View msgUser = ViewBindings.findChildViewById(rootView, id);
      if (msgUser == null) {
        break missingId;
      }
      LiveViewMsgUserBinding binding_msgUser = LiveViewMsgUserBinding.bind(msgUser);

      // The root is cast only after all three children are found, so a root of the wrong type
      // surfaces as a ClassCastException and not as a missing-view error.
      return new LiveItemMsgBinding((LinearLayout) rootView, content, binding_msgHead,
          binding_msgUser);
    }
    // getResourceName turns the numeric ID into its full package:type/name resource name for the
    // error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
