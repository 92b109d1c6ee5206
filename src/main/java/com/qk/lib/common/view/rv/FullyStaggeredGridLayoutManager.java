/*
 * Measures a staggered grid whose width or height wraps its content by measuring each adapter item
 * directly rather than using the base measurement. onMeasure seeds the shared measuredSize array,
 * then feeds positions through measureChildAt, which overwrites that array in place, so a position
 * that cannot be measured reuses the last good size. In vertical mode each item height is dealt
 * into the shortest of spanCount simulated columns, and the tallest column becomes the content
 * height. In horizontal mode item widths are summed instead.
 */
package com.qk.lib.common.view.rv;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Recycler;
import androidx.recyclerview.widget.RecyclerView.State;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.Field;

import unnamed.LogUtil;

/**
 * 使用瀑布流的时候，如果高度是wrap_content的采用默认的 LayoutManager 会发现只调用一次
 * onMeasure(...)，导致RecyclerView包含的子View只显示一部分。采用此类重写onMeasure()方法，
 * 使得RecyclerView中所有的子View都显示出来。
 */
public class FullyStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    /**
     * 列数量
     */
    public int spanCount = 0;
    /**
     * 在 {@link #onMeasure(Recycler, State, int, int)} 中缓存 added views 的尺寸信息
     */
    public final int[] measuredSize = new int[2];
    /**
     * 项目尺寸，默认100px
     */
    public int defaultDimension = 100;

    /**
     * Per-position heights gathered by the vertical pass of onMeasure; reallocated on each measure
     * and left all zero in horizontal mode.
     */
    public int[] itemSizes;

    /**
     * When true, no child is measured and every position takes whatever measuredSize already
     * holds.
     */
    public boolean skipChildMeasure;

    public final Rect decorInsets = new Rect();
    /**
     * Static, so one failed field lookup turns off insets marking for all instances.
     */
    public static boolean reflectionEnabled = true;
    public static Field insetsDirtyField = null;


    public static int unspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Sets RecyclerView's private mInsetsDirty flag on the params through a field cached on first
     * use, so decoration insets are recomputed rather than read from cache; a missing field or
     * denied access calls disableReflection.
     */
    public static void markInsetsDirty(RecyclerView.LayoutParams lp) {
        if (reflectionEnabled) {
            try {
                if (insetsDirtyField == null) {
                    insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                    insetsDirtyField.setAccessible(true);
                }
                insetsDirtyField.set(lp, true);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                disableReflection();
            }
        }
    }
    public static void disableReflection() {
        reflectionEnabled = false;
        LogUtil.warn("LinearLayoutManager", "Can't make LayoutParams insets dirty, decorations measurements might be incorrect");
    }

    public FullyStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
        this.spanCount = spanCount;
    }
    public FullyStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.spanCount = getSpanCount();
    }


    @Override
    public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        boolean hasWidthLimit = widthMode != View.MeasureSpec.UNSPECIFIED;
        boolean hasHeightLimit = heightMode != View.MeasureSpec.UNSPECIFIED;
        boolean isWidthExact = widthMode == View.MeasureSpec.EXACTLY;
        boolean isHeightExact = heightMode == View.MeasureSpec.EXACTLY;
        int unspecified = unspecifiedSpec();

        // With both axes fixed, content size cannot change the result, so the base measurement is
        // used.
        if (isWidthExact && isHeightExact) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        // Seeds only while measuredSize is 0x0, that is on first use or after setOrientation
        // clears it; vertical mode seeds parent width by defaultDimension.
        initMeasuredSize(widthSize, heightSize, getOrientation() == RecyclerView.VERTICAL);
        recycler.clear();
        // The state count can trail the adapter count while updates are pending; later positions
        // are logged and keep the previous size.
        int stateItemCount = state.getItemCount();
        int adapterItemCount = getItemCount();
        itemSizes = new int[adapterItemCount];
        //高度（横向时取第一个child的高度）
        int maxSize = 0;
        //宽度（纵向时取第一个child的宽度，横向时累加）
        int sumSize = 0;
        for (int i = 0; i < adapterItemCount; ++i) {
            //纵向
            if (getOrientation() == RecyclerView.VERTICAL) {
                if (!skipChildMeasure) {
                    if (i < stateItemCount) {
                        //宽度精确，高度不限制情况
                        measureChildAt(recycler, i, widthSize, unspecified, measuredSize);
                    } else {
                        logMeasureFailure(i);
                    }
                }
                // Written even when measuring was skipped or failed, so it then repeats the
                // previous height, or defaultDimension for the first item.
                itemSizes[i] = measuredSize[1];
                if (i == 0) {
                    sumSize = measuredSize[0];
                }
                if (hasHeightLimit && maxSize >= heightSize) {
                    break;
                }
            } else {
                if (!skipChildMeasure) {
                    if (i < stateItemCount) {
                        measureChildAt(recycler, i, unspecified, heightSize, measuredSize);
                    } else {
                        logMeasureFailure(i);
                    }
                }

                // Horizontal: content width is the sum of item widths and content height is the
                // first child's height; the loop stops once the sum reaches a bounded spec width.
                sumSize += measuredSize[0];
                if (i == 0) {
                    maxSize += measuredSize[1];
                }
                if (hasWidthLimit && sumSize >= widthSize) {
                    break;
                }
            }
        }
        spanCount = getSpanCount();
        int[] dimension = new int[spanCount];
        // Deals items into columns: the first spanCount items seed one column each, and each later
        // item joins the current shortest column. For example, spanCount 2 and itemSizes [100, 50,
        // 80, 40] give [100, 50], then 80 goes to column 1 (130), then 40 goes to column 0 (140).
        for (int i = 0; i < adapterItemCount; i++) {
            int j = i % spanCount;

            if (i < spanCount) {
                dimension[j] += itemSizes[i];
            } else {
                if (j < spanCount) {
                    int l = dimension[0];
                    int k = 0;

                    // The comparison is strict, so ties go to the lowest column index.
                    for (int m = 0; m < spanCount; m++) {
                        if (l > dimension[m]) {
                            l = dimension[m];
                            k = m;
                        }
                    }

                    dimension[k] += itemSizes[i];
                }
            }
        }
        // Bubble sort in descending order, so dimension[0] is the tallest column: [140, 130] in
        // the example above.
        for (int i = 0; i < spanCount; i++) {
            for (int j = 0; j < spanCount - i - 1; j++) {
                if (dimension[j] < dimension[j + 1]) {
                    int temp = dimension[j];
                    dimension[j] = dimension[j + 1];
                    dimension[j + 1] = temp;
                }
            }
        }
        // In vertical mode, replaces the loop's value with the tallest simulated column. Only this
        // value then feeds the wrap_content height.
        if (getOrientation() == RecyclerView.VERTICAL) {
            maxSize = dimension[0];
        }

        int width;
        int height;
        // A non-exact axis takes content plus padding, capped at the spec size when AT_MOST;
        // content 300 with padding 10 + 10 under AT_MOST 250 gives 250.
        if (isWidthExact) {
            width = widthSize;
        } else {
            width = sumSize + getPaddingLeft() + getPaddingRight();
            if (hasWidthLimit) {
                width = Math.min(width, widthSize);
            }
        }
        if (isHeightExact) {
            height = heightSize;
        } else {
            height = maxSize + getPaddingTop() + getPaddingBottom();
            if (hasHeightLimit) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Measures one position against the given specs minus parent padding, child margins and
     * decoration insets, stores decorated size plus margins in result[0] and result[1], then
     * recycles the view. A position that cannot be fetched is printed and leaves result untouched.
     */
    public final void measureChildAt(Recycler recycler, int pos, int widthSpec, int heightSpec, int[] result) {
        View view;
        try {
            view = recycler.getViewForPosition(pos);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            return;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        int hMargin = lp.leftMargin + lp.rightMargin;
        int vMargin = lp.topMargin + lp.bottomMargin;
        // The flag is marked dirty both before and after measuring, so neither this pass nor the
        // later layout relies on cached insets.
        markInsetsDirty(lp);
        calculateItemDecorationsForChild(view, decorInsets);
        int hDecoration = getRightDecorationWidth(view) + getLeftDecorationWidth(view);
        int vDecoration = getTopDecorationHeight(view) + getBottomDecorationHeight(view);
        int childWidthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(widthSpec, hPadding + hMargin + hDecoration, lp.width, canScrollHorizontally());
        int childHeightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(heightSpec, vPadding + vMargin + vDecoration, lp.height, canScrollVertically());
        view.measure(childWidthSpec, childHeightSpec);
        result[0] = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
        result[1] = getDecoratedMeasuredHeight(view) + lp.bottomMargin + lp.topMargin;
        markInsetsDirty(lp);
        recycler.recycleView(view);
    }

    /**
     * 初始化默认的 child 尺寸
     *
     * @param width  the width of the parent
     * @param height the height of the parent
     */
    public final void initMeasuredSize(int width, int height, boolean vertical) {
        if (measuredSize[0] == 0 && measuredSize[1] == 0) {
            if (vertical) {
                measuredSize[0] = width;
                measuredSize[1] = defaultDimension;
            } else {
                measuredSize[0] = defaultDimension;
                measuredSize[1] = height;
            }
        }
    }

    public final void logMeasureFailure(int pos) {
        LogUtil.warn("LinearLayoutManager", "Can't measure child #" + pos + ", previously used dimensions will be reused." +
                "To remove this message either use #setChildSize() method or don't run RecyclerView animations");
    }

    @Override
    public void setOrientation(int orientation) {
        // Clearing measuredSize makes initMeasuredSize seed defaults for the new orientation. The
        // null check covers this override running inside the superclass constructor, before field
        // initializers have run.
        if (measuredSize != null && getOrientation() != orientation) {
            measuredSize[0] = 0;
            measuredSize[1] = 0;
        }
        super.setOrientation(orientation);
    }
}
