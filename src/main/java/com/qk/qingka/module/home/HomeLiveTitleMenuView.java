/*
 * Builds the tab row of the live home title menu and shows an animated playing indicator on a
 * chosen tab. For each tab, addTab inflates an item view and measures the title at both text sizes
 * into the inherited width arrays. It then wires click and long-click handling to the shared
 * viewPager and tab listeners, and inserts the view into tabContainer at its position.
 * getIndicatorView and setIndicator look a tab up by that same child index, so addTab must have
 * created the tab first.
 */
package com.qk.qingka.module.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qk.lib.common.view.TitleMenuView;
import com.qk.qingka.R;

import unnamed.AppUtils;
import unnamed.ImageUtil;
import unnamed.ScreenUtil;

public class HomeLiveTitleMenuView extends TitleMenuView {
    public HomeLiveTitleMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeLiveTitleMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(final int position, String title) {
        // Inflated without a parent, so the XML root's layout params are dropped; the params set
        // just before insertion replace them.
        View view = View.inflate(getContext(), R.layout.view_live_title_menu_item, null);
        TextView textView = view.findViewById(R.id.tv_title);
        // Measures at the selected size first and then at the normal size, so the view is left at
        // the normal size; both arrays must have room for this position.
        textView.setTextSize(selectedTextSize);
        selectedTextWidths[position] = AppUtils.measureTextWidth(textView, title);
        textView.setTextSize(normalTextSize);
        normalTextWidths[position] = AppUtils.measureTextWidth(textView, title);
        textView.setTextColor(normalTextColor);
        textView.setText(title);
        view.findViewById(R.id.indicatorTab1).setVisibility(GONE);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewPager != null) {
                    // Read before any page switch, so the listener's second argument tells whether
                    // the tapped tab was already current; reading it after setCurrentItem would
                    // always report true.
                    int currentItem = viewPager.getCurrentItem();
                    if (viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position, true);
                    }
                    if (onTabClickListener != null) { // 点击监听
                        onTabClickListener.onTabClick(position, currentItem == position);//第二个参数表示点击的是否为当前页
                    }
                }
            }
        });
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed only when a pager and a long-click listener both
                // exist; otherwise false lets the default handling run.
                if (viewPager != null) {
                    if (onTabLongClickListener != null) { // 长按监听
                        onTabLongClickListener.onTabLongClick(position, viewPager.getCurrentItem() == position);
                        return true;
                    }
                }
                return false;
            }
        });
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // ViewGroup.addView with an index throws if position is greater than the current child
        // count, so tabs must be added in ascending order or at existing slots.
        tabContainer.addView(view, position, layoutParams);
    }

    public View getIndicatorView(int position) {
        // position must name an existing tab; getChildAt returns null otherwise and the lookup
        // fails.
        View view = tabContainer.getChildAt(position);
        return view.findViewById(R.id.playingIndicator);
    }

    /**
     * oneSong picks an 18x12dp indicator with no right margin, else 14x9dp with a 4dp right
     * margin; both get a 4dp bottom margin. The cast requires the indicator's parent in the item
     * layout to be a RelativeLayout.
     */
    public void setIndicator(int position, boolean show, boolean oneSong) {
        ImageView imageView = (ImageView) getIndicatorView(position);
        imageView.setVisibility(show ? VISIBLE : GONE);

        if (show) {
            ImageUtil.setImageResourceAnimated(imageView, R.drawable.ic_indicator_anim);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            if (oneSong) {
                layoutParams.width = ScreenUtil.dp2px(18);
                layoutParams.height = ScreenUtil.dp2px(12);
                layoutParams.rightMargin = ScreenUtil.dp2px(0);
            } else {
                layoutParams.width = ScreenUtil.dp2px(14);
                layoutParams.height = ScreenUtil.dp2px(9);
                layoutParams.rightMargin = ScreenUtil.dp2px(4);
            }
            layoutParams.bottomMargin = ScreenUtil.dp2px(4);
            // The params object was changed in place, so a new layout pass is requested to apply
            // the size.
            imageView.requestLayout();
        } else {
            // A hidden indicator also has its image cleared, which ends the animation started on
            // show.
            ImageUtil.clearImage(imageView);
        }
    }
}
