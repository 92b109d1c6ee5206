/*
 * Binds dialog_chat, a RootLinearLayout root with one required LinearLayout child, to fields;
 * inflate hands the new tree to bind, which checks that child and builds the binding.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootLinearLayout;
import com.qk.qingka.R;

public final class DialogChatBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  public DialogChatBinding(@NonNull RootLinearLayout rootView, @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is given only for layout params; the root is attached by hand when attachToParent is
   * true, which needs parent to be non-null.
   */
  @NonNull
  public static DialogChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With one child there is no labelled block: the layout field is found by chat_layout, and its
   * absence throws at once, naming that id.
   */
  @NonNull
  public static DialogChatBinding bind(@NonNull View rootView) {
    int id = R.id.chat_layout;
    LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
    if (layout == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
              rootView.getResources().getResourceName(id)));
    }

    return new DialogChatBinding((RootLinearLayout) rootView, layout);
  }
}
