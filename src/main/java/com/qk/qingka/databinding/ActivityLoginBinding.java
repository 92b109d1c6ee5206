/*
 * Binds a layout rooted in a RootRelativeLayout to an EditText, an image, a text view, a container
 * and a nested ViewLoginBinding for an included subtree. inflate builds the tree and calls bind.
 * bind resolves the children in order, binds the nested section through ViewLoginBinding.bind, and
 * throws an exception naming the first absent view.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootRelativeLayout;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  public final RootRelativeLayout rootView;

  /**
   * Built from the included subtree by ViewLoginBinding.bind during bind, not looked up as a typed
   * view.
   */
  @NonNull
  public final ViewLoginBinding loginBinding;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView textView;

  /**
   * Arguments follow bind's lookup order, with the nested binding second; bind calls this
   * constructor by position.
   */
  public ActivityLoginBinding(@NonNull RootRelativeLayout rootView,
      @NonNull EditText editText, @NonNull ViewLoginBinding loginBinding,
      @NonNull TextView textView, @NonNull LinearLayout layout, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.editText = editText;
    this.loginBinding = loginBinding;
    this.textView = textView;
    this.layout = layout;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so the call returns the layout root and the parent only
    // supplies layout params.
    View root = inflater.inflate(2131492924, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = 2131296587;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = 2131296722;
      // Found as a plain View because only its presence is checked here; its own children are
      // resolved by ViewLoginBinding.bind below.
      View loginBinding = ViewBindings.findChildViewById(rootView, id);
      if (loginBinding == null) {
        break missingId;
      }
      // Runs before the last three lookups, so any exception it throws surfaces before textView,
      // layout and imageView are checked.
      ViewLoginBinding binding_loginBinding = ViewLoginBinding.bind(loginBinding);

      id = 2131298670;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131298903;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = 2131299101;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Reached only after all five lookups and the nested bind succeed; the cast throws
      // ClassCastException for a different root type.
      return new ActivityLoginBinding((RootRelativeLayout) rootView, editText, binding_loginBinding,
          textView, layout, imageView);
    }
    // For example, if the edit text and the included view are found but textView is not, id holds
    // textView's id and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
