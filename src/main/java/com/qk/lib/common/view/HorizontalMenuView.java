/*
 * Draws a horizontally scrollable row of text tabs with an indicator bar under the selected one,
 * and can keep it in step with a ViewPager. setTabTitles or setTabStyle stores titles and styling,
 * then rebuildTabs inflates one child per title into tabContainer through addTab and, after the
 * next layout pass, scrolls the selected tab into view. With a pager attached, its page-change
 * callbacks update pageIndex, positionOffset and curPosition, so onDraw can slide the indicator
 * between tabs and updateTabStatus can restyle the old and new tab. Without a pager, tab clicks go
 * through setSelectPosition. tabContainer only exists after rebuildTabs, so the title and point
 * accessors need a rebuild to have run first.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.R;

import java.util.List;

import unnamed.LogUtil;
import unnamed.ScreenUtil;

public class HorizontalMenuView extends HorizontalScrollView {
    /**
     * Indicator sizes start in dp and the constructor converts them to pixels. A width of 0 or
     * less makes the indicator span the whole tab width.
     */
    public int indicatorHeight = 4;
    public int indicatorWidth = 12;
    public Paint indicatorPaint;
    public ViewPager viewPager;
    /**
     * pageIndex is the left tab of the current scroll and positionOffset is the fraction (0 to 1)
     * toward the next tab; onDraw interpolates between the two.
     */
    public int pageIndex;
    public float positionOffset;
    /**
     * curPosition is the selected tab and lastPosition the one selected before it, which
     * updateTabStatus restyles back to unselected.
     */
    public int curPosition, lastPosition;
    public LinearLayout.LayoutParams wrapTabParams;
    /**
     * Both are rebuilt in rebuildTabs. Zero width with weight 1 makes expanded tabs share the row
     * equally.
     */
    public LinearLayout.LayoutParams expandedTabParams;
    public Rect textPadding;
    /**
     * Gap in pixels between the indicator's bottom edge and the view's bottom edge.
     */
    public int indicatorOffset = 3;
    public int indicatorColor;
    public LinearLayout tabContainer;
    public int tabCount;
    public boolean slideChangeColor;
    public List<String> tabTitles;
    public int tabPadding;
    /**
     * addTab reads this only when it adds tabs, so a change shows on the next rebuild.
     */
    public boolean expand = true;
    public OnTabClickListener onTabClickListener;
    public OnTabLongClickListener onTabLongClickListener;
    /**
     * Margin in pixels (100 dp) that scrollToTab leaves to the left of the target tab.
     */
    public int scrollOffset;
    public int lastScrollX;
    /**
     * When true, a tab click still notifies onTabClickListener but does not change the selection.
     */
    public boolean banChangeTab;

    public interface OnTabClickListener {
        /**
         * tab点击了
         *
         * @param sameTab  是否为选中tab
         */
        void onTabClick(int position, boolean sameTab);
    }

    public interface OnTabLongClickListener {

        /**
         * tab长按了
         *
         * @param sameTab  是否为选中tab
         */
        boolean onTabLongClick(int position, boolean sameTab);

    }

    public HorizontalMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Text sizes go to TextView.setTextSize, so they are in sp. When both fields of a background
     * pair are 0, backgrounds are left as the layout defines them.
     */
    public int unselectedTextColor = 0xff999999;
    public int selectedTextColor = 0xff222222;
    public int slideUnselectedTextColor = 0xff999999;
    public int slideSelectedTextColor = 0xff222222;
    public int unselectedTextSize = 16;
    public int selectedTextSize = 16;
    public int unselectedBgRes = 0;
    public int selectedBgRes = 0;
    public int unselectedTabBgRes = 0;
    public int selectedTabBgRes = 0;

    /**
     * setFillViewport(true) matches the default expand of true. The dp fields are converted once
     * here, and setTabStyle converts its own new values, so these fields hold pixels from then on.
     */
    public HorizontalMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        indicatorColor = getResources().getColor(R.color.common_theme_line);
        indicatorWidth = ScreenUtil.dp2px(indicatorWidth);
        indicatorHeight = ScreenUtil.dp2px(indicatorHeight);
        indicatorOffset = ScreenUtil.dp2px(indicatorOffset);
        scrollOffset = ScreenUtil.dp2px(100);
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    public int getCurPosition() {
        return curPosition;
    }

    /**
     * Inflates one tab, styles it as selected when position equals curPosition, and inserts it at
     * position in tabContainer. addView throws if position is past the current child count, so
     * tabs are added in index order, as rebuildTabs does.
     */
    public final void addTab(final int position, String title) {

        View tabView = View.inflate(getContext(), R.layout.common_item_horizontal_menu, null);
        View v_tab_bg = tabView.findViewById(R.id.v_tab_bg);
        TextView titleTV = (TextView) tabView.findViewById(R.id.tv_title);
        if (position == curPosition) {
            titleTV.setTextSize(selectedTextSize);
            titleTV.setTextColor(selectedTextColor);
            // A background is only set when at least one of the pair is nonzero, so a style with
            // both 0 keeps the layout's own backgrounds.
            if (unselectedBgRes != 0 || selectedBgRes != 0) {
                titleTV.setBackgroundResource(selectedBgRes);
            }
            if (unselectedTabBgRes != 0 || selectedTabBgRes != 0) {
                v_tab_bg.setBackgroundResource(selectedTabBgRes);
            }
        } else {
            titleTV.setTextSize(unselectedTextSize);
            titleTV.setTextColor(unselectedTextColor);
            if (unselectedBgRes != 0 || selectedBgRes != 0) {
                titleTV.setBackgroundResource(unselectedBgRes);
            }
            if (unselectedTabBgRes != 0 || selectedTabBgRes != 0) {
                v_tab_bg.setBackgroundResource(unselectedTabBgRes);
            }
        }
        if (textPadding != null) {
            titleTV.setPadding(textPadding.left, textPadding.top, textPadding.right, textPadding.bottom);
        }
        ((View) tabView.findViewById(R.id.v_point)).setVisibility(View.GONE);
        titleTV.setText(title);
        ConstraintLayout v_body = (ConstraintLayout) tabView.findViewById(R.id.v_body);
        v_body.setPadding(tabPadding, 0, tabPadding, 0);
        v_body.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the selection changes, so getCurPosition still returns
                // the old tab and sameTab is true only for a click on the already selected tab.
                if (onTabClickListener != null) {
                    onTabClickListener.onTabClick(position, getCurPosition() == position);
                }
                if (!banChangeTab) {
                    // With a pager, the selection comes back through the listener added in
                    // setViewPager. Without one, it is applied here and the row scrolls smoothly.
                    if (viewPager != null) {
                        //触发onPageScrolled&onPageSelected&onPageScrollStateChanged
                        viewPager.setCurrentItem(position, true);
                    } else {
                        setSelectPosition(position);
                        scrollToTab(position, 0);
                        invalidate();
                    }
                }
            }
        });
        v_body.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onTabLongClickListener != null) {
                    onTabLongClickListener.onTabLongClick(position, getCurPosition() == position);
                }
                // Returning false leaves the long press unconsumed, so the click listener can
                // still fire when the finger lifts.
                return false;
            }
        });
        tabContainer.addView(tabView, position, expand ? expandedTabParams : wrapTabParams);

    }

    /*
     * 获取内容
     */
    public String getTabTitle(int index) {
        // Reads the title from the view, not from tabTitles.
        View tabView = tabContainer.getChildAt(index);
        return ((TextView) tabView.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Discards all tab views and recreates them from tabTitles, which must be non-null. Per-tab
     * view state, such as visible hint dots or titles set with setTabTitle, is lost.
     */
    public final void rebuildTabs() {
        if (viewPager != null) {
            // When a pager is attached, its current item decides the selection.
            curPosition = viewPager.getCurrentItem();
            pageIndex = viewPager.getCurrentItem();
        }
        if (tabContainer == null) {
            tabContainer = new LinearLayout(getContext());
            tabContainer.setOrientation(LinearLayout.HORIZONTAL);
            tabContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(tabContainer);
        } else {
            tabContainer.removeAllViews();
        }
        wrapTabParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        expandedTabParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        tabCount = tabTitles.size();
        // Without a pager, a selection beyond the new list resets to 0. For example, curPosition 4
        // with three titles becomes 0. With a pager, no such check is made.
        if (viewPager == null && (curPosition >= tabCount || pageIndex >= tabCount)) {
            curPosition = 0;
            pageIndex = 0;
        }
        for (int i = 0; i < tabCount; i++) {
            addTab(i, tabTitles.get(i));
        }
        // Tab positions are only known after layout, so the scroll waits for the next global
        // layout. The listener removes itself so that it runs once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollToTab(curPosition, 0);
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn before tabs exist or when the indicator height is 0. This also keeps
        // getChildAt off an empty container.
        if (tabCount == 0 || indicatorHeight == 0) {
            return;
        }

        final int height = getHeight();
        // draw indicator line
        indicatorPaint.setColor(indicatorColor);

        // default: line below current tab
        View currentTabView = tabContainer.getChildAt(pageIndex);
        // The indicator starts by spanning the whole current tab.
        float lineLeft = currentTabView.getLeft();
        float lineRight = currentTabView.getRight();

        // if there is an offset, start interpolating left and right coordinates between current and next tab
        if (positionOffset > 0f && pageIndex < tabCount - 1) {

            View nextTab = tabContainer.getChildAt(pageIndex + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();

            // Linear interpolation. With positionOffset 0.25, the current tab at 0–100 and the
            // next at 100–260: lineLeft = 0.25*100 + 0.75*0 = 25 and lineRight = 0.25*260 +
            // 0.75*100 = 140.
            lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
            lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
        }

        //指示器处理
        if (indicatorWidth > 0) {
            // Centres a bar of fixed width in the span. For a span of 25–140 and width 36, the
            // margin is (115 - 36) / 2 = 39.5, so the bar runs from 64.5 to 100.5.
            float indicatorMargin = (lineRight - lineLeft - indicatorWidth) / 2;
            lineLeft += indicatorMargin;
            lineRight = lineLeft + indicatorWidth;
        }
        // The corner radius is half the height (integer division), giving a pill shape. The float
        // drawRoundRect needs API 21, so older devices and full-width indicators get a plain
        // rectangle. Both sit indicatorOffset above the bottom edge.
        if (indicatorWidth > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            canvas.drawRoundRect(lineLeft, height - indicatorHeight - indicatorOffset,
                    lineRight, height - indicatorOffset, indicatorHeight / 2, indicatorHeight / 2, indicatorPaint);
        else
            canvas.drawRect(lineLeft, height - indicatorHeight - indicatorOffset,
                    lineRight, height - indicatorOffset, indicatorPaint);
    }

    public void setTabTitles(List<String> tabs) {
        // Stores the caller's list reference itself, then rebuilds.
        tabTitles = tabs;
        rebuildTabs();
    }

    /**
     * 设置tab样式，传-2（文字大小传非正数，指示器尺寸传负数）表示保持原值
     */
    public void setTabStyle(List<String> newTabTitles, int newUnselectedTabBgRes, int newSelectedTabBgRes, int newUnselectedTextColor, int newSelectedTextColor, int newUnselectedTextSize, int newSelectedTextSize, int newUnselectedBgRes, int newSelectedBgRes, Rect newTextPadding, int newIndicatorColor, int newIndicatorWidth, int newIndicatorHeight, int newIndicatorOffset) {
        // -2 keeps the current value for resources and colours, so a colour whose int value is
        // exactly -2 cannot be set here. Sizes apply only when positive. Indicator sizes apply
        // when 0 or more and are converted from dp. Text colours also reset the slide colours to
        // the same values. The method always ends with a rebuild, so every tab picks up the style.
        tabTitles = newTabTitles;
        if (newUnselectedTabBgRes != -2)
            unselectedTabBgRes = newUnselectedTabBgRes;
        if (newSelectedTabBgRes != -2)
            selectedTabBgRes = newSelectedTabBgRes;
        if (newUnselectedTextColor != -2) {
            unselectedTextColor = newUnselectedTextColor;
            slideUnselectedTextColor = newUnselectedTextColor;
        }
        if (newSelectedTextColor != -2) {
            selectedTextColor = newSelectedTextColor;
            slideSelectedTextColor = newSelectedTextColor;
        }
        if (newUnselectedTextSize > 0)
            unselectedTextSize = newUnselectedTextSize;
        if (newSelectedTextSize > 0)
            selectedTextSize = newSelectedTextSize;
        if (newUnselectedBgRes != -2)
            unselectedBgRes = newUnselectedBgRes;
        if (newSelectedBgRes != -2)
            selectedBgRes = newSelectedBgRes;
        if (newTextPadding != null)
            textPadding = newTextPadding;
        if (newIndicatorColor != -2)
            indicatorColor = newIndicatorColor;
        if (newIndicatorWidth >= 0)
            indicatorWidth = ScreenUtil.dp2px(newIndicatorWidth);
        if (newIndicatorHeight >= 0)
            indicatorHeight = ScreenUtil.dp2px(newIndicatorHeight);
        if (newIndicatorOffset >= 0)
            indicatorOffset = ScreenUtil.dp2px(newIndicatorOffset);
        rebuildTabs();
    }

    /**
     * Scrolls so that tabPosition, plus positionOffset pixels into it, sits scrollOffset pixels
     * from the left edge. At the very start the row aligns to 0. For example, with scrollOffset
     * 300 px and a tab at left 500, scrollX becomes 200. HorizontalScrollView clamps targets to
     * its scroll range.
     */
    public final void scrollToTab(int tabPosition, int positionOffset) {
        if (tabCount == 0) {
            return;
        }
        int newScrollX = tabContainer.getChildAt(tabPosition).getLeft() + positionOffset;
        if (tabPosition > 0 || positionOffset > 0) {
            // 不是第一个tab时，在左侧预留scrollOffset的距离
            newScrollX -= scrollOffset;
        }
        // Skips the scroll when the target equals the view's current scroll position.
        if (newScrollX != getScrollX()) {
            lastScrollX = newScrollX;
            // While following a pager drag, the row jumps on each callback. Standalone clicks
            // animate instead.
            if (viewPager != null) {
                scrollTo(newScrollX, 0);
            } else {
                smoothScrollTo(newScrollX, 0);
            }
        }
    }

    /**
     * 设置tab上角提示状态
     */
    public void setTabPointVisible(int position, boolean visible) {
        // The dot is reset to hidden on the next rebuild.
        View pointV = tabContainer.getChildAt(position).findViewById(R.id.v_point);
        pointV.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBanChangeTab(boolean banChangeTab) {
        this.banChangeTab = banChangeTab;
        // Only MyViewPager can block swipes. A plain ViewPager still swipes while clicks are
        // banned.
        if (viewPager != null && viewPager instanceof MyViewPager) {
            //禁止切换就禁止viewpager滚动
            ((MyViewPager) viewPager).setCanSlide(!banChangeTab);
        }
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
        // Only weighted tabs fill the viewport: stretched to it, a row of wrapped tabs gave its
        // first tab the whole width and the others none.
        setFillViewport(expand);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    public void setOnTabLongClickListener(OnTabLongClickListener listener) {
        this.onTabLongClickListener = listener;
    }

    /**
     * 手动设置选中position
     */
    public void setSelectPosition(int position) {
        if (position == curPosition) return;
        // With a pager, the state changes come back through onPageSelected and onPageScrolled.
        // Without one, pageIndex jumps, so the indicator moves without animation. This method does
        // not scroll the row; the click handler does that afterwards.
        if (viewPager != null) viewPager.setCurrentItem(position);
        else {
            lastPosition = curPosition;
            curPosition = position;
            pageIndex = position;
            invalidate();
            updateTabStatus();
        }

    }

    public void setSlideChangeColor(boolean slideChangeColor) {
        this.slideChangeColor = slideChangeColor;
    }

    /**
     * @param tabPadding dp
     */
    public void setTabPadding(int tabPadding) {
        // Converted from dp. It only affects tabs built after the call.
        this.tabPadding = ScreenUtil.dp2px(tabPadding);
    }

    /**
     * 设置viewPager
     */
    public void setViewPager(final ViewPager pager) {
        // Each call adds a further listener to the given pager. onPageScrolled reads tabContainer,
        // so tabs need to be built before the pager scrolls.
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Restyles the old and new tab. The indicator's position comes from
                // onPageScrolled.
                lastPosition = curPosition;
                curPosition = position;
                updateTabStatus();

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pageIndex = position;
                HorizontalMenuView.this.positionOffset = positionOffset;

                // The offset in pixels is the fraction times the current tab's width, so the row
                // scrolls continuously with the drag.
                scrollToTab(position, (int) (positionOffset * tabContainer.getChildAt(position).getWidth()));

                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once settled, snaps the row to the tab of the pager's current item.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    scrollToTab(pager.getCurrentItem(), 0);
                }
            }
        });
    }

    /**
     * 更换某条内容
     */
    public void setTabTitle(int index, String title) {
        // Changes only the view. tabTitles keeps the old string, and a rebuild restores it.
        View tabView = tabContainer.getChildAt(index);
        ((TextView) tabView.findViewById(R.id.tv_title)).setText(title);
    }

    /**
     * 更新tab状态
     */
    public final void updateTabStatus() {
        LogUtil.debugLogging("HorizontalMenuView", "positionOffset updateTabStatus:" + lastPosition + "--" + curPosition);
        // lastPosition and curPosition must both index existing tabs past this point.
        if (lastPosition == curPosition) {
            return;
        }
        View lastTabView = tabContainer.getChildAt(lastPosition);
        View lastBgView = lastTabView.findViewById(R.id.v_tab_bg);
        TextView lastTitle = (TextView) lastTabView.findViewById(R.id.tv_title);
        lastTitle.setTextSize(unselectedTextSize);
        if (unselectedBgRes != 0 || selectedBgRes != 0) {
            lastTitle.setBackgroundResource(unselectedBgRes);
        }
        if (unselectedTabBgRes != 0 || selectedTabBgRes != 0) {
            lastBgView.setBackgroundResource(unselectedTabBgRes);
        }
        View currentTabView = tabContainer.getChildAt(curPosition);
        View currentBgView = currentTabView.findViewById(R.id.v_tab_bg);
        TextView currentTitle = (TextView) currentTabView.findViewById(R.id.tv_title);
        currentTitle.setTextSize(selectedTextSize);
        if (unselectedBgRes != 0 || selectedBgRes != 0) {
            currentTitle.setBackgroundResource(selectedBgRes);
        }
        if (unselectedTabBgRes != 0 || selectedTabBgRes != 0) {
            currentBgView.setBackgroundResource(selectedTabBgRes);
        }
        // Slide colours apply only when the selection moved right; equal positions have already
        // returned above. Moving left uses the normal colours.
        if (slideChangeColor) {
            if (curPosition >= lastPosition) {
                lastTitle.setTextColor(slideUnselectedTextColor);
                currentTitle.setTextColor(slideSelectedTextColor);
            } else {
                lastTitle.setTextColor(unselectedTextColor);
                currentTitle.setTextColor(selectedTextColor);
            }
        } else {
            lastTitle.setTextColor(unselectedTextColor);
            currentTitle.setTextColor(selectedTextColor);
        }
    }
}
