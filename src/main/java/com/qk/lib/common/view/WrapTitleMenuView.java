/*
 * Lays out one inflated tab per title in a horizontal row inside a scroll view and paints a
 * rounded pill with a horizontal gradient behind the current tab. setTitlesAndStyle stores the
 * titles and style, then initTabs rebuilds the LinearLayout container through addTab, so setExpand
 * and setTabPadding only affect tabs built after they are called. Selection lives in curPosition
 * and lastPosition, and updateSelectedTab restyles just those two tabs. With a ViewPager bound,
 * page callbacks feed scrollPosition and positionOffset, which onDraw uses to slide the indicator,
 * and they also drive scrolling. Without one, clicks and setSelectPosition update the same state
 * directly.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.R;

import java.util.List;

import unnamed.LogUtil;
import unnamed.ScreenUtil;

/**
 * 根据内容宽度布局，标题+指示器样式
 * 1.标题+渐变色指示器样式
 * 2.正常文字，选中文字的颜色
 * 3.正常文字，选中文字的大小
 * 4.item的背景
 * 5.item内边距
 * 6.绑定ViewPager,设置标题文字集合 或者 手动切换索引
 */
public class WrapTitleMenuView extends HorizontalScrollView {

    private String tag = WrapTitleMenuView.class.getSimpleName();

    private ViewPager viewPager;
    /**
     * Zero for both means no tab background is ever set. If either is non-zero, both are applied,
     * so a zero in one passes resource id 0 to setBackgroundResource, which clears that tab's
     * background.
     */
    private int bgNormal = 0, bgSelected = 0;
    /**
     * Passed to TextView.setTextSize(float), so the unit is sp.
     */
    private int textSizeNormal = 16, textSizeSelected = 16;
    /**
     * tabCount mirrors the title count from the last initTabs. tabPadding is already in pixels.
     */
    private int tabCount, lastPosition, curPosition, tabPadding;
    private List<String> titles;
    private LinearLayout container;
    private LinearLayout.LayoutParams wrapParams, expandParams;
    /**
     * rightScroll records the direction of the last page change seen in onPageScrolled.
     */
    private boolean rightScroll, banChangeTab;//禁止切换页签
    private int textColorNormal = 0xff999999, textColorSelected = 0xff222222;

    private Paint paint;
    /**
     * Reused on every draw. Its coordinates are in the container's space, because they come from
     * the tab's own left, right, top and bottom.
     */
    private RectF indicatorRect = new RectF();//指示器的映射矩形框
    private float indicatorRadius;//这个是指示器矩形圆角半径
    /**
     * Pixels trimmed from both the top and the bottom of the pill.
     */
    private int indicatorInset; //指示器在item中上下偏移

    /**
     * ViewPager's position argument, which is the left page of the pair being dragged between.
     * positionOffset is the fraction from 0 to 1 toward the next page.
     */
    private int scrollPosition;//当前滚动到的position
    private float positionOffset;
    /**
     * Both are linear, so the left and right edges move in step and the pill keeps its proportions
     * mid-swipe.
     */
    private Interpolator leftInterpolator = new LinearInterpolator();
    private Interpolator rightInterpolator = new LinearInterpolator();
    /**
     * Resolved from resources at construction. setTitlesAndStyle can replace both colors.
     */
    private int gradientStartColor = getResources().getColor(R.color.common_title_menu_view_left);
    private int gradientEndColor = getResources().getColor(R.color.common_title_menu_view_right);
    private OnTabClickListener onTabClickListener;
    private OnTabLongClickListener onTabLongClickListener;
    private Rect itemPadding;//item内边距
    /**
     * When true, each tab gets zero width with weight 1, so all tabs split the container width
     * equally.
     */
    private boolean expand = true;//是否填充整个页签宽度
    /**
     * Pixel distance kept between the left edge of the view and the tab being scrolled to.
     */
    private int scrollOffset = ScreenUtil.dp2px(100);

    public WrapTitleMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the container to at least the view's width, so weighted tabs have space to
        // share.
        setFillViewport(true);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        indicatorInset = ScreenUtil.dp2px(6);
    }

    public WrapTitleMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int getCurPosition() {
        return curPosition;
    }

    /**
     * 添加一个页签
     *
     * @param position 在容器中的位置
     * @param title    页签所要绘制的文字
     */
    private void addTab(final int position, String title) {
        View tabView = View.inflate(getContext(), R.layout.common_item_horizontal_menu, null);

        TextView title_tv = tabView.findViewById(R.id.tv_title);
        // A tab's initial styling depends on curPosition at build time. After that, only
        // updateSelectedTab changes it.
        if (position == curPosition) {
            title_tv.setTextSize(textSizeSelected);
            title_tv.setTextColor(textColorSelected);
            if (bgNormal != 0 || bgSelected != 0) {
                title_tv.setBackgroundResource(bgSelected);
            }
        } else {
            title_tv.setTextSize(textSizeNormal);
            title_tv.setTextColor(textColorNormal);
            if (bgNormal != 0 || bgSelected != 0) {
                title_tv.setBackgroundResource(bgNormal);
            }
        }

        if (itemPadding != null) {
            title_tv.setPadding(itemPadding.left, itemPadding.top, itemPadding.right, itemPadding.bottom);
        }

        View point_v = tabView.findViewById(R.id.v_point);
        point_v.setVisibility(View.GONE);

        title_tv.setText(title);
        ConstraintLayout v_body = tabView.findViewById(R.id.v_body);
        v_body.setPadding(tabPadding, 0, tabPadding, 0);
        v_body.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before any selection change, so the selected flag reflects the
                // old state. It runs even when banChangeTab is set.
                if (onTabClickListener != null)
                    onTabClickListener.onTabClick(position, getCurPosition() == position);
                if (!banChangeTab) {
                    if (viewPager != null) {
                        // With a pager, the new state flows back through onPageSelected. Without
                        // one, the state is set here and scrollToPosition smooth-scrolls, because
                        // viewPager is null.
                        viewPager.setCurrentItem(position, true);
                    } else {
                        WrapTitleMenuView.this.setSelectPosition(position);
                        scrollToPosition(position, 0);
                        invalidate();
                    }
                }
            }
        });
        v_body.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onTabLongClickListener != null)
                    return onTabLongClickListener.onTabLongClick(position, getCurPosition() == position);
                // Without a listener, returning false leaves the long press unconsumed.
                return false;
            }
        });

        // The container was emptied first, so child indices equal positions. In expand mode every
        // tab shares one expandParams instance, so the per-tab margins in wrapParams do not apply.
        container.addView(tabView, position, expand ? expandParams : wrapParams);
    }


    /**
     * 绘制指示器 线性渐变色
     * 滑动时用插值器计算指示器从当前页签到下一页签的位置和宽度
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Also guards the container, which stays null until setTitlesAndStyle has run, because
        // tabCount is 0 until then.
        if (tabCount == 0) return;
        View currentTab = container.getChildAt(scrollPosition);
        if (currentTab == null) return;
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();

        indicatorRect.left = currentTab.getLeft();
        indicatorRect.right = currentTab.getRight();
        indicatorRect.top = currentTab.getTop() + indicatorInset;
        indicatorRect.bottom = currentTab.getBottom() - indicatorInset;
        //偏移量>0说明有滑动
        if (positionOffset > 0f && scrollPosition < tabCount - 1) {
            View nextTab = container.getChildAt(scrollPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();
            //getInterpolation为插值器
            //positionOffset范围为0~1，因此乘法含义为取positionOffset*(nextTabLeft-lineLeft)距离的插值
            indicatorRect.left = (lineLeft + (nextTabLeft - lineLeft) * leftInterpolator.getInterpolation(positionOffset));
            indicatorRect.right = (lineRight + (nextTabRight - lineRight) * rightInterpolator.getInterpolation(positionOffset));
        }
        // Half the height makes both ends fully round.
        indicatorRadius = indicatorRect.height() / 2;

        // A new gradient is built every draw because it is anchored to the pill's moving edges.
        // CLAMP holds the end colors beyond those edges.
        paint.setShader(new LinearGradient(indicatorRect.left, 0f, indicatorRect.right, 0f, new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, paint);
    }

    public String getTabText(int position) {
        // Position must be between 0 and tabCount-1, since getChildAt returns null outside that
        // range.
        TextView tv = container.getChildAt(position).findViewById(R.id.tv_title);
        return tv.getText().toString();
    }

    /**
     * 初始化
     */
    private void initTabs() {
        if (viewPager != null) {
            // The pager's current item overrides both values. Without a pager, the previous
            // curPosition survives a rebuild.
            curPosition = viewPager.getCurrentItem();
            scrollPosition = viewPager.getCurrentItem();
        }

        //容器
        if (container == null) {
            container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(container);
        } else {
            // The reused container is emptied so addTab's indices start again from 0.
            container.removeAllViews();
        }

        //容器中的每个item
        //item宽度自适应内容
        wrapParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        //内容的宽，容器的宽，权重值
        expandParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        //页签数量
        tabCount = titles.size();

        //给容器添加一个tab
        for (int i = 0; i < tabCount; i++) {
            // Each tab needs its own params object because margins differ by index. The first tab
            // gets 12dp left and the rest get 8dp, each with 8dp right, so adjacent tabs sit 16dp
            // apart.
            wrapParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            if (i == 0) {
                wrapParams.leftMargin = ScreenUtil.dp2px(12);
            } else {
                wrapParams.leftMargin = ScreenUtil.dp2px(8);
            }
            wrapParams.rightMargin = ScreenUtil.dp2px(8);

            addTab(i, titles.get(i));
        }
        //布局完成后滚动到当前页签
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener on its first call makes it one-shot. Scrolling must wait
                // for layout, because child left positions are zero before it.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollToPosition(curPosition, 0);
            }
        });
    }

    /**
     * 设置内容 & 样式
     *
     * @param titles                 页签标题
     * @param textColorNormal        正常文字颜色
     * @param textColorSelected      高亮文字颜色
     * @param textSizeNormal         正常文字大小 sp
     * @param textSizeSelected       选中文字大小 sp
     * @param bgRes_normal           正常背景样式
     * @param bgRes_selected         选中背景样式
     * @param itemPadding            item的内边距
     * @param indicatorGradientLeft  指示器渐变色左颜色
     * @param indicatorGradientLeft2 指示器渐变色右颜色
     */
    public void setTitlesAndStyle(List<String> titles, int textColorNormal, int textColorSelected, int textSizeNormal, int textSizeSelected, int bgRes_normal, int bgRes_selected, Rect itemPadding, int indicatorGradientLeft, int indicatorGradientLeft2) {
        // The list is kept by reference and read only during initTabs.
        this.titles = titles;

        // -2 means keep the current value. Sizes use "greater than zero" instead, and a null
        // padding keeps the old padding.
        if (textColorNormal != -2)
            this.textColorNormal = textColorNormal;
        if (textColorSelected != -2)
            this.textColorSelected = textColorSelected;

        if (textSizeNormal > 0)
            this.textSizeNormal = textSizeNormal;
        if (textSizeSelected > 0)
            this.textSizeSelected = textSizeSelected;

        if (bgRes_normal != -2)
            this.bgNormal = bgRes_normal;
        if (bgRes_selected != -2)
            this.bgSelected = bgRes_selected;

        if (itemPadding != null)
            this.itemPadding = itemPadding;

        if (indicatorGradientLeft != -2)
            this.gradientStartColor = indicatorGradientLeft;
        if (indicatorGradientLeft2 != -2)
            this.gradientEndColor = indicatorGradientLeft2;

        // Every call rebuilds all tabs from scratch.
        initTabs();
    }

    private int lastX = 0;

    /**
     * 手动滚动
     * 当页签宽度超过一屏，跳转到目标页签
     */
    private void scrollToPosition(int position, int offset) {
        if (tabCount == 0) return;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getChildAt(position).getLayoutParams();
        // Example: a tab with left 500 and leftMargin 24, at offset 0, gives 476. With a
        // scrollOffset of 300px, that becomes 176.
        int newScrollX = container.getChildAt(position).getLeft() + offset - lp.leftMargin;
        // The first tab with no drag offset aligns to the start, with no pull-back.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        // A target left of zero is clamped to the start, and a target equal to the view's current
        // scroll position is skipped.
        if (newScrollX < 0) newScrollX = 0;
        if (newScrollX != getScrollX()) {
            lastX = newScrollX;
            if (viewPager != null) {
                // With a pager, this runs on every onPageScrolled frame, so it jumps directly to
                // follow the finger.
                scrollTo(newScrollX, 0);
            } else {
                // 只是在手动的情况，才需要平滑的滚动，viewpager的情况下 不需要
                smoothScrollTo(newScrollX, 0);
            }
        }
    }

    /**
     * 设置是否禁止指示器切换 决定是否绑定ViewPager的操作,谨慎设置
     *
     * @param banChangeTab 是否禁止切换
     */
    public void setBanChangeTab(boolean banChangeTab) {
        this.banChangeTab = banChangeTab;
        // Only a MyViewPager also has swiping switched off.
        if (viewPager != null && viewPager instanceof MyViewPager) {
            ((MyViewPager) viewPager).setCanSlide(!banChangeTab);
        }
    }

    /**
     * 撑开所有页签，参考TabLayout的滚动模式 默认true
     *
     * @param expand true页签平分容器宽度，false按照内容长度自适应。
     */
    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /**
     * 页签的点击回调
     *
     * @param onTabClickListener 回调
     */
    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * 页签的长按回调
     *
     * @param onTabLongClickListener 回调
     */
    public void setOnTabLongClickListener(OnTabLongClickListener onTabLongClickListener) {
        this.onTabLongClickListener = onTabLongClickListener;
    }

    /**
     * 程序改变页签选中的方法
     *
     * @param position 目标位置
     */
    public void setSelectPosition(int position) {
        // A repeat of the current position does nothing. With a pager, setCurrentItem leads to
        // onPageSelected, which updates the selection state.
        if (position == curPosition) {
            return;
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        } else {
            lastPosition = curPosition;
            // Resetting scrollPosition makes the indicator jump to the new tab on the next draw.
            curPosition = scrollPosition = position;
            invalidate();
            updateSelectedTab();
        }
    }

    /**
     * 设置菜单左右的间距，决定页签之间的间距
     *
     * @param padding 间距 dp
     */
    public void setTabPadding(int padding) {
        // Converted once here. It applies only to tabs built by a later initTabs.
        this.tabPadding = ScreenUtil.dp2px(padding);
    }

    /**
     * 绑定ViewPager
     *
     * @param viewPager ViewPager
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Each call adds another listener to the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override//在ViewPager状态变化时调用
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE://静止时，滚动到最终位置
                        // Once the pager settles, this snaps the scroll to the final tab with no
                        // drag offset.
                        scrollToPosition(viewPager.getCurrentItem(), 0);
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING://拖动中
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING://自动滑向最终位置时
                        break;
                }
            }

            @Override//position:当前滚动到哪一页了，positionOffset：位置偏移比例0~1，positionOffsetPixels：位置偏移距离
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position > scrollPosition) {
                    LogUtil.debugLogging("onPageScrolled", "direction:" + "右滑");
                    rightScroll = true;
                } else if (position < scrollPosition) {
                    LogUtil.debugLogging("onPageScrolled", "direction:" + "左滑");
                    rightScroll = false;
                }
                // Dragging from page 2 back toward page 1 reports position 1, with the offset
                // falling toward 0. So the indicator always interpolates between position and
                // position+1.
                scrollPosition = position;

                WrapTitleMenuView.this.positionOffset = positionOffset;
                // Example: a tab width of 200 and an offset of 0.25 add 50px to the scroll target.
                scrollToPosition(position, (int) (positionOffset * container.getChildAt(position).getWidth()));
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // lastPosition is saved before curPosition changes, so updateSelectedTab can reset
                // the previous tab.
                lastPosition = curPosition;
                curPosition = position;
                updateSelectedTab();
            }
        });
    }

    //tab切换
    private void updateSelectedTab() {
        // Both indices must be valid children. If they are equal, the normal style is applied
        // first and then the selected style, so the tab ends up selected.
        View lastTabView = container.getChildAt(lastPosition);
        TextView tabText = lastTabView.findViewById(R.id.tv_title);
        tabText.setTextSize(textSizeNormal);
        tabText.setTextColor(textColorNormal);
        if (bgNormal != 0 || bgSelected != 0) {
            tabText.setBackgroundResource(bgNormal);
        }

        View cur_Tab_View = container.getChildAt(curPosition);
        TextView curTabText = cur_Tab_View.findViewById(R.id.tv_title);
        curTabText.setTextSize(textSizeSelected);
        curTabText.setTextColor(textColorSelected);
        if (bgNormal != 0 || bgSelected != 0) {
            curTabText.setBackgroundResource(bgSelected);
        }
    }

    /**
     * selected tells whether the clicked tab was already current before the click.
     */
    public interface OnTabClickListener {
        void onTabClick(int position, boolean selected);
    }

    public interface OnTabLongClickListener {
        /**
         * Returning true consumes the long press.
         */
        boolean onTabLongClick(int position, boolean selected);
    }
}
