/*
 * Exposes a LinearLayout held in a public field as the root view the ViewBinding interface
 * requires.
 */
package com.qk.live.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewFirstUserBinding implements ViewBinding {
  /**
   * Root view
  */
  @NonNull
  public LinearLayout rootLayout;


  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the field as currently assigned, since nothing here creates or inflates the layout.
    return rootLayout;
  }

}
