/*
 * Wraps the activity_msg_push_set layout: a title text and two SwitchView toggles under a
 * RootLinearLayout root. Callers get an instance from inflate, which builds the view tree and
 * passes it to bind, or they call bind directly on an existing tree. bind finds each child by id
 * in a fixed order. It either returns a binding holding all three children or throws an exception
 * that names the first id it could not find. The fields are final, so an instance keeps referring
 * to the same views for its lifetime.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootLinearLayout;
import com.qk.lib.common.view.SwitchView;
import com.qk.qingka.R;

public final class ActivityMsgPushSetBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final SwitchView firstSwitch;

  @NonNull
  public final SwitchView secondSwitch;

  public ActivityMsgPushSetBinding(@NonNull RootLinearLayout rootView,
      @NonNull TextView titleText, @NonNull SwitchView firstSwitch,
      @NonNull SwitchView secondSwitch) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMsgPushSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMsgPushSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below rather than here. Inflating with true would
    // return the parent instead of the layout's own root, and bind needs that root. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_msg_push_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMsgPushSetBinding bind(@NonNull View rootView) {
    int id;
    // id is declared outside the labelled block, so its last assigned value survives a break. This
    // lets the error path report, for example, first_switch when that is the lookup that came back
    // null.
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.first_switch;
      SwitchView firstSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = R.id.second_switch;
      SwitchView secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      return new ActivityMsgPushSetBinding((RootLinearLayout) rootView, titleText, firstSwitch,
          secondSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
