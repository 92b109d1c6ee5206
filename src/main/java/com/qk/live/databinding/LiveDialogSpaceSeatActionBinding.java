/*
 * Binds one inflated layout whose root is a LinearLayout. It exposes twenty-seven child views as
 * final public fields: eight numbered TextViews, eight numbered LinearLayouts, seven numbered
 * plain Views, two more TextViews, an ImageView and a RelativeLayout. inflate inflates the layout
 * and hands the root to bind, which looks up every child by id in a fixed order and only then
 * calls the constructor. If any id is absent it throws, naming the first one missing, so a
 * constructed instance has every field set. No listeners, text or visibility are set here.
 */
package com.qk.live.databinding;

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

import com.qk.live.R;

public final class LiveDialogSpaceSeatActionBinding implements ViewBinding {

  /**
   * bind casts the root to this type, so the layout's top element must be a LinearLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  /**
   * The numbered fields run from one to eight for tvApply and vApply, but only to seven for vLine.
   * Each number is its own id looked up separately, so another entry needs a new field, a
   * constructor parameter, an assignment and a lookup.
   */
  @NonNull
  public final TextView tvApply1;

  @NonNull
  public final TextView tvApply2;

  @NonNull
  public final TextView tvApply3;

  @NonNull
  public final TextView tvApply4;

  @NonNull
  public final TextView tvApply5;

  @NonNull
  public final TextView tvApply6;

  @NonNull
  public final TextView tvApply7;

  @NonNull
  public final TextView tvApply8;

  @NonNull
  public final TextView tvSeat;

  @NonNull
  public final LinearLayout vApply1;

  @NonNull
  public final LinearLayout vApply2;

  @NonNull
  public final LinearLayout vApply3;

  @NonNull
  public final LinearLayout vApply4;

  @NonNull
  public final LinearLayout vApply5;

  @NonNull
  public final LinearLayout vApply6;

  @NonNull
  public final LinearLayout vApply7;

  @NonNull
  public final LinearLayout vApply8;

  /**
   * Despite the v prefix it shares with the container fields, this is a TextView; the lookup of
   * v_cancel in bind must find a TextView or subclass.
   */
  @NonNull
  public final TextView vCancel;

  @NonNull
  public final ImageView vClose;

  /**
   * vLine1 to vLine7 are typed only as View, so anything beyond View methods needs a cast by the
   * caller.
   */
  @NonNull
  public final View vLine1;

  @NonNull
  public final View vLine2;

  @NonNull
  public final View vLine3;

  @NonNull
  public final View vLine4;

  @NonNull
  public final View vLine5;

  @NonNull
  public final View vLine6;

  @NonNull
  public final View vLine7;

  @NonNull
  public final RelativeLayout vMenuApply;

  /**
   * Twenty-eight parameters in field order. bind passes them positionally, and many share a type,
   * so reordering either list would silently swap views, for instance tvApply2 with tvApply3, with
   * no compile error.
   */
  public LiveDialogSpaceSeatActionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvApply1, @NonNull TextView tvApply2, @NonNull TextView tvApply3,
      @NonNull TextView tvApply4, @NonNull TextView tvApply5, @NonNull TextView tvApply6,
      @NonNull TextView tvApply7, @NonNull TextView tvApply8, @NonNull TextView tvSeat,
      @NonNull LinearLayout vApply1, @NonNull LinearLayout vApply2, @NonNull LinearLayout vApply3,
      @NonNull LinearLayout vApply4, @NonNull LinearLayout vApply5, @NonNull LinearLayout vApply6,
      @NonNull LinearLayout vApply7, @NonNull LinearLayout vApply8, @NonNull TextView vCancel,
      @NonNull ImageView vClose, @NonNull View vLine1, @NonNull View vLine2, @NonNull View vLine3,
      @NonNull View vLine4, @NonNull View vLine5, @NonNull View vLine6, @NonNull View vLine7,
      @NonNull RelativeLayout vMenuApply) {
    this.rootView = rootView;
    this.tvApply1 = tvApply1;
    this.tvApply2 = tvApply2;
    this.tvApply3 = tvApply3;
    this.tvApply4 = tvApply4;
    this.tvApply5 = tvApply5;
    this.tvApply6 = tvApply6;
    this.tvApply7 = tvApply7;
    this.tvApply8 = tvApply8;
    this.tvSeat = tvSeat;
    this.vApply1 = vApply1;
    this.vApply2 = vApply2;
    this.vApply3 = vApply3;
    this.vApply4 = vApply4;
    this.vApply5 = vApply5;
    this.vApply6 = vApply6;
    this.vApply7 = vApply7;
    this.vApply8 = vApply8;
    this.vCancel = vCancel;
    this.vClose = vClose;
    this.vLine1 = vLine1;
    this.vLine2 = vLine2;
    this.vLine3 = vLine3;
    this.vLine4 = vLine4;
    this.vLine5 = vLine5;
    this.vLine6 = vLine6;
    this.vLine7 = vLine7;
    this.vMenuApply = vMenuApply;
  }

  /**
   * Returns the stored root typed as LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogSpaceSeatActionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root has no container layout parameters and is left unattached
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogSpaceSeatActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is supplied only for layout parameter generation; the attach decision follows
    // below.
    View root = inflater.inflate(R.layout.live_dialog_space_seat_action, parent, false);
    // addView is called on parent directly, so attachToParent true with a null parent throws
    // NullPointerException. Because it runs before bind, a later bind failure leaves root already
    // attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any tree whose root is a LinearLayout and whose descendants carry all twenty-seven
   * ids; views outside that list are ignored.
   */
  @NonNull
  public static LiveDialogSpaceSeatActionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Order matters for the report. If both v_line_3 and v_menu_apply are absent, the message
    // names v_line_3, because the lines are checked before v_menu_apply.
    missingId: {
      id = R.id.tv_apply_1;
      // The found view is cast to TextView on assignment, so a matching id on another view class
      // throws ClassCastException rather than reaching the missing-id path.
      TextView tvApply1 = ViewBindings.findChildViewById(rootView, id);
      if (tvApply1 == null) {
        break missingId;
      }

      id = R.id.tv_apply_2;
      TextView tvApply2 = ViewBindings.findChildViewById(rootView, id);
      if (tvApply2 == null) {
        break missingId;
      }

      id = R.id.tv_apply_3;
      TextView tvApply3 = ViewBindings.findChildViewById(rootView, id);
      if (tvApply3 == null) {
        break missingId;
      }

      id = R.id.tv_apply_4;
      TextView tvApply4 = ViewBindings.findChildViewById(rootView, id);
      if (tvApply4 == null) {
        break missingId;
      }

      id = R.id.tv_apply_5;
      TextView tvApply5 = ViewBindings.findChildViewById(rootView, id);
      if (tvApply5 == null) {
        break missingId;
      }

      id = R.id.tv_apply_6;
      TextView tvApply6 = ViewBindings.findChildViewById(rootView, id);
      if (tvApply6 == null) {
        break missingId;
      }

      id = R.id.tv_apply_7;
      TextView tvApply7 = ViewBindings.findChildViewById(rootView, id);
      if (tvApply7 == null) {
        break missingId;
      }

      id = R.id.tv_apply_8;
      TextView tvApply8 = ViewBindings.findChildViewById(rootView, id);
      if (tvApply8 == null) {
        break missingId;
      }

      id = R.id.tv_seat;
      TextView tvSeat = ViewBindings.findChildViewById(rootView, id);
      if (tvSeat == null) {
        break missingId;
      }

      id = R.id.v_apply_1;
      LinearLayout vApply1 = ViewBindings.findChildViewById(rootView, id);
      if (vApply1 == null) {
        break missingId;
      }

      id = R.id.v_apply_2;
      LinearLayout vApply2 = ViewBindings.findChildViewById(rootView, id);
      if (vApply2 == null) {
        break missingId;
      }

      id = R.id.v_apply_3;
      LinearLayout vApply3 = ViewBindings.findChildViewById(rootView, id);
      if (vApply3 == null) {
        break missingId;
      }

      id = R.id.v_apply_4;
      LinearLayout vApply4 = ViewBindings.findChildViewById(rootView, id);
      if (vApply4 == null) {
        break missingId;
      }

      id = R.id.v_apply_5;
      LinearLayout vApply5 = ViewBindings.findChildViewById(rootView, id);
      if (vApply5 == null) {
        break missingId;
      }

      id = R.id.v_apply_6;
      LinearLayout vApply6 = ViewBindings.findChildViewById(rootView, id);
      if (vApply6 == null) {
        break missingId;
      }

      id = R.id.v_apply_7;
      LinearLayout vApply7 = ViewBindings.findChildViewById(rootView, id);
      if (vApply7 == null) {
        break missingId;
      }

      id = R.id.v_apply_8;
      LinearLayout vApply8 = ViewBindings.findChildViewById(rootView, id);
      if (vApply8 == null) {
        break missingId;
      }

      id = R.id.v_cancel;
      TextView vCancel = ViewBindings.findChildViewById(rootView, id);
      if (vCancel == null) {
        break missingId;
      }

      id = R.id.v_close;
      ImageView vClose = ViewBindings.findChildViewById(rootView, id);
      if (vClose == null) {
        break missingId;
      }

      id = R.id.v_line_1;
      View vLine1 = ViewBindings.findChildViewById(rootView, id);
      if (vLine1 == null) {
        break missingId;
      }

      id = R.id.v_line_2;
      View vLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vLine2 == null) {
        break missingId;
      }

      id = R.id.v_line_3;
      View vLine3 = ViewBindings.findChildViewById(rootView, id);
      if (vLine3 == null) {
        break missingId;
      }

      id = R.id.v_line_4;
      View vLine4 = ViewBindings.findChildViewById(rootView, id);
      if (vLine4 == null) {
        break missingId;
      }

      id = R.id.v_line_5;
      View vLine5 = ViewBindings.findChildViewById(rootView, id);
      if (vLine5 == null) {
        break missingId;
      }

      id = R.id.v_line_6;
      View vLine6 = ViewBindings.findChildViewById(rootView, id);
      if (vLine6 == null) {
        break missingId;
      }

      id = R.id.v_line_7;
      View vLine7 = ViewBindings.findChildViewById(rootView, id);
      if (vLine7 == null) {
        break missingId;
      }

      id = R.id.v_menu_apply;
      RelativeLayout vMenuApply = ViewBindings.findChildViewById(rootView, id);
      if (vMenuApply == null) {
        break missingId;
      }

      // Runs only when all twenty-seven lookups returned views; a root of another type fails at
      // this LinearLayout cast.
      return new LiveDialogSpaceSeatActionBinding((LinearLayout) rootView, tvApply1, tvApply2,
          tvApply3, tvApply4, tvApply5, tvApply6, tvApply7, tvApply8, tvSeat, vApply1, vApply2,
          vApply3, vApply4, vApply5, vApply6, vApply7, vApply8, vCancel, vClose, vLine1, vLine2,
          vLine3, vLine4, vLine5, vLine6, vLine7, vMenuApply);
    }
    // id holds the last value tried, which is the one that failed, and getResourceName converts it
    // into a readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps every caller from seeing an instance with unset
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
