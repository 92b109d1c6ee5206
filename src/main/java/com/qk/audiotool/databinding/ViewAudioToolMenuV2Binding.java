/*
 * Binds the menu layout view_audio_tool_menu_v2 to typed fields. Both inflate overloads build the
 * view tree and then pass it to bind. bind looks up the six LinearLayout menu items by id and
 * keeps them together with the root. A caller therefore gets either a fully populated binding or a
 * NullPointerException that names the first id it could not find. The root FrameLayout fills both
 * rootView and containerView.
 */
package com.qk.audiotool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.audiotool.R;

public final class ViewAudioToolMenuV2Binding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout containerView;

  @NonNull
  public final LinearLayout menuCopy;

  @NonNull
  public final LinearLayout menuCut;

  @NonNull
  public final LinearLayout menuDelete;

  @NonNull
  public final LinearLayout menuMusic;

  @NonNull
  public final LinearLayout menuPitch;

  @NonNull
  public final LinearLayout menuVolume;

  public ViewAudioToolMenuV2Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout containerView, @NonNull LinearLayout menuCopy,
      @NonNull LinearLayout menuCut, @NonNull LinearLayout menuDelete,
      @NonNull LinearLayout menuMusic, @NonNull LinearLayout menuPitch,
      @NonNull LinearLayout menuVolume) {
    this.rootView = rootView;
    this.containerView = containerView;
    this.menuCopy = menuCopy;
    this.menuCut = menuCut;
    this.menuDelete = menuDelete;
    this.menuMusic = menuMusic;
    this.menuPitch = menuPitch;
    this.menuVolume = menuVolume;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudioToolMenuV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's own root layout params are resolved without a container, and
    // the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAudioToolMenuV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added by hand. When attachToParent is true, parent
    // must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.view_audio_tool_menu_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAudioToolMenuV2Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. When a search returns null, the break therefore
    // leaves id holding exactly the first missing view's id, and the code after the block reports
    // that id.
    missingId: {
      id = R.id.v_menu_copy;
      LinearLayout menuCopy = ViewBindings.findChildViewById(rootView, id);
      if (menuCopy == null) {
        break missingId;
      }

      id = R.id.v_menu_cut;
      LinearLayout menuCut = ViewBindings.findChildViewById(rootView, id);
      if (menuCut == null) {
        break missingId;
      }

      id = R.id.v_menu_delete;
      LinearLayout menuDelete = ViewBindings.findChildViewById(rootView, id);
      if (menuDelete == null) {
        break missingId;
      }

      id = R.id.v_menu_music;
      LinearLayout menuMusic = ViewBindings.findChildViewById(rootView, id);
      if (menuMusic == null) {
        break missingId;
      }

      id = R.id.v_menu_pitch;
      LinearLayout menuPitch = ViewBindings.findChildViewById(rootView, id);
      if (menuPitch == null) {
        break missingId;
      }

      id = R.id.v_menu_volume;
      LinearLayout menuVolume = ViewBindings.findChildViewById(rootView, id);
      if (menuVolume == null) {
        break missingId;
      }

      // The same root view is cast to FrameLayout for both rootView and containerView. A root of
      // any other type fails here with ClassCastException, even when all six children were found.
      return new ViewAudioToolMenuV2Binding((FrameLayout) rootView, (FrameLayout) rootView,
          menuCopy, menuCut, menuDelete, menuMusic, menuPitch, menuVolume);
    }
    // getResourceName turns the numeric id into its resource name, so the exception message
    // identifies the missing view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
