/*
 * Creates a linear, grid or staggered-grid LayoutManager, sets it on the given RecyclerView and
 * returns it. The public shortcuts call createLayoutManager with fixed type and orientation codes.
 * When canScroll is false, the manager is an anonymous subclass whose canScrollVertically returns
 * false.
 */
package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.qk.lib.common.view.rv.BaseLinearLayoutManager;

/**
 * RecyclerView布局管理器工厂类，用于统一创建各种类型的RecyclerView布局管理器
 * <p>
 * 支持的布局类型：
 * - 线性布局（水平/垂直）
 * - 网格布局
 * - 瀑布流布局
 * <p>
 * 主要功能：
 * 1. 创建并配置各种类型的RecyclerView布局管理器
 * 2. 支持滚动控制和方向设置
 * 3. 提供便捷的静态方法快速创建常用布局
 */
public class RecyclerUtil {

    /**
     * 设置GridLayoutManager
     *
     * @param recyclerView RecyclerView
     * @param canScroll    是否可滚动
     * @param colCount     列数
     */
    public static void setupGridLayout(RecyclerView recyclerView, boolean canScroll, int colCount) {
        // Type 2 is the grid; the orientation argument is not read for grids.
        createLayoutManager(recyclerView, 0, canScroll, 2, colCount);
    }

    /**
     * 创建布局管理器
     *
     * @param recyclerView RecyclerView
     * @param orientation  线性布局方向：0 为垂直，其它值为水平（仅在type=1时生效）
     * @param canScroll    是否可滚动，true: 可滚动，false: 不可滚动
     * @param type         布局类型：1-线性布局，2-网格布局，3-瀑布流布局
     * @param spanCount    Grid或StaggeredGrid的列数（仅在type=2或3时生效）
     * @return 返回创建的 LayoutManager 实例
     */
    public static RecyclerView.LayoutManager createLayoutManager(RecyclerView recyclerView, int orientation,
                                                    boolean canScroll, int type, int spanCount) {
        // Type codes are 1 for linear, 2 for grid and 3 for staggered grid; any other value goes
        // to the default branch.
        switch (type) {
            // 创建线性布局管理器
            case 1: {
                LinearLayoutManager manager;
                if (canScroll)
                    manager = new BaseLinearLayoutManager(recyclerView.getContext());
                else
                    manager = new BaseLinearLayoutManager(recyclerView.getContext()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                // RecyclerView.HORIZONTAL is 0, so orientation 0 gives a vertical list and any
                // other value gives a horizontal one; createHorizontalLinear passes 1 and
                // createVerticalLinear passes 0.
                manager.setOrientation(orientation == RecyclerView.HORIZONTAL ?
                        RecyclerView.VERTICAL : RecyclerView.HORIZONTAL);
                recyclerView.setLayoutManager(manager);
                return manager;
            }

            // 创建网格布局管理器
            case 2: {
                GridLayoutManager gridLayoutManager;
                // GridLayoutManager lays out spanCount columns vertically and throws
                // IllegalArgumentException for a spanCount below 1.
                if (canScroll)
                    gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
                else
                    gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };

                recyclerView.setLayoutManager(gridLayoutManager);
                return gridLayoutManager;
            }

            // 创建瀑布流布局管理器
            case 3: {
                StaggeredGridLayoutManager layoutManager;
                if (canScroll) {
                    layoutManager = new StaggeredGridLayoutManager(spanCount,
                            StaggeredGridLayoutManager.VERTICAL);
                } else {
                    layoutManager = new StaggeredGridLayoutManager(spanCount,
                            StaggeredGridLayoutManager.VERTICAL) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                }
                // With GAP_HANDLING_NONE the manager does not move items between columns to close
                // gaps after scrolling, so each item keeps the column it was first laid out in.
                layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
                // Removing the item animator makes inserts, removals and changes show at once
                // without animation; this setting belongs to the RecyclerView itself, not to the
                // manager.
                recyclerView.setItemAnimator(null);
                recyclerView.setLayoutManager(layoutManager);
                return layoutManager;
            }

            default: {
                // Any other type returns a new BaseLinearLayoutManager without setting it on the
                // RecyclerView, which leaves installing it to the caller.
                return new BaseLinearLayoutManager(recyclerView.getContext());
            }
        }
    }

    /**
     * 创建水平方向的线性布局管理器
     *
     * @param recyclerView RecyclerView
     * @param canScroll    是否可滚动
     * @return 水平方向的线性布局管理器
     */
    public static RecyclerView.LayoutManager createHorizontalLinear(RecyclerView recyclerView,
                                                       boolean canScroll) {
        // Orientation 1 is not 0, so the list is horizontal; the span count is not read for type
        // 1.
        return createLayoutManager(recyclerView, 1, canScroll, 1, 0);
    }

    /**
     * 创建垂直方向的线性布局管理器
     *
     * @param recyclerView RecyclerView
     * @param canScroll    是否可滚动
     * @return 垂直方向的线性布局管理器
     */
    public static RecyclerView.LayoutManager createVerticalLinear(RecyclerView recyclerView, boolean canScroll) {
        // Orientation 0 maps to RecyclerView.VERTICAL in createLayoutManager.
        return createLayoutManager(recyclerView, 0, canScroll, 1, 0);
    }

    /**
     * 创建垂直方向的瀑布流布局管理器
     *
     * @param recyclerView RecyclerView
     * @param canScroll    是否可滚动
     * @param spanCount    列数
     * @return 垂直方向的瀑布流布局管理器
     */
    public static RecyclerView.LayoutManager createStaggeredGrid(RecyclerView recyclerView,
                                                    boolean canScroll, int spanCount) {
        // Type 3 is always vertical, so the orientation argument is not read here.
        return createLayoutManager(recyclerView, 0, canScroll, 3, spanCount);
    }
}
