/*
 * Binds the activity_material_record_content layout: its RootRelativeLayout root plus an input
 * field, an image view and a title text. Inflation goes through bind, which finds each child in
 * turn and throws, naming the first ID it cannot find, before any instance is made.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.RootRelativeLayout;
import com.qk.qingka.R;

public final class ActivityMaterialRecordContentBinding implements ViewBinding {
  @NonNull
  public final RootRelativeLayout root;

  /**
   * Filled from R.id.editText; the lookup only searches this layout's tree, even though other
   * layouts use the same ID name.
   */
  @NonNull
  public final EditText contentInput;

  @NonNull
  public final SimpleDraweeView draweeImage;

  @NonNull
  public final TextView textTitle;

  /**
   * Only stores the views; bind is the path that ensures none of them is null.
   */
  public ActivityMaterialRecordContentBinding(@NonNull RootRelativeLayout root,
      @NonNull EditText contentInput, @NonNull SimpleDraweeView draweeImage,
      @NonNull TextView textTitle) {
    this.root = root;
    this.contentInput = contentInput;
    this.draweeImage = draweeImage;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMaterialRecordContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMaterialRecordContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is left to the flag below, so the layout's
    // root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.activity_material_record_content, parent, false);
    // attachToParent true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMaterialRecordContentBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Because id is set before each lookup, a missing text_title with the other two present leaves
    // id as R.id.text_title.
    missingId: {
      id = R.id.editText;
      EditText contentInput = ViewBindings.findChildViewById(rootView, id);
      if (contentInput == null) {
        break missingId;
      }

      id = R.id.drawee_image;
      SimpleDraweeView draweeImage = ViewBindings.findChildViewById(rootView, id);
      if (draweeImage == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the given root is not a RootRelativeLayout.
      return new ActivityMaterialRecordContentBinding((RootRelativeLayout) rootView, contentInput,
          draweeImage, textTitle);
    }
    // Converts the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
