/*
 * Plays the player's scale effect with argument 1 on star4View; SecondStageEndListener posts it
 * with a delay of 300 and it reaches the view and player through the back-reference chain.
 */
package unnamed;

public class ShowSecondViewRunnable implements Runnable {

    public final SecondStageEndListener secondStageEndListener;

    public ShowSecondViewRunnable(SecondStageEndListener secondStageEndListener) {
        this.secondStageEndListener = secondStageEndListener;
    }

    @Override
    public void run() {
        EnterAnimationListener enterAnimationListener = secondStageEndListener.firstStageEndListener.enterStartListener.enterSetRunnable.enterListener;
        EnterEffectPlayer.playScaleEffect(enterAnimationListener.player, enterAnimationListener.star4View, 1);
    }

}
