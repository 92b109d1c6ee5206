/*
 * Holds typed references to the views of the activity_create_radio_album layout so the screen can
 * use them without repeated lookups. inflate builds the layout and passes its root to bind. bind
 * finds each required child by id in a fixed order and either constructs the binding or throws,
 * naming the first id it could not find. The root must be a RootLinearLayout, because bind casts
 * it.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.RootLinearLayout;
import com.qk.qingka.R;

/**
 * Binding for the create / edit radio album screen.
 */
public final class ActivityCreateRadioAlbumBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot.
   */
  @NonNull
  public final RootLinearLayout rootView;

  /**
   * Bound from v_focus as a plain View, so any view type under that id is accepted.
   */
  @NonNull
  public final View focusView;

  /**
   * coverContainer and coverImage are both SimpleDraweeViews, bound from sdv_cover_bg and iv_cover
   * respectively.
   */
  @NonNull
  public final SimpleDraweeView coverContainer;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final ImageView coverEditIcon;

  @NonNull
  public final EditText titleInput;

  @NonNull
  public final TextView titleCount;

  @NonNull
  public final EditText introInput;

  @NonNull
  public final TextView introCount;

  @NonNull
  public final TextView categoryText;

  @NonNull
  public final TextView publishButton;

  public ActivityCreateRadioAlbumBinding(@NonNull RootLinearLayout rootView,
      @NonNull View focusView,
      @NonNull SimpleDraweeView coverContainer,
      @NonNull SimpleDraweeView coverImage,
      @NonNull ImageView coverEditIcon,
      @NonNull EditText titleInput,
      @NonNull TextView titleCount,
      @NonNull EditText introInput,
      @NonNull TextView introCount,
      @NonNull TextView categoryText,
      @NonNull TextView publishButton) {
    this.rootView = rootView;
    this.focusView = focusView;
    this.coverContainer = coverContainer;
    this.coverImage = coverImage;
    this.coverEditIcon = coverEditIcon;
    this.titleInput = titleInput;
    this.titleCount = titleCount;
    this.introInput = introInput;
    this.introCount = introCount;
    this.categoryText = categoryText;
    this.publishButton = publishButton;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateRadioAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateRadioAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for the
    // root without adding it; the optional addView below does the attaching, and bind still
    // searches below the root itself.
    View root = inflater.inflate(R.layout.activity_create_radio_album, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateRadioAlbumBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a failed lookup leaves the labeled block with the id of the
    // missing view.
    int id;
    missingId: {
      id = R.id.v_focus;
      View focusView = ViewBindings.findChildViewById(rootView, id);
      if (focusView == null) {
        break missingId;
      }

      id = R.id.sdv_cover_bg;
      SimpleDraweeView coverContainer = ViewBindings.findChildViewById(rootView, id);
      if (coverContainer == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      SimpleDraweeView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.iv_cover_edit;
      ImageView coverEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (coverEditIcon == null) {
        break missingId;
      }

      id = R.id.et_title;
      EditText titleInput = ViewBindings.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }

      id = R.id.tv_title_count;
      TextView titleCount = ViewBindings.findChildViewById(rootView, id);
      if (titleCount == null) {
        break missingId;
      }

      id = R.id.et_intro;
      EditText introInput = ViewBindings.findChildViewById(rootView, id);
      if (introInput == null) {
        break missingId;
      }

      id = R.id.tv_intro_count;
      TextView introCount = ViewBindings.findChildViewById(rootView, id);
      if (introCount == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.tv_publish;
      TextView publishButton = ViewBindings.findChildViewById(rootView, id);
      if (publishButton == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded.
      return new ActivityCreateRadioAlbumBinding((RootLinearLayout) rootView, focusView, coverContainer, coverImage, coverEditIcon, titleInput, titleCount, introInput, introCount, categoryText, publishButton);
    }
    // Turns the integer id into its resource name, so a missing iv_cover is reported by name
    // rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
