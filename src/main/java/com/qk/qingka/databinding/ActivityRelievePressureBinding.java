/*
 * Binds a layout whose root is a DrawerLayout to sixteen required children: a constraint Group,
 * seven image views, a SimpleDraweeView, a frame layout, an OtherFrontTextView, a TextView, two
 * plain views, a BetterGesturesRecyclerView and a RecyclerView. inflate creates the tree from the
 * layout resource and defers to bind. bind casts the root first, then looks up each child by id in
 * turn, and stops at the first absent one with an exception naming its resource. The root appears
 * in the binding twice, as rootView and as drawerLayout.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.lib.common.view.BetterGesturesRecyclerView;
import com.qk.lib.common.view.OtherFrontTextView;

public final class ActivityRelievePressureBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the cast root for both arguments.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * A ConstraintLayout Group, a helper view used to change the visibility of the views it
   * references all together.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final SimpleDraweeView simpleDraweeView;

  @NonNull
  public final ImageView thirdImageView;

  @NonNull
  public final ImageView fourthImageView;

  @NonNull
  public final ImageView fifthImageView;

  @NonNull
  public final ImageView sixthImageView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final OtherFrontTextView otherFrontTextView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView seventhImageView;

  @NonNull
  public final View firstView;

  @NonNull
  public final View secondView;

  @NonNull
  public final BetterGesturesRecyclerView betterGesturesRecyclerView;

  @NonNull
  public final RecyclerView recyclerView;

  public ActivityRelievePressureBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull Group group, @NonNull ImageView firstImageView,
      @NonNull ImageView secondImageView, @NonNull SimpleDraweeView simpleDraweeView,
      @NonNull ImageView thirdImageView, @NonNull ImageView fourthImageView,
      @NonNull ImageView fifthImageView, @NonNull ImageView sixthImageView,
      @NonNull FrameLayout frameLayout, @NonNull OtherFrontTextView otherFrontTextView,
      @NonNull TextView textView, @NonNull ImageView seventhImageView, @NonNull View firstView,
      @NonNull View secondView,
      @NonNull BetterGesturesRecyclerView betterGesturesRecyclerView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.group = group;
    this.firstImageView = firstImageView;
    this.secondImageView = secondImageView;
    this.simpleDraweeView = simpleDraweeView;
    this.thirdImageView = thirdImageView;
    this.fourthImageView = fourthImageView;
    this.fifthImageView = fifthImageView;
    this.sixthImageView = sixthImageView;
    this.frameLayout = frameLayout;
    this.otherFrontTextView = otherFrontTextView;
    this.textView = textView;
    this.seventhImageView = seventhImageView;
    this.firstView = firstView;
    this.secondView = secondView;
    this.betterGesturesRecyclerView = betterGesturesRecyclerView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRelievePressureBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout parameters are generated for the root and it is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRelievePressureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView, so parent, when given, only influences the root's layout
    // parameters; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(2131492957, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRelievePressureBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Unlike the other files, the root is cast before any child is searched, so a root that is
      // not a DrawerLayout throws ClassCastException before any id check.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // id is updated ahead of each lookup so the exception below reports the first child that was
      // missing. With the Group found but the first image view absent, id is 2131296813.
      id = 2131296674;
      Group group = ViewBindings.findChildViewById(rootView, 2131296674);
      if (group == null) {
        break missingId;
      }

      id = 2131296813;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, 2131296813);
      if (firstImageView == null) {
        break missingId;
      }

      id = 2131297017;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, 2131297017);
      if (secondImageView == null) {
        break missingId;
      }

      id = 2131297058;
      SimpleDraweeView simpleDraweeView = ViewBindings.findChildViewById(rootView, 2131297058);
      if (simpleDraweeView == null) {
        break missingId;
      }

      id = 2131297060;
      ImageView thirdImageView = ViewBindings.findChildViewById(rootView, 2131297060);
      if (thirdImageView == null) {
        break missingId;
      }

      id = 2131297061;
      ImageView fourthImageView = ViewBindings.findChildViewById(rootView, 2131297061);
      if (fourthImageView == null) {
        break missingId;
      }

      id = 2131297108;
      ImageView fifthImageView = ViewBindings.findChildViewById(rootView, 2131297108);
      if (fifthImageView == null) {
        break missingId;
      }

      id = 2131297307;
      ImageView sixthImageView = ViewBindings.findChildViewById(rootView, 2131297307);
      if (sixthImageView == null) {
        break missingId;
      }

      // This lookup uses the named resource constant rather than a literal, but it is handled the
      // same way as every other child.
      id = R.id.right;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, R.id.right);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131298166;
      // The generic lookup result is cast to the declared variable type, so a view of a different
      // class under this id throws ClassCastException instead of breaking out.
      OtherFrontTextView otherFrontTextView = ViewBindings.findChildViewById(rootView, 2131298166);
      if (otherFrontTextView == null) {
        break missingId;
      }

      id = 2131298406;
      TextView textView = ViewBindings.findChildViewById(rootView, 2131298406);
      if (textView == null) {
        break missingId;
      }

      id = 2131299401;
      ImageView seventhImageView = ViewBindings.findChildViewById(rootView, 2131299401);
      if (seventhImageView == null) {
        break missingId;
      }

      id = 2131299440;
      View firstView = ViewBindings.findChildViewById(rootView, 2131299440);
      if (firstView == null) {
        break missingId;
      }

      id = 2131299450;
      View secondView = ViewBindings.findChildViewById(rootView, 2131299450);
      if (secondView == null) {
        break missingId;
      }

      id = 2131300072;
      BetterGesturesRecyclerView betterGesturesRecyclerView =
          ViewBindings.findChildViewById(rootView, 2131300072);
      if (betterGesturesRecyclerView == null) {
        break missingId;
      }

      id = 2131300077;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, 2131300077);
      if (recyclerView == null) {
        break missingId;
      }

      // Both rootView and drawerLayout receive the same root view; this second cast cannot fail
      // because the cast above already succeeded.
      return new ActivityRelievePressureBinding((DrawerLayout) rootView, drawerLayout, group,
          firstImageView, secondImageView, simpleDraweeView, thirdImageView, fourthImageView,
          fifthImageView, sixthImageView, frameLayout, otherFrontTextView, textView, seventhImageView,
          firstView, secondView, betterGesturesRecyclerView, recyclerView);
    }
    // If the id has no entry name, getResourceName throws Resources.NotFoundException in place of
    // the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
