/*
 * Binds the fragment_audiotool_bg_audio_edit_dialog layout, rooted in a LinearLayout, to final
 * fields for an ImageView and a RecyclerView. Both inflate overloads call bind, which looks up
 * image and then recycler_view and returns an instance only if both are present.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.qingka.R;

/**
 * Binding for the background audio edit dialog: a close image and the list.
 */
public final class FragmentAudiotoolBgAudioEditDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentAudiotoolBgAudioEditDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView image, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.image = image;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudiotoolBgAudioEditDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudiotoolBgAudioEditDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root is not yet in parent. addView below attaches it only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_audiotool_bg_audio_edit_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudiotoolBgAudioEditDialogBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break out of the labelled block it names the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout.
      return new FragmentAudiotoolBgAudioEditDialogBinding((LinearLayout) rootView, image, recyclerView);
    }
    // Example: with recycler_view absent, the message ends with the resource name for
    // R.id.recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
