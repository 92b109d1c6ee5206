/*
 * Gives typed, final references to the views of the activity_verify_identidy layout: two images,
 * two text inputs and two text views. The inflate overloads create the tree and pass it to bind,
 * which resolves the six ids in declaration order. bind returns an instance only when every id is
 * found; otherwise it throws a NullPointerException naming the first missing id. Callers read or
 * change the inputs through the fields, which stay tied to the tree they were bound from.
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
import com.qk.qingka.R;

public final class ActivityVerifyIdentidyBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  /**
   * Editable input found under input_edit_text1. A view with that id that is not an EditText makes
   * the assignment in bind fail with ClassCastException.
   */
  @NonNull
  public final EditText inputEditText1;

  @NonNull
  public final EditText inputEditText2;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView3;

  /**
   * Stores the arguments as given with no checks. bind is the path that ensures each is non-null.
   */
  public ActivityVerifyIdentidyBinding(@NonNull RootLinearLayout rootView,
      @NonNull ImageView imageView1,
      @NonNull ImageView imageView2,
      @NonNull EditText inputEditText1,
      @NonNull EditText inputEditText2,
      @NonNull TextView textView,
      @NonNull TextView textView3) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.inputEditText1 = inputEditText1;
    this.inputEditText2 = inputEditText2;
    this.textView = textView;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyIdentidyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyIdentidyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes layout params here. It gains the view solely through the
    // addView call below.
    View root = inflater.inflate(R.layout.activity_verify_identidy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyIdentidyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.image_view1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.image_view2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.input_edit_text1;
      EditText inputEditText1 = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText1 == null) {
        break missingId;
      }

      id = R.id.input_edit_text2;
      EditText inputEditText2 = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText2 == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.text_view3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // rootView must be a RootLinearLayout, or this cast throws ClassCastException after all
      // lookups have passed.
      return new ActivityVerifyIdentidyBinding((RootLinearLayout) rootView, imageView1, imageView2, inputEditText1, inputEditText2, textView, textView3);
    }
    // Example: with image_view2 absent, id was last set to R.id.image_view2, so its resource name
    // goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
