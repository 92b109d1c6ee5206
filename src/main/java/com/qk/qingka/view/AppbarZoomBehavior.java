/*
 * Adds pull-to-zoom to an AppBarLayout. When the bar is fully expanded and the user drags down by
 * touch, the header image and any optional overlay views scale up, the toolbar moves down and the
 * bar's bottom extends. Dragging back up consumes the scroll to shrink the zoom, and when the
 * nested scroll stops the views spring back to normal size. initViews re-reads the sizes on every
 * layout pass, while totalDy, topOffset and zoomScale carry the zoom state between scroll events.
 */
package com.qk.qingka.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.qk.qingka.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogUtil;

public class AppbarZoomBehavior extends AppBarLayout.Behavior {
    /**
     * Rebuilt on every layout; the header is always the first entry, followed by whichever
     * optional views exist.
     */
    public List<View> scaleViews = new ArrayList<>();

    public View headerView;
    public View toolbarView;
    public int appBarHeight;  //appbar原始高度
    public int headerHeight;  //背景图原始高度
    public int targetBottom;   //放大后的appbar bottom
    public float zoomScale;    //滑动的缩放比例
    public float totalDy;  //滑动总距离
    public int topOffset = 0;  //toolbar滑动偏移量
    public boolean shouldAnimate;  //是否应该回弹
    public ValueAnimator zoomAnimator; //回弹animation

    public AppbarZoomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void initViews(AppBarLayout layout) {
        layout.setClipChildren(false);
        // Read after the superclass layout; this is the unzoomed bottom that the zoom compares
        // against and restores to.
        appBarHeight = layout.getHeight();
        scaleViews.clear();
        headerView = layout.findViewById(R.id.iv_background);
        scaleViews.add(headerView);

        View extendView = layout.findViewById(R.id.iv_road_view);
        if (extendView != null) {
            scaleViews.add(extendView);
        }
        View urlView = layout.findViewById(R.id.tv_url);
        if (urlView != null) {
            scaleViews.add(urlView);
        }
        toolbarView = layout.findViewById(R.id.toolbar_layout);
        if (headerView != null) {
            headerHeight = headerView.getHeight();
        }
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean handled = super.onLayoutChild(parent, abl, layoutDirection);
        initViews(abl);
        return handled;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Each new gesture re-enables the rebound until a fast fling turns it off.
        shouldAnimate = true;
        return true;    //接受所有滚动事件
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // type 0 is a touch scroll, so fling-driven scrolls never zoom. A negative dy with the bar
        // fully shown grows the zoom without consuming anything.
        if (this.headerView != null && child.getBottom() >= appBarHeight && dy < 0 && type == 0) {
            applyZoomScroll(child, dy);
        } else if (this.headerView != null && child.getBottom() > appBarHeight && dy > 0 && type == 0) {
            consumed[1] = dy;   //消化掉滑动事件
            applyZoomScroll(child, dy);
        } else {
            if (zoomAnimator == null || !zoomAnimator.isRunning()) {    // 只有在回弹动画未执行的时候，才执行AppBarLayout的滚动
                super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
            }
        }
    }

    public final void applyZoomScroll(AppBarLayout child, int dy) {
        // Pulling down adds to totalDy, which is capped at 500, so zoomScale = totalDy/1000 + 1
        // ranges from 1 to 1.5; a totalDy of 200 gives 1.2. totalDy can go negative when scrolling
        // back, but the scale is clamped at 1.
        totalDy -= dy;  //总距离
        totalDy = Math.min(totalDy, 500);
        zoomScale = Math.max(1f, totalDy / 500 / 2 + 1);
        for (View view : scaleViews) {
            view.setScaleX(zoomScale);
            view.setScaleY(zoomScale);
        }
        LogUtil.debugLogging("dy", "" + dy);
        // The toolbar moves by half the drag, so a dy of -30 moves it 15 px down. The check runs
        // before the add, so topOffset can pass 240 by one step.
        if (topOffset <= 240) {
            int offset = (-dy) / 2;
            topOffset += offset;
            ViewCompat.offsetTopAndBottom(toolbarView, offset);
        }
        LogUtil.debugLogging("offest", "" + topOffset);
        /*适时改变appbar高度，防止toolbar位置过高*/
        targetBottom = appBarHeight + (int) (headerHeight / 2 * (zoomScale - 1));
        // With appBarHeight 600, headerHeight 800 and scale 1.2, targetBottom is 600 + 400 × 0.2 =
        // 680; headerHeight/2 uses integer division.
        child.setBottom(targetBottom);
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {  //快速向下滑动时不回弹
        if (velocityY > 100) {
            // Clearing shouldAnimate makes animateRestore snap back at once instead of animating.
            shouldAnimate = false;
        }
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {  //回弹动画
        // The restore runs before the superclass handles the stop.
        animateRestore(child);
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    public final void animateRestore(final AppBarLayout layout) {
        // The toolbar moves back by its whole accumulated offset on every stop, even when nothing
        // zoomed.
        ViewCompat.offsetTopAndBottom(toolbarView, -topOffset);
        topOffset = 0;
        // Only a positive totalDy means a zoom is showing; resetting it here makes the next
        // gesture start from scale 1.
        if (totalDy > 0) {
            totalDy = 0;
            if (shouldAnimate) {
                // Over 220 ms the scale runs from the last zoomScale to 1 while the bottom moves
                // linearly from targetBottom to appBarHeight; at fraction 0.5, going from 680 to
                // 600, it is 640. onNestedPreScroll skips the superclass scroll while this runs.
                zoomAnimator = ValueAnimator.ofFloat(zoomScale, 1f).setDuration(220);
                zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        for (View view : scaleViews) {
                            view.setScaleX(value);
                            view.setScaleY(value);
                        }
                        layout.setBottom((int) (targetBottom - (targetBottom - appBarHeight) * animation.getAnimatedFraction()));
                    }
                });
                zoomAnimator.start();
            } else {
                for (View view : scaleViews) {
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                }
                layout.setBottom(appBarHeight);
            }
        }
    }
}
