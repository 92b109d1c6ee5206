/*
 * Binds a layout rooted in a RootLinearLayout to an EditText, a TextView and an ImageView. inflate
 * builds the tree and passes it to bind, which looks up the three views in that order and throws
 * an exception naming the first one missing.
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

import com.qk.lib.common.view.RootLinearLayout;

public final class ActivityLoginPhoneBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  /**
   * Parameter order matches bind's lookups: editText, then textView, then imageView.
   */
  public ActivityLoginPhoneBinding(@NonNull RootLinearLayout rootView,
      @NonNull EditText editText, @NonNull TextView textView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.editText = editText;
    this.textView = textView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so the call returns the layout root; the parent only shapes
    // its layout params.
    View root = inflater.inflate(2131492926, parent, false);
    // attachToParent true needs a non-null parent, otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginPhoneBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = 2131296587;
      // Matches the id below rootView; a found view that is not an EditText fails with
      // ClassCastException.
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = 2131298447;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131299101;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RootLinearLayout.
      return new ActivityLoginPhoneBinding((RootLinearLayout) rootView, editText, textView,
          imageView);
    }
    // For example, if editText is found but neither of the other two views is, id holds textView's
    // id, because the block exits at that first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
