/*
 * Binds the dialog_audition layout, a LinearLayout root holding two images, a TextThumbSeekBar, a
 * time label and a divider, to final fields. inflate builds the tree and passes it to bind, which
 * checks each child by id before the constructor stores them; the first missing one aborts with a
 * NullPointerException.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.TextThumbSeekBar;
import com.qk.qingka.R;

public final class DialogAuditionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextThumbSeekBar seekBar;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final View divider;

  public DialogAuditionBinding(@NonNull LinearLayout rootView, @NonNull ImageView coverImage,
      @NonNull ImageView closeImage, @NonNull TextThumbSeekBar seekBar,
      @NonNull TextView timeText, @NonNull View divider) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.closeImage = closeImage;
    this.seekBar = seekBar;
    this.timeText = timeText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAuditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent without attaching keeps layout params from parent; the manual addView
   * then runs only when attachToParent is true, so parent cannot be null in that case.
   */
  @NonNull
  public static DialogAuditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_audition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * closeImage is looked up by audition_close_image, and divider is kept as a plain View, so a
   * view of any type with the divider id passes. Casting the root to LinearLayout fails with
   * ClassCastException for other root types.
   */
  @NonNull
  public static DialogAuditionBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.cover_image;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.audition_close_image;
      ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      TextThumbSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new DialogAuditionBinding((LinearLayout) rootView, coverImage, closeImage, seekBar,
          timeText, divider);
    }
    // Reached only by a break, with id left at the lookup that returned null, for example
    // R.id.seek_bar when the seek bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
