/*
 * Returns a public, reassignable CardView field as the ViewBinding root; this class looks up and
 * holds no child views.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class LiveDialogPartyHeatBinding implements ViewBinding {
  @NonNull
  public CardView rootView;

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
