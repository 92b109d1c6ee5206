/*
 * A ListView whose header grows when it is pulled down at the top and whose footer's bottom margin
 * grows when it is pushed up at the bottom. Finger travel is divided by 1.8. Releasing past the
 * header's measured height calls onRefresh, and releasing past 50 px of footer margin calls
 * onLoadMore. A single Scroller then animates either the header height or the footer margin back,
 * chosen by scrollBack. Callers end each state with stopRefresh or stopLoadMore. Scroll events are
 * taken by this view and passed on to the listener given to setOnScrollListener.
 */
package com.qk.qingka.view.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.qk.qingka.R;

/**
 * 支持下拉刷新和上拉加载更多的 ListView。
 * 头部为 xlistview_header（内容区 xlistview_header_content，提示文字 xlistview_header_hint_textview，
 * 进度 xlistview_header_progressbar），底部为 xlistview_footer（xlistview_footer_content、
 * xlistview_footer_hint_textview、xlistview_footer_progress）。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** 刷新与加载更多回调 */
    public interface XListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 头部被拉动时回调 */
    public interface OnXScrollListener extends AbsListView.OnScrollListener {
        void onXScrolling(View view);
    }

    private static final float OFFSET_RADIO = 1.8f; // 拉动距离与头部增高的比例
    private static final int SCROLL_DURATION = 400;
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int PULL_LOAD_MORE_DELTA = 50; // 上拉超过该距离(px)松手即加载

    /**
     * -1 means no gesture is being tracked. It is reset on every action other than down and move.
     */
    private float lastY = -1;
    private Scroller scroller;
    /**
     * Chooses whether computeScroll writes the animated value to the header height or to the
     * footer margin. Because there is one Scroller, only one of the two animates at a time.
     */
    private int scrollBack;
    private AbsListView.OnScrollListener scrollListener;
    private XListViewListener listViewListener;

    private View headerView;
    private View headerContent;
    private TextView headerHint;
    private View headerProgress;
    /**
     * The header content's natural height, measured once in init. It is the release threshold for
     * refreshing and the height held during a refresh.
     */
    private int headerHeight;
    private boolean enablePullRefresh = true;
    private boolean refreshing = false;

    private View footerView;
    private View footerContent;
    private TextView footerHint;
    private View footerProgress;
    private boolean enablePullLoad;
    private boolean loadingMore;
    private boolean footerAdded = false;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // The platform listener is always this view, because the setOnScrollListener override only
        // stores the caller's listener for forwarding.
        super.setOnScrollListener(this);

        headerView = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        headerContent = headerView.findViewById(R.id.xlistview_header_content);
        headerHint = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
        headerProgress = headerView.findViewById(R.id.xlistview_header_progressbar);
        addHeaderView(headerView, null, false);
        // Measuring with unspecified specs gives the natural height before any layout. The header
        // then collapses to 0.
        headerContent.measure(0, 0);
        headerHeight = headerContent.getMeasuredHeight();
        setHeaderHeight(0);

        footerView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        footerContent = footerView.findViewById(R.id.xlistview_footer_content);
        footerHint = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        footerProgress = footerView.findViewById(R.id.xlistview_footer_progress);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The footer content stays hidden until pull-to-load is enabled.
        setPullLoadEnable(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，并保证在最后
        if (!footerAdded) {
            // The footer is added before super.setAdapter, which older ListView versions require
            // for footers.
            footerAdded = true;
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public ListAdapter getListAdapter() {
        return getAdapter();
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        // INVISIBLE hides the text and progress but keeps the content's layout size.
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (!enable) {
            footerContent.setVisibility(View.GONE);
        } else {
            // Enabling clears any loading state and puts the footer back to its idle "查看更多" look.
            loadingMore = false;
            footerContent.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.GONE);
            footerHint.setVisibility(View.VISIBLE);
            footerHint.setText("查看更多");
        }
    }

    public void setXListViewListener(XListViewListener listener) {
        listViewListener = listener;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        // Only stores the listener, which receives the events this view forwards.
        scrollListener = l;
    }

    /** 代码触发刷新：展开头部并回调 onRefresh */
    public void startRefresh() {
        // Does nothing when pull-to-refresh is disabled or a refresh is already running, so
        // onRefresh is not called twice.
        if (!enablePullRefresh || refreshing) {
            return;
        }
        refreshing = true;
        setHeaderHeight(headerHeight);
        showHeaderRefreshing();
        if (listViewListener != null) {
            listViewListener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerProgress.setVisibility(View.GONE);
            headerHint.setText("下拉刷新");
            // refreshing is cleared first, so the reset animates the header all the way to 0.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (loadingMore) {
            loadingMore = false;
            footerProgress.setVisibility(View.GONE);
            footerHint.setVisibility(View.VISIBLE);
            footerHint.setText("查看更多");
        }
    }

    /** 同时结束刷新和加载更多 */
    public void stopRefreshLoad() {
        stopRefresh();
        stopLoadMore();
    }

    private void showHeaderRefreshing() {
        headerProgress.setVisibility(View.VISIBLE);
        headerHint.setText("正在刷新...");
    }

    private int getHeaderHeight() {
        return headerContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        // Negative heights clamp to 0. For example, height 30 moved by -50 gives 0.
        lp.height = Math.max(0, height);
        headerContent.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // Example: a 90 px finger move arrives as a delta of 50, so the header grows by 50.
        setHeaderHeight((int) delta + getHeaderHeight());
        if (enablePullRefresh && !refreshing) {
            headerHint.setText(getHeaderHeight() > headerHeight ? "松开刷新" : "下拉刷新");
        }
        // Keeps the list at its first row, so the growing header stays in view.
        setSelection(0);
        if (scrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) scrollListener).onXScrolling(this);
        }
    }

    private void resetHeaderHeight() {
        int height = getHeaderHeight();
        // Nothing happens when the header is already collapsed, or during a refresh when the
        // header is at or below its natural height. For example, with headerHeight 120 and height
        // 200, it animates to 120 while refreshing and to 0 otherwise.
        if (height == 0 || (refreshing && height <= headerHeight)) {
            return;
        }
        int finalHeight = refreshing ? headerHeight : 0;
        scrollBack = SCROLL_BACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterMargin(float delta) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) footerContent.getLayoutParams();
        // The caller negates the finger delta, so pushing up gives a positive delta and a larger
        // margin.
        int margin = lp.bottomMargin + (int) delta;
        if (enablePullLoad && !loadingMore) {
            // The hint switches to the release prompt once the margin would pass 50 px.
            footerHint.setText(margin > PULL_LOAD_MORE_DELTA ? "松开载入更多" : "查看更多");
        }
        lp.bottomMargin = Math.max(0, margin);
        footerContent.setLayoutParams(lp);
    }

    private void resetFooterMargin() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) footerContent.getLayoutParams();
        if (lp.bottomMargin > 0) {
            scrollBack = SCROLL_BACK_FOOTER;
            // Animates the margin from its current value down to 0.
            scroller.startScroll(0, lp.bottomMargin, 0, -lp.bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        if (!enablePullLoad || loadingMore) {
            return;
        }
        loadingMore = true;
        footerHint.setVisibility(View.GONE);
        footerProgress.setVisibility(View.VISIBLE);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the first event seen is not ACTION_DOWN, lastY is seeded here, so that event's delta
        // is 0 and not a jump from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header branch wins when the first row is visible and the header is open or
                // the finger moves down. Moving up therefore shrinks an open header. Otherwise, at
                // the last row with pull-to-load on, the footer grows if it is already open or the
                // finger moves up.
                if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0) && enablePullRefresh) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (getLastVisiblePosition() == getCount() - 1 && enablePullLoad
                        && (((ViewGroup.MarginLayoutParams) footerContent.getLayoutParams()).bottomMargin > 0 || deltaY < 0)) {
                    updateFooterMargin(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Every action other than down and move ends the gesture and decides between
                // refreshing and loading.
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    // A release past the natural height starts a refresh. resetHeaderHeight then
                    // settles the header at headerHeight instead of 0.
                    if (enablePullRefresh && !refreshing && getHeaderHeight() > headerHeight) {
                        refreshing = true;
                        showHeaderRefreshing();
                        if (listViewListener != null) {
                            listViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    // A release with more than 50 px of margin starts loading. The margin animates
                    // back to 0 either way.
                    if (enablePullLoad && ((ViewGroup.MarginLayoutParams) footerContent.getLayoutParams()).bottomMargin > PULL_LOAD_MORE_DELTA) {
                        startLoadMore();
                    }
                    resetFooterMargin();
                }
                break;
        }
        // The event always goes on to ListView, so normal scrolling and item clicks keep working
        // alongside the pull handling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the Scroller is running, the current value is written to the target chosen by
        // scrollBack, and another frame is requested until the animation ends.
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLL_BACK_HEADER) {
                setHeaderHeight(scroller.getCurrY());
            } else {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) footerContent.getLayoutParams();
                lp.bottomMargin = scroller.getCurrY();
                footerContent.setLayoutParams(lp);
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Events are forwarded, so the listener given to setOnScrollListener still sees them.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
