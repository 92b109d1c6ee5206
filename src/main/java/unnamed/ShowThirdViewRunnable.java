/*
 * Plays the player's scale effect with argument 1 on star1View; SecondStageEndListener posts it
 * with a delay of 400 and it reaches the view and player through the back-reference chain.
 */
package unnamed;

public class ShowThirdViewRunnable implements Runnable {

    public final SecondStageEndListener secondStageEndListener;

    public ShowThirdViewRunnable(SecondStageEndListener secondStageEndListener) {
        this.secondStageEndListener = secondStageEndListener;
    }

    @Override
    public void run() {
        EnterAnimationListener enterAnimationListener = secondStageEndListener.firstStageEndListener.enterStartListener.enterSetRunnable.enterListener;
        EnterEffectPlayer.playScaleEffect(enterAnimationListener.player, enterAnimationListener.star1View, 1);
    }

}
