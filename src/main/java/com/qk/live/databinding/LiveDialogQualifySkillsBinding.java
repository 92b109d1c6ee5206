/*
 * Binds a small dialog layout with a RelativeLayout root to its five child views. The inflate
 * overloads inflate the layout and delegate to bind. bind looks up each child by id in order and
 * throws, naming the first absent id, if any lookup fails.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.live.R;

public final class LiveDialogQualifySkillsBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvSkill1;

  @NonNull
  public final TextView tvSkill2;

  @NonNull
  public final TextView tvTop;

  @NonNull
  public final TextView vCenter;

  /**
   * Typed as a plain View, so any kind of view with the v_close id satisfies the lookup.
   */
  @NonNull
  public final View vClose;

  public LiveDialogQualifySkillsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvSkill1, @NonNull TextView tvSkill2, @NonNull TextView tvTop,
      @NonNull TextView vCenter, @NonNull View vClose) {
    this.rootView = rootView;
    this.tvSkill1 = tvSkill1;
    this.tvSkill2 = tvSkill2;
    this.tvTop = tvTop;
    this.vCenter = vCenter;
    this.vClose = vClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogQualifySkillsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogQualifySkillsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root, and parent, when given, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.live_dialog_qualify_skills, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogQualifySkillsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks out with id holding the missing view's id. For example, if tv_skill_1
    // and tv_skill_2 are found but tv_top is not, the error names tv_top and v_center is never
    // searched.
    missingId: {
      id = R.id.tv_skill_1;
      TextView tvSkill1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSkill1 == null) {
        break missingId;
      }

      id = R.id.tv_skill_2;
      TextView tvSkill2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSkill2 == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      id = R.id.v_center;
      // vCenter is looked up as a TextView, so the layout's v_center view must be a TextView or a
      // subclass, or the assignment throws.
      TextView vCenter = ViewBindings.findChildViewById(rootView, id);
      if (vCenter == null) {
        break missingId;
      }

      id = R.id.v_close;
      View vClose = ViewBindings.findChildViewById(rootView, id);
      if (vClose == null) {
        break missingId;
      }

      // Runs only when all five lookups succeed, and the root must be a RelativeLayout for the
      // cast to pass.
      return new LiveDialogQualifySkillsBinding((RelativeLayout) rootView, tvSkill1, tvSkill2,
          tvTop, vCenter, vClose);
    }
    // Turns the failing id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
