/*
 * A horizontally scrolling row of title tabs bound to a ViewPager, with a gradient underline
 * indicator beneath the active tab. setTitles and setTitlesAndSelect rebuild one inflated tab per
 * title inside a RelativeLayout and measure each title's width at the normal and the selected
 * size; those widths later give each tab an absolute leftMargin. setViewPager registers a page
 * listener that calls updateTabsForOffset on every scroll. That method restyles each tab's color,
 * size, bold state and margin by blending the normal and selected styles, stores currentPosition
 * and positionOffset, and invalidates the view. onDraw then places the indicator between the
 * current and next tab and, while a page move is in progress, scrolls the strip to keep the
 * indicator centered.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.R;

import java.util.List;

import unnamed.AnalyticsHelper;
import unnamed.AppUtils;
import unnamed.LogUtil;
import unnamed.ScreenUtil;

public class TitleMenuView extends HorizontalScrollView {

    public final String logTag = "TitleMenuView";

    /**
     * Stroke paint with round caps; onDraw gives it a fresh gradient shader on each draw.
     */
    public Paint indicatorPaint; // 指示器画笔

    public List<String> titles;
    public ViewPager viewPager;
    public RelativeLayout tabContainer;
    public int tabCount;
    /**
     * currentPosition and positionOffset are written by updateTabsForOffset and read only by
     * onDraw.
     */
    public int currentPosition;         // 当前的位置
    public float positionOffset;        // 位置偏移量

    /**
     * tabPadding through indicatorBottomOffset start in dp and are converted to pixels in the
     * constructor, while the two text sizes stay in TextView's default scaled units.
     */
    public int tabPadding = 12;
    public int tabSpacing = 24;
    public int normalTextColor = 0xFFB2B2B2;       // 普通颜色
    public int selectedTextColor = 0xFF222222;     // 选中颜色
    public int containerPaddingBottom = 8;
    public int normalTextSize = 16;
    public int selectedTextSize = 24;
    public int gradientStartColor, gradientEndColor;
    public int indicatorWidth = 12, indicatorStrokeWidth = 4;
    public int indicatorBottomOffset = 0;
    /**
     * Title widths in pixels at the normal and selected text size, indexed like titles and
     * reallocated by rebuildTabs.
     */
    public int[] normalTextWidths, selectedTextWidths;

    public OnTabClickListener onTabClickListener;
    public OnTabLongClickListener onTabLongClickListener;

    public interface OnTabClickListener {
        void onTabClick(int index, boolean clickedActive);
    }

    public interface OnTabLongClickListener {
        boolean onTabLongClick(int index, boolean clickedActive);
    }

    /**
     * True while the pager is not idle; onDraw auto-scrolls only then.
     */
    public boolean scrolling;

    private ViewPager.OnPageChangeListener pageChangeListener;


    public TitleMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gradientStartColor = getResources().getColor(R.color.common_title_menu_view_left);
        gradientEndColor = getResources().getColor(R.color.common_title_menu_view_right);
        setFillViewport(true);

        tabPadding = ScreenUtil.dp2px(tabPadding);
        // Holds the gap minus the padding, because updateTabStyle adds tabPadding back for each
        // tab: a 24dp gap with 12dp padding stores 12dp here, for a total step of 24dp.
        tabSpacing = ScreenUtil.dp2px(tabSpacing) - tabPadding;
        containerPaddingBottom = ScreenUtil.dp2px(containerPaddingBottom);
        indicatorWidth = ScreenUtil.dp2px(indicatorWidth);
        indicatorStrokeWidth = ScreenUtil.dp2px(indicatorStrokeWidth);
        indicatorBottomOffset = ScreenUtil.dp2px(indicatorBottomOffset);

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
    }


    public void setTitlesAndSelect(List<String> titles, int selectTabIndex) {
        // Decided from the previous titles before they are replaced, so only reloading an existing
        // non-empty list can trigger the neighbour nudge below.
        boolean needSelect = this.titles != null && !this.titles.isEmpty();
        this.titles = titles;
        applyIndicatorStrokeWidth();
        rebuildTabs();
        if (viewPager != null) {
            try {
                // A negative index means keeping the pager's current page.
                if (selectTabIndex < 0) {
                    selectTabIndex = viewPager.getCurrentItem();
                }
                if (selectTabIndex < 0) {
                    LogUtil.info(logTag, "initView selectTabIndex fix 0");
                    selectTabIndex = 0;
                }
                // The clamp uses the adapter's page count.
                if (selectTabIndex > viewPager.getAdapter().getCount() - 1) {
                    selectTabIndex = viewPager.getAdapter().getCount() - 1;
                    LogUtil.info(logTag, "initView selectTabIndex fix " + selectTabIndex);
                }
                // If the target page is already current and at least two page views are attached,
                // the pager first jumps to a neighbour (left for the last page, otherwise right),
                // so the final setCurrentItem is a real page change.
                if (needSelect && viewPager.getCurrentItem() == selectTabIndex && viewPager.getChildCount() > 1) {
                    if (selectTabIndex == viewPager.getAdapter().getCount() - 1) {
                        viewPager.setCurrentItem(selectTabIndex - 1, false);
                        LogUtil.info(logTag, "initView selectTabIndex left");
                    } else {
                        viewPager.setCurrentItem(selectTabIndex + 1, false);
                        LogUtil.info(logTag, "initView selectTabIndex right");
                    }
                }
                viewPager.setCurrentItem(selectTabIndex, false);
                LogUtil.info(logTag, "initView selectTabIndex ok");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.error(logTag, "initView selectTabIndex e:" + e.toString());
            }
        }
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
        applyIndicatorStrokeWidth();
        rebuildTabs();
        // Restyles only when the pager's page falls inside the new tab count.
        if (viewPager != null && viewPager.getCurrentItem() < tabCount) {
            updateTabsForOffset(viewPager.getCurrentItem(), 0f, true);
        }
    }

    public void applyIndicatorStrokeWidth() {
        indicatorPaint.setStrokeWidth(indicatorStrokeWidth);
    }

    public void rebuildTabs() {
        // titles must already be set, since its size fixes tabCount and the width arrays.
        if (viewPager != null) {
            currentPosition = viewPager.getCurrentItem();
        }
        // The container is created and added once; later rebuilds only clear its children, so its
        // padding and layout params persist.
        if (tabContainer == null) {
            tabContainer = new RelativeLayout(getContext());
            tabContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tabContainer.setPadding(0, 0, 0, containerPaddingBottom);
            addView(tabContainer);
        } else {
            tabContainer.removeAllViews();
        }
        tabCount = titles.size();
        normalTextWidths = new int[tabCount];
        selectedTextWidths = new int[tabCount];
        for (int i = 0; i < tabCount; i++) {
            addTab(i, titles.get(i));
        }
    }

    public void addTab(final int index, String title) {
        // The inflated layout must contain tv_title and v_point; tv_tag is optional because
        // setTabTag checks for it.
        View tab = View.inflate(getContext(), R.layout.common_item_title_menu, null);
        TextView tv = (TextView) tab.findViewById(R.id.tv_title);
        // Measures at the selected size first and leaves the view at the normal size, so every new
        // tab starts unselected.
        tv.setTextSize(selectedTextSize);
        selectedTextWidths[index] = AppUtils.measureTextWidth(tv, title);
        tv.setTextSize(normalTextSize);
        normalTextWidths[index] = AppUtils.measureTextWidth(tv, title);
        tv.setTextColor(normalTextColor);
        tv.setText(title);
        View tipmarker =  tab.findViewById(R.id.v_point);
        tipmarker.setVisibility(GONE);

        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    int beforePos = viewPager.getCurrentItem();
                    if (viewPager.getCurrentItem() != index) {
                        viewPager.setCurrentItem(index, true);
                    }
                    if (onTabClickListener != null) {
                        // clickedActive is true when the tapped tab was already current before the
                        // tap; the listener fires in both cases, after any page change is
                        // requested.
                        onTabClickListener.onTabClick(index, beforePos == index ? true : false);
                    }
                }
            }
        });
        tab.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (viewPager != null && onTabLongClickListener != null) {
                    onTabLongClickListener.onTabLongClick(index, viewPager.getCurrentItem() == index ? true : false);
                    // The long click is consumed only when both the pager and the listener exist;
                    // otherwise false is returned, so the ordinary click can still run.
                    return true;
                }
                return false;
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Inserted at its own index, so child position equals title index, which every getChildAt
        // lookup in this class relies on.
        tabContainer.addView(tab, index, lp);
    }

    /***
     * 滚动到居中的位置
     */
    public void scrollToPosition(float targetLeft) {
        if (tabCount == 0) {
            return;
        }
        // Does nothing before the view has been laid out, when its width is still 0.
        int containerWidth = getWidth();
        if (containerWidth > 0) {
            int screenWidth = containerWidth / 2;
            // The indicator is kept centered. For example, with a 1080px view and a 36px
            // indicator, targetLeft 700 exceeds 522, so the strip scrolls to 700+18-540=178.
            if (targetLeft > (screenWidth - indicatorWidth / 2)) { // 超过容器一半宽度，才偏移
                scrollTo((int) targetLeft + indicatorWidth / 2 - screenWidth, 0);
            } else {
                scrollTo(0, 0);
            }
        }
    }


    /***
     * 指定index获取文本
     */
    public String getTabText(int index) {
        // index must be below tabCount; otherwise getChildAt yields null and the lookup throws.
        View tab = tabContainer.getChildAt(index);
        TextView tv = (TextView) tab.findViewById(R.id.tv_title);
        return tv.getText().toString();
    }

    /***
     * 获取当前的index
     */
    public int getCurIndex() {
        if (viewPager != null) {
            return viewPager.getCurrentItem();
        }
        // -1 means no pager has been attached.
        return -1;
    }

    /***
     * 设置颜色渐变色
     */
    public void setGradientColors(int startColor, int endColor) {
        gradientStartColor = startColor;
        gradientEndColor = endColor;
    }

    public void setTabTag(int index, String text, int imgResId) {
        View tab = tabContainer.getChildAt(index);
        final TextView titleTag = (TextView) tab.findViewById(R.id.tv_tag);
        if (titleTag == null) {
            return;
        }
        // Null or empty text hides the tag; a zero resource id keeps the tag's current background.
        if (!TextUtils.isEmpty(text)) {
            titleTag.setText(text);
            if (imgResId != 0) {
                titleTag.setBackgroundResource(imgResId);
            }
            titleTag.setVisibility(VISIBLE);
        } else {
            titleTag.setVisibility(GONE);
        }
    }

    /***
     * 显示或隐藏指定tab的红点，该tab正被选中时不显示
     */
    public void updateTabPoint(int index, boolean show, boolean selected) {
        View tab = tabContainer.getChildAt(index);
        if (tab != null) {
            tab.findViewById(R.id.v_point).setVisibility(show && !selected ? VISIBLE : GONE);
        }
    }

    /***
     * 设置文本的颜色
     */
    public void setTextColors(int normal, int active) {
        // Stored only; existing tabs pick up the new colors on their next restyle. setTextSizes
        // behaves the same way.
        normalTextColor = normal;
        selectedTextColor = active;
    }

    /***
     * 设置文本大小
     */
    public void setTextSizes(int normal, int active) {
        normalTextSize = normal;
        selectedTextSize = active;
    }

    public void updateTabStyle(int index, int position, float positionOffset, boolean force) {
        // positionOffset here is this tab's own selection weight: 1 for fully selected, 0 for
        // normal, and a blend in between.
        View tab = tabContainer.getChildAt(index);
        String oCacheTag = position + "|" + positionOffset;
        Object cacheTag = tab.getTag();
        // Identical position and weight mean nothing changed, so the tab is skipped unless force
        // is set.
        if (cacheTag != null && cacheTag.equals(oCacheTag) && force == false) {
            return;
        }
        tab.setTag(oCacheTag);
        int left = 0;
        // left is the sum of the earlier tabs' widths plus spacing and padding, using the selected
        // width for the tab at position. With normal 40px, selected 60px and 12px each for spacing
        // and padding, tab 2 at position 0 gets 84 + 64 = 148.
        for (int i = 0; i < index; i++) {
            int width = i == position ? selectedTextWidths[i] : normalTextWidths[i];
            left += width + tabSpacing + tabPadding;
        }
/**
 *  Position : 表示的是左边的item的序号
 *  默认时候的位置
 *         ┌──ItemA────┐
 *   ItemA |           |
 *   offset|           |
 *         |           |
 *         └───────────┘
 *
 *  向右滑动时候的位置
 *                ┌────ItemB───┐
 *     ItemA      |            |
 *     offset     |            |
 *                |            |
 *                └────────────┘
 *                 itemB offset
 * **/

        //调整tab位置 leftMargin
        if (position < index && positionOffset > 0 && positionOffset < 1) {
            // Only the tab after position reaches this with a fractional weight, equal to the page
            // offset; as the left tab shrinks, this tab slides left by that share of its width
            // change.
            int gab = selectedTextWidths[position] - normalTextWidths[position];
            left -= (gab * positionOffset);
        }

        // Tabs are placed absolutely by leftMargin inside the RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tab.getLayoutParams();
        lp.leftMargin = left;

        TextView tv = (TextView) tab.findViewById(R.id.tv_title);
        // Bold is removed once the weight reaches 0 or the tab is not the pager's current page,
        // and added once the weight reaches 1 or it is the current page; viewPager must be
        // non-null here.
        if (tv.getPaint().isFakeBoldText()) {
            if (positionOffset == 0 || index != viewPager.getCurrentItem()) {
                tv.getPaint().setFakeBoldText(false);
            }
        } else {
            if (positionOffset == 1 || index == viewPager.getCurrentItem()) {
                tv.getPaint().setFakeBoldText(true);
            }
        }
        if (positionOffset == 0) {
            tv.setTextColor(normalTextColor);
            tv.setTextSize(normalTextSize);
        } else if (positionOffset == 1) {
            tv.setTextColor(selectedTextColor);
            tv.setTextSize(selectedTextSize);
        } else {
            // Each RGB channel is blended linearly and alpha is forced opaque: from 0xB2 (178)
            // toward 0x22 (34) at 0.5 gives 178 + (int)(-144*0.5) = 106.
            int sr = (selectedTextColor & 0xFF0000) >> 16;
            int sg = (selectedTextColor & 0xFF00) >> 8;
            int sb = (selectedTextColor & 0xFF);
            int nr = (normalTextColor & 0xFF0000) >> 16;
            int ng = (normalTextColor & 0xFF00) >> 8;
            int nb = (normalTextColor & 0xFF);
            int mixr = nr + (int) ((sr - nr) * positionOffset);
            int mixg = ng + (int) ((sg - ng) * positionOffset);
            int mixb = nb + (int) ((sb - nb) * positionOffset);
            int mixColor = 0xFF000000 | mixr << 16 | mixg << 8 | mixb;
            // Size blends the same way: 16 toward 24 at 0.25 gives 18.
            float mixSize = normalTextSize + (selectedTextSize - normalTextSize) * positionOffset;
            tv.setTextColor(mixColor);
            tv.setTextSize(mixSize);
        }
    }

    /** 更新当前的位置和偏移量 */
    public void setIndicatorPosition(int position, float positionOffset) {
        // force is true, so tabs are restyled even when their cache tag matches.
        updateTabsForOffset(position, positionOffset, true);
    }

    public void updateTabsForOffset(int toIndex, float positionOffset, boolean withTabs) {
        if (tabContainer == null)
            return;

        // toIndex is the left page of the pair; it gets weight 1 - offset and the next tab gets
        // offset.
        if (positionOffset > 0) {
            updateTabStyle(toIndex, toIndex, 1f - positionOffset, withTabs);
            int nextTab = toIndex + 1;
            if (nextTab < tabCount)
                updateTabStyle(nextTab, toIndex, positionOffset, withTabs);

            for (int i = 0; i < tabCount; i++) {
                if (i != toIndex && i != nextTab) {
                    updateTabStyle(i, toIndex, 0, withTabs);
                    if (i > nextTab) {
                        // Tabs after the next one follow the shrink of toIndex and the growth of nextTab.
                        View tab = tabContainer.getChildAt(i);
                        ((RelativeLayout.LayoutParams) tab.getLayoutParams()).leftMargin += (int) ((selectedTextWidths[nextTab] - normalTextWidths[nextTab] - selectedTextWidths[toIndex] + normalTextWidths[toIndex]) * positionOffset);
                        // Clearing the tag makes the next call recompute this margin from scratch
                        // instead of hitting the cache, because the margin was just changed
                        // outside updateTabStyle.
                        tab.setTag(null);
                    }
                }
            }
        } else {
            // An offset of 0 means the pager has settled on toIndex, so that tab gets the full
            // selected style and all others the normal style.
            updateTabStyle(toIndex, toIndex, 1f, withTabs);
            for (int i = 0; i < tabCount; i++) {
                if (i != toIndex) {
                    updateTabStyle(i, toIndex, 0, withTabs);
                }
            }
        }

        currentPosition = toIndex;
        this.positionOffset = positionOffset;
        // Only requests a redraw; onDraw moves the indicator from the stored fields.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabCount == 0) {
            return;
        }
        int toIndex = currentPosition;
        float positionOffset = this.positionOffset;
        View currentTab = tabContainer.getChildAt(toIndex);
        View nextTab = toIndex < tabCount - 1 ? tabContainer.getChildAt(toIndex + 1) : null;

        // Integer halving centers the indicator within the tab width minus padding: tab left 100,
        // width 84, padding 36 and indicator 36 give 100 + 6 = 106.
        float lineLeft = currentTab.getLeft() + (currentTab.getWidth() - tabPadding - indicatorWidth) / 2;
        if (positionOffset > 0f && nextTab != null) {
            float lineRight = nextTab.getLeft() + (nextTab.getWidth() - tabPadding - indicatorWidth) / 2;
            // During a swipe the indicator moves linearly toward the next tab's matching spot;
            // with no next tab it stays put.
            lineLeft += (lineRight - lineLeft) * positionOffset;
        }
        // 设置颜色
        indicatorPaint.setShader(new LinearGradient(lineLeft, 0, lineLeft + indicatorWidth, 0, new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP));
        // The gradient spans exactly the indicator's extent, so its colors move with it; the line
        // sits its stroke width plus the bottom offset above the bottom edge.
        canvas.drawLine(lineLeft, getHeight() - indicatorStrokeWidth - indicatorBottomOffset, lineLeft + indicatorWidth, getHeight() - indicatorStrokeWidth - indicatorBottomOffset, indicatorPaint);
        if (scrolling) {
            // Runs only while the pager is dragging or settling, so manual strip scrolling is not
            // overridden when idle.
            scrollToPosition(lineLeft);
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void setOnTabLongClickListener(OnTabLongClickListener onTabLongClickListener) {
        this.onTabLongClickListener = onTabLongClickListener;
    }

    public void setTextMargin(int dp) {
        // Uses the same gap-minus-padding convention as the constructor; existing tabs move only
        // on their next restyle.
        this.tabSpacing = ScreenUtil.dp2px(dp) - tabPadding;
    }

    public void setViewPager(final ViewPager pager) {
        // Rebinding the same pager is ignored, so its listener is not registered twice.
        if (viewPager == pager) {
            LogUtil.info(logTag, "setViewPager same");
            return;
        }
        if (viewPager != null && pageChangeListener != null) {
            // Detaches the listener from the previous pager, so that pager stops driving this
            // view.
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // force is false, so unchanged tabs hit the cache on each scroll frame.
                updateTabsForOffset(position, positionOffset, false);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // On idle the tabs snap to the pager's settled page before scrolling is cleared.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    updateTabsForOffset(pager.getCurrentItem(), 0f, false);
                }
                scrolling = state != ViewPager.SCROLL_STATE_IDLE;
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Styles the tabs for the new pager's page at once; this does nothing if no tabs have been
        // built yet.
        updateTabsForOffset(viewPager.getCurrentItem(), 0f, true);
        if (tabContainer != null) {
            tabContainer.requestLayout();
        } else {
            AnalyticsHelper.logEvent(logTag, "setViewPager vTabContainer = null");
        }
    }
}
