/*
 * Lets a horizontal RecyclerView be pulled past its end to reveal a fixed-width side panel, then
 * springs back. The layout holds the content at full width followed by a 150dp side view, so a
 * positive horizontal scroll offset exposes the panel. As nested-scroll parent it takes drags the
 * list can no longer use and applies them, damped, to its own offset. When the gesture stops it
 * notifies a listener if the panel was pulled at least 55dp, then animates the offset back to
 * zero. The return animator is created when a nested scroll is first accepted, and the pre-scroll
 * and stop callbacks use it afterwards.
 */
package com.qk.qingka.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qk.qingka.R;

import unnamed.LogUtil;
import unnamed.ScreenUtil;

public class StickyNavLayout extends LinearLayout implements  NestedScrollingParent{
    public String tag = StickyNavLayout.class.getSimpleName();
    public Context context;
    public View contentView;
    public OnLeftSlideListener leftSlideListener;
    public int sideWidth = 0;
    public View sideView;
    public int scrollState = 2;
    public ScrollBackAnimator scrollBackAnimator = null;
    public int slideThreshold = 0;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        this.context = context;
    }

    // Dampens the drag distance the further the side view has been pulled out
    public final int damp(int dx){
        int w  = Math.abs(getScrollX());
        // Divides dx by one hundredth of the current offset once that reaches 2, so offsets up to
        // 199px pass drags unchanged; at an offset of 300px the divisor is 3 and a dx of 9 moves
        // only 3px.
        int radio = (int)(w*0.01);
        return radio >= 2?dx / radio: dx;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        sideWidth = ScreenUtil.dp2px(150.0F);
        slideThreshold = ScreenUtil.dp2px(55.0F);
        // The side view is inflated without attaching and then appended after the content with
        // these fixed-width params.
        LayoutParams layoutParams = new LayoutParams(sideWidth,LayoutParams.MATCH_PARENT);
        sideView = LayoutInflater.from(context).inflate(R.layout.layout_stickynav_side,this,false);
        addView(sideView,getChildCount(),layoutParams);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Setting the content to the layout's own width pushes the side view beyond the right
        // edge, where only a positive scroll offset shows it.
        contentView.getLayoutParams().width = getMeasuredWidth();
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // While the panel is open the parent claims the fling, so the list does not fling
        // underneath it.
        return getScrollX() != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        getParent().requestDisallowInterceptTouchEvent(true);
        // The layout scrolls only when the list cannot move further toward its end: moving toward
        // the end opens the panel, and moving back closes it while it is open.
        boolean isSlidingBack = dx < 0 && getScrollX() > 0 && !ViewCompat.canScrollHorizontally(target, 1);
        boolean isSlidingForth = dx > 0 && !ViewCompat.canScrollHorizontally(target, 1);
        if(isSlidingBack || isSlidingForth){
            // A running return animation is paused and then cancelled, so the finger drag takes
            // over from it.
            if(scrollBackAnimator.isStarted()){
                scrollBackAnimator.pause();
            }
            scrollBy(damp(dx), 0);
            // The whole dx is reported as consumed even though damping moved less, so the list
            // gets none of it.
            consumed[0] = dx;
            if (scrollBackAnimator.isPaused()) {
                scrollBackAnimator.cancel();
            }
        }

        // When the list cannot scroll toward its start, any positive offset drops to zero; a
        // negative offset is likewise reset when it cannot scroll toward its end.
        if(dx > 0 && getScrollX() > 0 && !ViewCompat.canScrollHorizontally(target, -1)) {
            scrollTo(0, 0);
        }
        if(dx < 0 && getScrollX() < 0 && !ViewCompat.canScrollHorizontally(target, 1)) {
            scrollTo(0, 0);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        LogUtil.debugLogging(tag,"onNestedScrollAccepted");
        if(scrollBackAnimator == null){
            scrollBackAnimator = new ScrollBackAnimator();
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Only RecyclerView targets start a nested scroll here, so other children never reach the
        // callbacks that use the animator.
        return target instanceof RecyclerView;
    }

    @Override
    public void onStopNestedScroll(View target) {
        LogUtil.debugLogging(tag,"onStopNestedScroll:"+getScrollX());
        if(getScrollX() != 0){
            // The listener fires only for pulls of at least 55dp, checked before the return
            // animation starts.
            if (leftSlideListener != null && getScrollX() >= slideThreshold) {
                leftSlideListener.onLeftSlide();
            }
            scrollBackAnimator.animateBack(target, (float) getScrollX());
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll passes through here, including scrollBy from the drag; an x outside 0 to
        // sideWidth becomes 0, so the offset snaps back to rest instead of stopping at an edge.
        if(x < 0 || x>sideWidth){
            x = 0;
        }
        super.scrollTo(x, y);
    }

    public void setOnLeftSlideListener(OnLeftSlideListener leftSlideListener) {
        this.leftSlideListener = leftSlideListener;
    }

    public  interface OnLeftSlideListener{
        void onLeftSlide();
    }

    public class ScrollBackAnimator extends ValueAnimator{
        public View target;

        public ScrollBackAnimator(){
            setup();
        }

        public final void setup() {
            setInterpolator(new DecelerateInterpolator());
            // The offset eases back to zero over 260ms, slowing toward the end.
            setDuration(260);
            addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                }
            });
            addUpdateListener(new AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (float) getAnimatedValue();
                    // Each frame applies the animated offset, then repeats the zero-reset checks
                    // against the stored target.
                    StickyNavLayout.this.scrollTo((int)v,0);
                    if(getScrollX() > 0 && !target.canScrollHorizontally(-1)) StickyNavLayout.this.scrollTo(0,0);
                    if(getScrollX() < 0 && !target.canScrollHorizontally(1)) StickyNavLayout.this.scrollTo(0,0);
                }
            });
        }

        public final void animateBack(View target, float startValue){
            // Animates from the current offset down to 0, and keeps the target so update frames
            // can check whether it can scroll.
            this.setFloatValues(startValue,0);
            this.target = target;
            this.start();
        }
    }

}
