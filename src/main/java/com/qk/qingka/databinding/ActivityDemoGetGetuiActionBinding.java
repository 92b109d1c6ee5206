/*
 * Gives typed access to the nine child views of the activity_demo_get_getui_action layout. inflate
 * creates the layout and hands its root to bind. bind resolves tvClientId, btnSelect, tvSelected,
 * the four EditTexts, btnGenerate and tvUri in that order, and fails on the first absent one. The
 * ids in this layout carry the same camel-case names as the fields.
 */
package com.qk.qingka.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qk.qingka.R;

/**
 * Binding for activity_demo_get_getui_action (生成个推scheme), rooted in a LinearLayout: the
 * push client id, the page picker, one input per scheme field, the generate button and the
 * generated intent URI.
 */
public final class ActivityDemoGetGetuiActionBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind requires it to be a LinearLayout.
   */
  @NonNull
  public LinearLayout rootView;

  @NonNull
  public final TextView tvClientId;

  /**
   * btnSelect and btnGenerate are bound as Button, so a view of another type under these ids makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final Button btnSelect;

  @NonNull
  public final TextView tvSelected;

  /**
   * The four EditText fields etUid, etId, etWeb and etIndex are looked up by ids with the same
   * names.
   */
  @NonNull
  public final EditText etUid;

  @NonNull
  public final EditText etId;

  @NonNull
  public final EditText etWeb;

  @NonNull
  public final EditText etIndex;

  @NonNull
  public final Button btnGenerate;

  @NonNull
  public final TextView tvUri;

  public ActivityDemoGetGetuiActionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvClientId, @NonNull Button btnSelect, @NonNull TextView tvSelected,
      @NonNull EditText etUid, @NonNull EditText etId, @NonNull EditText etWeb,
      @NonNull EditText etIndex, @NonNull Button btnGenerate, @NonNull TextView tvUri) {
    this.rootView = rootView;
    this.tvClientId = tvClientId;
    this.btnSelect = btnSelect;
    this.tvSelected = tvSelected;
    this.etUid = etUid;
    this.etId = etId;
    this.etWeb = etWeb;
    this.etIndex = etIndex;
    this.btnGenerate = btnGenerate;
    this.tvUri = tvUri;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDemoGetGetuiActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDemoGetGetuiActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_demo_get_getui_action, parent, false);
    // Adding the root before bind does not change the lookups, which search below the root itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDemoGetGetuiActionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvClientId;
      TextView tvClientId = ViewBindings.findChildViewById(rootView, id);
      if (tvClientId == null) {
        break missingId;
      }

      id = R.id.btnSelect;
      Button btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.tvSelected;
      TextView tvSelected = ViewBindings.findChildViewById(rootView, id);
      if (tvSelected == null) {
        break missingId;
      }

      id = R.id.etUid;
      EditText etUid = ViewBindings.findChildViewById(rootView, id);
      if (etUid == null) {
        break missingId;
      }

      id = R.id.etId;
      EditText etId = ViewBindings.findChildViewById(rootView, id);
      if (etId == null) {
        break missingId;
      }

      id = R.id.etWeb;
      EditText etWeb = ViewBindings.findChildViewById(rootView, id);
      if (etWeb == null) {
        break missingId;
      }

      id = R.id.etIndex;
      EditText etIndex = ViewBindings.findChildViewById(rootView, id);
      if (etIndex == null) {
        break missingId;
      }

      id = R.id.btnGenerate;
      Button btnGenerate = ViewBindings.findChildViewById(rootView, id);
      if (btnGenerate == null) {
        break missingId;
      }

      id = R.id.tvUri;
      TextView tvUri = ViewBindings.findChildViewById(rootView, id);
      if (tvUri == null) {
        break missingId;
      }

      // Constructor arguments follow the lookup order.
      return new ActivityDemoGetGetuiActionBinding((LinearLayout) rootView, tvClientId, btnSelect,
          tvSelected, etUid, etId, etWeb, etIndex, btnGenerate, tvUri);
    }
    // Reached only by break, with id left at the lookup that returned null; e.g. a layout lacking
    // etWeb reports etWeb after the first five views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
