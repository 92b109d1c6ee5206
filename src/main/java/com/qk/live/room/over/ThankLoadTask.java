/*
 * Sends the thank for the tapped viewer through LiveRoomManager and reacts to its boolean result.
 * On success the thank button fades out over 500 ms and the icon plays a frame sequence. After
 * 1800 ms the adapter is refreshed so the row redraws in its thanked state. On failure the uid
 * leaves thankedUids so the button works again.
 */
package com.qk.live.room.over;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;

import com.qk.lib.common.base.BaseActivity;
import com.qk.live.R;

import unnamed.AnimationUtil;
import unnamed.HttpLoadHelper;
import unnamed.LiveRoomManager;

public class ThankLoadTask extends HttpLoadHelper {
    public final ThankClickListener clickListener;

    public ThankLoadTask(ThankClickListener clickListener, BaseActivity activity, boolean loadView, String text) {
        super(activity, loadView, text);
        this.clickListener = clickListener;
    }

    @Override
    public Object loadData() {
        return LiveRoomManager.getInstance().submitAction(clickListener.bean.uid, 18, null, 0L);
    }

    @Override
    public void loadOK(View view, Object o) {
        boolean b = (boolean) o;
        // On failure the uid is removed from thankedUids; bean.uid is a long, so it boxes to Long
        // and remove(Object) deletes by value rather than treating it as an index.
        if (b) { // 感谢成功，播放动画
            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            animation.setDuration(500);
            animation.setInterpolator(new LinearInterpolator());
            animation.setAnimationListener(new AnimationEndListener(this));
            clickListener.thankView.startAnimation(animation);
            // The frame list ends with 0, the same resource id the adapter gives the icon of a
            // thanked row.
            int[] imageRes = new int[]{R.drawable.live_ic_over_thank_1, R.drawable.live_ic_over_thank_2,
                    R.drawable.live_ic_over_thank_3, R.drawable.live_ic_over_thank_4
                    , R.drawable.live_ic_over_thank_5, R.drawable.live_ic_over_thank_6,
                    R.drawable.live_ic_over_thank_7, R.drawable.live_ic_over_thank_8
                    , R.drawable.live_ic_over_thank_9, R.drawable.live_ic_over_thank_10,
                    R.drawable.live_ic_over_thank_11, R.drawable.live_ic_over_thank_12, 0};
            AnimationUtil.playFrames(clickListener.thankIconView, imageRes, 100, 200);
            clickListener.thankIconView.postDelayed(new NotifyRunnable(this), 1800);
        } else {
            // 感谢失败 处理
            clickListener.adapter.thankedUids.remove(clickListener.bean.uid);
        }
    }
}
