/*
 * Lets the user drag an activity's whole window down to close it. onTouchEvent is fed touch events
 * and drives everything. On down, it records the start point and decides whether dragging may
 * begin. The first vertical move classifies the gesture, later moves shift the decor view's Y and
 * track speed. On release, it animates the window back to 0 or off the bottom, finishing the
 * activity in the second case. A linked scroll view has its scrolling switched off during a drag
 * from its top and switched back on afterwards. The return value reports whether the gesture is
 * being consumed.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.qk.lib.common.view.MyScrollView;

public class SwipeDismissHandler {

    public Activity activity;
    public MyScrollView scrollView;//与之联动的滑动控件
    public float dragOffset;//界面竖向拖拽的距离
    public float velocity;//界面竖向拖拽的速度,正数表示向下滑
    public boolean intercepted;//消费事件标志
    public int flingThreshold = 50;//达到可以直接finish的速度阈值
    /**
     * Read once when the handler is built, so a later change to ScreenUtil.screenHeight is not
     * seen here.
     */
    public int halfScreenHeight = ScreenUtil.screenHeight/2;//屏幕一半尺寸
    public boolean canDrag;//该事件能否拖拽对界面产生影响
    public boolean decided;//手势方向是否已被解析
    public boolean isVertical;//是否为竖向拖拽
    /**
     * Position and time of the previous move, used to compute velocity between consecutive moves.
     */
    public float lastY;
    public long lastTimeMillis;
    public float startY;
    public float startX;

    /**
     * 传入可滑动的控件，避免出现滑动到一半，向下拖还是向上滑的情况
     */
    public SwipeDismissHandler(Activity act, MyScrollView s) {
        activity = act;
        scrollView = s;
    }

    public boolean onTouchEvent(MotionEvent event) {
        View rootView = activity.getWindow().getDecorView();
        // Raw screen coordinates are used so the readings stay stable while the window itself is
        // being moved.
        float evX = event.getRawX();
        float evY = event.getRawY();
        switch (event.getAction()) {
            // 按住事件发生后执行
            case MotionEvent.ACTION_DOWN:
                dragOffset = 0;
                decided = false;
                if (scrollView != null && isTouchInView(scrollView, (int) evX, (int) evY)) {
                    // A touch inside the linked scroll view can drag the window only when that
                    // view is scrolled to its top; touches anywhere else always can.
                    canDrag = scrollView.getScrollY() == 0;
                } else {
                    canDrag = true;
                }
                startX = evX;
                startY = evY;
                lastY = evY;
                lastTimeMillis = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no vertical change is ignored, which also postpones the direction
                // decision.
                if (evY == startY) {
                    break;
                }
                if (!canDrag) {
                    break;
                }
                if (!decided) {
                    decided = true;
                    float dY = evY - startY;
                    float dX = evX - startX;
                    // Only the first move that changes Y decides the direction. The gesture is
                    // vertical only when it goes down and by more than it goes sideways: dY 30
                    // with dX 10 is vertical, while dY 30 with dX 40, or any upward move, is not.
                    if (dY <= 0 || dY <= Math.abs(dX)) {
                        isVertical = false;
                        if (scrollView != null) {
                            scrollView.setScrollable(true);
                        }
                    } else {
                        isVertical = true;
                        if (scrollView != null && scrollView.getScrollY() == 0) {
                            scrollView.setScrollable(false);
                            // Events are claimed only when the scroll view is at its top; with no
                            // linked scroll view, the window still moves, but intercepted is not
                            // set here.
                            intercepted = true;
                        }
                    }
                } else if (isVertical) {
                    long currentTimeMillis = System.currentTimeMillis();
                    float dy = evY - lastY;
                    long dt = currentTimeMillis - lastTimeMillis;
                    // Pixels per millisecond since the previous move, times 100, with dt floored
                    // at 1 to avoid dividing by zero; for example, 12 px in 8 ms gives 150.
                    velocity = 100 * dy / (dt > 0 ? dt : 1);
                    dragOffset = evY - startY;
                    // Moves above the start point clamp the window at Y 0; duration 0 applies the
                    // change at once.
                    ObjectAnimator.ofFloat(rootView, "Y", dragOffset > 0 ? (int) dragOffset : 0).setDuration(0).start();
                    lastY = evY;
                    lastTimeMillis = currentTimeMillis;
                } else {
                    //非竖向拖拽时允许父控件拦截事件
                    if (scrollView != null) {
                        scrollView.requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                ObjectAnimator oa;
                // A fast last move, at least flingThreshold dp converted to px, closes the window
                // regardless of distance. Otherwise, more than half the screen height closes it,
                // and anything less springs back. Closing slides the window to one screen height
                // plus 50 dp, just past the bottom edge.
                if (velocity >= ScreenUtil.dp2px(flingThreshold)) {
                    oa = ObjectAnimator.ofFloat(rootView, "Y", ScreenUtil.screenHeight + ScreenUtil.dp2px(50.0F)).setDuration(300);
                } else if ((int) dragOffset <= halfScreenHeight) {
                    oa = ObjectAnimator.ofFloat(rootView, "Y", 0).setDuration(300);
                } else {
                    oa = ObjectAnimator.ofFloat(rootView, "Y", ScreenUtil.screenHeight + ScreenUtil.dp2px(50.0F)).setDuration(300);
                }
                oa.setInterpolator(new DecelerateInterpolator());
                oa.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The close test is repeated here so that finish runs only after the
                        // slide-off animation has ended.
                        if (dragOffset > ScreenUtil.screenHeight/2 || velocity >= ScreenUtil.dp2px(flingThreshold)) {
                            activity.finish();
                        }
                        if (scrollView != null) {
                            scrollView.setScrollable(true);
                        }
                        // intercepted is reset only here and on cancel, so it stays true until the
                        // release animation ends.
                        intercepted = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                oa.start();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture snaps the window back at once, without any close check.
                ObjectAnimator.ofFloat(rootView, "Y", 0).setDuration(0).start();
                if (scrollView != null) {
                    scrollView.setScrollable(true);
                }
                intercepted = false;
                break;
            default:
                break;
        }
        return intercepted;
    }


    // 判断触点是否落在控件的显示范围内
    public final boolean isTouchInView(View v, int evX, int evY) {
        // Uses the view's measured size from its on-screen top-left corner, and the edges count as
        // inside; a null view never matches.
        if (v == null) return false;
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0], top = location[1];
        int right = left + v.getMeasuredWidth(), bottom = top + v.getMeasuredHeight();
        if (evY >= top && evY <= bottom && evX >= left && evX <= right) {
            return true;
        } else {
            return false;
        }
    }

}
