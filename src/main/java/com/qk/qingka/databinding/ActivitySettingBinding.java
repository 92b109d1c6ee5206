/*
 * Gives typed access to the views of the activity_setting layout, so callers do not repeat id
 * lookups. A caller uses one of the inflate methods, which inflate the layout and hand its root to
 * bind, or calls bind directly on a tree that is already inflated. bind looks up fourteen child
 * views by id in a fixed order and builds the immutable instance only once every one is found. The
 * first id that is not found stops the lookup with a NullPointerException that names that id.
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

import com.qk.lib.common.view.RootLinearLayout;
import com.qk.lib.common.view.SwitchView;
import com.qk.qingka.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * The view getRoot hands back. bind fills it by casting the root it receives, so the layout's
   * top element must be a RootLinearLayout.
   */
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final SwitchView switchOne;

  @NonNull
  public final SwitchView switchTwo;

  @NonNull
  public final SwitchView switchThree;

  @NonNull
  public final SwitchView switchFour;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final LinearLayout layoutTwo;

  @NonNull
  public final SwitchView switchFive;

  @NonNull
  public final SwitchView switchSix;

  @NonNull
  public final LinearLayout layoutThree;

  @NonNull
  public final View dividerView;

  /**
   * Stores the given views without checking them. bind is the path that confirms each one is
   * non-null and found under rootView, so calling this constructor directly skips those checks.
   */
  public ActivitySettingBinding(@NonNull RootLinearLayout rootView, @NonNull SwitchView switchOne,
      @NonNull SwitchView switchTwo, @NonNull SwitchView switchThree,
      @NonNull SwitchView switchFour, @NonNull TextView textOne, @NonNull TextView textTwo,
      @NonNull TextView textThree, @NonNull TextView textFour, @NonNull LinearLayout layoutOne,
      @NonNull LinearLayout layoutTwo, @NonNull SwitchView switchFive,
      @NonNull SwitchView switchSix, @NonNull LinearLayout layoutThree,
      @NonNull View dividerView) {
    this.rootView = rootView;
    this.switchOne = switchOne;
    this.switchTwo = switchTwo;
    this.switchThree = switchThree;
    this.switchFour = switchFour;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.switchFive = switchFive;
    this.switchSix = switchSix;
    this.layoutThree = layoutThree;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false even when attaching. The parent only supplies the root's
    // layout params, and the view is added by hand below. This way bind receives the inflated root
    // rather than the parent, which LayoutInflater would return if it were asked to attach.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the view that was not found.
    int id;
    // A null result from any lookup breaks out past the constructor call to the exception below.
    // Only the first absent id is reported, even if several views are missing.
    missingId: {
      id = R.id.switch_one;
      SwitchView switchOne = ViewBindings.findChildViewById(rootView, id);
      if (switchOne == null) {
        break missingId;
      }

      id = R.id.switch_two;
      SwitchView switchTwo = ViewBindings.findChildViewById(rootView, id);
      if (switchTwo == null) {
        break missingId;
      }

      id = R.id.switch_three;
      SwitchView switchThree = ViewBindings.findChildViewById(rootView, id);
      if (switchThree == null) {
        break missingId;
      }

      id = R.id.switch_four;
      SwitchView switchFour = ViewBindings.findChildViewById(rootView, id);
      if (switchFour == null) {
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

      id = R.id.text_four;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = R.id.layout_one;
      LinearLayout layoutOne = ViewBindings.findChildViewById(rootView, id);
      if (layoutOne == null) {
        break missingId;
      }

      id = R.id.layout_two;
      LinearLayout layoutTwo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTwo == null) {
        break missingId;
      }

      id = R.id.switch_five;
      SwitchView switchFive = ViewBindings.findChildViewById(rootView, id);
      if (switchFive == null) {
        break missingId;
      }

      id = R.id.switch_six;
      SwitchView switchSix = ViewBindings.findChildViewById(rootView, id);
      if (switchSix == null) {
        break missingId;
      }

      id = R.id.layout_three;
      LinearLayout layoutThree = ViewBindings.findChildViewById(rootView, id);
      if (layoutThree == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed root is not a RootLinearLayout, for
      // example when bind is given an inner child instead of the layout's top element.
      return new ActivitySettingBinding((RootLinearLayout) rootView, switchOne, switchTwo,
          switchThree, switchFour, textOne, textTwo, textThree, textFour, layoutOne, layoutTwo,
          switchFive, switchSix, layoutThree, dividerView);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    // For example, the message ends in id/switch_one when the first switch is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
