/*
 * Hands back the ConstraintLayout stored in the public, reassignable rootView field as this
 * binding's root view via getRoot.
 */
package com.qk.qingka.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ItemHomeVoiceTheaterProgramBinding implements ViewBinding {
  @NonNull
  public ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
