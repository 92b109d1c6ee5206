/*
 * Holds typed references to the views of one inflated layout whose root is a RootLinearLayout, so
 * callers can reach its image, list, text and container views without their own lookups. The
 * inflate overloads create the view tree and pass it to bind, and bind is also the entry point
 * when a tree already exists. bind resolves every required child and builds the instance only when
 * all of them are found. The fields are final and set once at construction, so the binding always
 * refers to the tree it was made from.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.lib.common.view.RootLinearLayout;

public final class ActivityFansClubAnchorBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final SimpleDraweeView draweeImage;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  /**
   * Parameter order follows bind's lookup order, not the field declaration order, which is why
   * layout1 and layout2 come last; bind passes its arguments by position and must keep this order.
   */
  public ActivityFansClubAnchorBinding(@NonNull RootLinearLayout rootView,
      @NonNull ImageView ivEmpty, @NonNull SimpleDraweeView draweeImage,
      @NonNull ImageView imageView, @NonNull RecyclerView recyclerView,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull LinearLayout layout1, @NonNull LinearLayout layout2) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.draweeImage = draweeImage;
    this.imageView = imageView;
    this.recyclerView = recyclerView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.layout1 = layout1;
    this.layout2 = layout2;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    // Returns the same object bind received as its root, already cast to RootLinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityFansClubAnchorBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflated root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFansClubAnchorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false in this call and is done by hand below, so the call returns the
    // layout root rather than the parent; the parent, if given, only supplies layout params for
    // the root.
    View root = inflater.inflate(2131492916, parent, false);
    // With attachToParent true the caller must pass a non-null parent, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFansClubAnchorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_empty;
      // findChildViewById searches below rootView, and the result is cast to the declared type, so
      // a view found under this id with an incompatible class fails with ClassCastException
      // instead of breaking out.
      ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = 2131296954;
      SimpleDraweeView draweeImage = ViewBindings.findChildViewById(rootView, id);
      if (draweeImage == null) {
        break missingId;
      }

      id = 2131297015;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131297792;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131298234;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131298237;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131298342;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131298429;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131298671;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = 2131299199;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = 2131299219;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed; the cast throws ClassCastException if the
      // inflated root is not a RootLinearLayout.
      return new ActivityFansClubAnchorBinding((RootLinearLayout) rootView, ivEmpty, draweeImage,
          imageView, recyclerView, textView1, textView2, textView3, textView4, textView5, layout1,
          layout2);
    }
    // id still holds the value assigned just before the failed lookup. For example, if every view
    // through imageView is found but the RecyclerView is not, id is the recyclerView id and that
    // resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException reports which required child was absent, so callers never get a
    // binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
