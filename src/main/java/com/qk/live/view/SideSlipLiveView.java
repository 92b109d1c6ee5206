/*
 * A side panel that normally rests with only a handle strip showing at the right screen edge. It
 * can be dragged horizontally or animated fully onto the screen. The panel follows the finger's
 * raw x changes but never goes further left than fully on screen. On release, it hides if the
 * finger is right of snapThreshold and shows otherwise. showing records the result and
 * openListener is told on each snap.
 */
package com.qk.live.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import unnamed.ScreenUtil;

public class SideSlipLiveView extends LinearLayout {
    public int panelWidth;
    public int handleWidth;
    public int lastX;
    public boolean moved;
    public boolean showing;
    public int hiddenX;
    public OpenListener openListener;


    public SideSlipLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSizes();
    }

    public SideSlipLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
    }

    /**
     * snapThreshold is static, so every instance shares it, and each initSizes call overwrites it.
     * It is the screen width minus half the panel width. For example, 1080 minus 676/2 gives 742.
     */
    public static int snapThreshold;

    public final void initSizes(){
        showing = false;
        panelWidth = ScreenUtil.dp2px(338.0F);
        handleWidth = ScreenUtil.dp2px(38.0F);
        // hiddenX leaves handleWidth visible. For example, 1080 minus 76 gives 1004.
        hiddenX = ScreenUtil.screenWidth - handleWidth;
        snapThreshold = ScreenUtil.screenWidth - panelWidth/2;

    }

    /**
     * Animates from the current x to hiddenX over 400 ms, clears showing and calls onShown.
     */
    public void slideIn(){
        showing = false;
        if(null != openListener){
            openListener.onShown();
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(),( float)hiddenX);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(400);
        animator.start();

    }

    public boolean isShowing(){
        return showing;
    }

    public void slideOut(){
        showing = true;
        if(null != openListener){
            openListener.onHidden();
        }

        // xBy moves by the gap to screenWidth - width, so the panel ends with its right edge at
        // the screen edge. onHidden is called first.
        animate().setInterpolator(new DecelerateInterpolator())
                .setDuration(400)
                .xBy(ScreenUtil.screenWidth - getWidth() - getX())
                .start();
    }

    /**
     * Updates hiddenX but not snapThreshold, which keeps the value set in initSizes.
     */
    public void setSizes(int view, int handle){
        this.panelWidth = view;
        this.handleWidth = handle;
        hiddenX = ScreenUtil.screenWidth - handleWidth;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();

        switch (event.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_DOWN:
                moved = false;
                lastX = rawX;
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;

                int dx = rawX - lastX;
                // distance is just |dx|. A zero move leaves moved false.
                int distance = (int) Math.sqrt(dx * dx);
                if(distance == 0){
                    moved = false;
                }else{
                    float l = this.getX() + dx;
                    // Only the leftward limit is applied during a drag. The right side has no
                    // limit.
                    if(l < ScreenUtil.screenWidth - (float) getWidth()){
                        l = ScreenUtil.screenWidth - (float) getWidth();
                    }
                    this.setX(l);
                    lastX = rawX;
                }


                break;
            case MotionEvent.ACTION_UP:
                if(moved){
                    this.setPressed(false);
                }

                // Which way the panel snaps depends on where the finger is released, not on which
                // way it moved.
                if(rawX>= SideSlipLiveView.snapThreshold){
                    slideIn();
                }else{
                    slideOut();
                }
                break;
        }

        // After a drag, moved is still true at UP, so the event is consumed. Otherwise
        // LinearLayout's own handling decides.
        if(moved || super.onTouchEvent(event)){
            return true;
        }
        return false;
    }

    public void setOpenBack(OpenListener listener){
        openListener = listener;
    }

    public void setShowing(boolean show){
        showing = show;
    }

    public interface OpenListener{
        void onShown();
        void onHidden();

    }
}
