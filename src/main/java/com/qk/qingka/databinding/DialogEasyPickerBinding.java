/*
 * Wraps a LinearLayout root and five required children, two EasyPickerView pickers and three
 * TextViews, as final fields. The inflate overloads build the tree from one layout resource and
 * then hand its root to bind. bind looks each child up by resource ID under that root and builds
 * the instance only when all five are found. Because of that order, every instance from inflate or
 * bind holds non-null children.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.qingka.view.EasyPickerView;

public final class DialogEasyPickerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EasyPickerView firstPicker;

  @NonNull
  public final EasyPickerView secondPicker;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  public DialogEasyPickerBinding(@NonNull LinearLayout rootView, @NonNull EasyPickerView firstPicker,
      @NonNull EasyPickerView secondPicker, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.firstPicker = firstPicker;
    this.secondPicker = secondPicker;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEasyPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false gives the new tree no parent layout params and leaves it
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEasyPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated LinearLayout, which bind needs,
    // and not the parent; the parent only supplies layout params.
    View root = inflater.inflate(2131493078, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEasyPickerBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then holds its ID.
    int id;
    missingId: {
      id = 2131296584;
      EasyPickerView firstPicker = ViewBindings.findChildViewById(rootView, id);
      if (firstPicker == null) {
        break missingId;
      }

      id = 2131296585;
      EasyPickerView secondPicker = ViewBindings.findChildViewById(rootView, id);
      if (secondPicker == null) {
        break missingId;
      }

      id = 2131298124;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131298154;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131298794;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new DialogEasyPickerBinding((LinearLayout) rootView, firstPicker, secondPicker,
          firstText, secondText, thirdText);
    }
    // Example: if firstPicker is found but secondPicker is not, id still holds 2131296585 here, so
    // the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
