/*
 * Plays the player's scale effect with argument 1 on star3View; SecondStageEndListener posts it
 * with a delay of 100 and it reaches the view and player through the back-reference chain.
 */
package unnamed;

public class ShowFirstViewRunnable implements Runnable {

    public final SecondStageEndListener secondStageEndListener;

    public ShowFirstViewRunnable(SecondStageEndListener secondStageEndListener) {
        this.secondStageEndListener = secondStageEndListener;
    }

    @Override
    public void run() {
        EnterAnimationListener enterAnimationListener = secondStageEndListener.firstStageEndListener.enterStartListener.enterSetRunnable.enterListener;
        EnterEffectPlayer.playScaleEffect(enterAnimationListener.player, enterAnimationListener.star3View, 1);
    }

}
