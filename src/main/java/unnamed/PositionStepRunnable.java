/*
 * A posted step that advances an EnterEffectPlayer through its position sequence. It holds the
 * view and the delay and ratio arrays, and when run asks the player to move to index + 1.
 */
package unnamed;

import android.view.View;

/**
 * Moves the view on to the next position of the sequence.
 */
public class PositionStepRunnable implements Runnable {
    public final EnterEffectPlayer player;
    public final View view;
    public final int[] delays;
    public final float[] xRatios;
    public final float[] yRatios;
    public final int index;

    public PositionStepRunnable(EnterEffectPlayer player, View view, int[] delays, float[] xRatios, float[] yRatios, int index) {
        this.player = player;
        this.view = view;
        this.delays = delays;
        this.xRatios = xRatios;
        this.yRatios = yRatios;
        this.index = index;
    }

    @Override
    public void run() {
        // The arrays are passed on unchanged and only the index moves, so the player decides when
        // the sequence ends.
        player.moveToPositions(view, delays, xRatios, yRatios, index + 1);
    }
}
