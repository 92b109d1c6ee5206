/*
 * Wraps one inflated layout, exposing its root ConstraintLayout and twenty-three child views as
 * final public fields so callers reach widgets without repeated id lookups. An instance comes from
 * inflate, which builds the tree and hands its root to bind, or from bind called directly on a
 * tree that already exists. bind resolves every child by id and calls the constructor only after
 * all of them are found; otherwise it throws. The class holds no other state and sets no text,
 * listeners or visibility itself.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.SwitchView;
import com.qk.live.R;

public final class LiveDialogSpaceRoomModeBinding implements ViewBinding {

  /**
   * bind casts the root it is given to this type, so the layout's top element must be a
   * ConstraintLayout or the cast throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Each child field is final and set once by the constructor, so after bind succeeds none of them
   * is null and call sites need no null checks.
   */
  @NonNull
  public final EditText etPwd;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPassTitle;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout vBasePassword;

  @NonNull
  public final View vBg1;

  @NonNull
  public final View vBg2;

  @NonNull
  public final View vBg3;

  @NonNull
  public final View vBg4;

  @NonNull
  public final ImageView vClose;

  @NonNull
  public final RelativeLayout vMode2;

  @NonNull
  public final RelativeLayout vMode5;

  @NonNull
  public final RelativeLayout vMode8;

  @NonNull
  public final LinearLayout vModeChange;

  @NonNull
  public final ImageView vModeChange2;

  @NonNull
  public final ImageView vModeChange5;

  @NonNull
  public final ImageView vModeChange8;

  @NonNull
  public final LinearLayout vPassword;

  /**
   * Typed as the project's SwitchView, so the element under v_set_pws must be that class or a
   * subclass; a different view class fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final SwitchView vSetPws;

  /**
   * Stores the references as given, with no lookup or check of its own. Only bind guarantees that
   * they all came from the same root.
   */
  public LiveDialogSpaceRoomModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etPwd, @NonNull TextView tvCommit, @NonNull TextView tvContent,
      @NonNull TextView tvDetail, @NonNull TextView tvName, @NonNull TextView tvPassTitle,
      @NonNull TextView tvText, @NonNull TextView tvTitle,
      @NonNull ConstraintLayout vBasePassword, @NonNull View vBg1, @NonNull View vBg2,
      @NonNull View vBg3, @NonNull View vBg4, @NonNull ImageView vClose,
      @NonNull RelativeLayout vMode2, @NonNull RelativeLayout vMode5,
      @NonNull RelativeLayout vMode8, @NonNull LinearLayout vModeChange,
      @NonNull ImageView vModeChange2, @NonNull ImageView vModeChange5,
      @NonNull ImageView vModeChange8, @NonNull LinearLayout vPassword,
      @NonNull SwitchView vSetPws) {
    this.rootView = rootView;
    this.etPwd = etPwd;
    this.tvCommit = tvCommit;
    this.tvContent = tvContent;
    this.tvDetail = tvDetail;
    this.tvName = tvName;
    this.tvPassTitle = tvPassTitle;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
    this.vBasePassword = vBasePassword;
    this.vBg1 = vBg1;
    this.vBg2 = vBg2;
    this.vBg3 = vBg3;
    this.vBg4 = vBg4;
    this.vClose = vClose;
    this.vMode2 = vMode2;
    this.vMode5 = vMode5;
    this.vMode8 = vMode8;
    this.vModeChange = vModeChange;
    this.vModeChange2 = vModeChange2;
    this.vModeChange5 = vModeChange5;
    this.vModeChange8 = vModeChange8;
    this.vPassword = vPassword;
    this.vSetPws = vSetPws;
  }

  /**
   * Returns the exact object stored at construction, typed as ConstraintLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is supplied, so the root gets no layout parameters from a container and stays
   * unattached until the caller adds it somewhere.
   */
  @NonNull
  public static LiveDialogSpaceRoomModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static LiveDialogSpaceRoomModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent produce layout parameters for
    // root, while the attach step is left to the lines below.
    View root = inflater.inflate(R.layout.live_dialog_space_room_mode, parent, false);
    if (attachToParent) {
      // The root is added before bind runs, so if bind then throws for a missing child, root stays
      // inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree, not only one from inflate. rootView must be a ConstraintLayout and
   * must contain all twenty-three ids among its descendants.
   */
  @NonNull
  public static LiveDialogSpaceRoomModeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Lookups run in a fixed order, so when several views are missing only the first is reported.
    // For example, if both et_pwd and v_close are absent, the message names et_pwd.
    missingId: {
      id = R.id.et_pwd;
      // The search covers the views below rootView. The result is cast to the declared type on
      // assignment, so a view with the right id but the wrong class throws ClassCastException
      // instead of breaking out.
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.tv_commit;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);
      if (tvCommit == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_pass_title;
      TextView tvPassTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPassTitle == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_base_password;
      ConstraintLayout vBasePassword = ViewBindings.findChildViewById(rootView, id);
      if (vBasePassword == null) {
        break missingId;
      }

      id = R.id.v_bg_1;
      View vBg1 = ViewBindings.findChildViewById(rootView, id);
      if (vBg1 == null) {
        break missingId;
      }

      id = R.id.v_bg_2;
      View vBg2 = ViewBindings.findChildViewById(rootView, id);
      if (vBg2 == null) {
        break missingId;
      }

      id = R.id.v_bg_3;
      View vBg3 = ViewBindings.findChildViewById(rootView, id);
      if (vBg3 == null) {
        break missingId;
      }

      id = R.id.v_bg_4;
      View vBg4 = ViewBindings.findChildViewById(rootView, id);
      if (vBg4 == null) {
        break missingId;
      }

      id = R.id.v_close;
      ImageView vClose = ViewBindings.findChildViewById(rootView, id);
      if (vClose == null) {
        break missingId;
      }

      id = R.id.v_mode2;
      RelativeLayout vMode2 = ViewBindings.findChildViewById(rootView, id);
      if (vMode2 == null) {
        break missingId;
      }

      id = R.id.v_mode5;
      RelativeLayout vMode5 = ViewBindings.findChildViewById(rootView, id);
      if (vMode5 == null) {
        break missingId;
      }

      id = R.id.v_mode8;
      RelativeLayout vMode8 = ViewBindings.findChildViewById(rootView, id);
      if (vMode8 == null) {
        break missingId;
      }

      id = R.id.v_mode_change;
      LinearLayout vModeChange = ViewBindings.findChildViewById(rootView, id);
      if (vModeChange == null) {
        break missingId;
      }

      id = R.id.v_mode_change2;
      ImageView vModeChange2 = ViewBindings.findChildViewById(rootView, id);
      if (vModeChange2 == null) {
        break missingId;
      }

      id = R.id.v_mode_change5;
      ImageView vModeChange5 = ViewBindings.findChildViewById(rootView, id);
      if (vModeChange5 == null) {
        break missingId;
      }

      id = R.id.v_mode_change8;
      ImageView vModeChange8 = ViewBindings.findChildViewById(rootView, id);
      if (vModeChange8 == null) {
        break missingId;
      }

      id = R.id.v_password;
      LinearLayout vPassword = ViewBindings.findChildViewById(rootView, id);
      if (vPassword == null) {
        break missingId;
      }

      id = R.id.v_set_pws;
      SwitchView vSetPws = ViewBindings.findChildViewById(rootView, id);
      if (vSetPws == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; the cast on rootView is where a
      // non-ConstraintLayout root fails.
      return new LiveDialogSpaceRoomModeBinding((ConstraintLayout) rootView, etPwd, tvCommit,
          tvContent, tvDetail, tvName, tvPassTitle, tvText, tvTitle, vBasePassword, vBg1, vBg2,
          vBg3, vBg4, vClose, vMode2, vMode5, vMode8, vModeChange, vModeChange2, vModeChange5,
          vModeChange8, vPassword, vSetPws);
    }
    // id still holds the value that failed. getResourceName turns that number into its
    // package:type/name form, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means no caller ever receives a partly bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
