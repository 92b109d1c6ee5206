/*
 * Runs on the UI thread to put a recommended user on MsgDialog's card. A hidden card is filled and
 * made visible at once. A visible card is first faded out, and RecommendFadeInListener then
 * refills it.
 */
package com.qk.qingka.im;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.qk.qingka.bean.UserBean;

import unnamed.LogUtil;

public class RecommendShowTask implements Runnable{

    public final MsgDialog dialog;
    public final UserBean bean;

    public RecommendShowTask(MsgDialog dialog, UserBean bean) {
        this.dialog = dialog;
        this.bean = bean;
    }

    @Override
    public void run() {
        try {
            View root = dialog.binding.recommendItem.getRoot();
            // The visible case never changes visibility; the card stays VISIBLE, and the
            // animations alone make it disappear and reappear.
            if (root.getVisibility() == View.VISIBLE){
                LogUtil.info(dialog.TAG, "onLiveRecommendEvent change");
                AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setDuration(500);
                alphaAnimation.setAnimationListener(new RecommendFadeInListener(this, root));
                root.startAnimation(alphaAnimation);
            }else{
                LogUtil.info(dialog.TAG, "onLiveRecommendEvent show");
                dialog.showRecommendView(bean);
                root.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
