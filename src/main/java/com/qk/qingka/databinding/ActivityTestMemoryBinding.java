/*
 * Binds the activity_test_memory layout: six TextViews and a RelativeLayout inside a
 * RootLinearLayout root. inflate creates the tree and defers to bind. bind reads each child by id
 * in the order the fields are declared, stops at the first missing one and throws with its
 * resource name, and otherwise stores all seven views in a new binding.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootLinearLayout;
import com.qk.qingka.R;

public final class ActivityTestMemoryBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final TextView freeMem;

  @NonNull
  public final TextView javaHeap;

  @NonNull
  public final TextView maxMem;

  @NonNull
  public final TextView memoryGc;

  @NonNull
  public final TextView nativeHeap;

  @NonNull
  public final TextView totalMem;

  /**
   * Looked up last, so its absence is reported only when all six TextViews were found.
   */
  @NonNull
  public final RelativeLayout memoryParent;

  /**
   * Parameters follow field order, and bind passes the views in that same order. Swapping two
   * TextView arguments still compiles but binds the wrong views.
   */
  public ActivityTestMemoryBinding(@NonNull RootLinearLayout rootView,
      @NonNull TextView freeMem, @NonNull TextView javaHeap, @NonNull TextView maxMem,
      @NonNull TextView memoryGc, @NonNull TextView nativeHeap, @NonNull TextView totalMem,
      @NonNull RelativeLayout memoryParent) {
    this.rootView = rootView;
    this.freeMem = freeMem;
    this.javaHeap = javaHeap;
    this.maxMem = maxMem;
    this.memoryGc = memoryGc;
    this.nativeHeap = nativeHeap;
    this.totalMem = totalMem;
    this.memoryParent = memoryParent;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestMemoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout's own root as the returned view; attachment, if
    // asked for, happens through addView afterwards.
    View root = inflater.inflate(R.layout.activity_test_memory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestMemoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Example: with free_mem present and java_heap absent, id ends as R.id.java_heap and the
      // block breaks before max_mem is looked up.
      id = R.id.free_mem;
      TextView freeMem = ViewBindings.findChildViewById(rootView, id);
      if (freeMem == null) {
        break missingId;
      }

      id = R.id.java_heap;
      TextView javaHeap = ViewBindings.findChildViewById(rootView, id);
      if (javaHeap == null) {
        break missingId;
      }

      id = R.id.max_mem;
      TextView maxMem = ViewBindings.findChildViewById(rootView, id);
      if (maxMem == null) {
        break missingId;
      }

      id = R.id.memory_gc;
      TextView memoryGc = ViewBindings.findChildViewById(rootView, id);
      if (memoryGc == null) {
        break missingId;
      }

      id = R.id.native_heap;
      TextView nativeHeap = ViewBindings.findChildViewById(rootView, id);
      if (nativeHeap == null) {
        break missingId;
      }

      id = R.id.total_mem;
      TextView totalMem = ViewBindings.findChildViewById(rootView, id);
      if (totalMem == null) {
        break missingId;
      }

      id = R.id.memory_parent;
      RelativeLayout memoryParent = ViewBindings.findChildViewById(rootView, id);
      if (memoryParent == null) {
        break missingId;
      }

      return new ActivityTestMemoryBinding((RootLinearLayout) rootView, freeMem, javaHeap, maxMem,
          memoryGc, nativeHeap, totalMem, memoryParent);
    }
    // Reached only through a break, with id naming the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
