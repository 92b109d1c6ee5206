/*
 * Binds the views of the live_dialog_user_status layout into one object whose public final fields
 * give typed access to each required child view. Callers either call inflate, which builds the
 * layout and hands its root to bind, or pass an already inflated root straight to bind. bind looks
 * up all twelve children by id and builds the binding only when every one is found. Otherwise it
 * throws, so a returned binding never holds a null view.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.live.R;

public final class LiveDialogUserStatusBinding implements ViewBinding {
  /**
   * The view passed to bind and returned by getRoot; every other field is a descendant of it found
   * by id.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final SimpleDraweeView maskAvatar;

  @NonNull
  public final TextView maskName;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView okText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View clickedNormalOne;

  @NonNull
  public final View clickedNormalTwo;

  @NonNull
  public final View clickedSelectedOne;

  @NonNull
  public final View clickedSelectedTwo;

  @NonNull
  public final FrameLayout userGoneLayout;

  @NonNull
  public final FrameLayout userVisibilityLayout;

  public LiveDialogUserStatusBinding(@NonNull LinearLayout root, @NonNull SimpleDraweeView avatar,
      @NonNull SimpleDraweeView maskAvatar, @NonNull TextView maskName, @NonNull TextView name,
      @NonNull TextView okText, @NonNull TextView titleText, @NonNull View clickedNormalOne,
      @NonNull View clickedNormalTwo, @NonNull View clickedSelectedOne,
      @NonNull View clickedSelectedTwo, @NonNull FrameLayout userGoneLayout,
      @NonNull FrameLayout userVisibilityLayout) {
    this.root = root;
    this.avatar = avatar;
    this.maskAvatar = maskAvatar;
    this.maskName = maskName;
    this.name = name;
    this.okText = okText;
    this.titleText = titleText;
    this.clickedNormalOne = clickedNormalOne;
    this.clickedNormalTwo = clickedNormalTwo;
    this.clickedSelectedOne = clickedSelectedOne;
    this.clickedSelectedTwo = clickedSelectedTwo;
    this.userGoneLayout = userGoneLayout;
    this.userVisibilityLayout = userVisibilityLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout parameters from a
   * container.
   */
  @NonNull
  public static LiveDialogUserStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogUserStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing parent to the inflater while attach stays false lets it build layout parameters for
    // the root from parent, and this method decides separately whether to attach. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.live_dialog_user_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogUserStatusBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break out of this labeled block leaves id
    // naming the first view not found. For example, if every view before tv_ok exists but tv_ok
    // does not, id holds R.id.tv_ok when control reaches the throw below.
    missingId: {
      id = R.id.iv_head;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.iv_mask_head;
      SimpleDraweeView maskAvatar = ViewBindings.findChildViewById(rootView, id);
      if (maskAvatar == null) {
        break missingId;
      }

      id = R.id.tv_mask_name;
      TextView maskName = ViewBindings.findChildViewById(rootView, id);
      if (maskName == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView okText = ViewBindings.findChildViewById(rootView, id);
      if (okText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.v_clicked_n_1;
      View clickedNormalOne = ViewBindings.findChildViewById(rootView, id);
      if (clickedNormalOne == null) {
        break missingId;
      }

      id = R.id.v_clicked_n_2;
      View clickedNormalTwo = ViewBindings.findChildViewById(rootView, id);
      if (clickedNormalTwo == null) {
        break missingId;
      }

      id = R.id.v_clicked_s_1;
      View clickedSelectedOne = ViewBindings.findChildViewById(rootView, id);
      if (clickedSelectedOne == null) {
        break missingId;
      }

      id = R.id.v_clicked_s_2;
      View clickedSelectedTwo = ViewBindings.findChildViewById(rootView, id);
      if (clickedSelectedTwo == null) {
        break missingId;
      }

      id = R.id.v_user_gone;
      FrameLayout userGoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (userGoneLayout == null) {
        break missingId;
      }

      id = R.id.v_user_visibility;
      FrameLayout userVisibilityLayout = ViewBindings.findChildViewById(rootView, id);
      if (userVisibilityLayout == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type makes it
      // throw ClassCastException instead of the missing-view exception.
      return new LiveDialogUserStatusBinding((LinearLayout) rootView, avatar, maskAvatar, maskName,
          name, okText, titleText, clickedNormalOne, clickedNormalTwo, clickedSelectedOne,
          clickedSelectedTwo, userGoneLayout, userVisibilityLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name so
    // the exception message names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
