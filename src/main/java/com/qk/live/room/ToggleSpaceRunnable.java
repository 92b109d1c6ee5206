/*
 * Flips the space's wantMuted flag, updates the call mic to match, and refreshes the seat's mic
 * icon. Room modes 5, 2 and 8 each have their own volume and mic-icon arrays indexed by the seat's
 * index; in any other mode only setCallMic is called.
 */
package com.qk.live.room;

import android.view.View;

import unnamed.UserSession;

public class ToggleSpaceRunnable implements Runnable {
    public final SeatResultCallback resultCallback;

    public ToggleSpaceRunnable(SeatResultCallback seatResultCallback) {
        resultCallback = seatResultCallback;
    }

    @Override
    public void run() {
        // Toggled first, so every check below sees the new value.
        resultCallback.space.wantMuted = !resultCallback.space.wantMuted;
        // When the flag is now true, setCallMic gets false and the seat's volume view for the
        // current mode is stopped.
        if (resultCallback.space.wantMuted) {
            resultCallback.space.setCallMic(false, false);
            if (resultCallback.space.roomInfo.roomMode == 5) {
                resultCallback.space.volumeFive[resultCallback.seat.index].stop();
            } else if (resultCallback.space.roomInfo.roomMode == 2) {
                resultCallback.space.volumeTwo[resultCallback.seat.index].stop();
            } else if (resultCallback.space.roomInfo.roomMode == 8) {
                resultCallback.space.volumeEight[resultCallback.seat.index].stop();
            }
        } else {
            // Turning the flag off only calls setCallMic with true; no volume view is restarted
            // here.
            resultCallback.space.setCallMic(true, false);
        }

        if (resultCallback.space.roomInfo.roomMode == 5) {
            View callMicImage = resultCallback.space.callMicStateFive[resultCallback.seat.index];
            // Holds the new wantMuted value, passed as the third argument.
            boolean wantMicEnabled = resultCallback.space.wantMuted;
            boolean muted = resultCallback.seat.isMute;
            long uid = resultCallback.seat.uid;
            long currentUserId = UserSession.getUid();
            // The last argument is true only when the seat's uid equals UserSession.getUid().
            resultCallback.space.updateMicIcon(callMicImage, null, wantMicEnabled, muted, uid == currentUserId);
        } else if (resultCallback.space.roomInfo.roomMode == 2) {
            View callMicImage = resultCallback.space.callMicStateTwo[resultCallback.seat.index];
            boolean wantMicEnabled = resultCallback.space.wantMuted;
            boolean muted = resultCallback.seat.isMute;
            long uid = resultCallback.seat.uid;
            long currentUserId = UserSession.getUid();

            resultCallback.space.updateMicIcon(callMicImage, null, wantMicEnabled, muted, uid == currentUserId);
        } else if (resultCallback.space.roomInfo.roomMode == 8) {
            View callMicImage = resultCallback.space.callMicStateEight[resultCallback.seat.index];
            boolean wantMicEnabled = resultCallback.space.wantMuted;
            boolean muted = resultCallback.seat.isMute;
            long uid = resultCallback.seat.uid;
            long currentUserId = UserSession.getUid();

            resultCallback.space.updateMicIcon(callMicImage, null, wantMicEnabled, muted, uid == currentUserId);
        }
    }
}
