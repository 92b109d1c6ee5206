/*
 * A vertical wheel picker that draws the rows around the center one, scaled and faded by distance,
 * between two divider lines. selectedIndex holds the committed item and scrollOffset holds the
 * live pixel offset. updateScrollPosition turns the offset into whole rows in indexOffset.
 * snapToItem rounds to the nearest row, commits it to selectedIndex, and zeroes all offsets. Drags
 * set the offset directly. Fast releases, taps in the top or bottom third, and scrollToIndex all
 * run through the Scroller, which computeScroll reads each frame. In loop mode, indexes wrap
 * around the list; otherwise they clamp at its ends.
 */
package com.qk.qingka.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.qk.qingka.R;

import java.util.ArrayList;
import java.util.List;

public class EasyPickerView extends View {

    public EasyPickerView(Context context) {
        this(context, null);
    }

    public EasyPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attributes are read by position in the styleable array. The defaults are 16dp text,
        // black, 20dp spacing, center scale 2, alpha step 0.4, looping on, and 3 visible rows.
        TypedArray mTypedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EasyPickerView,
                defStyleAttr, 0);

        textSize = mTypedArray.getDimensionPixelSize(6, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, getResources().getDisplayMetrics()));
        textColor = mTypedArray.getColor(2, 0xFF000000);
        itemSpacing = mTypedArray.getDimensionPixelSize(5, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20F, getResources().getDisplayMetrics()));
        selectedScale = mTypedArray.getFloat(3, 2F);
        alphaStep = mTypedArray.getFloat(4, 0.4F);
        loop = mTypedArray.getBoolean(1, true);
        visibleCount = mTypedArray.getInteger(0, 3);

        mTypedArray.recycle();

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);

        // The metrics are taken at the unscaled text size. onMeasure uses them for the row height,
        // so row height ignores the center row's scale.
        fontMetrics = textPaint.getFontMetrics();

        scroller = new Scroller(context);
        // These are the system thresholds for when a release counts as a fling, the fling speed
        // cap, and the distance before a move counts as a drag.
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.grey_light));
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    private float adjustOffset;//缓慢滚动到中点或列表两端时的偏移量
    private float scrollOffset;//当前滚动的偏移量
    private float flingBaseOffset;//开始惯性滚动时的基准偏移量
    /**
     * This is the Y of the touch down that each MOVE measures from. updateScrollPosition shifts it
     * when a non-looping list hits an end.
     */
    private float downY;

    private boolean loop;//是否循环滚动
    private int                   selectedIndex; // 中间选中item的数据索引位置
    private int                   indexOffset;   // 选中item相对中点的偏移item数
    private List<String>          dataList       = new ArrayList<>();
    private int                   textSize;
    private int                   textColor;
    private int                   itemTextHeight;
    private int                   itemSpacing;
    private TextPaint             textPaint;
    private Paint.FontMetrics     fontMetrics;
    private float                 selectedScale;
    private float                 alphaStep;
    private Scroller              scroller;
    private VelocityTracker       velocityTracker;
    private int                   minFlingVelocity;
    private int                   maxFlingVelocity;
    private int                   touchSlop;
    private boolean               dragging       = false;
    private PickerScrollListener  listener;
    private float                 maxTextWidth;
    private int                   visibleCount;
    private int                   measuredWidth;
    private int                   contentHeight;
    private Paint                 linePaint      = new Paint();

    /**
     * Both values are set in onMeasure from the measured size.
     */
    private int                centerX;
    private int                centerY;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // When the width is not exact, it fits the widest string at the center scale plus padding.
        // For example, 100 px text at scale 2 needs 200 px plus padding.
        measuredWidth = (int) (maxTextWidth * selectedScale + getPaddingLeft() + getPaddingRight());
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : measuredWidth;

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        itemTextHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        // For example, 3 rows with a 20 px text height and 20 px spacing give 3 × 20 + 3 × 20 =
        // 120 px.
        contentHeight = itemTextHeight * visibleCount + itemSpacing * visibleCount;
        int measuredHeight = heightMode == MeasureSpec.EXACTLY ? heightSize : contentHeight + getPaddingTop() +
                getPaddingBottom();

        centerX = width / 2;
        centerY = measuredHeight / 2;

        setMeasuredDimension(width, measuredHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Asks parents not to intercept, so vertical drags stay with the picker even inside
        // scrolling containers.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is added to the tracker before handling, so the velocity read on UP includes
        // the final movement.
        trackVelocity(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching during a fling stops it and settles on the nearest row first, so the
                // new gesture starts from a committed selectedIndex with zero offsets.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    snapToItem();
                }
                downY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                // The offset is the total distance since the touch down, not a per-event delta.
                scrollOffset = event.getY() - downY;

                // Once the touch slop is exceeded, dragging stays true until UP, so later small
                // moves still scroll.
                if (dragging || Math.abs(scrollOffset) > touchSlop) {
                    dragging = true;
                    updateScrollPosition();
                }
                break;

            case MotionEvent.ACTION_UP:
                int velocity = getScrollYVelocity();
                // The release speed is cut to two thirds. For example, 3000 px/s becomes 2000.
                velocity = velocity * 2 / 3;
                if (Math.abs(velocity) > minFlingVelocity) {
                    flingBaseOffset = scrollOffset;
                    // The fling starts from y 0 with practically no bounds. computeScroll adds
                    // getCurrY to flingBaseOffset, which holds the offset at release, so the
                    // motion continues from where the finger left.
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                    invalidate();
                } else {
                    snapToItem();
                }

                // a tap in the upper or lower third moves one item
                if (!dragging) {
                    // downY is compared with contentHeight, not the view height. With
                    // contentHeight 120, a tap above 40 steps back one item and a tap below 80
                    // steps forward one.
                    if (downY < contentHeight / 3) {
                        scrollByCount(-1);
                    } else if (downY > contentHeight * 2 / 3) {
                        scrollByCount(1);
                    }
                }

                dragging = false;
                recycleVelocityTracker();
                break;

            default:
        }
        // Returning true consumes the whole gesture, so MOVE and UP keep arriving.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (dataList != null && dataList.size() > 0) {

            float height = getHeight() - getPaddingTop() - getPaddingBottom();
            // The divider band is a fixed 45dp, centered in the padded height. Each line is inset
            // by a third of itemSpacing.
            float lineHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, getResources()
                    .getDisplayMetrics());
            float top = (height - lineHeight) / 2;
            float firstLine = top + itemSpacing / 3;
            float secondLine = top + lineHeight - itemSpacing / 3;
            canvas.drawLine(0, firstLine, getWidth(), firstLine, linePaint);
            canvas.drawLine(0, secondLine, getWidth(), secondLine, linePaint);

            int itemCount = dataList.size();
            float itemHeight = itemTextHeight + itemSpacing;
            // Rows from -halfVisible to +halfVisible are drawn. With visibleCount 3, that is rows
            // -1, 0 and 1.
            int halfVisible = visibleCount / 2;

            for (int i = -halfVisible; i <= halfVisible; i++) {
                // Row i shows the committed index, minus the rows scrolled so far, plus its
                // position from center.
                int curIndex = selectedIndex - indexOffset + i;

                if (loop) {
                    if (curIndex < 0) {
                        curIndex = curIndex + 1;
                        // This wraps negatives into range. For example, with 5 items, -1 becomes
                        // 0, then 0 % 5 + 4 = 4, the last item.
                        curIndex = curIndex % dataList.size() + dataList.size() - 1;
                    } else if (curIndex > dataList.size() - 1) {
                        // For example, 7 with 5 items becomes 2.
                        curIndex = curIndex % dataList.size();
                    }
                }

                // Without looping, rows past either end are left blank.
                if (curIndex >= 0 && curIndex < itemCount) {
                    if (i != 0) {
                        textPaint.setColor(getResources().getColor(R.color.grey_text_color));
                    } else {
                        textPaint.setColor(textColor);
                    }
                    // Scale and alpha fall linearly with distance. With scale 2, alpha step 0.4
                    // and 3 visible rows, the center is at 2 and 1.0. Rows ±1 get 2 - 1/1.5 ≈ 1.33
                    // and 1 - 0.4/1.5 ≈ 0.73, which gives alpha 187.
                    float scale = selectedScale - Math.abs(i) * (selectedScale - 1) / (visibleCount / 2F);
                    float alpha = 1f - Math.abs(i) * alphaStep / (visibleCount / 2F);

                    textPaint.setTextSize(textSize * scale);
                    textPaint.setAlpha((int) (alpha * 255));

                    Paint.FontMetrics metrics = textPaint.getFontMetrics();
                    // Whole rows are already in indexOffset, so only the remainder moves the rows.
                    // For example, with 40 px rows and an offset of 95, indexOffset is 2 and every
                    // row shifts 15 px.
                    float baseline = centerY + i * itemHeight + scrollOffset % itemHeight;

                    String text = dataList.get(curIndex);
                    float textWidth = textPaint.measureText(text);
                    // Text is centered horizontally, and subtracting half of ascent plus descent
                    // centers it vertically on the computed line.
                    canvas.drawText(text, centerX - textWidth / 2, baseline - (metrics.ascent + metrics
                            .descent) / 2, textPaint);
                }

            }

        }
    }

    @Override
    public void computeScroll() {
        // This runs each frame while the Scroller is active. updateScrollPosition posts an
        // invalidate, which brings the next frame. The frame on which the Scroller reports
        // finished snaps to a row instead.
        if (scroller.computeScrollOffset()) {
            scrollOffset = flingBaseOffset + scroller.getCurrY();
            if (!scroller.isFinished()) {
                updateScrollPosition();
            } else {
                snapToItem();
            }
        }
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();

        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private int getScrollYVelocity() {
        // The 1000 unit gives pixels per second, capped at the maximum fling velocity.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        return (int) velocityTracker.getYVelocity();
    }

    private void updateScrollPosition() {

        if (dataList == null)
            return;

        // The offset is converted to whole rows, truncated toward zero. A positive offset, from
        // dragging down, moves toward lower indexes.
        int temp = (int) (scrollOffset / (itemTextHeight + itemSpacing));

        if (!loop) {
            int newSelected = selectedIndex - temp;
            if (newSelected >= 0 && newSelected < dataList.size()) {

                // The listener hears only about row changes, not every pixel. The position passed
                // is the current row, wrapped or clamped.
                if (indexOffset != temp) {
                    indexOffset = temp;
                    if (listener != null) {
                        listener.onScrolling(wrapIndex(-indexOffset));
                    }
                }

                postInvalidate();
            } else {
                // At an end of a non-looping list, the offset is folded into downY and the nearest
                // row is committed. Later moves then measure from this point, and the list stays
                // on the end item.
                downY += scrollOffset;
                snapToItem();
            }
        } else {

            if (indexOffset != temp) {
                indexOffset = temp;

                if (listener != null)
                    listener.onScrolling(wrapIndex(-indexOffset));
            }

            postInvalidate();
        }

    }

    private void snapToItem() {

        int baseline = itemTextHeight + itemSpacing;

        // Rounds to the nearest row. With 40 px rows, an offset of 95 leaves 15, which keeps
        // indexOffset. An offset of 105 leaves 25, which exceeds 20, so indexOffset goes up by
        // one. An offset of -105 leaves -25, so it goes down by one.
        if (scrollOffset % baseline > 0.5f * baseline) {
            indexOffset += 1;
        } else if (scrollOffset % baseline < -0.5f * baseline) {
            indexOffset -= 1;
        }

        selectedIndex = wrapIndex(-indexOffset);

        adjustOffset = (indexOffset) * baseline - scrollOffset;
        scrollOffset += adjustOffset;

        if (listener != null)
            listener.onSelected(selectedIndex);

        // Once selectedIndex holds the position, all offsets return to zero, which the drawing and
        // the next scroll both rely on.
        resetScroll();
        postInvalidate();
    }

    private int wrapIndex(int offset) {

        int index = selectedIndex + offset;

        // In loop mode with items, the result wraps, using the same arithmetic as onDraw.
        // Otherwise it clamps to the ends; with an empty list the clamp can give -1.
        if (loop && !dataList.isEmpty()) {

            if (index < 0) {
                index = index + 1;
                index = index % dataList.size() + dataList.size() - 1;
            } else if (index > dataList.size() - 1) {
                index = index % dataList.size();
            }

        } else {
            if (index < 0) {
                index = 0;

            } else if (index > dataList.size() - 1) {
                index = dataList.size() - 1;

            }

        }

        return index;
    }

    private void resetScroll() {
        scrollOffset = 0;
        flingBaseOffset = 0;
        indexOffset = 0;
        adjustOffset = 0;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;

        // A null or empty list keeps the previous selectedIndex, and onDraw then draws nothing.
        if (this.dataList != null && this.dataList.size() > 0) {

            float curTextWidth;
            int size = this.dataList.size();

            for (int i = 0; i < size; i++) {
                curTextWidth = textPaint.measureText(this.dataList.get(i));
                if (curTextWidth > maxTextWidth) {
                    maxTextWidth = curTextWidth;
                }
            }

            selectedIndex = 0;
        }
        // A relayout is needed because the measured width depends on the widest string.
        requestLayout();
        invalidate();
    }

    public List<String> getDataList() {
        return dataList;
    }

    /**
     * Returns the committed index minus the rows scrolled so far, without wrapping or clamping.
     */
    public int getCurIndex() {
        return selectedIndex - indexOffset;
    }

    public void scrollToIndex(int targetIndex) {

        // Out-of-range targets and the current item are ignored.
        if (targetIndex < 0 || targetIndex >= dataList.size() || selectedIndex == targetIndex)
            return;

        if (!scroller.isFinished())
            scroller.forceFinished(true);

        // Snapping first commits selectedIndex and zeroes flingBaseOffset, so computeScroll's base
        // plus getCurrY equals the scrolled distance.
        snapToItem();

        int scrollLen = 0;

        int baseline = itemTextHeight + itemSpacing;
        if (!loop) {
            scrollLen = (selectedIndex - targetIndex) * baseline;
        } else {

            // in loop mode scroll the shorter way round
            int indexInterval = selectedIndex - targetIndex;

            if (indexInterval > 0) {

                // Takes the shorter way round the loop; a positive length lowers the index. For
                // example, with 10 items, selected 1 and target 8, the interval is 7 and the other
                // way is 3. That gives +3 rows, which passes 0 and 9 and lands on 8.
                if (Math.abs(indexInterval) * baseline < (dataList.size() - Math.abs(indexInterval)) * baseline) {
                    scrollLen = Math.abs(indexInterval) * baseline;
                } else {
                    scrollLen = -((dataList.size() - Math.abs(indexInterval)) * baseline);
                }

            } else {

                if (Math.abs(indexInterval) * baseline < (dataList.size() - Math.abs(indexInterval)) * baseline) {
                    scrollLen = -(Math.abs(indexInterval) * baseline);
                } else {
                    scrollLen = (dataList.size() - Math.abs(indexInterval)) * baseline;
                }

            }
        }

        // Animates over 500 ms. computeScroll applies each step and snaps when the scroll ends.
        scroller.startScroll(0, 0, 0, scrollLen, 500);

        invalidate();
    }

    public void scrollByCount(int count) {
        // In non-loop mode wrapIndex clamps, so stepping past an end gives the current index and
        // scrollToIndex does nothing.
        int targetIndex = wrapIndex(count);

        scrollToIndex(targetIndex);
    }

    /**
     * Both callbacks receive list positions already wrapped or clamped by wrapIndex.
     */
    public interface PickerScrollListener {

        void onSelected(int adapterPosition);

        void onScrolling(int adapterPosition);
    }

    public void setOnScrollChangedListener(PickerScrollListener listener) {
        this.listener = listener;
    }

}
