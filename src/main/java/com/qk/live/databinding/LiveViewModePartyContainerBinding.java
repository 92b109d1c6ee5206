/*
 * The view sits in a public, non-final modeView field. No inflation or lookup happens here, so
 * getRoot reflects whatever was last assigned.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.live.room.LiveModeViewParty;

/** {@link #getRoot()} → {@link LiveModeViewParty} 视图本身。 */
public final class LiveViewModePartyContainerBinding implements ViewBinding {
    @NonNull
    public LiveModeViewParty modeView;

    @Override
    @NonNull
    public LiveModeViewParty getRoot() {
        return modeView;
    }
}
