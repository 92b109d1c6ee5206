/*
 * Exposes the CardView held in the public cardView field as this binding's root view through
 * getRoot.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class LiveDialogWebRuleBinding implements ViewBinding {
  @NonNull
  public CardView cardView;

  @Override
  @NonNull
  public CardView getRoot() {
    return cardView;
  }
}
