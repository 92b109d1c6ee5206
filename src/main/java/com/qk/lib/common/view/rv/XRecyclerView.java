/*
 * Wraps any adapter in WrapAdapter, which puts RefreshHeader at position 0 and LoadingMoreFooter
 * at the end, so wrapper positions run one above inner ones. While the header row is attached,
 * touch moves grow the header's inner container, and on release releaseAction decides whether a
 * refresh starts. Scroll events reach checkLoadMore, which isLoadingData blocks until
 * loadMoreComplete or disabling. DataObserver passes the inner adapter's changes to the wrapper,
 * adding one to each position, and swaps the list for the empty view. Grid and staggered layouts
 * give the header and footer a whole row.
 */
package com.qk.lib.common.view.rv;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

import unnamed.ScreenUtil;

/**
 * 支持下拉刷新和上拉加载更多的列表
 * <p>
 * The adapter set here is wrapped: position 0 is the pull-to-refresh header and the last position
 * the load-more footer. Pulling the header past its full height and letting go calls
 * {@link LoadingListener#onRefresh()}; scrolling to within loadMoreLimit items of the end calls
 * {@link LoadingListener#onLoadMore()}. Each load ends with {@link #refreshComplete()} or
 * {@link #loadMoreComplete()}.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * View types for the two wrapper rows. The inner adapter's own view types pass through
     * unchanged, so they must not equal these values.
     */
    public static final int TYPE_REFRESH_HEADER = -10000;
    public static final int TYPE_FOOTER = -10001;
    /**
     * Finger travel is divided by this, so the header follows the finger at a third of its speed.
     */
    public static final float DRAG_RATE = 3;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface VisibleRangeListener {
        void onVisibleRangeChanged(int start, int end);
    }

    public boolean pullRefreshEnabled = true;
    public boolean loadMoreEnabled = true;
    /**
     * Set when onLoadMore is called and cleared by loadMoreComplete or by disabling load more;
     * while set, no further load is requested.
     */
    public boolean isLoadingData;
    /**
     * 滑动到底部自动加载的数量: load more starts when the last visible item is within this many
     * items of the end.
     */
    public int loadMoreLimit = 1;
    /**
     * -1 means no previous touch Y is known; any action other than down or move resets it, so each
     * gesture starts fresh.
     */
    public float lastY = -1;
    public LoadingListener loadingListener;
    public VisibleRangeListener visibleRangeListener;
    public RefreshHeader refreshHeader;
    public LoadingMoreFooter footerView;
    public WrapAdapter wrapAdapter;
    public View emptyView;
    /**
     * One observer instance, so setAdapter can unregister it from the old inner adapter and
     * register it on the new one.
     */
    public final AdapterDataObserver dataObserver = new DataObserver();

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeader = new RefreshHeader(context);
        footerView = new LoadingMoreFooter(context);
        footerView.setVisibility(GONE);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setVisibleRangeListener(VisibleRangeListener listener) {
        this.visibleRangeListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * Turning load more off also hides the footer's indicator; the footer's spacer stays.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (!enabled) {
            // Clearing the flag lets a later enable start a new load even if loadMoreComplete
            // never came.
            isLoadingData = false;
            footerView.setVisibility(GONE);
        }
    }

    public void enableLoadMore() {
        setLoadMoreEnabled(true);
    }

    public void disableLoadMore() {
        setLoadMoreEnabled(false);
    }

    public void setLoadMoreLimit(int limit) {
        loadMoreLimit = limit;
    }

    /**
     * Adds an empty strip of the given height below the load-more footer.
     */
    public void setFooterHeight(int height) {
        footerView.addSpacer(height);
    }

    /**
     * 列表项之间的分隔高度: an empty strip of the given height below each item; the header and
     * footer get none.
     */
    public void setDividerHeight(final int height) {
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                // Positions here are wrapper positions, and isWrapPosition skips the header and
                // footer rows: with 5 items, rows 0 and 6 get no gap.
                int position = parent.getChildAdapterPosition(view);
                if (wrapAdapter != null && !wrapAdapter.isWrapPosition(position)) {
                    outRect.bottom = height;
                }
            }
        });
    }

    /**
     * Shown instead of the list while the adapter holds no items.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Runs the observer at once, so the empty view and the list take the right visibility for
        // the current adapter.
        dataObserver.onChanged();
    }

    /**
     * 调用下拉刷新: shows the refreshing header and calls onRefresh.
     */
    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            // Scrolling to the top first puts the header row on screen before it opens to
            // contentHeight.
            scrollToPosition(0);
            refreshHeader.setState(RefreshHeader.STATE_REFRESHING);
            refreshHeader.smoothScrollTo(refreshHeader.contentHeight);
            // onRefresh is called at once, while the header is still opening.
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshHeader.refreshComplete();
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        footerView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = wrapAdapter != null ? wrapAdapter.adapter : null;
        if (old != null) {
            // Unregistering stops the old adapter's changes from still driving this list after a
            // swap.
            old.unregisterAdapterDataObserver(dataObserver);
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        // Brings the empty view into line with the new adapter's item count.
        dataObserver.onChanged();
    }

    /**
     * The adapter that was set, not the wrapper around it.
     */
    @Override
    public Adapter getAdapter() {
        // Positions from RecyclerView calls such as getChildAdapterPosition are still wrapper
        // positions, one above this adapter's.
        return wrapAdapter != null ? wrapAdapter.adapter : null;
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) layout;
            // The old lookup is kept so that inner rows still use it, shifted down by one: wrapper
            // position 3 asks it for position 2. The header and footer take every span.
            final GridLayoutManager.SpanSizeLookup lookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (wrapAdapter != null && wrapAdapter.isWrapPosition(position)) {
                        return gridManager.getSpanCount();
                    }
                    return lookup.getSpanSize(wrapAdapter != null ? position - 1 : position);
                }
            });
        }
    }

    public int getLastVisiblePosition(LayoutManager layoutManager) {
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch. Managers of
        // any other type give -1.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            // A staggered grid reports one position per span, and the largest is the last visible:
            // {7, 9} gives 9.
            int[] into = new int[manager.getSpanCount()];
            manager.findLastVisibleItemPositions(into);
            return findMax(into);
        }
        return -1;
    }

    public int getFirstVisiblePosition(LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) layoutManager;
            int[] into = new int[manager.getSpanCount()];
            manager.findFirstVisibleItemPositions(into);
            return findMin(into);
        }
        return -1;
    }

    public static int findMax(int[] positions) {
        // positions[0] seeds the result, so the array must not be empty.
        int max = positions[0];
        for (int value : positions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public static int findMin(int[] positions) {
        int min = positions[0];
        for (int value : positions) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only when scrolling stops are load more checked and the visible range reported. The
        // range is in wrapper positions, so the header counts as 0.
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
            if (visibleRangeListener != null) {
                LayoutManager layoutManager = getLayoutManager();
                visibleRangeListener.onVisibleRangeChanged(getFirstVisiblePosition(layoutManager), getLastVisiblePosition(layoutManager));
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // With a limit of 1 the check waits for idle. Larger limits also check while scrolling
        // down, so loading starts before the end is reached.
        if (dy > 0 && loadMoreLimit > 1) {
            checkLoadMore();
        }
    }

    /**
     * Starts loading more when enabled, idle, not refreshing, the list is longer than the screen
     * and its end is within loadMoreLimit items.
     */
    public void checkLoadMore() {
        if (loadingListener == null || isLoadingData || !loadMoreEnabled || wrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // No load more is started while a refresh is running.
        if (layoutManager == null || refreshHeader.state == RefreshHeader.STATE_REFRESHING) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        int lastVisible = getLastVisiblePosition(layoutManager);
        // Counts include the header and footer: with 20 items, itemCount is 22, so a limit of 1
        // triggers once position 20, the last item, is visible. Needing more rows than are laid
        // out keeps a list that fits on screen from loading more.
        if (layoutManager.getChildCount() > 0 && lastVisible >= itemCount - 1 - loadMoreLimit
                && itemCount > layoutManager.getChildCount()) {
            isLoadingData = true;
            footerView.setState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    public boolean isOnTop() {
        // The header has a parent only while its row is attached to the list, which happens only
        // near the top.
        return refreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            // Covers a gesture whose down event never reached this method, so the first move gets
            // a delta of 0 instead of one measured from -1.
            lastY = ev.getRawY();
        }
        // getAction is not masked, so a second finger going down or up falls into the default
        // branch and ends the pull as a release.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (pullRefreshEnabled && loadingListener != null && isOnTop()
                        && refreshHeader.state != RefreshHeader.STATE_REFRESHING) {
                    refreshHeader.onMove(deltaY / DRAG_RATE);
                    if (refreshHeader.getVisibleHeight() > 0) {
                        // Returning false while the header is open keeps RecyclerView from also
                        // scrolling the list under the pull.
                        return false;
                    }
                }
                break;
            default:
                lastY = -1;
                // releaseAction runs for every up, cancel or other action while the header row is
                // attached, and springs the header open or shut; onRefresh follows only when a
                // refresh has just started.
                if (pullRefreshEnabled && isOnTop() && refreshHeader.releaseAction() && loadingListener != null) {
                    loadingListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Keeps the empty view and the wrapper in step with the adapter that was set.
     */
    public class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            if (wrapAdapter != null) {
                // Each structural change is sent to the wrapper as a full data set change, so
                // inserts and removals are not animated.
                wrapAdapter.notifyDataSetChanged();
            }
            if (emptyView != null) {
                // While the inner adapter has no items the list is hidden (GONE) and the empty
                // view shown, and the other way round otherwise.
                boolean empty = wrapAdapter == null || wrapAdapter.adapter.getItemCount() == 0;
                emptyView.setVisibility(empty ? VISIBLE : GONE);
                setVisibility(empty ? GONE : VISIBLE);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Adding one moves inner positions past the header: inner item 0 is wrapper row 1.
            wrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
        }
    }

    /**
     * Holder for the header and footer rows. Its class is how the wrapper tells them apart in the
     * attach, detach and recycle callbacks.
     */
    public static class SimpleViewHolder extends ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header at position 0, the adapter's items, then the footer.
     */
    public class WrapAdapter extends Adapter<ViewHolder> {
        public final Adapter adapter;

        public WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        public boolean isWrapPosition(int position) {
            // With 3 inner items the count is 5, so rows 0 and 4 belong to the wrapper; with an
            // empty adapter they are rows 0 and 1.
            return position == 0 || position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @Override
        public long getItemId(int position) {
            if (isWrapPosition(position)) {
                // The wrapper's rows have no stable id.
                return NO_ID;
            }
            return adapter.getItemId(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                // The header and footer are single view instances. detach takes them out of any
                // earlier parent, such as a holder from a replaced wrapper, so a new holder can
                // take them.
                return new SimpleViewHolder(detach(refreshHeader));
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(detach(footerView));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        public View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The wrapper's rows need no binding; inner rows are bound one position lower.
            if (!isWrapPosition(position)) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!isWrapPosition(position)) {
                adapter.onBindViewHolder(holder, position - 1, payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            int position = holder.getLayoutPosition();
            // In a staggered grid the header and footer take every column. This is set on attach,
            // once the row has its layout params.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams && isWrapPosition(position)) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
            // Header and footer holders are SimpleViewHolder, so the inner adapter is only called
            // for the other holders.
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }

    /**
     * 下拉刷新头部
     */
    public static class RefreshHeader extends LinearLayout {
        /**
         * A pull past contentHeight moves NORMAL to RELEASE_TO_REFRESH, a release or refresh()
         * moves it to REFRESHING, refreshComplete to DONE, and 200 ms later it goes back to
         * NORMAL. onMove and releaseAction rely on this numeric order.
         */
        public static final int STATE_NORMAL = 0;
        public static final int STATE_RELEASE_TO_REFRESH = 1;
        public static final int STATE_REFRESHING = 2;
        public static final int STATE_DONE = 3;

        public int state = STATE_NORMAL;
        /**
         * Both the pull distance needed to start a refresh and the height the header keeps while
         * refreshing.
         */
        public final int contentHeight = ScreenUtil.dp2px(50);
        public final LinearLayout container;
        public final TextView hintText;

        public RefreshHeader(Context context) {
            super(context);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container = new LinearLayout(context);
            container.setGravity(Gravity.CENTER);
            hintText = new TextView(context);
            hintText.setTextColor(0xffbbbbbb);
            hintText.setText("下拉刷新");
            container.addView(hintText);
            // The inner container starts at height 0, so the header row takes no space until
            // pulled. The visible height is this container's height, not the header's.
            addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        public void setState(int state) {
            // Setting the current state again is skipped, so the hint text is only changed when
            // the state changes.
            if (state == this.state) {
                return;
            }
            switch (state) {
                case STATE_RELEASE_TO_REFRESH:
                    hintText.setText("释放立即刷新");
                    break;
                case STATE_REFRESHING:
                    hintText.setText("正在刷新...");
                    break;
                case STATE_DONE:
                    hintText.setText("刷新完成");
                    break;
                default:
                    hintText.setText("下拉刷新");
                    break;
            }
            this.state = state;
        }

        public int getVisibleHeight() {
            return container.getLayoutParams().height;
        }

        public void setVisibleHeight(int height) {
            LayoutParams lp = (LayoutParams) container.getLayoutParams();
            // Clamped at 0, so pushing up past a closed header leaves it at 0.
            lp.height = Math.max(height, 0);
            container.setLayoutParams(lp);
        }

        public void onMove(float delta) {
            // An upward move only shrinks a header that is already open; only a downward move can
            // open it, so at height 0 a delta of -5 is ignored.
            if (getVisibleHeight() > 0 || delta > 0) {
                setVisibleHeight((int) delta + getVisibleHeight());
                // Only the first two states follow the height: with contentHeight 150 px, 160
                // gives release-to-refresh and 140 gives normal. During REFRESHING or DONE the
                // state stays.
                if (state <= STATE_RELEASE_TO_REFRESH) {
                    setState(getVisibleHeight() > contentHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        /**
         * On letting go: returns whether a refresh starts, and springs the header back to its
         * full height while refreshing or to nothing otherwise.
         */
        public boolean releaseAction() {
            boolean refreshing = false;
            // The height must pass contentHeight. A refresh already running is not started again,
            // but the header still springs to contentHeight.
            if (getVisibleHeight() > contentHeight && state < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                refreshing = true;
            }
            smoothScrollTo(state == STATE_REFRESHING ? contentHeight : 0);
            return refreshing;
        }

        public void refreshComplete() {
            setState(STATE_DONE);
            // The 200 ms delay leaves the done text showing before the header closes.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(0);
                    setState(STATE_NORMAL);
                }
            }, 200);
        }

        public void smoothScrollTo(int height) {
            // Animates from the current height to the target over 300 ms, and each frame goes
            // through setVisibleHeight and its clamp at 0.
            ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), height);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setVisibleHeight((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }
}
