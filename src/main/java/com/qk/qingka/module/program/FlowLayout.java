/*
 * Lays out theme tags as wrapping rows of TextViews, left to right, and starts a new row when the
 * next child would pass the available width. bindThemes rebuilds the children from a list, giving
 * each one margins, padding, style and a click that opens the theme page and logs the content id.
 * onMeasure walks the visible children with the same wrapping rule to report width and total
 * height, and onLayout then places each child. Every child must carry MarginLayoutParams, which
 * bindThemes and generateLayoutParams supply.
 */
package com.qk.qingka.module.program;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.bean.ThemePlaybillBean;

import java.util.ArrayList;

import unnamed.EventLogger;
import unnamed.JumpHelper;
import unnamed.LogUtil;
import unnamed.ScreenUtil;

public class FlowLayout extends ViewGroup {
    public int itemBottomMargin;
    public int itemHorizontalPadding;
    public int itemVerticalPadding;
    public int itemRightMargin;

    public final String tag = FlowLayout.class.getSimpleName();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Spacing values are in pixels, converted once from dp when the view is built.
        itemBottomMargin = ScreenUtil.dp2px(4);
        itemHorizontalPadding = ScreenUtil.dp2px(8);
        itemVerticalPadding = ScreenUtil.dp2px(2);
        itemRightMargin = ScreenUtil.dp2px(12);
    }


    public void bindThemes(final Activity activity, ArrayList<ThemePlaybillBean> themeList, final long contentId) {
        // A null list leaves the current tags in place, while an empty list clears them.
        if (themeList == null) return;

        removeAllViews();
        for (int i = 0; i < themeList.size(); i++) {
            TextView textView = new TextView(getContext());
            MarginLayoutParams m = new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            m.setMargins(0, 0, itemRightMargin, itemBottomMargin);
            textView.setIncludeFontPadding(false);
            textView.setLayoutParams(m);
            textView.setBackgroundResource(R.drawable.bg_tour_tag_white3);
            textView.setPadding(itemHorizontalPadding, itemVerticalPadding, itemHorizontalPadding, itemVerticalPadding);
            textView.setTextColor(0xccffffff);
            // Titles longer than 8 characters are cut to their first 8 plus "...", so a
            // 10-character title shows 8 characters and the dots.
            if (themeList.get(i).title.length() > 8) {
                textView.setText(themeList.get(i).title.substring(0, 8) + "...");
            } else {
                textView.setText(themeList.get(i).title);
            }
            textView.setTextSize(12);
            // Copied into a final local so that each click listener keeps its own theme id.
            final long themeId = themeList.get(i).id;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpHelper.openThemePlaybillPage(activity, themeId);
                    EventLogger.logEventWithParam("program_player_click_theme_list_btn", "content_id", contentId + "");
                }
            });
            addView(textView);
        }
        requestLayout();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        LogUtil.info(tag, "onLayout count " + count);
        int lastRight = 0, lastTop = 0;
        for (int i = 0; i < count; ++i) {
            View view = getChildAt(i);

            if (view.getVisibility() == GONE) {
                //gone的view不去占用位置
                continue;
            }

            MarginLayoutParams m = (MarginLayoutParams) view.getLayoutParams();

            int widthActual = view.getMeasuredWidth() + m.leftMargin + m.rightMargin;

            int heightActual = view.getMeasuredHeight() + m.topMargin + m.bottomMargin;
            int left, top, right, bottom;

            // Wraps when this child would pass the laid-out width. With width 300 and children 100
            // wide including margins, three fit on a row (100, 200, 300, since 300 is not greater
            // than 300) and the fourth starts a new row.
            if (lastRight + widthActual > getWidth()) {
                // The next row's top moves down by this child's full height, margins included.
                lastTop = lastTop + heightActual;
                lastRight = widthActual;
                left = m.leftMargin;
            } else {
                left = lastRight + m.leftMargin;
                lastRight += widthActual;
            }

            // Edges are offsets inside this view; margins push the child's bounds but are not part
            // of them.
            top = lastTop + m.topMargin;
            right = left + view.getMeasuredWidth();
            bottom = top + view.getMeasuredHeight();
            view.layout(left, top, right, bottom);

            final String msg = "layout " + left + " " + top + " " + right + " " + bottom;
            LogUtil.info(tag, msg);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        //获取手机可以用于绘制的宽度，x轴
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);


        //获取子View个数
        int count = getChildCount();

        //n*m横向即是宽度，竖向即是高度

        //y轴已经占用的大小
        int lastBottom = 0;

        //x轴已经占用的大小
        int lastRight = 0;

        //当前行的高度，取该行第一个子View的高度
        int tmpHeight = 0;

        // Each visible child is measured first so that the sizes read below are current. The wrap
        // test matches onLayout but compares with the spec size instead of getWidth(). The result
        // is the spec width and lastBottom plus the height of the last row.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                //gone的view不去占用位置
                continue;
            }

            //通知子View计算大小
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            //获取子View margin值
            MarginLayoutParams m = (MarginLayoutParams) child.getLayoutParams();

            //子View实际占据宽度
            int widthActual = child.getMeasuredWidth() + m.leftMargin + m.rightMargin;
            //子View实际占据高度
            int heightActual = child.getMeasuredHeight() + m.topMargin + m.bottomMargin;

            //第一个子View高度，余下的以同样高度布局，因为一行（m列）之中都是同样高度
            if (lastBottom + tmpHeight == 0) {
                // Runs only while both counters are 0, which is true just for the first visible
                // child; each later row takes its height from the child that starts it.
                tmpHeight = heightActual;
            }

            //累加x轴操作，在加上子View实际占据宽度之后，X轴已经占用的大小相加大于了控件宽度
            if (lastRight + widthActual > sizeWidth) {
                //将当前子View左边置为最左侧
                lastRight = widthActual;
                //将当前子View上边置为底部,暂时与上边相同
                lastBottom = lastBottom + tmpHeight;
                //更新高度
                tmpHeight = heightActual;

            } else {
                //累加X周，更新lastRight，不需要修改lastBottom
                lastRight = lastRight + widthActual;
            }
        }
        //设置最终的宽和高
        setMeasuredDimension(sizeWidth, lastBottom + tmpHeight);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets children declared in XML carry margins, which onMeasure and onLayout cast to
        // MarginLayoutParams.
        return new MarginLayoutParams(getContext(), attrs);

    }

}
