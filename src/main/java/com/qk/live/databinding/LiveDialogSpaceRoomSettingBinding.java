/*
 * Holds the root ConstraintLayout of one inflated layout and nine child views, namely two
 * EditTexts, six TextViews and an ImageView, as final public fields. inflate builds the tree and
 * passes its root to bind. bind finds each child by id and then constructs the object, or throws
 * naming the first id it could not find. Nothing else is stored, and no view is configured here.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.live.R;

public final class LiveDialogSpaceRoomSettingBinding implements ViewBinding {

  /**
   * Must be a ConstraintLayout, because bind casts the root to that type before constructing.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etName;

  @NonNull
  public final TextView tvCommit;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView vClose;

  /**
   * Assigns the references as passed; bind supplies them positionally, so two same-typed arguments
   * in the wrong order would silently swap views.
   */
  public LiveDialogSpaceRoomSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etContent, @NonNull EditText etName, @NonNull TextView tvCommit,
      @NonNull TextView tvContent, @NonNull TextView tvName, @NonNull TextView tvNum,
      @NonNull TextView tvText, @NonNull TextView tvTitle, @NonNull ImageView vClose) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.etName = etName;
    this.tvCommit = tvCommit;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvNum = tvNum;
    this.tvText = tvText;
    this.tvTitle = tvTitle;
    this.vClose = vClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogSpaceRoomSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root carries no container layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogSpaceRoomSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout parameters; attaching happens separately
    // below.
    View root = inflater.inflate(R.layout.live_dialog_space_room_setting, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true. The root is added before bind,
      // so it stays in parent even if bind then throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogSpaceRoomSettingBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Lookup order decides which id is reported. If both et_name and v_close are absent, et_name
      // is named because it is checked earlier.
      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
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

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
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

      id = R.id.v_close;
      ImageView vClose = ViewBindings.findChildViewById(rootView, id);
      if (vClose == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; a root that is not a ConstraintLayout fails
      // at this cast.
      return new LiveDialogSpaceRoomSettingBinding((ConstraintLayout) rootView, etContent, etName,
          tvCommit, tvContent, tvName, tvNum, tvText, tvTitle, vClose);
    }
    // The id that failed is turned into its resource name, so the exception text identifies the
    // view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
