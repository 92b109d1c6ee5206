/*
 * Binds the activity_exchange_center layout. inflate creates it, and bind looks up the background,
 * avatar, name text and code input by id, in that order. The result keeps the RootLinearLayout
 * root together with those four views, or bind throws a NullPointerException naming the first id
 * that is absent.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.RootLinearLayout;
import com.qk.qingka.R;

public final class ActivityExchangeCenterBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  /**
   * Field names differ from the ids: background comes from iv_exchange_background, avatar from
   * iv_exchange_avatar, nameText from tv_exchange_name and codeInput from et_exchange_code.
   */
  @NonNull
  public final SimpleDraweeView background;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final EditText codeInput;

  public ActivityExchangeCenterBinding(@NonNull RootLinearLayout rootView,
      @NonNull SimpleDraweeView background, @NonNull SimpleDraweeView avatar,
      @NonNull TextView nameText, @NonNull EditText codeInput) {
    this.rootView = rootView;
    this.background = background;
    this.avatar = avatar;
    this.nameText = nameText;
    this.codeInput = codeInput;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExchangeCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExchangeCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even with a parent, so the root is added at most once, by the
    // addView below.
    View root = inflater.inflate(R.layout.activity_exchange_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityExchangeCenterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order; a missing iv_exchange_avatar stops the search before
      // tv_exchange_name is tried.
      id = R.id.iv_exchange_background;
      SimpleDraweeView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.iv_exchange_avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.tv_exchange_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.et_exchange_code;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      return new ActivityExchangeCenterBinding((RootLinearLayout) rootView, background, avatar, nameText, codeInput);
    }
    // Reached only by break; id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
