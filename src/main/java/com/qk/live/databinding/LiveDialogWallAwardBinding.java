/*
 * Binds the views of the live_dialog_wall_award layout into one object with a public final field
 * for each of six required children plus the root. inflate creates the layout and then delegates
 * to bind, which resolves every child by id. A binding is returned only when all six lookups
 * succeed; the first missing one aborts with an exception naming it.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.live.R;

public final class LiveDialogWallAwardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RecyclerView rcvBox;

  @NonNull
  public final TextView okText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View background;

  @NonNull
  public final LinearLayout rcvContainer;

  @NonNull
  public final ImageView wallAnchorBackground;

  public LiveDialogWallAwardBinding(@NonNull LinearLayout root, @NonNull RecyclerView rcvBox,
      @NonNull TextView okText, @NonNull TextView titleText, @NonNull View background,
      @NonNull LinearLayout rcvContainer, @NonNull ImageView wallAnchorBackground) {
    this.root = root;
    this.rcvBox = rcvBox;
    this.okText = okText;
    this.titleText = titleText;
    this.background = background;
    this.rcvContainer = rcvContainer;
    this.wallAnchorBackground = wallAnchorBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LiveDialogWallAwardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogWallAwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached, so it receives layout parameters from
    // parent; addView then attaches it only on request, and parent must be non-null in that case.
    View root = inflater.inflate(R.layout.live_dialog_wall_award, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogWallAwardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and id is set before each one, so after a break it identifies
    // the first absent view. For example, if rcv_box and tv_ok exist but tv_title is missing, the
    // exception names tv_title and the later views are never searched.
    missingId: {
      id = R.id.rcv_box;
      RecyclerView rcvBox = ViewBindings.findChildViewById(rootView, id);
      if (rcvBox == null) {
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

      id = R.id.v_bg;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.v_rcv;
      LinearLayout rcvContainer = ViewBindings.findChildViewById(rootView, id);
      if (rcvContainer == null) {
        break missingId;
      }

      id = R.id.v_wall_anchor_bg;
      ImageView wallAnchorBackground = ViewBindings.findChildViewById(rootView, id);
      if (wallAnchorBackground == null) {
        break missingId;
      }

      // Casting rootView requires the layout root to be a LinearLayout; another root type throws
      // ClassCastException.
      return new LiveDialogWallAwardBinding((LinearLayout) rootView, rcvBox, okText, titleText,
          background, rcvContainer, wallAnchorBackground);
    }
    // getResourceName converts the failing id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
