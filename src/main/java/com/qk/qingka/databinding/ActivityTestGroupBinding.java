/*
 * Binds the activity_test_group layout, whose root is a ConstraintLayout holding a Group, six
 * TextViews and a nested ConstraintLayout. inflate builds the tree and calls bind. bind looks up
 * the eight children in declaration order and throws NullPointerException naming the first missing
 * id; otherwise it returns a binding whose final fields hold no null view.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.qingka.R;

public final class ActivityTestGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group: setting its visibility changes the visibility of the views it
   * references in the layout, so code that toggles one of those views directly can be overridden
   * by the group.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final TextView one;

  @NonNull
  public final TextView subscription12;

  @NonNull
  public final TextView subscription3;

  @NonNull
  public final TextView subscriptionAll;

  @NonNull
  public final TextView subscriptionAll2;

  @NonNull
  public final TextView subscriptionTotal;

  /**
   * A second ConstraintLayout, read from id three and separate from rootView.
   */
  @NonNull
  public final ConstraintLayout three;

  public ActivityTestGroupBinding(@NonNull ConstraintLayout rootView, @NonNull Group group,
      @NonNull TextView one, @NonNull TextView subscription12, @NonNull TextView subscription3,
      @NonNull TextView subscriptionAll, @NonNull TextView subscriptionAll2,
      @NonNull TextView subscriptionTotal, @NonNull ConstraintLayout three) {
    this.rootView = rootView;
    this.group = group;
    this.one = one;
    this.subscription12 = subscription12;
    this.subscription3 = subscription3;
    this.subscriptionAll = subscriptionAll;
    this.subscriptionAll2 = subscriptionAll2;
    this.subscriptionTotal = subscriptionTotal;
    this.three = three;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout's own root, which bind then
    // casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_test_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Group is a View subclass, so findChildViewById can return it like any other child.
      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.one;
      TextView one = ViewBindings.findChildViewById(rootView, id);
      if (one == null) {
        break missingId;
      }

      id = R.id.subscription12;
      TextView subscription12 = ViewBindings.findChildViewById(rootView, id);
      if (subscription12 == null) {
        break missingId;
      }

      id = R.id.subscription3;
      TextView subscription3 = ViewBindings.findChildViewById(rootView, id);
      if (subscription3 == null) {
        break missingId;
      }

      // subscriptionAll and subscriptionAll2 come from ids subscription_all and subscription_all2,
      // while subscription12 and subscription3 use ids spelled exactly like the field.
      id = R.id.subscription_all;
      TextView subscriptionAll = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionAll == null) {
        break missingId;
      }

      id = R.id.subscription_all2;
      TextView subscriptionAll2 = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionAll2 == null) {
        break missingId;
      }

      id = R.id.subscription_total;
      TextView subscriptionTotal = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTotal == null) {
        break missingId;
      }

      id = R.id.three;
      ConstraintLayout three = ViewBindings.findChildViewById(rootView, id);
      if (three == null) {
        break missingId;
      }

      // rootView is cast after all lookups, so a wrong root type throws ClassCastException only
      // when every id was found.
      return new ActivityTestGroupBinding((ConstraintLayout) rootView, group, one, subscription12,
          subscription3, subscriptionAll, subscriptionAll2, subscriptionTotal, three);
    }
    // Reached only through a break, with id naming the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
