/*
 * Binds the view_player layout to typed view fields. Both inflate methods build the view tree and
 * pass its root to bind. bind looks up ten child views by resource ID, casts the root to
 * ConstraintLayout and hands everything to the constructor, which stores the references as final
 * fields. Callers can either inflate a new tree or bind a view that is already inflated. Both
 * paths end in bind, so a layout that lacks any of the IDs fails the same way.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.CircleProgressBar;
import com.qk.lib.common.view.MarqueeText;
import com.qk.qingka.R;

public final class ViewPlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CircleProgressBar progressBar;

  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final ImageView previousButton;

  @NonNull
  public final ImageView nextButton;

  @NonNull
  public final ImageView modeButton;

  @NonNull
  public final MarqueeText titleText;

  @NonNull
  public final View spacer;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout controlBar;

  @NonNull
  public final LinearLayout infoBar;

  /**
   * Stores the references without checking them, so bind is the path that makes sure none of them
   * is null.
   */
  public ViewPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleProgressBar progressBar, @NonNull SimpleDraweeView cover,
      @NonNull ImageView previousButton, @NonNull ImageView nextButton,
      @NonNull ImageView modeButton, @NonNull MarqueeText titleText, @NonNull View spacer,
      @NonNull View divider, @NonNull RelativeLayout controlBar, @NonNull LinearLayout infoBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.cover = cover;
    this.previousButton = previousButton;
    this.nextButton = nextButton;
    this.modeButton = modeButton;
    this.titleText = titleText;
    this.spacer = spacer;
    this.divider = divider;
    this.controlBar = controlBar;
    this.infoBar = infoBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the layout params of the layout's root element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated detached, so the parent only supplies layout params. Attaching
    // happens separately through addView, which means passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPlayerBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID that failed, which
    // skips the return. The lookup order decides what gets reported: if both progress_bar and
    // divider are absent, only progress_bar is named.
    missingId: {
      id = R.id.progress_bar;
      CircleProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cover field is filled from the child with ID avatar. In the same way, nextButton comes
      // from left_image and titleText from detail_text, so field names and layout IDs differ here.
      id = R.id.avatar;
      SimpleDraweeView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.previous_button;
      ImageView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.left_image;
      ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.mode_button;
      ImageView modeButton = ViewBindings.findChildViewById(rootView, id);
      if (modeButton == null) {
        break missingId;
      }

      id = R.id.detail_text;
      MarqueeText titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.player_spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.control_bar;
      RelativeLayout controlBar = ViewBindings.findChildViewById(rootView, id);
      if (controlBar == null) {
        break missingId;
      }

      id = R.id.info_bar;
      LinearLayout infoBar = ViewBindings.findChildViewById(rootView, id);
      if (infoBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ViewPlayerBinding((ConstraintLayout) rootView, progressBar, cover,
          previousButton, nextButton, modeButton, titleText, spacer, divider, controlBar, infoBar);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
