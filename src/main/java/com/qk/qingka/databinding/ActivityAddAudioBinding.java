/*
 * Binds the activity_add_audio layout, whose root is a RootFrameLayout, to ten views of mixed
 * types: a SimpleDraweeView, two FrameLayouts, three TextViews, a RelativeLayout, a
 * HorizontalMenuView, a plain View and a MyViewPager. Both inflate methods route the new tree
 * through bind, which finds each id in turn and either returns a filled binding or throws naming
 * the first missing id. The fields are final and set once in the constructor.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.view.HorizontalMenuView;
import com.qk.lib.common.view.MyViewPager;
import com.qk.lib.common.view.RootFrameLayout;
import com.qk.qingka.R;

public final class ActivityAddAudioBinding implements ViewBinding {
  /**
   * bind casts its argument to RootFrameLayout, so binding a view of any other class fails with
   * ClassCastException before the constructor runs.
   */
  @NonNull
  public final RootFrameLayout rootView;

  @NonNull
  public final SimpleDraweeView coverImage;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final FrameLayout secondFrame;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final HorizontalMenuView menuView;

  /**
   * Typed as plain View, so whatever widget carries the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final MyViewPager viewPager;

  public ActivityAddAudioBinding(@NonNull RootFrameLayout rootView,
      @NonNull SimpleDraweeView coverImage, @NonNull FrameLayout frameLayout,
      @NonNull TextView textOne, @NonNull TextView textTwo, @NonNull TextView textThree,
      @NonNull FrameLayout secondFrame, @NonNull RelativeLayout relativeLayout,
      @NonNull HorizontalMenuView menuView, @NonNull View divider,
      @NonNull MyViewPager viewPager) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.frameLayout = frameLayout;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.secondFrame = secondFrame;
    this.relativeLayout = relativeLayout;
    this.menuView = menuView;
    this.divider = divider;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RootFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for its layout params but never attached by the
    // inflater; attaching is the separate addView step.
    View root = inflater.inflate(R.layout.activity_add_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddAudioBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    // findChildViewById is generic, so each typed assignment checks the view's class: if the view
    // under coverImage is not a SimpleDraweeView, a ClassCastException is thrown here instead of
    // the missing-id exception below.
    missingId: {
      id = R.id.coverImage;
      SimpleDraweeView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.text_one;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.text_two;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.text_three;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.second_frame;
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.menuView;
      HorizontalMenuView menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // viewPager is the last lookup, so a missing one is reported only after the other nine are
      // found.
      id = R.id.viewPager;
      MyViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null; the views are passed in field order.
      return new ActivityAddAudioBinding((RootFrameLayout) rootView, coverImage, frameLayout,
          textOne, textTwo, textThree, secondFrame, relativeLayout, menuView, divider, viewPager);
    }
    // id still holds the value from the lookup that failed, because each step assigns id before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
