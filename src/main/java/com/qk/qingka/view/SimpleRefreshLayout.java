/*
 * Adapts SwipeRefreshLayout's pull-down refresh to this class's own listener interface, and gives
 * callers one call to end the refresh.
 */
package com.qk.qingka.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新布局
 */
public class SimpleRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public SimpleRefreshLayout(Context context) {
        super(context);
    }

    public SimpleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A pull down calls onRefresh; the spinner stays until finishRefresh.
     */
    public void setOnRefresh(final OnRefreshListener listener) {
        // Each call replaces the platform listener, so only the most recently passed listener gets
        // onRefresh.
        setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh();
            }
        });
    }

    public void finishRefresh() {
        // Hides the spinner that the pull-down gesture started.
        setRefreshing(false);
    }
}
