/*
 * Inflates live_dialog_gift_fragment and wraps its RootFrameLayout root and the RecyclerView found
 * under id rv_content. Both inflate overloads end in bind, which looks up the child and throws a
 * NullPointerException naming the id if it is absent.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootFrameLayout;
import com.qk.live.R;

public final class LiveDialogGiftFragmentBinding implements ViewBinding {
  @NonNull
  public final RootFrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public LiveDialogGiftFragmentBinding(@NonNull RootFrameLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RootFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogGiftFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no layout params to build, so layout_* attributes on the
    // root are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogGiftFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view afterwards, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.live_dialog_gift_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogGiftFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup stores its id and breaks out to the shared throw; only a full match
    // returns from inside the block.
    missingId: {
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.rv_content);
      if (recyclerView == null) {
        id = R.id.rv_content;
        break missingId;
      }

      return new LiveDialogGiftFragmentBinding((RootFrameLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
