/*
 * Base activity that gives subclasses a night-mode check and an optional PlayerView docked at the
 * bottom. The player is created only by attachPlayerView; when it exists, onResume resumes it,
 * onPause stops its updates and onDestroy releases it. onResume also reports user activity through
 * ClientReporter.
 */
package com.qk.qingka.main.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qk.lib.common.base.BaseActivity;
import com.qk.qingka.R;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.view.PlayerView;

import unnamed.ClientReporter;
import unnamed.LiveRoomStatus;
import unnamed.ScreenUtil;

public class MyActivity extends BaseActivity {

    public final String tag2 = getClass().getSimpleName();
    /**
     * Lets anonymous listeners in subclasses pass the activity as a context without naming the
     * outer class.
     */
    public MyActivity self = this;

    public PlayerView playerView;


    public boolean nightMode;

    /**
     * nightMode starts false, so the hook first fires on a call that sees
     * LiveRoomStatus.isRestricted() true, and afterwards only on each change.
     */
    public void checkNightMode() {
        if (nightMode != LiveRoomStatus.isRestricted()) {
            nightMode = LiveRoomStatus.isRestricted();
            onNightModeChanged(nightMode);
        }
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onNightModeChanged(boolean nightMode) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        ClientReporter.getInstance().checkUserActive(false);
        if (playerView != null) {
            playerView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.stopUpdates();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            playerView.release();
        }
    }

    /**
     * Does nothing once playerView exists. Treats the second child of the decor view's first child
     * as the content area and docks the player at its bottom: 60dp tall above a tabHeight margin
     * in MainActivity, 70dp tall with no margin elsewhere. If that view is neither a FrameLayout
     * nor a RelativeLayout, the player is created but never added, and later calls skip it.
     */
    public void attachPlayerView() {
        if (playerView == null) {
            playerView = new PlayerView(this);
            ViewGroup decorViewGroup = (ViewGroup) this.getWindow().getDecorView();
            View realContentView = ((ViewGroup) decorViewGroup.getChildAt(0)).getChildAt(1);//找打内容真正展示部分
            if (realContentView instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) realContentView;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        this instanceof MainActivity ? ScreenUtil.dp2px(60) : ScreenUtil.dp2px(70));
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.bottomMargin = this instanceof MainActivity ? (int) self.getResources().getDimension(R.dimen.tabHeight) : 0;//自定义底部模块的高度
                frameLayout.addView(playerView, layoutParams);//playerView出现在tab上方
            } else if (realContentView instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) realContentView;
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        this instanceof MainActivity ? ScreenUtil.dp2px(60) : ScreenUtil.dp2px(70));
                // Together with ALIGN_PARENT_BOTTOM, this pins the player to the parent's bottom
                // edge.
                layoutParams.alignWithParent = true;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.bottomMargin = this instanceof MainActivity ? (int) self.getResources().getDimension(R.dimen.tabHeight) : 0;//自定义底部模块的高度
                relativeLayout.addView(playerView, layoutParams);//playerView出现在tab上方
            }
        }
    }

}
