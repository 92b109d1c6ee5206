/*
 * Handles the parachute descent that PlaneStageListener builds and ParachuteShowTask starts. When
 * the descent starts, it sets the hero and parachute drawables and shows the parachute. When it
 * ends, the parachute fades out while dropping 50 dp, and HeroFadeInListener is attached to
 * continue.
 */
package unnamed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.qk.live.R;

/**
 * 降落伞动画监听器
 */
public class ParachuteAnimationListener implements Animation.AnimationListener {
    public final PlaneStageListener planeStage;

    public ParachuteAnimationListener(PlaneStageListener planeStageListener) {
        this.planeStage = planeStageListener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        AnimationSet parachuteSet = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        // The Y move is converted with ScreenUtil.dp2px, so the 50 dp drop is the same physical
        // distance on any screen density.
        TranslateAnimation translate = new TranslateAnimation(0, 0, 0, ScreenUtil.dp2px(50f));
        parachuteSet.addAnimation(alpha);
        parachuteSet.addAnimation(translate);
        parachuteSet.setDuration(500);
        parachuteSet.setInterpolator(new LinearInterpolator());
        parachuteSet.setAnimationListener(new HeroFadeInListener(this));
        // Only the parachute view gets this fade; the hero keeps its drawable, so the hero stays
        // visible as the parachute goes.
        planeStage.landing.parachute.startAnimation(parachuteSet);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Drawables are set here at start, not when the task is queued, so they appear just as the
        // descent becomes visible.
        ImageUtil.setBackgroundOrClear(
                planeStage.landing.hero, 
                R.drawable.live_ic_enter_effect_300_hero_0);
        ImageUtil.setBackgroundOrClear(
                planeStage.landing.parachute, 
                R.drawable.live_ic_enter_effect_300_parachute);
        planeStage.landing.parachute.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
