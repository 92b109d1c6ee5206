/*
 * Inflates live_dialog_gift_num and binds its RelativeLayout root plus two children: vOutside from
 * id v_bg and llNum from id v_gift_num. bind checks them in that order and throws, naming the
 * first id it cannot find.
 */
package com.qk.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.live.R;

public final class LiveDialogGiftNumBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View vOutside;

  @NonNull
  public final LinearLayout llNum;

  public LiveDialogGiftNumBinding(@NonNull RelativeLayout rootView, @NonNull View vOutside,
      @NonNull LinearLayout llNum) {
    this.rootView = rootView;
    this.vOutside = vOutside;
    this.llNum = llNum;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDialogGiftNumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDialogGiftNumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params; attaching is done by hand below, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.live_dialog_gift_num, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDialogGiftNumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if v_bg and v_gift_num are both absent, the exception names v_bg.
      View vOutside = ViewBindings.findChildViewById(rootView, R.id.v_bg);
      if (vOutside == null) {
        id = R.id.v_bg;
        break missingId;
      }

      LinearLayout llNum = ViewBindings.findChildViewById(rootView, R.id.v_gift_num);
      if (llNum == null) {
        id = R.id.v_gift_num;
        break missingId;
      }

      // The root cast runs only after both lookups succeed, and it fails with ClassCastException
      // if the root is not a RelativeLayout.
      return new LiveDialogGiftNumBinding((RelativeLayout) rootView, vOutside, llNum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
