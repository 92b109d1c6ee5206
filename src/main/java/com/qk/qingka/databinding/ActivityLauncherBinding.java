/*
 * Binds a layout rooted in a RootFrameLayout to typed fields for two images, a SimpleDraweeView, a
 * text view and three container layouts. inflate creates the tree and calls bind, which finds each
 * child in a fixed order and throws an exception naming the first missing one. The root is exposed
 * twice, as rootView and as rootLayout, and bind passes the same object for both.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.RootFrameLayout;

public final class ActivityLauncherBinding implements ViewBinding {
  @NonNull
  public final RootFrameLayout rootView;

  /**
   * bind passes its single cast root for both this field and rootView, so the two always refer to
   * the same instance.
   */
  @NonNull
  public final RootFrameLayout rootLayout;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final RelativeLayout layout2;

  @NonNull
  public final RelativeLayout layout3;

  @NonNull
  public final SimpleDraweeView draweeImage;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final TextView textView;

  /**
   * Parameter order matches bind's lookup order; rootLayout sits between textView and layout1
   * because that is the point where bind casts the root.
   */
  public ActivityLauncherBinding(@NonNull RootFrameLayout rootView,
      @NonNull ImageView imageView1, @NonNull SimpleDraweeView draweeImage,
      @NonNull ImageView imageView2, @NonNull TextView textView,
      @NonNull RootFrameLayout rootLayout, @NonNull LinearLayout layout1,
      @NonNull RelativeLayout layout2, @NonNull RelativeLayout layout3) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.draweeImage = draweeImage;
    this.imageView2 = imageView2;
    this.textView = textView;
    this.rootLayout = rootLayout;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
  }

  @Override
  @NonNull
  public RootFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLauncherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, so the call returns the layout root; the parent, if
    // given, only shapes its layout params.
    View root = inflater.inflate(2131492921, parent, false);
    // attachToParent true with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLauncherBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = 2131296737;
      // A child with this id but an incompatible type fails the generic cast with
      // ClassCastException rather than breaking out.
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = 2131296829;
      SimpleDraweeView draweeImage = ViewBindings.findChildViewById(rootView, id);
      if (draweeImage == null) {
        break missingId;
      }

      id = 2131296894;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = 2131298780;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast runs before the last three lookups, so a root of another type throws
      // ClassCastException even if later children are also missing.
      RootFrameLayout rootLayout = (RootFrameLayout) rootView;

      id = 2131299003;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = 2131299908;
      RelativeLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = 2131299975;
      RelativeLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      // rootLayout is passed as both the rootView and the rootLayout argument.
      return new ActivityLauncherBinding(rootLayout, imageView1, draweeImage, imageView2,
          textView, rootLayout, layout1, layout2, layout3);
    }
    // For example, if the first four children are found but layout1 is not, id holds layout1's id
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
