/*
 * Binds the activity_version_intro_video layout, rooted in a RelativeLayout, to final fields for a
 * CustomVideoView, a plain View, an image and a text view. bind resolves video_view,
 * placeholder_view, image_view and text_view in that order. All four must exist for an instance to
 * be built, and the first absent one is named in a NullPointerException.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.qingka.R;
import com.qk.qingka.view.CustomVideoView;

public final class ActivityVersionIntroVideoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Found under video_view. The lookup result is cast to CustomVideoView, so a view of another
   * class there fails with ClassCastException.
   */
  @NonNull
  public final CustomVideoView videoView;

  /**
   * Typed as plain View, so any view class found under placeholder_view is accepted.
   */
  @NonNull
  public final View placeholderView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  public ActivityVersionIntroVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomVideoView videoView, @NonNull View placeholderView,
      @NonNull ImageView imageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.videoView = videoView;
    this.placeholderView = placeholderView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionIntroVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionIntroVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets it supply layout params. Attachment happens
    // only via addView below.
    View root = inflater.inflate(R.layout.activity_version_intro_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionIntroVideoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.video_view;
      CustomVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.placeholder_view;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Arguments follow constructor order. The root must be a RelativeLayout or the cast throws.
      return new ActivityVersionIntroVideoBinding((RelativeLayout) rootView, videoView,
          placeholderView, imageView, textView);
    }
    // Example: with image_view absent, id holds R.id.image_view when the break leaves the block,
    // so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
