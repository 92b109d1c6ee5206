/*
 * Builds a list footer in code: a fixed-height, centered row holding a small loading indicator
 * inside a SimpleViewSwitcher and a hint label, with optional blank spacers below it. setState
 * swaps the hint text and shows or hides the row. setVisibility is overridden to act on the row
 * only, so the footer keeps its own visibility and, being wrap_content, shrinks to whatever
 * spacers remain. setLoadingHint takes effect at the next setState(STATE_LOADING), since the text
 * is only applied there.
 */
package com.qk.lib.common.view.rv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.view.rv.progressindicator.AVLoadingIndicatorView;

import unnamed.ScreenUtil;

public class LoadingMoreFooter extends LinearLayout {

    public SimpleViewSwitcher switcher;

    public TextView hintText;

    public final static int STATE_LOADING = 0; //正在加载
    public final static int STATE_COMPLETE = 1; //加载完毕(尚有内容)

    public String loadingHint;
    public String noMoreHint;
    public String loadCompleteHint;

    public LinearLayout indicatorRow;

    public View spacerView;

    /**
     * The row height is fixed at 50dp regardless of indicator or text size.
     */
    public final int footerHeight = ScreenUtil.dp2px(50);

    public boolean noMore = true;

    public static final String TAG = LoadingMoreFooter.class
            .getSimpleName();

    /**
     * Appends a full-width blank view of the given pixel height after the indicator row;
     * spacerView keeps only the most recently added one.
     */
    public void addSpacer(int height) {
        spacerView = new View(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        spacerView.setLayoutParams(layoutParams);
        this.addView(spacerView);
    }

    public LoadingMoreFooter(Context context) {
        super(context);
        initView();
    }

    public void initView() {

        this.setGravity(Gravity.CENTER);
        this.setOrientation(LinearLayout.VERTICAL);

        // Uses RecyclerView.LayoutParams so the footer can be added directly as a RecyclerView
        // item view.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);

        indicatorRow = new LinearLayout(getContext());
        LayoutParams indicatorLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                footerHeight);
        indicatorRow.setLayoutParams(indicatorLayoutParams);
        indicatorRow.setGravity(Gravity.CENTER);

        switcher = new SimpleViewSwitcher(getContext());
        // The switcher is a fixed 25dp square; the hint sits to its right with a 4dp left margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dp2px(25), ScreenUtil.dp2px(25));
        switcher.setLayoutParams(layoutParams);

        AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(this.getContext());
        progressView.setIndicatorColor(0xffB5B5B5);
        progressView.setIndicatorId(23);
        switcher.setView(progressView);

        indicatorRow.addView(switcher);

        hintText = new TextView(getContext());
        hintText.setText("正在加载...");
        loadingHint = "正在加载...";
        noMoreHint = "无更多内容";
        loadCompleteHint = "加载完成";
        hintText.setTextColor(0xffbbbbbb);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.setMargins(ScreenUtil.dp2px(4), 0, 0, 0);
        hintText.setLayoutParams(layoutParams2);
        indicatorRow.addView(hintText);
        addView(indicatorRow);
    }
    public void setLoadingHint(String hint) {
        this.loadingHint = hint;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    public void setNoMoreHint(String hint) {
        this.noMoreHint = hint;
    }

    /**
     * Puts a new indicator with the given style id into the switcher in place of the current one,
     * keeping the same color.
     */
    public void setProgressStyle(int style) {

            AVLoadingIndicatorView progressView = new AVLoadingIndicatorView(this.getContext());
            progressView.setIndicatorColor(0xffB5B5B5);
            progressView.setIndicatorId(style);
            switcher.setView(progressView);
    }

    /**
     * STATE_LOADING shows the indicator and the loading hint. STATE_COMPLETE sets the complete
     * hint, hides the row, then requests layout so the parent list re-measures the smaller footer.
     * Any other value is ignored.
     */
    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                switcher.setVisibility(View.VISIBLE);
                hintText.setText(loadingHint);

                setVisibility(View.VISIBLE);
                break;
            case STATE_COMPLETE:
                hintText.setText(loadCompleteHint);
                setVisibility(View.GONE);
                requestLayout();
                break;

            default:
                break;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        indicatorRow.setVisibility(visibility);
    }

    public LoadingMoreFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

}
