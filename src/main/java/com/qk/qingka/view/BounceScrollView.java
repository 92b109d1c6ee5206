/*
 * A horizontal scroll view that lets the user drag its first child past either scroll end at a
 * quarter of the finger's movement, then animates it back on release. originalRect saves the
 * child's normal bounds when the first overscroll happens. Its non-empty state also serves as the
 * "displaced" flag. resetContent lays the child back out to those bounds and empties the rect.
 * isMoved makes the first MOVE of a gesture count as zero movement, so lastTouchX is seeded before
 * any shift is applied.
 */
package com.qk.qingka.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

public class BounceScrollView extends HorizontalScrollView {

    private View content;
    private float   lastTouchX;
    /**
     * An empty rect means the child is at its normal position.
     */
    private Rect    originalRect = new Rect();
    private boolean isMoved      = false;

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child is used. With no child, content stays null and onTouchEvent skips
        // the bounce handling.
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    public void scrollContent(int left, float mOriScrollY) {
        scrollTo(left, (int) mOriScrollY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (content != null) {
            handleTouch(event);
        }
        // Normal scrolling still runs for every event; the bounce only adjusts the child's layout
        // on top of it.
        return super.onTouchEvent(event);
    }

    public void handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (isContentMoved()) {
                    resetContent();
                }
                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                int changed = (int) (lastTouchX - x);
                // ACTION_DOWN is not handled, so the first MOVE after an UP or CANCEL yields 0 and
                // only records the position.
                changed = isMoved ? changed : 0;
                lastTouchX = x;
                if (isAtEdge()) {
                    if (originalRect.isEmpty()) {
                        originalRect.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
                    }
                    // The child shifts opposite to the value of changed, by a quarter of it. A 40
                    // px leftward finger move gives changed = 40 and shifts the child 10 px left.
                    // Moves under 4 px shift nothing because of integer division.
                    content.layout(content.getLeft() - changed / 4, content.getTop(), content.getRight() - changed / 4, content.getBottom());
                }
                isMoved = true;
                break;
            default:
                break;
        }
    }

    public void resetContent() {
        // The animation starts at the current displacement and ends at 0, computed before the
        // child is laid back out. Because the layout is restored immediately afterwards, the child
        // appears to glide back from where it was released.
        TranslateAnimation animation = new TranslateAnimation(content.getLeft() - originalRect.left, 0, 0, 0);
        animation.setDuration(200);
        content.startAnimation(animation);

        content.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        originalRect.setEmpty();

    }

    public boolean isContentMoved() {
        return !originalRect.isEmpty();

    }

    public boolean isAtEdge() {
        // offset is the largest scrollX. With content 1000 px wide in a 400 px view, the edges are
        // 0 and 600. If the content is narrower than the view, offset is negative and only 0
        // matches.
        int offset = content.getMeasuredWidth() - getWidth();
        int scrollX = getScrollX();
        return scrollX == 0 || scrollX == offset;

    }
}
