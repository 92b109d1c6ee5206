/*
 * Swipe row container with four children: a right menu, the content, a left menu and a delete
 * view. Content moves only through ViewDragHelper.smoothSlideViewTo, because tryCaptureView
 * refuses touch capture; computeScroll advances each slide frame and the position callback carries
 * the left menu and delete view along. Slides target 0 (normal), leftMenuWidth (edit, left menu
 * shown) or a negative offset that exposes the right menu. Each slide method notifies a
 * DragStateListener, which EditAdapter uses to track the row whose right menu is open.
 */
package com.qk.qingka.view.editmode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.RecyclerView;

public class EditLayout extends FrameLayout {
    public View rightMenu;
    public View deleteView;
    public View content;
    public View leftMenu;
    /**
     * Cached in onSizeChanged and read by onLayout and the slide methods; they are 0 until the
     * first size change.
     */
    public int width, height;
    public int rightMenuWidth;
    public int leftMenuWidth;
    public int deleteViewWidth;

    public EditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * With tryCaptureView returning false, a user drag never moves a child; only smoothSlideViewTo
     * moves the content.
     */
    public ViewDragHelper dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            return false;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The left menu and delete view move by the content's dx, so the left menu stays
            // attached to the content's left edge.
            if (changedView == content) {
                leftMenu.offsetLeftAndRight(dx);
                deleteView.offsetLeftAndRight(dx);

            }
            invalidate();

            // On reaching the edit position, content is re-laid to end at width instead of
            // overhanging, and the delete view is pinned right and shown. Example: width 1000,
            // leftMenuWidth 120 → content 120..1000.
            if (left == leftMenuWidth) {
                content.layout(leftMenuWidth, 0, width, height);
                deleteView.layout(width - deleteViewWidth, 0, width, height);
                deleteView.setVisibility(VISIBLE);
            }
        }
    });

    @Override
    public void computeScroll() {
        invalidate();
        super.computeScroll();
        // continueSettling(true) advances the current slide one step; while it returns true
        // another frame is posted, so the animation keeps running.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void closeMenu() {
        // The listener is notified before the slide. Content is then pinned to a known start, open
        // or its current left, so the slide back to 0 begins from exact bounds.
        if (dragStateListener != null)
            dragStateListener.onSlideCancel(this);
        // From the edit position, content is widened back to full width,
        // leftMenuWidth..leftMenuWidth+width, because onLayout and the edit-position callback lay
        // it narrower.
        if (content.getLeft() > 0) {
            content.layout(leftMenuWidth, 0, leftMenuWidth + width, height);
            leftMenu.layout(0, 0, leftMenuWidth, height);
        } else {
            // Example: width 1000, content left -180 → content at -180..820, with the left menu
            // ending at -180.
            int left = content.getLeft();
            content.layout(left, 0, left + width, height);
            leftMenu.layout(left - leftMenuWidth, 0, left, height);
        }
        deleteView.setVisibility(INVISIBLE);
        dragHelper.smoothSlideViewTo(content, 0, 0);
        invalidate();
    }

    /**
     * onSlideEnd fires before the slide and clears the adapter's currentLayout if it is this row;
     * content then slides to leftMenuWidth, from 0 or from a right-menu offset.
     */
    public void openMenu() {
        if (dragStateListener != null)
            dragStateListener.onSlideEnd(this);
        dragHelper.smoothSlideViewTo(content, leftMenuWidth, 0);
        invalidate();
    }

    public void openRightMenu() {
        // Acts only when the content sits exactly at the edit position. Example: rightMenuWidth
        // 300, leftMenuWidth 120 → slide to -180, exposing the right menu.
        if (this.content.getLeft() == leftMenuWidth) {
            if (dragStateListener != null)
                dragStateListener.onSlideStart(this);
            int offset = -(rightMenuWidth - leftMenuWidth);
            dragHelper.smoothSlideViewTo(this.content, offset, 0);
            invalidate();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The inflated child order is fixed: index 0 right menu, 1 content, 2 left menu, 3 delete
        // view; with fewer children the later fields get null.
        rightMenu = getChildAt(0);
        content = getChildAt(1);
        leftMenu = getChildAt(2);
        deleteView = getChildAt(3);

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // super.onLayout runs first; these calls then replace FrameLayout's placement using the
        // cached sizes.
        rightMenu.layout(width - rightMenuWidth, 0, width, height);
        deleteView.layout(width - deleteViewWidth, 0, width, height);
        // editMode takes effect only here: edit puts the left menu at 0 and narrows the content,
        // otherwise the left menu sits just off the left edge.
        if (editMode) {
            content.layout(leftMenuWidth, 0, width, height);
            leftMenu.layout(0, 0, leftMenuWidth, height);
            deleteView.setVisibility(VISIBLE);
        } else {
            content.layout(0, 0, width, height);
            leftMenu.layout(-leftMenuWidth, 0, 0, height);
            deleteView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Menu widths come from the children's last measure pass.
        rightMenuWidth = rightMenu.getMeasuredWidth();
        leftMenuWidth = leftMenu.getMeasuredWidth();
        deleteViewWidth = deleteView.getMeasuredWidth();
    }

    /**
     * Read only by onLayout; EditAdapter sets it on each bind and on mode switches.
     */
    public boolean editMode;

    public void setEdit(boolean edit) {
        this.editMode = edit;
    }

    public void setOnDragStateChangeListener(DragStateListener dragStateChangeListener) {
        this.dragStateListener = dragStateChangeListener;
    }

    /**
     * A single listener; EditAdapter installs a new one on every bind, replacing the previous one.
     */
    public DragStateListener dragStateListener;

    /**
     * 滑动状态监听interface
     */
    public interface DragStateListener {
        /**
         * 打开菜单
         * 开始动画
         */
        void onSlideStart(EditLayout layout);

        /**
         * 取消滑动
         * 取消动画
         */
        void onSlideCancel(EditLayout layout);

        /**
         * 关闭菜单
         * 结束动画
         */
        void onSlideEnd(EditLayout layout);

    }

    /**
     * Implemented by EditRecyclerView: startDrag begins an ItemTouchHelper drag, and move swaps
     * two items in the adapter's data.
     */
    public interface ItemMoveListener {
        void startDrag(RecyclerView.ViewHolder holder);

        void move(int fromPosition, int toPosition);
    }
}
