/*
 * Horizontal scrolling strip of title tabs. addTab inflates one tab view per title, appends it to
 * a LinearLayout inside the scroll view, and records it in titles and tabCount. Clicking a tab
 * either selects it, which restyles every tab and scrolls the selected one into view, or reports a
 * reselect to the listener. The selected index survives instance-state save and restore.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qk.lib.common.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenUtil;

public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * tabCount must match both titles.size() and the container's child count, because
     * updateTabStyles and scrollToTab index children by it.
     */
    public int currentTab; //最新选中的位置，初始值0
    public int tabCount; //item数量
    public int lastScrollX = 0; //最新scroll距离X位置，初始值0
    public int lastPosition = -1; //上一个选中的位置，初始值-1

    public int indicatorRes;
    /**
     * 标题颜色(选中/默认)
     */
    public int textSelectColor;
    public int textUnselectColor;

    /**
     * Fraction of the current tab's width added to the scroll target; it is 0 by default.
     */
    public float selectionOffset;
    public LinearLayout tabsContainer; //item容器布局
    public List<String> titles = new ArrayList<>();//title集合
    public Context context;
    public Rect indicatorRect = new Rect(); //指示器区域
    public OnTabSelectListener listener;

    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setFillViewport(true);//设置滚动视图是否可以伸缩其内容以填充视口
        this.setWillNotDraw(false);//重写onDraw方法，需要调用这个方法来清除flag
        this.setClipChildren(false);//是否限制子View在其范围内
        this.setClipToPadding(false);//是否让padding范围内显示内容(默认true)

        this.context = context;
        //tab容器布局
        tabsContainer = new LinearLayout(context);
        this.addView(tabsContainer);

        initAttrs(context, attrs);

        //get layout_height
        //判断"-1"的是为了避免layout布局中使用"match_parent"时出错
        String height = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");
        if ("-1".equals(height) || "-2".equals(height)) {
            return;
        }
        int[] systemAttrs = {android.R.attr.layout_height};
        TypedArray a = context.obtainStyledAttributes(attrs, systemAttrs);
        //别忘了必须recycle
        a.recycle();
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonSlidingTabLayout);
        textSelectColor = a.getColor(R.styleable.CommonSlidingTabLayout_tl_textSelectColor, Color.WHITE);
        // Unselected text defaults to white at about 60% opacity (alpha 0x99).
        textUnselectColor = a.getColor(R.styleable.CommonSlidingTabLayout_tl_textUnSelectColor, 0x99ffffff);
        a.recycle();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setIndicator(int indicator) {
        this.indicatorRes = indicator;
    }

    /**
     * The title is appended first, and the new tab takes the index equal to the old tabCount,
     * which is that last title's position. Only tabs inflated after setIndicator get the indicator
     * background, so call setIndicator before adding tabs.
     */
    public void addTab(String title) {
        View tabView = View.inflate(context, R.layout.common_view_sliding_title_tab, null);
        if (indicatorRes != 0) {
            View v_indicator = tabView.findViewById(R.id.v_indicator);
            v_indicator.setBackgroundResource(indicatorRes);
        }
        if (titles != null) {
            titles.add(title);
        }

        if (titles == null || titles.size() == 0) {
            return;
        }

        final int position = tabCount;
        String title_ = titles.get(position);
        setupTab(position, title_, tabView);
        tabCount = titles.size();
        // Restyling with 0 highlights the first tab after every add, even if another tab was
        // current.
        updateTabStyles(0);
    }

    public void removeAllTabs() {
        tabsContainer.removeAllViews();
        tabCount = 0;
        titles.clear();
        currentTab = 0;
        this.scrollTo(0, 0);
    }

    /**
     * Reads the text back from the tab view at that index rather than from titles.
     */
    public String getTitle(int tab) {
        View v = tabsContainer.getChildAt(tab);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        return tv_title.getText().toString();
    }

    public final void setupTab(final int position, String title_, View tabView) {
        TextView tv_title = (TextView) tabView.findViewById(R.id.tv_title);
        if (tv_title != null) {
            tv_title.setText(title_);
        }
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching tabs happens only when a listener is set; without one, clicks on other
                // tabs change nothing. Clicking the current tab only reports a reselect.
                if (currentTab != position) {
                    if (listener != null) {
                        setCurrentTab(position);
                        listener.onTabSelect(position);
                    }
                } else {
                    if (listener != null) {
                        listener.onTabReselect(position);
                    }
                }
            }
        });
        LinearLayout.LayoutParams lp_tab = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (position != 0) {
            // Every tab after the first gets a 26 dp start margin, so the gaps fall only between
            // tabs.
            lp_tab.setMarginStart(ScreenUtil.dp2px(26));
        }
        tabsContainer.addView(tabView, position, lp_tab);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putInt("mCurrentTab", currentTab);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            currentTab = bundle.getInt("mCurrentTab");
            state = bundle.getParcelable("instanceState");
            // Tab 0 needs no restyle here, because addTab already highlights it. Restyling another
            // tab needs the tabs to exist; otherwise only currentTab is set.
            if (currentTab != 0 && tabsContainer.getChildCount() > 0) {
                updateTabStyles(currentTab);
                scrollToTab(currentTab);
            }
        }
        // The superclass receives the wrapped state it saved, not the Bundle.
        super.onRestoreInstanceState(state);
    }

    /**
     * Unlike a click, this selects without notifying the listener.
     */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabStyles(currentTab);
        scrollToTab(currentTab);
    }

    /**
     * 修改tab样式
     *
     * @param currentTab 当前选中的tab
     */
    public final void updateTabStyles(int currentTab) {
        for (int i = 0; i < tabCount; i++) {
            View tabView = tabsContainer.getChildAt(i);
            TextView tab_title = (TextView) tabView.findViewById(R.id.tv_title);
            View v_indicator = tabView.findViewById(R.id.v_indicator);
            // Only tabs that have a title view are restyled. The indicator shows only on the
            // selected tab, and INVISIBLE keeps its space so the text does not shift.
            if (tab_title != null) {
                tab_title.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
                v_indicator.setVisibility(i == currentTab ? VISIBLE : INVISIBLE);
            }
        }
    }

    public void scrollToTab(int currentTab) {
        // With no tabs there is no child to measure.
        if (tabCount <= 0) {
            return;
        }
        int offset = (int) (selectionOffset * tabsContainer.getChildAt(currentTab).getWidth());
        //current item left + offsetPixel(选中tab滑动了多少百分比)
        int newScrollX = tabsContainer.getChildAt(currentTab).getLeft() + offset;
        // Worked example with selectionOffset 0: tab 2 with left 300, in a 400 px wide view with
        // no padding and an empty indicatorRect, gives 300 − (200 − 0) + 0 = 100. That puts the
        // tab's left edge at the middle of the view. Tab 0 with no offset skips centring and
        // scrolls to its own left edge.
        if (currentTab > 0 || offset > 0) {
            //顶到左边界去掉一半view的位置
            newScrollX -= getWidth() / 2 - getPaddingLeft();
            newScrollX += (indicatorRect.right - indicatorRect.left) / 2;
        }

        // Skips scrollTo when the target equals the view's current scroll position.
        if (newScrollX != getScrollX()) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }
}
