/*
 * Wraps the activity_my_wallet layout under a RootLinearLayout root: two text views, four
 * OtherFrontTextView items, eight row containers of mixed LinearLayout and RelativeLayout types,
 * and a divider. inflate builds the tree and hands it to bind. bind looks up fifteen children by
 * id in a fixed sequence and calls the constructor only after every lookup has succeeded. A single
 * missing child stops the whole bind with an exception, so a layout edit that drops or renames one
 * of these ids makes bind throw.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.lib.common.view.OtherFrontTextView;
import com.qk.lib.common.view.RootLinearLayout;
import com.qk.qingka.R;

public final class ActivityMyWalletBinding implements ViewBinding {
  @NonNull
  public final RootLinearLayout rootView;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView pointsText;

  @NonNull
  public final OtherFrontTextView firstItemText;

  @NonNull
  public final OtherFrontTextView secondItemText;

  @NonNull
  public final OtherFrontTextView thirdItemText;

  @NonNull
  public final OtherFrontTextView fourthItemText;

  /**
   * The row containers are not all one type: the first, fourth and fifth rows are LinearLayout and
   * the others are RelativeLayout. The layout must declare those classes for these ids.
   */
  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final RelativeLayout secondRow;

  @NonNull
  public final RelativeLayout thirdRow;

  @NonNull
  public final LinearLayout fourthRow;

  @NonNull
  public final LinearLayout fifthRow;

  @NonNull
  public final RelativeLayout sixthRow;

  @NonNull
  public final RelativeLayout seventhRow;

  /**
   * Typed as plain View, so any widget class placed under this id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout eighthRow;

  /**
   * Receives views that bind has already found. Nothing here checks that the arguments are
   * children of rootView, so direct callers must keep them from the same tree.
   */
  public ActivityMyWalletBinding(@NonNull RootLinearLayout rootView,
      @NonNull TextView balanceText, @NonNull TextView pointsText,
      @NonNull OtherFrontTextView firstItemText, @NonNull OtherFrontTextView secondItemText,
      @NonNull OtherFrontTextView thirdItemText, @NonNull OtherFrontTextView fourthItemText,
      @NonNull LinearLayout firstRow, @NonNull RelativeLayout secondRow,
      @NonNull RelativeLayout thirdRow, @NonNull LinearLayout fourthRow,
      @NonNull LinearLayout fifthRow, @NonNull RelativeLayout sixthRow,
      @NonNull RelativeLayout seventhRow, @NonNull View divider,
      @NonNull RelativeLayout eighthRow) {
    this.rootView = rootView;
    this.balanceText = balanceText;
    this.pointsText = pointsText;
    this.firstItemText = firstItemText;
    this.secondItemText = secondItemText;
    this.thirdItemText = thirdItemText;
    this.fourthItemText = fourthItemText;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.thirdRow = thirdRow;
    this.fourthRow = fourthRow;
    this.fifthRow = fifthRow;
    this.sixthRow = sixthRow;
    this.seventhRow = seventhRow;
    this.divider = divider;
    this.eighthRow = eighthRow;
  }

  @Override
  @NonNull
  public RootLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching below keeps root pointing at the inflated layout itself. With a
    // null parent and attachToParent true, addView would throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_my_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyWalletBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.balance_text;
      // findChildViewById is generic, so the declared variable type causes an implicit cast. If
      // the layout puts a different widget class under balance_text, this line throws
      // ClassCastException instead of returning null.
      TextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.points_text;
      TextView pointsText = ViewBindings.findChildViewById(rootView, id);
      if (pointsText == null) {
        break missingId;
      }

      id = R.id.first_item_text;
      OtherFrontTextView firstItemText = ViewBindings.findChildViewById(rootView, id);
      if (firstItemText == null) {
        break missingId;
      }

      id = R.id.second_item_text;
      OtherFrontTextView secondItemText = ViewBindings.findChildViewById(rootView, id);
      if (secondItemText == null) {
        break missingId;
      }

      id = R.id.third_item_text;
      OtherFrontTextView thirdItemText = ViewBindings.findChildViewById(rootView, id);
      if (thirdItemText == null) {
        break missingId;
      }

      id = R.id.fourth_item_text;
      OtherFrontTextView fourthItemText = ViewBindings.findChildViewById(rootView, id);
      if (fourthItemText == null) {
        break missingId;
      }

      id = R.id.first_row;
      LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }

      id = R.id.second_row;
      RelativeLayout secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }

      id = R.id.third_row;
      RelativeLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }

      id = R.id.fourth_row;
      LinearLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
      if (fourthRow == null) {
        break missingId;
      }

      id = R.id.fifth_row;
      LinearLayout fifthRow = ViewBindings.findChildViewById(rootView, id);
      if (fifthRow == null) {
        break missingId;
      }

      id = R.id.sixth_row;
      RelativeLayout sixthRow = ViewBindings.findChildViewById(rootView, id);
      if (sixthRow == null) {
        break missingId;
      }

      id = R.id.seventh_row;
      RelativeLayout seventhRow = ViewBindings.findChildViewById(rootView, id);
      if (seventhRow == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.eighth_row;
      RelativeLayout eighthRow = ViewBindings.findChildViewById(rootView, id);
      if (eighthRow == null) {
        break missingId;
      }

      // rootView must really be a RootLinearLayout. Any other root class fails this cast even
      // after all fifteen children were found.
      return new ActivityMyWalletBinding((RootLinearLayout) rootView, balanceText, pointsText,
          firstItemText, secondItemText, thirdItemText, fourthItemText, firstRow, secondRow,
          thirdRow, fourthRow, fifthRow, sixthRow, seventhRow, divider, eighthRow);
    }
    // Converts the numeric id into its resource name for the message. For example, if points_text
    // and divider are both absent, the break fires at points_text first, so only points_text is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
