/*
 * Makes a LiveModeViewEmotion the binding root: getRoot returns the public, reassignable modeView
 * field directly, with no layout inflation.
 */
package com.qk.live.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.qk.live.room.LiveModeViewEmotion;

public final class LiveViewModeEmotionContainerBinding implements ViewBinding {
    @NonNull
    public LiveModeViewEmotion modeView;

    @Override
    @NonNull
    public LiveModeViewEmotion getRoot() {
        return modeView;
    }
}
