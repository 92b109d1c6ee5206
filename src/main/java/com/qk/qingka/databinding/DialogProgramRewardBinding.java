/*
 * Holds a RootRelativeLayout root and thirteen required children as final fields: four ImageViews,
 * a RecyclerView, four TextViews, two LinearLayouts and two RelativeLayouts. The inflate overloads
 * build the tree from one layout resource and pass its root to bind. bind resolves the thirteen
 * IDs in a fixed order that matches the constructor arguments and stops at the first one not
 * found. It constructs the binding only after every lookup succeeds, so every returned instance
 * has all children non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootRelativeLayout;

public final class DialogProgramRewardBinding implements ViewBinding {
  @NonNull
  public final RootRelativeLayout rootView;

  @NonNull
  public final ImageView image1;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final LinearLayout layout1;

  @NonNull
  public final LinearLayout layout2;

  @NonNull
  public final RelativeLayout layout3;

  @NonNull
  public final ImageView image4;

  @NonNull
  public final RelativeLayout layout4;

  /**
   * Arguments are stored as given with no checks, so direct callers must pass the thirteen views
   * in this exact order; swapping two of the same type, such as text1 and text2, still compiles.
   */
  public DialogProgramRewardBinding(@NonNull RootRelativeLayout rootView,
      @NonNull ImageView image1, @NonNull RecyclerView list, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4,
      @NonNull ImageView image2, @NonNull ImageView image3, @NonNull LinearLayout layout1,
      @NonNull LinearLayout layout2, @NonNull RelativeLayout layout3, @NonNull ImageView image4,
      @NonNull RelativeLayout layout4) {
    this.rootView = rootView;
    this.image1 = image1;
    this.list = list;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.image2 = image2;
    this.image3 = image3;
    this.layout1 = layout1;
    this.layout2 = layout2;
    this.layout3 = layout3;
    this.image4 = image4;
    this.layout4 = layout4;
  }

  @Override
  @NonNull
  public RootRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgramRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgramRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the inflated RootRelativeLayout, which bind
    // requires, and not the parent; the parent only supplies layout params.
    View root = inflater.inflate(2131493100, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgramRewardBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child; id then holds its ID.
    int id;
    missingId: {
      // IDs are checked in ascending numeric order, from 2131297116 for image1 up to 2131299719
      // for layout4.
      id = 2131297116;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = 2131297825;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = 2131298426;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = 2131298606;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = 2131298608;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = 2131298619;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = 2131298961;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      // image3 uses the same ID value, 2131299111, as the icon lookup in
      // DialogGuildWatchwordBinding; each lookup only searches under its own rootView.
      id = 2131299111;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = 2131299607;
      LinearLayout layout1 = ViewBindings.findChildViewById(rootView, id);
      if (layout1 == null) {
        break missingId;
      }

      id = 2131299679;
      LinearLayout layout2 = ViewBindings.findChildViewById(rootView, id);
      if (layout2 == null) {
        break missingId;
      }

      id = 2131299690;
      // The found view must match the declared type; a view of another class under this ID throws
      // ClassCastException at this assignment instead of yielding null.
      RelativeLayout layout3 = ViewBindings.findChildViewById(rootView, id);
      if (layout3 == null) {
        break missingId;
      }

      id = 2131299718;
      ImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = 2131299719;
      RelativeLayout layout4 = ViewBindings.findChildViewById(rootView, id);
      if (layout4 == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the root is not a RootRelativeLayout or a subclass of
      // it.
      return new DialogProgramRewardBinding((RootRelativeLayout) rootView, image1, list, text1,
          text2, text3, text4, image2, image3, layout1, layout2, layout3, image4, layout4);
    }
    // Example: with the first eleven children present and image4 missing, id is 2131299718 here,
    // the message names that resource, and layout4 is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
