/*
 * Binds the activity_msg_push layout: a RootLinearLayout root, two seek bars, three text views and
 * a SwitchView, all required. The inflate overloads feed the new tree to bind. bind looks each
 * view up in order and throws on the first absent ID, so a returned instance always has every
 * field set. The constructor copies its arguments into fields named differently from the IDs.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.RootLinearLayout;
import com.qk.lib.common.view.SwitchView;
import com.qk.qingka.R;

public final class ActivityMsgPushBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout root;

  /**
   * Filled from R.id.seek_bar_no_disturb1; seekBarSecond comes from seek_bar_no_disturb2.
   */
  @NonNull
  public final SeekBar seekBarFirst;

  @NonNull
  public final SeekBar seekBarSecond;

  /**
   * textFirst, textSecond and textThird come from text_guild_message, text_guild_notice_tp and
   * text_guild_notice_fp, in that order.
   */
  @NonNull
  public final TextView textFirst;

  @NonNull
  public final TextView textSecond;

  @NonNull
  public final TextView textThird;

  /**
   * Filled from R.id.switch_view.
   */
  @NonNull
  public final SwitchView switchToggle;

  /**
   * Argument order must match the ID order used in bind; the two SeekBar and three TextView
   * parameters can be swapped without a compile error.
   */
  public ActivityMsgPushBinding(@NonNull RootLinearLayout root,
      @NonNull SeekBar seekBarNoDisturb1, @NonNull SeekBar seekBarNoDisturb2,
      @NonNull TextView textGuildMessage, @NonNull TextView textGuildNoticeTp,
      @NonNull TextView textGuildNoticeFp, @NonNull SwitchView switchView) {
    this.root = root;
    this.seekBarFirst = seekBarNoDisturb1;
    this.seekBarSecond = seekBarNoDisturb2;
    this.textFirst = textGuildMessage;
    this.textSecond = textGuildNoticeTp;
    this.textThird = textGuildNoticeFp;
    this.switchToggle = switchView;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityMsgPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMsgPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params, so bind always receives the layout's
    // root view.
    View root = inflater.inflate(R.layout.activity_msg_push, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMsgPushBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Setting id ahead of each lookup means that, when switch_view is the only ID absent, the
    // exception names switch_view.
    missingId: {
      id = R.id.seek_bar_no_disturb1;
      SeekBar seekBarNoDisturb1 = ViewBindings.findChildViewById(rootView, id);
      if (seekBarNoDisturb1 == null) {
        break missingId;
      }

      id = R.id.seek_bar_no_disturb2;
      SeekBar seekBarNoDisturb2 = ViewBindings.findChildViewById(rootView, id);
      if (seekBarNoDisturb2 == null) {
        break missingId;
      }

      id = R.id.text_guild_message;
      TextView textGuildMessage = ViewBindings.findChildViewById(rootView, id);
      if (textGuildMessage == null) {
        break missingId;
      }

      id = R.id.text_guild_notice_tp;
      TextView textGuildNoticeTp = ViewBindings.findChildViewById(rootView, id);
      if (textGuildNoticeTp == null) {
        break missingId;
      }

      id = R.id.text_guild_notice_fp;
      TextView textGuildNoticeFp = ViewBindings.findChildViewById(rootView, id);
      if (textGuildNoticeFp == null) {
        break missingId;
      }

      id = R.id.switch_view;
      SwitchView switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      // The cast requires the top view to be a RootLinearLayout, or ClassCastException is thrown.
      return new ActivityMsgPushBinding((RootLinearLayout) rootView, seekBarNoDisturb1,
          seekBarNoDisturb2, textGuildMessage, textGuildNoticeTp, textGuildNoticeFp, switchView);
    }
    // Resolves the ID to its resource name so the thrown message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
