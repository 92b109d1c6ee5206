/*
 * Wraps the live_fragment_addaudio layout, whose root is a FrameLayout, exposing two text actions,
 * a bottom menu, an empty-state layout and an XRecyclerView. inflate creates the tree and
 * optionally attaches it, then defers to bind. bind requires all five child ids and throws on the
 * first one absent.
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

import com.qk.lib.common.view.rv.XRecyclerView;
import com.qk.live.R;

public final class LiveFragmentAddaudioBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final XRecyclerView audiosRecycler;

  @NonNull
  public final LinearLayout bottomMenuLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final TextView importFromPcText;

  @NonNull
  public final TextView scanText;

  /**
   * Arguments arrive in bind's lookup order: the two texts, the two layouts, then the recycler.
   */
  public LiveFragmentAddaudioBinding(@NonNull FrameLayout rootView,
      @NonNull TextView importFromPcText, @NonNull TextView scanText,
      @NonNull LinearLayout bottomMenuLayout, @NonNull LinearLayout emptyLayout,
      @NonNull XRecyclerView audiosRecycler) {
    this.rootView = rootView;
    this.importFromPcText = importFromPcText;
    this.scanText = scanText;
    this.bottomMenuLayout = bottomMenuLayout;
    this.emptyLayout = emptyLayout;
    this.audiosRecycler = audiosRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveFragmentAddaudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveFragmentAddaudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps the binding's root equal to the
    // layout root. It also requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.live_fragment_addaudio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveFragmentAddaudioBinding bind(@NonNull View rootView) {
    int id;
    // The label groups the five lookups so that any null exits to the shared error path, with id
    // identifying the failing view.
    missingId: {
      id = R.id.tv_import_from_pc;
      TextView importFromPcText = ViewBindings.findChildViewById(rootView, id);
      if (importFromPcText == null) {
        break missingId;
      }

      id = R.id.tv_scan;
      TextView scanText = ViewBindings.findChildViewById(rootView, id);
      if (scanText == null) {
        break missingId;
      }

      id = R.id.v_bottom_menu;
      LinearLayout bottomMenuLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuLayout == null) {
        break missingId;
      }

      id = R.id.v_empty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      // xrv_audios must be an XRecyclerView from the common library, not just any RecyclerView,
      // for the assignment to succeed.
      id = R.id.xrv_audios;
      XRecyclerView audiosRecycler = ViewBindings.findChildViewById(rootView, id);
      if (audiosRecycler == null) {
        break missingId;
      }

      // The FrameLayout cast fails with ClassCastException if bind receives a root of another
      // type.
      return new LiveFragmentAddaudioBinding((FrameLayout) rootView, importFromPcText, scanText,
          bottomMenuLayout, emptyLayout, audiosRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
